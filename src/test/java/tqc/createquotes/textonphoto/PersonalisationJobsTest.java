/*
 * Robolectric tests that drive QuotePersonalisation through its views: photo borders, text
 * stickers and their editor, the style lists, logo picking, the share panel, the back prompt, and
 * the rewarded-ad path into it from EditActivity and QuoteDetails. Each test builds the activity
 * with a solid-colour PNG written to the app's files dir. It waits until the bitmap and layout are
 * ready, then clicks views and idles the main looper so posted work has run before each assert.
 * The static helpers click, decode, assertSameSize, shares, sent and download are reused by the
 * other job test classes, which pass their own button ids and an afterEach hook.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.StandInAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.editor.EditorDialog;
import app.editor.StickerView;
import app.editor.TextStickerView;
import backend.QuotesBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalisationJobsTest {
    /**
     * Text a newly added blank sticker shows; asserting it proves a sticker is still unedited.
     */
    private static final String DOUBLE_TAP = "Double Tap To Edit";

    @Before
    public void setUp() throws Exception {
        Jobs.fresh();
    }

    @After
    public void tearDown() {
        // Only the rewarded-ad test turns ad fill on; switching it off after every test keeps that
        // static setting from carrying into later tests.
        StandInAds.setFill(false);
    }

    @Test
    public void borderColourAndWidthRedrawThePhotoAndClearRestoresIt() throws Exception {
        QuotePersonalisation a = open();
        // Four dp in pixels, a point the thick border covers but the thinnest one leaves
        // uncovered; at a density of 2.0 this is 8.
        int inside = (int) (4 * a.getResources().getDisplayMetrics().density);
        click(a, R.id.psnl_border);
        pick(a, R.id.rvpslborder, 2);   // #ff0000
        Bitmap bordered = bordered(a);
        // The left edge and the inside offset are border, while (50, 30), the centre of the 100×60
        // photo, keeps the photo's blue.
        assertEquals(Color.RED, bordered.getPixel(0, 30));
        assertEquals(Color.RED, bordered.getPixel(inside, 30));
        assertEquals(Color.BLUE, bordered.getPixel(50, 30));

        SeekBar bar = a.findViewById(R.id.sbBorder);
        // Asking for 2 leaves progress at 5, so the bar's lower bound is 5; the later pixel checks
        // rely on that thinnest setting.
        bar.setProgress(2);
        assertEquals(5, bar.getProgress());
        // setProgress does not call onStopTrackingTouch, so the test calls the listener itself, as
        // the end of a drag would, before reading the redrawn photo.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        Bitmap thinner = bordered(a);
        assertEquals(Color.RED, thinner.getPixel(0, 30));
        assertEquals(Color.BLUE, thinner.getPixel(inside, 30));

        // Clearing must put back the very Bitmap object loaded from the uri, not a redrawn copy,
        // hence assertSame rather than a pixel check.
        click(a, R.id.iv_pslclearborder);
        assertSame(a.sourceBitmap, ((BitmapDrawable) a.imageView.getDrawable()).getBitmap());
    }

    @Test
    public void aBorderPickedWithoutAPhotoDrawsNothing() throws Exception {
        // The uri points at a file that does not exist, so no photo ever loads.
        QuotePersonalisation a = Robolectric.buildActivity(QuotePersonalisation.class, new Intent(RuntimeEnvironment.getApplication(),
                QuotePersonalisation.class).putExtra("uri", "file:///no/such.png")).setup().get();
        // The test waits for the failed load to hide the progress bar; picking a border must then
        // finish its task without drawing anything or showing the bar again.
        Jobs.idleUntil(() -> a.progressBar.getVisibility() == View.GONE);
        click(a, R.id.psnl_border);
        pick(a, R.id.rvpslborder, 2);
        Jobs.idleUntil(() -> a.roundTask.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertNull(a.imageView.getDrawable());
    }

    @Test
    public void addPutsABlankTextSticker() throws Exception {
        QuotePersonalisation a = open();
        click(a, R.id.psnl_add);
        // One child means the add button put exactly one sticker on the empty layout, and it is
        // selected straight away.
        assertEquals(1, a.stickerLayout.getChildCount());
        assertEquals(DOUBLE_TAP, lastSticker(a).getText());
        assertSame(lastSticker(a), a.selectedView);
    }

    @Test
    public void websiteAndNameAreSavedByTheEditorAndAddedNextTime() throws Exception {
        QuotePersonalisation a = open();
        // The two buttons go through one flow, tied by index: the button, preference key and text
        // at i belong together.
        int[] buttons = {R.id.psnl_website, R.id.psnl_name};
        String[] keys = {"Website", "Name"}, texts = {"www.example.org", "Ann Smith"};
        for (int i = 0; i < 2; i++) {
            click(a, buttons[i]);
            TextStickerView blank = lastSticker(a);
            // Nothing is saved yet, so the first press gives a blank sticker.
            assertEquals(DOUBLE_TAP, blank.getText());
            EditorDialog editor = doubleTap(a, blank);
            editor.editText.setText(texts[i]);
            click(a, editor.saveButton);
            assertEquals(texts[i], blank.getText());
            // The editor's save writes the text into the preferences file named after the package,
            // under the key for that button.
            assertEquals(texts[i], a.getSharedPreferences(a.getPackageName(), Context.MODE_PRIVATE).getString(keys[i], null));
            // Pressing the same button again now adds a sticker already filled with the saved
            // text.
            click(a, buttons[i]);
            assertEquals(texts[i], lastSticker(a).getText());
        }
    }

    @Test
    public void theEditorRefusesEmptyText() throws Exception {
        QuotePersonalisation a = open();
        click(a, R.id.psnl_add);
        EditorDialog editor = doubleTap(a, lastSticker(a));
        editor.editText.setText("");
        click(a, editor.saveButton);
        assertEquals("No text Found!!", ShadowToast.getTextOfLatestToast());
        // An empty save only toasts: the dialog stays open and the sticker keeps its text.
        assertTrue(editor.getDialog().isShowing());
        assertEquals(DOUBLE_TAP, lastSticker(a).getText());
    }

    @Test
    public void aQuarterTurnedTextStickerResizesAlongItsHeight() throws Exception {
        QuotePersonalisation a = open();
        click(a, R.id.psnl_add);
        TextStickerView sticker = lastSticker(a);
        // After the quarter turn the test expects the zoom drag to act on the layout height,
        // growing it by 100 px over the height measured before the drag.
        EditorJobsTest.quarterTurn(sticker, sticker.rotateButton);
        int height = sticker.getHeight();
        EditorJobsTest.drag(sticker.zoomButton, 0, 0, -50, 0);
        assertEquals(height + 100, sticker.getLayoutParams().height);
    }

    @Test
    public void styleSetsFontTextColourStrokeShadowAndBackground() throws Exception {
        QuotePersonalisation a = open();
        click(a, R.id.psnl_add);
        TextStickerView sticker = lastSticker(a);
        click(a, R.id.psnl_style);
        click(a, R.id.add_pslfont);
        pick(a, R.id.rvpslFontStyle, 0);
        // No sticker is selected yet, so the pick only warns; clicking the sticker selects it,
        // after which the same pick gives it a new typeface object.
        assertEquals("Please select a text first", ShadowToast.getTextOfLatestToast());
        sticker.performClick();
        Object before = sticker.textView.getTypeface();
        pick(a, R.id.rvpslFontStyle, 0);
        assertNotSame(before, sticker.textView.getTypeface());

        // Text colour has its own list, while stroke, shadow and background all use
        // rvpslBorderColor; the asserts show positions 1, 2 and 4 there are black, red and
        // #008000.
        click(a, R.id.add_pslcolor);
        pick(a, R.id.rvpslFontColor, 2);
        assertEquals(Color.RED, sticker.textView.getCurrentTextColor());
        click(a, R.id.add_pslstroke);
        pick(a, R.id.rvpslBorderColor, 2);
        assertEquals(Integer.valueOf(Color.RED), sticker.textView.strokeColor);
        click(a, R.id.add_pslshadow);
        pick(a, R.id.rvpslBorderColor, 1);
        assertEquals(Color.BLACK, sticker.textView.shadow.color);
        click(a, R.id.add_pslbackcolor);
        pick(a, R.id.rvpslBorderColor, 4);
        assertEquals(Color.parseColor("#008000"), ((ColorDrawable) sticker.getBackground()).getColor());
    }

    @Test
    public void aPickedLogoBecomesAnImageSticker() throws Exception {
        QuotePersonalisation a = open();
        click(a, R.id.psnl_logo);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(181, pick.requestCode);
        Intent picker = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals("image/*", picker.getType());

        // The result is delivered against the intent that was started, carrying the uri of a solid
        // green PNG.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(photo("logo.png", Color.GREEN))));
        // The logo is the first child because no text sticker was added here; its image arrives
        // later, so the test waits for a drawable.
        StickerView logo = (StickerView) a.stickerLayout.getChildAt(0);
        Jobs.idleUntil(() -> logo.stickerImage.getDrawable() != null);
        // PNG is lossless, so the sampled pixel must be exactly green.
        assertEquals(Color.GREEN, ((BitmapDrawable) logo.stickerImage.getDrawable()).getBitmap().getPixel(5, 5));
    }

    @Test
    public void doneOpensTheSharePanelThatSharesAndSaves() throws Exception {
        QuotePersonalisation a = open();
        click(a, R.id.psnl_done);
        assertEquals(View.VISIBLE, a.downloadsLayout.getVisibility());
        // Nothing extra is checked per share here, so the hook is empty.
        shares(a, () -> { }, R.id.qd_pslfb, R.id.qd_pslig, R.id.qd_pslwp, R.id.qd_pslot);
        // The saved JPEGs must match the size of screenLayout, the view the download captures.
        download(a, R.id.qd_psldownload, a.screenLayout);
    }

    @Test
    public void backAsksBeforeDiscarding() throws Exception {
        QuotePersonalisation a = open();
        // The first back press only shows the discard prompt; negative keeps the screen, and a
        // second back followed by positive finishes it.
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.discard_personalize), shadowOf(dialog).getMessage().toString());
        click(a, dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertFalse(a.isFinishing());
        a.onBackPressed();
        click(a, ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEarnedRewardOpensPersonalisationFromTheEditorAndFromQuoteDetails() throws Exception {
        // Ad fill is turned on so rewarded ads load; tearDown turns it off again.
        StandInAds.setFill(true);
        QuotesApp app = (QuotesApp) RuntimeEnvironment.getApplication();
        String photo = photo("photo.png", Color.BLUE);
        for (int round = 0; round < 2; round++) {   // the ad loaded on demand, then the one the reward loaded
            EditActivity edit = Robolectric.buildActivity(EditActivity.class, new Intent(app, EditActivity.class).putExtra("uri", photo)).setup().get();
            Jobs.idleUntil(() -> edit.photoView.getDrawable() != null && edit.canvasLayout.getHeight() > 0);
            // On the first round no rewarded ad is held yet; by the second, the earlier reward has
            // loaded the next one, so the field is set.
            assertEquals(round == 1, app.rewardedAd != null);
            edit.findViewById(R.id.bopt_done).performClick();
            Intent opened = watchAd(edit);
            // The reward hands on share.jpg through the app's FileProvider, and that file holds
            // the canvas at its laid-out width and height.
            assertEquals("content://" + app.getPackageName() + ".fileprovider/files/share.jpg", opened.getStringExtra("uri"));
            assertSameSize(edit.canvasLayout, decode(edit.shareFile));
        }
        // The backend must stop even when an assert fails, hence the finally.
        QuotesBackend backend = Jobs.backend(Jobs.DATA);
        try {
            // Cleared so QuoteDetails starts, as EditActivity did, with no ad held, and its two
            // rounds repeat the same order.
            app.rewardedAd = null;
            QuoteDetails details = QuoteDetailsJobsTest.open(backend);
            for (int round = 0; round < 2; round++) {
                assertEquals(round == 1, app.rewardedAd != null);
                details.personalizeButton.performClick();
                // From quote details the uri handed on is the quote's image URL itself, not a
                // share file.
                assertEquals(QuoteDetailsJobsTest.URL, watchAd(details).getStringExtra("uri"));
            }
        } finally {
            Jobs.stop(backend);
        }
    }

    // ---- helpers, some shared with the other job tests

    static void idle() {
        // Two seconds of main-looper time runs posted and delayed work, such as a chooser started
        // a second after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void click(Activity a, int id) {
        click(a, a.findViewById(id));
    }

    static void click(Activity a, View view) {
        // Every click is followed by idle() so the work it posts has run before the caller
        // asserts.
        view.performClick();
        idle();
    }

    static Bitmap decode(File file) throws Exception {
        // BitmapFactory returns null for bytes it cannot decode, and assertSameSize would then
        // throw a NullPointerException.
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static void assertSameSize(View view, Bitmap image) {
        assertEquals(view.getWidth(), image.getWidth());
        assertEquals(view.getHeight(), image.getHeight());
    }

    /** Facebook, Instagram, WhatsApp: the toast, then once installed a send to that app; then other: a plain send. */
    static void shares(Activity a, Runnable afterEach, int... buttons) {
        // Pairs of name and package: index 2i is the name in the toast, 2i+1 the package to
        // install; for i = 1 that is the entries at 2 and 3.
        String[] apps = {"Facebook", "com.facebook.katana", "Instagram", "com.instagram.android", "WhatsApp", "com.whatsapp"};
        for (int i = 0; i < 3; i++) {
            click(a, buttons[i]);
            assertEquals(apps[2 * i] + " is not installed", ShadowToast.getTextOfLatestToast());
            // With the app missing nothing may be started; the hook still runs, so callers can
            // check what this click counted.
            assertNull(shadowOf(a).getNextStartedActivity());
            afterEach.run();
            PackageInfo info = new PackageInfo();
            info.packageName = apps[2 * i + 1];
            // Installing the package through the shadow package manager turns the next press into
            // a send aimed at that app.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
            assertEquals(apps[2 * i + 1], sent(a, buttons[i]).getPackage());
            afterEach.run();
        }
        // The fourth button is the plain send, image/jpg with no target package; afterEach runs
        // seven times in all, twice per named app and once here.
        Intent other = sent(a, buttons[3]);
        assertEquals("image/jpg", other.getType());
        assertNull(other.getPackage());
        afterEach.run();
    }

    /** Clicks a share button; the chooser started a second later sends share.jpg. */
    static Intent sent(Activity a, int button) {
        click(a, button);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser is what the activity starts; the actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must name share.jpg in the files dir, and that file must already hold bytes
        // when the chooser appears.
        assertEquals("content://" + a.getPackageName() + ".fileprovider/files/share.jpg", stream.toString());
        assertTrue(new File(a.getFilesDir(), "share.jpg").length() > 0);
        return send;
    }

    /** Download: the screen as a JPEG in the profile dir and in the gallery, and the toast. */
    static void download(Activity a, int button, View screen) throws Exception {
        // The gallery entry is caught as bytes, through a stream registered for the first new entry.
        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        shadowOf(a.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        click(a, button);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // Exactly one file means the profile dir was empty before this click.
        File[] saved = a.getDir("profile", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, saved.length);
        assertSameSize(screen, decode(saved[0]));
        // The gallery copy, decoded from the captured bytes, must have the screen's size as well.
        assertSameSize(screen, BitmapFactory.decodeByteArray(gallery.toByteArray(), 0, gallery.size()));

        // a gallery that cannot open the new entry: the private copy is still saved, no empty entry stays
        Robolectric.setupContentProvider(RefusingGallery.class, MediaStore.AUTHORITY);
        // Reset so the asserted toast can only come from the second click.
        ShadowToast.reset();
        click(a, button);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        assertEquals(2, a.getDir("profile", Context.MODE_PRIVATE).listFiles().length);
        // The entry RefusingGallery handed out, number 2, is deleted again after the write fails.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2),
                shadowOf(a.getContentResolver()).getDeletedUris().get(0));
    }

    /** A gallery that takes a new entry (number 2) but cannot open it for writing: ContentProvider.openFile refuses. */
    public static class RefusingGallery extends ContentProvider {
        /**
         * openFile is not overridden, and ContentProvider's default throws FileNotFoundException,
         * which is the failure the download must get through.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Id 2 differs from the entry the first download wrote to, so the deleted uri can be
         * matched to this insert.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return ContentUris.withAppendedId(uri, 2);
        }

        /**
         * Reports one deleted row; the test reads the deleted uri from the shadow resolver rather
         * than this count.
         */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 1;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Watch ad in the watermark dialog: the earned reward opens QuotePersonalisation. */
    private static Intent watchAd(Activity from) {
        // The watermark dialog is the latest dialog, shown by the click that led here.
        Dialog watermark = ShadowDialog.getLatestDialog();
        watermark.findViewById(R.id.watch_ad).performClick();
        // Choosing the ad dismisses the watermark before any reward arrives.
        assertFalse(watermark.isShowing());
        // A one-slot array lets the lambda keep the intent; getNextStartedActivity removes what it
        // returns, so the intent must be stored the moment it is found.
        Intent[] started = new Intent[1];
        Jobs.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(QuotePersonalisation.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    private static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    /** Opens the screen behind the gate as the app does: with the picture's uri. */
    private static QuotePersonalisation open() throws Exception {
        QuotePersonalisation a = Robolectric.buildActivity(QuotePersonalisation.class, new Intent(RuntimeEnvironment.getApplication(),
                QuotePersonalisation.class).putExtra("uri", photo("photo.png", Color.BLUE))).setup().get();
        // Waits for both the decoded photo and a laid-out screen, so border redraws and saved
        // images have real sizes.
        Jobs.idleUntil(() -> a.sourceBitmap != null && a.screenLayout.getHeight() > 0);
        return a;
    }

    private static void pick(Activity a, int list, int position) {
        // findViewHolderForAdapterPosition gives null unless the list is laid out, so the button
        // that shows the list must be clicked first.
        click(a, ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView);
    }

    private static Bitmap bordered(QuotePersonalisation a) {
        // Each border change runs roundTask; reading the drawable before it finishes could return
        // the previous picture.
        Jobs.idleUntil(() -> a.roundTask.getStatus() == AsyncTask.Status.FINISHED);
        return ((BitmapDrawable) a.imageView.getDrawable()).getBitmap();
    }

    private static TextStickerView lastSticker(QuotePersonalisation a) {
        // The most recently added sticker is the last child; on an empty layout getChildAt(-1)
        // gives null.
        return (TextStickerView) a.stickerLayout.getChildAt(a.stickerLayout.getChildCount() - 1);
    }

    /** Two taps 100 ms apart on the sticker's text: the app's gesture for editing it. */
    private static EditorDialog doubleTap(QuotePersonalisation a, TextStickerView sticker) {
        // Downs at t and t+100, ups at t+50 and t+150, all at (20, 20) inside the sticker's text
        // view.
        long t = SystemClock.uptimeMillis();
        for (int tap = 0; tap < 2; tap++) {
            long down = t + 100 * tap;
            sticker.textView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, 20, 0));
            sticker.textView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        }
        // idle() lets the dialog fragment commit before it is looked up by its class-name tag;
        // null comes back if the taps were not taken as a double tap.
        idle();
        return (EditorDialog) a.getFragmentManager().findFragmentByTag(EditorDialog.class.getName());
    }
}
