/*
 * Checks the limits the online screens keep rather than the normal path. These are how page counts
 * come out and where paging stops, what an answer whose isok is not 1 does, what a failed or
 * missing answer shows, and how each online screen behaves with no connection. start() builds any
 * screen from alternating extra-name and value strings, and assertToast checks that exactly one
 * new toast appeared with the given text. Each test waits with Jobs.idleUntil on a loading flag or
 * on the toast count, because the loads finish in the background.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Supplier;

import backend.QuotesBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the online jobs rest on: page counts, the backend's "not ok", error answers, being offline. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRulesTest {
    private static final String HOST = "http://quotes-backend.example";

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private QuotesBackend backend;

    @Before
    public void setUp() throws Exception {
        Jobs.picasso();
    }

    @After
    public void tearDown() {
        Jobs.stop(backend);
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        // Extras must be an even number of strings, taken as name and value pairs.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertToast(String text, int before) {
        // Comparing against the count taken before the action proves exactly one toast was added,
        // not merely that the latest one matches.
        assertEquals(before + 1, ShadowToast.shownToastCount());
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageCountsAreTheCeilingOfTheTotalsAndPagingStopsAtTheLast() throws Exception {
        // exact multiples of the page sizes: 30 categories (15 a page), 100 images and stickers (50 a page)
        Path data = Jobs.dataCopy(temp.getRoot().toPath().resolve("data"));
        StringBuilder extra = new StringBuilder();
        // Adds 30 categories in language xx, each written as a tab-separated row in the same
        // column layout as the existing file.
        for (int i = 1; i <= 30; i++) extra.append("xx\txx-").append(i).append("\tCat ").append(i).append("\tred-circle.png\t1\tred-circle.png\n");
        Path quotes = data.resolve("quote_categories.tsv"), stickers = data.resolve("sticker_categories.tsv");
        // Good Night is raised from 12 to 100 images and Hearts from 20 to 100 stickers, so both
        // totals are exact multiples of 50.
        Files.writeString(quotes, Files.readString(quotes).replace("Good Night\tpurple-circle.jpg\t12", "Good Night\tpurple-circle.jpg\t100") + extra);
        Files.writeString(stickers, Files.readString(stickers).replace("Hearts\tpink-circle.png\t20", "Hearts\tpink-circle.png\t100"));
        backend = Jobs.backend(data);

        QuoteActivity categories = start(QuoteActivity.class, "_urltype", "allpicvideo", "cat_ln", "xx");
        RecyclerView list = categories.findViewById(R.id.ready_cat);
        Jobs.idleUntil(() -> !categories.loading);
        assertEquals(2, categories.totalPages);
        // Makes two scroll attempts past the end: the first loads page 2 and the second must load
        // nothing, since ceil(30/15) is 2. That leaves 30 items and currentPage 2.
        for (int page = 2; page <= 3; page++) {
            list.scrollBy(0, 100000);
            Jobs.idleUntil(() -> !categories.loading);
        }
        assertEquals(30, categories.items.size());
        assertEquals(2, categories.currentPage);

        QuoteThumbActivity images = start(QuoteThumbActivity.class, "page_url", HOST + "/explore/quotes/fsf-good-night.aspx", "_urltype", "allpicvideo");
        GridView grid = images.findViewById(R.id.quote_thumb_grid);
        Jobs.idleUntil(() -> !images.loading);
        assertEquals(2, images.totalPages);
        // The same for images: 100 at 50 a page is 2 pages, so a second selection of the last cell
        // fetches no third page.
        for (int page = 2; page <= 3; page++) {
            grid.setSelection(images.imageUrls.size() - 1);
            Jobs.idleUntil(() -> !images.loading);
        }
        assertEquals(100, images.imageUrls.size());
        assertEquals(2, images.currentPage);

        MoreEmozi emozi = start(MoreEmozi.class, "_urlDetail", HOST + "/explore/stickers/stk-hearts.aspx");
        Jobs.idleUntil(() -> !emozi.loading);
        // The sticker total comes from the backend's count: 100 at 50 a page gives exactly 2
        // pages, not 3.
        assertEquals(100, emozi.totalCount);
        assertEquals(2, emozi.totalPages);
    }

    @Test
    public void anIsokOtherThanOneAddsNothingAndHidesTheBar() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        // With an unknown _urltype, the screen adds nothing and still hides its progress bar once
        // loading ends.
        QuoteActivity categories = start(QuoteActivity.class, "_urltype", "nosuchmode", "cat_ln", "en");
        Jobs.idleUntil(() -> !categories.loading);
        assertEquals(0, categories.items.size());
        assertEquals(View.GONE, categories.progressBar.getVisibility());

        QuoteThumbActivity images = start(QuoteThumbActivity.class, "page_url", HOST + "/explore/justifyreqnew.aspx", "_urltype", "nosuchmode");
        Jobs.idleUntil(() -> !images.loading);
        assertEquals(0, images.imageUrls.size());
        assertEquals(View.GONE, images.progressBar.getVisibility());
    }

    @Test
    public void aNon200AnswerShowsApiClientsFixedMessage() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        // A path the backend does not serve gives a non-200 answer, and each screen reports it
        // with ApiClient's fixed NotFound text.
        String missing = HOST + "/explore/nowhere/missing.aspx";
        int toasts = ShadowToast.shownToastCount();
        QuoteThumbActivity images = start(QuoteThumbActivity.class, "page_url", missing, "_urltype", "allpicvideo");
        // Each screen adds one toast in turn, so the expected count grows by one per screen.
        Jobs.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertToast("NotFound Exception", toasts);
        assertEquals(0, images.imageUrls.size());
        assertFalse(images.loading);

        MoreEmozi emozi = start(MoreEmozi.class, "_urlDetail", missing);
        Jobs.idleUntil(() -> ShadowToast.shownToastCount() > toasts + 1);
        assertToast("NotFound Exception", toasts + 1);
        assertEquals(0, emozi.emoziUrls.size());
        assertFalse(emozi.loading);
        assertEquals(View.GONE, emozi.progressBar.getVisibility());

        BrowseCatDetail quotes = start(BrowseCatDetail.class, "page_url", missing);
        Jobs.idleUntil(() -> ShadowToast.shownToastCount() > toasts + 2);
        assertToast("NotFound Exception", toasts + 2);
        assertEquals(0, quotes.quotes.size());
    }

    @Test
    public void aRequestThatGetsNoAnswerShowsApiClientsMessageAndEndsTheLoad() throws Exception {
        try (ServerSocket nothing = new ServerSocket(0)) {   // closed before the request, so nothing answers there
            // Pointing the HTTP proxy at that closed port makes the request fail to connect. The
            // client then reports its Unknown text, ends the load and hides the bar.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(nothing.getLocalPort()));
        }
        int toasts = ShadowToast.shownToastCount();
        QuoteActivity categories = start(QuoteActivity.class, "_urltype", "allpicvideo", "cat_ln", "en");
        Jobs.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertToast("Unknown Exception", toasts);
        assertFalse(categories.loading);
        assertEquals(View.GONE, categories.progressBar.getVisibility());
    }

    @Test
    public void offlineEveryOnlineScreenToastsAndSendsNoRequest() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        // With no connection, the buttons that lead online show the no-internet toast and start
        // nothing.
        Jobs.online(false);
        String offline = "No internet connection";

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.ready).performClick();
        assertToast(offline, toasts);
        assertNull(shadowOf(main).getNextStartedActivity());

        EditActivity edit = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("uri", "file:///android_asset/sticker/sticker1.webp")).setup().get();
        toasts = ShadowToast.shownToastCount();
        edit.findViewById(R.id.more_emozi).performClick();
        assertToast(offline, toasts);
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        Supplier<?>[] screens = {
                () -> start(ReadyAllActivity.class).splTask,
                () -> start(QuoteActivity.class, "_urltype", "allpicvideo", "cat_ln", "en").loadTask,
                () -> start(QuoteThumbActivity.class, "page_url", HOST + "/explore/quotes/en-love.aspx", "_urltype", "allpicvideo").loadTask,
                () -> start(CatEmozi.class).loadTask,
                () -> start(MoreEmozi.class, "_urlDetail", HOST + "/explore/stickers/stk-stars.aspx").loadTask,
                () -> start(BrowseActivity.class).loadTask,
                () -> start(BrowseCatDetail.class, "page_url", HOST + "/explore/texts/love.aspx").loadTask,
        };
        for (Supplier<?> screen : screens) {
            toasts = ShadowToast.shownToastCount();
            assertNull(screen.get());
            assertToast(offline, toasts);
        }

        // QuoteDetails still shows its image offline but creates no view-count task, so the
        // backend's view count stays 0 and the bar hides.
        QuoteDetails details = start(QuoteDetails.class, "page_url", HOST + "/media/en-love/1/red-circle.png", "_id", "en-love-1");
        Jobs.idleUntil(() -> details.quoteImage.getDrawable() != null);
        assertNull(details.viewCountTask);
        assertEquals(0, backend.views("en-love-1"));
        assertTrue(details.progressBar.getVisibility() == View.GONE);
    }
}
