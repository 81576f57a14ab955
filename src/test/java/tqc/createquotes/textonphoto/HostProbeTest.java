/*
 * Checks which base URL MainActivity picks once its URL task finishes, with the backend
 * replacement serving either the shared data or a copy missing one image; probe starts that
 * backend behind the JVM http proxy and always stops it.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;

import java.nio.file.Files;
import java.nio.file.Path;

import backend.QuotesBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostProbeTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private String probe(Path data) throws Exception {
        QuotesBackend backend = Jobs.backend(data);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // baseUrl is read only after urlTask finishes; idleUntil fails the test after ten
            // seconds.
            Jobs.idleUntil(() -> activity.urlTask.getStatus() == AsyncTask.Status.FINISHED);
            return activity.app.baseUrl;
        } finally {
            // Runs even when setup or waiting fails, so the proxy properties don't leak into later
            // tests.
            Jobs.stop(backend);
        }
    }

    @Test
    public void bothProbeFilesAnsweringChoosesTheMainHost() throws Exception {
        assertEquals("http://quotes-backend.example", probe(Jobs.DATA));
    }

    @Test
    public void aMissingProbeFileChoosesTheMirror() throws Exception {
        // Works on a copy in the temporary folder, so the delete leaves the shared DATA intact.
        Path data = Jobs.dataCopy(temp.getRoot().toPath().resolve("data"));
        Files.delete(data.resolve("Images/seen.jpg"));
        assertEquals("http://mirror-backend.example", probe(data));
    }
}
