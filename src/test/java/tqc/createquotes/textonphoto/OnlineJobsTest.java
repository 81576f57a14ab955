/*
 * Follows each online feature across the app's screens against a QuotesBackend built from a data
 * folder, checking what each screen shows and the intent it hands to the next one. Each hop is
 * driven by hand. A click comes first; then started or startedForResult takes the recorded intent
 * and checks its target and request code, and the next activity is built from that intent. Results
 * travel back through receiveResult in the order a user would return. Loads run in the background,
 * so Jobs.idleUntil spins until a screen's loading flag or task status settles before anything is
 * asserted. Each test assigns its own backend, which tearDown stops while also turning ad fill
 * off.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.nativead.NativeAd;

import java.nio.file.Files;
import java.nio.file.Path;

import app.editor.ItemInfo;
import app.editor.StickerView;
import app.editor.TextEditorDialog;
import app.editor.TextOverlayView;
import backend.QuotesBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** The online jobs, each followed through the app's screens against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OnlineJobsTest {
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
        StandInAds.setFill(false);
        Jobs.stop(backend);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Takes the next started intent and fails if it targets another class. The intent is returned
     * so the test can build that screen from it.
     */
    private static Intent started(Activity from, Class<?> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Does the same check for a start-for-result and also pins the request code that the caller's
     * result handling is matched against.
     */
    private static IntentForResult startedForResult(Activity from, Class<?> type, int requestCode) {
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row must
     * already be bound before this is called.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Shows the first row, then taps it as a user would. */
    private static void clickFirstCell(AbsListView list) {
        // Cell views exist only after the list has laid out, so it waits for a child at position 0
        // before clicking it as item 0.
        list.setSelection(0);
        Jobs.idleUntil(() -> list.getChildCount() > 0 && list.getFirstVisiblePosition() == 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
    }

    private static EditActivity editor() {
        // The editor needs a "uri" extra, so a bundled asset image is passed as the photo and no
        // picker is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("uri", "file:///android_asset/sticker/sticker1.webp");
        return start(EditActivity.class, intent);
    }

    private static MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the URL task and, when this launch runs one, for the version-check task too;
        // versionCheckTask stays null on launches that only count.
        Jobs.idleUntil(() -> main.urlTask.getStatus() == AsyncTask.Status.FINISHED
                && (main.versionCheckTask == null || main.versionCheckTask.getStatus() == AsyncTask.Status.FINISHED));
        return main;
    }

    @Test
    public void updateCheckAfterTwentyLaunchesOffersTheStoreForANewerVersionOnly() throws Exception {
        // The data folder is copied so that version.properties can be rewritten without touching
        // the shared Jobs.DATA.
        Path data = Jobs.dataCopy(temp.getRoot().toPath().resolve("data"));
        Path version = data.resolve("version.properties");
        Files.writeString(version, "app_name=Text on Photo\nver_code=2\nforce_update=0\n");
        backend = Jobs.backend(data);
        Context app = RuntimeEnvironment.getApplication();
        // The update check is driven by the tqcchkver launch count stored in the app's
        // package-named preferences.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("tqcchkver", 20).commit();

        assertNull(launch().versionCheckTask); // the 20th launch only counts
        // This launch runs the check. With ver_code 2 on the server the update dialog appears, and
        // Yes both opens the store page and dismisses the dialog.
        MainActivity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.update_yes).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=tqc.createquotes.textonphoto", store.getDataString());
        assertFalse(dialog.isShowing());

        main = launch();
        dialog = ShadowDialog.getLatestDialog();
        // No dismisses the dialog and starts nothing.
        dialog.findViewById(R.id.update_no).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        Files.writeString(version, "app_name=Text on Photo\nver_code=1\nforce_update=0\n");
        // With ver_code 1, the check still runs to completion but adds no dialog; counting the
        // shown dialogs before and after proves this.
        int shown = ShadowDialog.getShownDialogs().size();
        main = launch();
        assertEquals(AsyncTask.Status.FINISHED, main.versionCheckTask.getStatus());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void readyQuotesFillsBothGridsAndMorePagesThroughTheCategories() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ready).performClick();
        ReadyAllActivity ready = start(ReadyAllActivity.class, started(main, ReadyAllActivity.class));
        // dailyTask may still be null right after start, hence the null check before its status is
        // read.
        Jobs.idleUntil(() -> ready.dailyTask != null && ready.dailyTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(6, ready.splList.getAdapter().getItemCount());
        assertEquals(6, ready.dailyList.getAdapter().getItemCount());
        assertEquals("Good Morning", ((TextView) ready.splList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.simage_title)).getText().toString());
        assertEquals("Motivation", ((TextView) ready.dailyList.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.simage_title)).getText().toString());
        assertEquals(View.VISIBLE, ready.splSection.getVisibility());
        assertEquals(View.VISIBLE, ready.dailySection.getVisibility());

        // special "more": its 8 categories fit one page; no ad row without fill
        ready.splMoreText.performClick();
        Intent splIntent = started(ready, QuoteActivity.class);
        // The special list's more link asks for language fsf, and the daily one below asks for en.
        assertEquals("fsf", splIntent.getStringExtra("cat_ln"));
        QuoteActivity special = start(QuoteActivity.class, splIntent);
        Jobs.idleUntil(() -> !special.loading);
        // Eight categories fit in one page of 15, so totalPages is 1.
        assertEquals(8, special.items.size());
        assertEquals(1, special.totalPages);
        assertTrue(special.items.stream().noneMatch(o -> o instanceof NativeAd));

        // daily "more" with ad fill: 20 categories are 2 pages, an ad row after the first
        StandInAds.setFill(true);
        ready.dailyMoreText.performClick();
        Intent dailyIntent = started(ready, QuoteActivity.class);
        assertEquals("en", dailyIntent.getStringExtra("cat_ln"));
        QuoteActivity daily = start(QuoteActivity.class, dailyIntent);
        // With fill, the first page holds 15 categories plus one ad at index 15, making 16 items;
        // view type 2 marks that ad row.
        Jobs.idleUntil(() -> !daily.loading && daily.items.size() == 16);
        assertEquals(2, daily.totalPages);
        assertEquals(2, daily.adapter.getItemViewType(15));
        RecyclerView list = daily.findViewById(R.id.ready_cat);
        // Scrolling far down fetches the second page: 16 items plus the remaining 5 categories
        // gives 21, and the last one is Time & Patience.
        list.scrollBy(0, 100000);
        Jobs.idleUntil(() -> !daily.loading && daily.items.size() == 21);
        assertEquals("Time & Patience", ((ItemInfo) daily.items.get(20)).title);

        // a tap on one of its categories opens that category's images
        list.scrollToPosition(0);
        Jobs.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        clickRow(list, 0);
        IntentForResult thumbs = startedForResult(daily, QuoteThumbActivity.class, 11);
        // A category tap starts QuoteThumbActivity for request 11. The page URL is built from the
        // language and the category slug, en-motivation.
        assertEquals(HOST + "/explore/quotes/en-motivation.aspx", thumbs.intent.getStringExtra("page_url"));
        assertEquals("allpicvideo", thumbs.intent.getStringExtra("_urltype"));
    }

    @Test
    public void categoryImagesPageAndOpenTheDetailsWhichCountsAView() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        ReadyAllActivity ready = start(ReadyAllActivity.class, new Intent());
        Jobs.idleUntil(() -> ready.splItems.size() == 6);
        clickRow(ready.splList, 0);
        Intent intent = started(ready, QuoteThumbActivity.class);
        assertEquals(HOST + "/explore/quotes/fsf-good-morning.aspx", intent.getStringExtra("page_url"));

        QuoteThumbActivity thumbs = start(QuoteThumbActivity.class, intent);
        Jobs.idleUntil(() -> !thumbs.loading);
        // 55 images make two pages of 50. The first load gives 50, and selecting the last cell
        // fetches the remaining 5.
        assertEquals(50, thumbs.imageUrls.size());
        assertEquals(2, thumbs.totalPages);
        GridView grid = thumbs.findViewById(R.id.quote_thumb_grid);
        grid.setSelection(49);
        Jobs.idleUntil(() -> !thumbs.loading && thumbs.imageUrls.size() == 55);

        clickFirstCell(grid);
        Intent details = started(thumbs, QuoteDetails.class);
        // The detail intent carries the image URL, plus an id built from the category slug and the
        // image number.
        assertEquals(HOST + "/media/fsf-good-morning/1/red-circle.png", details.getStringExtra("page_url"));
        assertEquals("fsf-good-morning-1", details.getStringExtra("_id"));
        QuoteDetails quote = start(QuoteDetails.class, details);
        // Opening the details counts exactly one view on the backend and no download.
        Jobs.idleUntil(() -> quote.quoteImage.getDrawable() != null && backend.views("fsf-good-morning-1") == 1);
        assertEquals(0, backend.downloads("fsf-good-morning-1"));
    }

    @Test
    public void onlineStickerPickedInMoreEmoziIsAddedToTheEditor() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        EditActivity edit = editor();
        // The child count is recorded beforehand, so the new sticker is found at index before.
        int before = edit.stickerContainer.getChildCount();
        edit.findViewById(R.id.more_emozi).performClick();
        // More emozi opens CatEmozi for request 174, which in turn opens MoreEmozi for request
        // 175; the picked URL travels back through both.
        IntentForResult toCategories = startedForResult(edit, CatEmozi.class, 174);

        CatEmozi categories = start(CatEmozi.class, toCategories.intent);
        Jobs.idleUntil(() -> categories.progressBar.getVisibility() == View.GONE && categories.categories.size() == 4);
        RecyclerView catList = categories.findViewById(R.id.recycler_viewskr);
        Jobs.idleUntil(() -> catList.findViewHolderForAdapterPosition(0) != null);
        clickRow(catList, 0);
        IntentForResult toStickers = startedForResult(categories, MoreEmozi.class, 175);
        assertEquals(HOST + "/explore/stickers/stk-stars.aspx", toStickers.intent.getStringExtra("_urlDetail"));

        MoreEmozi stickers = start(MoreEmozi.class, toStickers.intent);
        Jobs.idleUntil(() -> !stickers.loading);
        // 75 stickers at 50 a page: the first load gives 50, and reaching the last cell brings the
        // total to 75.
        assertEquals(50, stickers.emoziUrls.size());
        assertEquals(2, stickers.totalPages);
        GridView grid = stickers.findViewById(R.id.view_sticker);
        grid.setSelection(49);
        Jobs.idleUntil(() -> !stickers.loading && stickers.emoziUrls.size() == 75);
        clickFirstCell(grid);
        // Tapping a sticker sets RESULT_OK with its URL and finishes MoreEmozi at once.
        assertTrue(stickers.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(stickers).getResultCode());

        // Handing that result to CatEmozi makes it finish and forward the URL under emozi_url. The
        // editor then receives it with CatEmozi's own result code.
        shadowOf(categories).receiveResult(toStickers.intent, Activity.RESULT_OK, shadowOf(stickers).getResultIntent());
        assertTrue(categories.isFinishing());
        Intent back = shadowOf(categories).getResultIntent();
        assertEquals(HOST + "/media/stk-stars/1/yellow-star.png", back.getStringExtra("emozi_url"));
        shadowOf(edit).receiveResult(toCategories.intent, shadowOf(categories).getResultCode(), back);
        // The editor appends exactly one sticker view after the existing children, and that
        // sticker's image loads asynchronously.
        assertEquals(before + 1, edit.stickerContainer.getChildCount());
        StickerView sticker = (StickerView) edit.stickerContainer.getChildAt(before);
        Jobs.idleUntil(() -> sticker.stickerImage.getDrawable() != null);
    }

    @Test
    public void browsedQuoteFillsTheTextEditor() throws Exception {
        backend = Jobs.backend(Jobs.DATA);
        EditActivity edit = editor();
        edit.findViewById(R.id.add_text).performClick();
        // Add text appends a TextOverlayView as the last child. A double tap on its text opens
        // TextEditorDialog, which is found by its class name used as the fragment tag.
        TextOverlayView overlay = (TextOverlayView) edit.stickerContainer.getChildAt(edit.stickerContainer.getChildCount() - 1);
        doubleTap(overlay.textView);
        Jobs.idleUntil(() -> edit.getFragmentManager().findFragmentByTag(TextEditorDialog.class.getName()) != null);
        TextEditorDialog dialog = (TextEditorDialog) edit.getFragmentManager().findFragmentByTag(TextEditorDialog.class.getName());

        dialog.browseButton.performClick();
        // Browse starts BrowseActivity with the dialog's own request code, and BrowseActivity
        // starts BrowseCatDetail with its detailRequestCode.
        IntentForResult toBrowse = startedForResult(edit, BrowseActivity.class, dialog.browseRequestCode);
        BrowseActivity browse = start(BrowseActivity.class, toBrowse.intent);
        Jobs.idleUntil(() -> browse.categories.size() == 5);
        ListView categories = browse.findViewById(R.id.browse_cat);
        clickFirstCell(categories);
        IntentForResult toQuotes = startedForResult(browse, BrowseCatDetail.class, browse.detailRequestCode);
        assertEquals(HOST + "/explore/texts/motivation.aspx", toQuotes.intent.getStringExtra("page_url"));

        BrowseCatDetail detail = start(BrowseCatDetail.class, toQuotes.intent);
        Jobs.idleUntil(() -> detail.quotes.size() > 1 && detail.listView.getChildCount() > 1);
        // Tapping row 1 finishes the detail screen with that quote as its result, which each
        // caller then passes back in turn.
        detail.listView.performItemClick(detail.listView.getChildAt(1), 1, 1);
        assertTrue(detail.isFinishing());
        shadowOf(browse).receiveResult(toQuotes.intent, Activity.RESULT_OK, shadowOf(detail).getResultIntent());
        assertTrue(browse.isFinishing());
        shadowOf(edit).receiveResult(toBrowse.intent, shadowOf(browse).getResultCode(), shadowOf(browse).getResultIntent());

        // The quote arrives in the dialog's edit field with exactly one StyleSpan within its first
        // ten characters.
        assertEquals("Dream big. Start small. Act now.", dialog.editText.getText().toString());
        assertEquals(1, ((Spanned) dialog.editText.getText()).getSpans(0, 10, StyleSpan.class).length);
    }

    /**
     * Sends down, up, down, up, all at point (10,10). The second down comes 100 ms after the first
     * up, within the platform's double-tap timeout, and the second pair carries its own down time,
     * t+150, as a new touch would.
     */
    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        long[] times = {t, t + 50, t + 150, t + 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent event = MotionEvent.obtain(i < 2 ? t : times[2], times[i], actions[i], 10, 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
