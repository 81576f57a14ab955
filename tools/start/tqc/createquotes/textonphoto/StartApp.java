/*
 * Runs the main screen in a JVM test against a local backend. It advances Robolectric's paused
 * main looper until the activity's URL task finishes, then draws the window into a PNG. A
 * depth-first walk of the view tree prints the visible text.
 */
package tqc.createquotes.textonphoto;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

import backend.QuotesBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: brings up the quotes backend replacement on a free port, points the JVM's http proxy
 * at it, then runs the real QuotesApp and MainActivity under Robolectric, doing only the host's
 * part (starting Picasso's provider). It saves target/app-start.png and prints the texts on screen.
 * Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        QuotesBackend backend = QuotesBackend.start(Paths.get("stubs/backend/data"), 0);
        try {
            // The proxy properties must be set before the activity is built so that its startup
            // requests reach the local backend; backend.port() supplies the actual port because 0
            // was passed.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            Robolectric.setupContentProvider(PicassoProvider.class);

            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long deadline = System.currentTimeMillis() + 10000;
            // Each pass advances the looper clock by 50 ms. The loop stops when urlTask is null or
            // finished, or after 10 seconds so that a stuck request cannot hang the test.
            while (activity.urlTask != null && activity.urlTask.getStatus() != android.os.AsyncTask.Status.FINISHED
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Runs callbacks that the task's completion posted, so the screen is fully updated
            // before it is drawn.
            shadowOf(Looper.getMainLooper()).idle();

            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so quality 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            System.out.println("== Text on Photo: main screen (backend " + activity.app.baseUrl + ") ==");
            printTexts(root);
            System.out.println("== screen saved to " + png.getAbsolutePath() + " ==");
        } finally {
            // The backend is stopped even if setup, drawing or file writing throws.
            backend.stop();
        }
    }

    private static void printTexts(View view) {
        // isShown also checks ancestors, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
