package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import backend.QuotesBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share: the backend replacement behind the JVM's http proxy, Picasso, waiting, being offline. */
final class Jobs {
    static final Path DATA = Paths.get("stubs/backend/data");

    private Jobs() {
    }

    /** Starts the backend replacement on dataDir and points the JVM's http proxy at it. */
    static QuotesBackend backend(Path dataDir) throws IOException {
        QuotesBackend backend = QuotesBackend.start(dataDir, 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    static void stop(QuotesBackend backend) {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (backend != null) backend.stop();
    }

    /** A copy of the backend's data that a test may change. */
    static Path dataCopy(Path target) throws IOException {
        try (Stream<Path> files = Files.walk(DATA)) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path to = target.resolve(DATA.relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(to);
                else Files.copy(from, to);
            }
        }
        return target;
    }

    /** The host's part: a fresh Picasso on this test's application, as its provider would start it. */
    static void picasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** What a fresh process would have: a Picasso and FileProvider roots of this test's app, no app-open ad. */
    static void fresh() throws Exception {
        picasso();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
    }

    /** Runs the main looper, in real time too, until the condition holds (background tasks and Picasso run on threads). */
    static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out waiting");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The picture is shown with room on screen, above the buttons. */
    static void assertShownAbove(View picture, View buttons) {
        assertTrue(picture.getWidth() > 0 && picture.getHeight() > 0);
        assertTrue(picture.getBottom() <= buttons.getTop());
    }

    static void online(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
