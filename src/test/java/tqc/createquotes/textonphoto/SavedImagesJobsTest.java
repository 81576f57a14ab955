/*
 * Robolectric tests of the saved-images screens: ViewThumbActivity lists the JPEGs in the profile
 * dir in a grid, and ViewActivity shows one at a time with previous, next, delete and share.
 * save() writes three solid-colour JPEGs and records each colour by absolute path in colorOf, so
 * assertShows can check that the image shown is the one at the viewer's current index. Each screen
 * loads on an AsyncTask, and the tests wait for its task or its bitmap before asserting. setUp
 * mounts external storage; one test unmounts it to check that both screens fall back to the empty
 * message.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavedImagesJobsTest {
    /** The colour each saved image is filled with, by path. */
    private final Map<String, Integer> colorOf = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        Jobs.fresh();
        // Mounted for every test so the screens can read the images; the storage test unmounts it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @Test
    public void theGridListsTheSavedImagesAndATapOpensTheViewerThere() throws Exception {
        // Before save() the dir is empty: an empty grid and the toast.
        assertEquals(0, thumbs().adapter.getCount());
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());

        save();
        ViewThumbActivity grid = thumbs();
        assertEquals(3, grid.adapter.getCount());
        GridView view = grid.findViewById(R.id.view_shayari_thumb);
        // Clicking the second item opens the viewer at position 1 and closes the grid.
        view.performItemClick(view.getChildAt(1), 1, 1);
        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("wallpos", -1));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void previousAndNextWrapAround() throws Exception {
        save();
        ViewActivity a = viewer(0);
        // From index 0 of three, previous wraps to the last, 2; next from 2 wraps to 0; then next
        // steps to 1.
        step(a, R.id.set_prev);
        assertShows(a, 2);
        step(a, R.id.set_next);
        assertShows(a, 0);
        step(a, R.id.set_next);
        assertShows(a, 1);
    }

    @Test
    public void deleteRemovesTheFileAndShowsTheNextImage() throws Exception {
        save();
        ViewActivity a = viewer(1);
        // Deleting index 1 of three shrinks the list to two and moves the old index 2 into 1, so
        // the index stays 1 while the path changes.
        String deleted = a.imagePaths.get(1), next = a.imagePaths.get(2);
        step(a, R.id.del_note);
        assertFalse(new File(deleted).exists());
        assertEquals(2, a.imagePaths.size());
        assertEquals(next, a.currentPath);
        assertShows(a, 1);
        step(a, R.id.del_note);   // the last one: the next is the first
        assertShows(a, 0);
    }

    @Test
    public void shareSendsTheImageOnlineAndNeedsTheInternet() throws Exception {
        save();
        ViewActivity a = viewer(0);
        PersonalisationJobsTest.click(a, R.id.share_note);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + a.getPackageName() + ".fileprovider/files/share.jpg", stream.toString());
        // The shared file holds the current image, checked by colour since JPEG re-encoding shifts
        // exact values.
        assertColor(colorOf.get(a.currentPath), PersonalisationJobsTest.decode(a.shareFile));

        // Offline the share only toasts and starts nothing.
        Jobs.online(false);
        PersonalisationJobsTest.click(a, R.id.share_note);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- rules the jobs rest on

    @Test
    public void withoutStorageBothScreensSayNoImagesAndTheViewerStaysUsable() throws Exception {
        save();
        // The images stay on disk; only the storage state changes.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(0, thumbs().adapter.getCount());
        assertEquals(2, ShadowToast.shownToastCount());   // "Something went wrong", then:
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());

        // Started with no position extra.
        ViewActivity a = Robolectric.buildActivity(ViewActivity.class).setup().get();
        Jobs.idleUntil(() -> a.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        // The viewer adds two more toasts, ending on the same message, and hides its progress bar
        // after its task ends.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    // ---- helpers

    /** Three images in the profile dir, as the app's downloads write them. */
    private void save() throws Exception {
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        // The same private dir the download helper checks, so the screens find these files.
        File dir = RuntimeEnvironment.getApplication().getDir("profile", Context.MODE_PRIVATE);
        for (int i = 0; i < colors.length; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            File file = new File(dir, "image" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            // Keyed by absolute path, the form the viewer's list holds, so the colour can be found
            // in whatever order the list uses.
            colorOf.put(file.getAbsolutePath(), colors[i]);
        }
    }

    private static ViewThumbActivity thumbs() {
        ViewThumbActivity a = Robolectric.buildActivity(ViewThumbActivity.class).setup().get();
        // The grid is checked only after its loading task has finished, including the empty case.
        Jobs.idleUntil(() -> a.loadFilesTask.getStatus() == AsyncTask.Status.FINISHED);
        return a;
    }

    private ViewActivity viewer(int position) {
        ViewActivity a = Robolectric.buildActivity(ViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ViewActivity.class).putExtra("wallpos", position)).setup().get();
        // The viewer is ready once it has a bitmap, and the image shown must match the requested
        // position.
        Jobs.idleUntil(() -> a.bitmap != null);
        assertShows(a, position);
        Jobs.assertShownAbove(a.photoView, a.findViewById(R.id.view_buttons));
        return a;
    }

    /** Clicks and waits for the image it brings up. */
    private static void step(ViewActivity a, int id) {
        // Clearing the bitmap first makes the wait end on the newly loaded image, not the one
        // already shown.
        a.bitmap = null;
        a.findViewById(id).performClick();
        Jobs.idleUntil(() -> a.bitmap != null);
        // A further idle runs UI updates posted after loading, so the index and path are current.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The viewer shows the image at index i of its list, in that image's own colour. */
    private void assertShows(ViewActivity a, int i) {
        assertEquals(i, a.currentIndex);
        assertEquals(a.imagePaths.get(i), a.currentPath);
        assertColor(colorOf.get(a.currentPath), ((BitmapDrawable) a.photoView.getDrawable()).getBitmap());
    }

    /** JPEG keeps a flat colour within a step or two. */
    private static void assertColor(int expected, Bitmap image) {
        // (10, 10) lies inside the 40×30 images; each channel may differ by up to 3.
        int actual = image.getPixel(10, 10);
        assertEquals(Color.red(expected), Color.red(actual), 3);
        assertEquals(Color.green(expected), Color.green(actual), 3);
        assertEquals(Color.blue(expected), Color.blue(actual), 3);
    }
}
