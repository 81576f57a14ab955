/*
 * Robolectric tests of QuoteDetails, the screen for one quote served by a QuotesBackend that setUp
 * starts and tearDown stops for each test. The backend's view and download counters for ID are how
 * the tests see what the screen reported. The share and download checks reuse the
 * PersonalisationJobsTest helpers, with a hook that, after every share attempt, waits for the
 * download count to match a running total. open() is also called from PersonalisationJobsTest to
 * reach the rewarded-ad path.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tqc.createquotes.textonphoto.PersonalisationJobsTest.click;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import backend.QuotesBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteDetailsJobsTest {
    /**
     * Image URL and id of the quote the backend serves; the id keys its view and download
     * counters.
     */
    static final String URL = "http://quotes-backend.example/media/en-love/1/red-circle.png";
    static final String ID = "en-love-1";
    private QuotesBackend backend;

    @Before
    public void setUp() throws Exception {
        Jobs.fresh();
        backend = Jobs.backend(Jobs.DATA);
    }

    @After
    public void tearDown() {
        Jobs.stop(backend);
    }

    @Test
    public void sharesAndDownloadEachCountADownload() throws Exception {
        QuoteDetails a = open(backend);
        // Opening the screen counts exactly one view.
        assertEquals(1, backend.views(ID));
        // An array so the lambda can raise the running total.
        int[] counted = {0};
        Runnable counts = () -> {
            counted[0]++;
            // The count may arrive after the click, so the hook waits for it, then checks it did
            // not go past the total.
            Jobs.idleUntil(() -> backend.downloads(ID) >= counted[0]);
            assertEquals(counted[0], backend.downloads(ID));
        };
        PersonalisationJobsTest.shares(a, counts, R.id.qd_fb, R.id.qd_ig, R.id.qd_wp, R.id.qd_ot);
        PersonalisationJobsTest.download(a, R.id.qd_download, a.quoteScreen);
        // download() saves twice, and each save is counted
        counted[0]++;
        // counts.run() adds the second save and waits; seven share attempts plus two saves bring
        // the total to 9.
        counts.run();
    }

    @Test
    public void theDownloadsButtonWithoutAnInterstitialShowsTheDownloadOptions() {
        QuoteDetails a = open(backend);
        // Hidden at first; with no interstitial loaded, the button opens the panel at once with
        // the options hidden and the logo shown.
        assertEquals(View.GONE, a.downloadsLayout.getVisibility());
        click(a, R.id.all_downloads);
        assertEquals(View.VISIBLE, a.downloadsLayout.getVisibility());
        assertEquals(View.GONE, a.downloadsOptionsLayout.getVisibility());
        assertEquals(View.VISIBLE, a.logoImage.getVisibility());
    }

    @Test
    public void personaliseNeedsTheInternetThenOffersTheWatermarkOrTheRewardedAd() {
        QuoteDetails a = open(backend);
        // Offline, personalise only toasts and opens no dialog.
        Jobs.online(false);
        click(a, R.id.all_personalize);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Jobs.online(true);
        click(a, R.id.all_personalize);
        Dialog watermark = ShadowDialog.getLatestDialog();
        assertTrue(watermark.isShowing());
        // The logo is hidden first so the assertion shows that choosing no ad is what makes it
        // visible.
        a.logoImage.setVisibility(View.GONE);
        click(a, watermark.findViewById(R.id.no_ad));
        assertFalse(watermark.isShowing());
        assertEquals(View.VISIBLE, a.logoImage.getVisibility());

        click(a, R.id.all_personalize);
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        // Watching an ad first shows a progress dialog while the rewarded ad loads.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        assertEquals(a.getString(R.string.reward_title), shadowOf(progress).getMessage().toString());
        // This class never turns ad fill on, and the asserts expect the load to fail: a toast, the
        // dialog closed, nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Failed To Load Ad...", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** A quote as QuoteThumbActivity opens it: its image URL and id; returns once the image is shown. */
    static QuoteDetails open(QuotesBackend backend) {
        QuoteDetails a = Robolectric.buildActivity(QuoteDetails.class, new Intent(RuntimeEnvironment.getApplication(), QuoteDetails.class)
                .putExtra("page_url", URL).putExtra("_id", ID)).setup().get();
        // Returns only once the image is shown, the screen laid out and the backend has counted
        // the view, which may arrive after the image.
        Jobs.idleUntil(() -> a.quoteImage.getDrawable() != null && a.quoteScreen.getHeight() > 0 && backend.views(ID) > 0);
        return a;
    }
}
