/*
 * Runs the editor's jobs under Robolectric as a user would. Each test builds EditActivity on a
 * generated 40x20 photo and acts through performClick, synthetic MotionEvents and dialog buttons.
 * It advances the paused main looper by fixed times so slides, posted work and asynchronous loads
 * complete. setUp calls Jobs.fresh and Jobs.online(true), and tests that call Jobs.online(false)
 * check the offline path. The first group walks whole jobs from picking to sharing and the second
 * covers the rules beneath them; the helpers at the end build intents, read JPEGs back, compare
 * pixels with tolerance and synthesise touches.
 */
package tqc.createquotes.textonphoto;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.StandInAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import javax.imageio.ImageIO;

import app.editor.StickerView;
import app.editor.TextEditorDialog;
import app.editor.TextOverlayView;
import app.ui.EditAdCallback;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The editor's jobs, run as the app runs them: ChooseActivity's intent, real views, clicks and touches. */
@RunWith(RobolectricTestRunner.class)
public class EditorJobsTest {
    /**
     * Opaque ARGB fill of every generated photo; pixel checks compare against it or against values
     * worked out from its channels 0x33, 0x66 and 0x99.
     */
    private static final int PHOTO = 0xff336699;

    @Before
    public void setUp() throws Exception {
        Jobs.fresh();
        Jobs.online(true);
    }

    @After
    public void tearDown() {
        // Tests that call StandInAds.setFill(true) leave it on, so it is switched back off after
        // each test and does not carry into the next.
        StandInAds.setFill(false);
    }

    @Test
    public void aPickedPhotoShowsInTheEditorAndABadOneShowsTheErrorToast() throws Exception {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // ChooseActivity's onCreate fired the chooser; the test answers it as the picker would,
        // with the file URI of a 40x20 photo.
        Intent pick = shadowOf(choose).getNextStartedActivityForResult().intent;
        shadowOf(choose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo(40, 20))));
        // That result made ChooseActivity start EditActivity with the "uri" extra; open builds
        // that activity and waits for sourceBitmap.
        EditActivity activity = open(shadowOf(choose).getNextStartedActivity());
        assertEquals(40, shown(activity).getWidth());
        assertEquals(View.GONE, EditActivity.loadingBar.getVisibility());

        // A URI to no file takes the failed-load path: the test expects the loading bar hidden,
        // the "Error!!!" toast and no drawable on the photo view.
        EditActivity bad = Robolectric.buildActivity(EditActivity.class, editorIntent("file:///no/such.png")).setup().get();
        Jobs.idleUntil(() -> EditActivity.loadingBar.getVisibility() == View.GONE);
        assertEquals("Error!!!", ShadowToast.getTextOfLatestToast());
        assertNull(bad.photoView.getDrawable());
    }

    @Test
    public void addTextThenADoubleTapOpensTheTextEditorWhoseConfirmWritesTheText() throws Exception {
        EditActivity activity = editor();
        TextOverlayView text = addText(activity);
        // The first text added becomes child 0 of stickerContainer.
        assertSame(text, activity.stickerContainer.getChildAt(0));
        TextEditorDialog dialog = doubleTap(text);
        assertEquals("Double Tap To Edit", dialog.editText.getText().toString());

        // An empty text is rejected: the test expects the toast and the dialog still on screen.
        // The next confirm, with real text, writes it and removes the dialog fragment.
        dialog.editText.setText("");
        dialog.confirmButton.performClick();
        idle(100);
        assertEquals("No text Found!!", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.getDialog().isShowing());
        dialog.editText.setText("Hello world");
        dialog.confirmButton.performClick();
        idle(100);
        assertEquals("Hello world", text.getText());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theTextToolsStyleTheSelectedTextAndSpacingKeepsToItsBounds() throws Exception {
        EditActivity activity = editor();
        TextOverlayView text = addText(activity);
        click(activity, R.id.add_font);
        // Font row 1 is recorded as the adapter's selectedPosition, and the editor's
        // currentTypeface is the one set on the text.
        row(activity.fontStyleList, 1).performClick();
        assertEquals(1, activity.fontAdapter.selectedPosition);
        assertSame(activity.currentTypeface, text.textView.getTypeface());

        reopen(activity, R.id.ivCloseFont, text, R.id.add_color);
        row(activity.fontColorList, 2).performClick();
        assertEquals(0xffff0000, text.textView.getCurrentTextColor());

        reopen(activity, R.id.ivCloseColor, text, R.id.add_text_background);
        row(activity.borderColorList, 3).performClick();
        // Row 3 applies its colour as the text's background drawable; the clear button then sets
        // that drawable to transparent.
        assertEquals(0xff000080, ((ColorDrawable) text.getBackground()).getColor());
        click(activity, R.id.iv_clearBorder);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) text.getBackground()).getColor());

        reopen(activity, R.id.ivCloseBorderColor, text, R.id.add_stroke);
        row(activity.borderColorList, 2).performClick();
        // strokeColor is an Integer, so the clear leaves it null rather than at some colour value.
        assertEquals(Integer.valueOf(0xffff0000), text.textView.strokeColor);
        click(activity, R.id.iv_clearBorder);
        assertNull(text.textView.strokeColor);

        reopen(activity, R.id.ivCloseBorderColor, text, R.id.add_shadow);
        row(activity.borderColorList, 4).performClick();
        // Unlike the stroke, a cleared shadow keeps its object, with a transparent colour.
        assertEquals(0xff008000, text.textView.shadow.color);
        click(activity, R.id.iv_clearBorder);
        assertEquals(Color.TRANSPARENT, text.textView.shadow.color);

        reopen(activity, R.id.ivCloseBorderColor, text, R.id.add_bold);
        // reopen's last step already tapped add_bold, making the text bold; the second tap turns
        // it back to normal.
        assertEquals(Typeface.BOLD, text.textView.getTypeface().getStyle());
        click(activity, R.id.add_bold);
        assertEquals(Typeface.NORMAL, text.textView.getTypeface().getStyle());

        click(activity, R.id.add_style);
        // Paired arrays: the i-th alignment button must give the i-th horizontal gravity, with
        // vertical bits masked off.
        int[] buttons = {R.id.txt_align_left, R.id.txt_align_right, R.id.txt_align_center};
        int[] gravities = {Gravity.LEFT, Gravity.RIGHT, Gravity.CENTER_HORIZONTAL};
        for (int i = 0; i < 3; i++) {
            click(activity, buttons[i]);
            assertEquals(gravities[i], text.textView.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // Each plus or minus changes textSpacing by 1, applied as extra line spacing of
        // textSpacing times the density in pixels.
        float dp = activity.getResources().getDisplayMetrics().density;
        View plus = activity.findViewById(R.id.txt_spacing_plus), minus = activity.findViewById(R.id.txt_spacing_minus);
        plus.performClick();
        assertEquals(1 * dp, text.textView.getLineSpacingExtra(), 0.01f);
        // From 1, 110 more taps would reach 111; textSpacing is expected to stop at 100.
        for (int i = 0; i < 110; i++) plus.performClick();
        assertEquals(100f, activity.textSpacing, 0f);
        assertEquals(100 * dp, text.textView.getLineSpacingExtra(), 0.01f);
        // From 100, 120 taps would reach -20; the lower stop is -15, while the spacing drawn stays
        // at -14 dp.
        for (int i = 0; i < 120; i++) minus.performClick();
        assertEquals(-15f, activity.textSpacing, 0f); // the step onto -15 clamps and is not applied
        assertEquals(-14 * dp, text.textView.getLineSpacingExtra(), 0.01f);
    }

    @Test
    public void withoutASelectedTextEveryTextToolOnlyAsksForOne() throws Exception {
        EditActivity activity = editor();
        TextOverlayView text = addText(activity);
        Typeface typeface = text.textView.getTypeface();
        // Tapping the photo drops the selection, so no tool below has a text to act on.
        activity.photoView.performClick();
        // These panels are opened only so their buttons and list rows are reachable for the clicks
        // below.
        click(activity, R.id.add_font);
        click(activity, R.id.add_color);
        click(activity, R.id.add_shadow);
        int[] ids = {R.id.iv_clearBorder, R.id.add_bold, R.id.txt_align_left, R.id.txt_align_center, R.id.txt_align_right,
                R.id.txt_spacing_plus, R.id.txt_spacing_minus};
        // Seven buttons plus three list rows, ten tools in all, each clicked once.
        View[] tools = new View[ids.length + 3];
        for (int i = 0; i < ids.length; i++) tools[i] = activity.findViewById(ids[i]);
        tools[ids.length] = row(activity.fontStyleList, 1);
        tools[ids.length + 1] = row(activity.fontColorList, 2);
        tools[ids.length + 2] = row(activity.borderColorList, 2);
        for (View tool : tools) {
            // Cleared first so the toast checked is the one this tool raised, not one left over.
            ShadowToast.reset();
            tool.performClick();
            assertEquals(activity.getString(R.string.select_text_message), ShadowToast.getTextOfLatestToast());
        }
        // Afterwards the text keeps its defaults: white, its first typeface, no shadow object and
        // zero spacing.
        assertEquals(Color.WHITE, text.textView.getCurrentTextColor());
        assertSame(typeface, text.textView.getTypeface());
        assertNull(text.textView.shadow);
        assertEquals(0f, activity.textSpacing, 0f);
    }

    @Test
    public void stickersFromBothPanelsAreAddedAndTheirOwnControlsActOnThem() throws Exception {
        EditActivity activity = editor();
        TextOverlayView text = addText(activity);
        click(activity, R.id.close_text);
        click(activity, R.id.bopt_skr);
        click(activity, R.id.sticker_emozi);
        row(activity.stickerList, 0).performClick();
        click(activity, R.id.ivCloseSticker);
        click(activity, R.id.text_emozi);
        row(activity.textStickerList, 0).performClick();
        // Children follow add order: 0 is the text, 1 the image sticker and 2 the text sticker.
        StickerView sticker = (StickerView) activity.stickerContainer.getChildAt(1);
        StickerView textSticker = (StickerView) activity.stickerContainer.getChildAt(2);
        // Sticker images load asynchronously, so the test waits until both show a drawable.
        Jobs.idleUntil(() -> sticker.stickerImage.getDrawable() != null && textSticker.stickerImage.getDrawable() != null);
        // The sticker added last is the selected view.
        assertSame(textSticker, activity.selectedView);

        sticker.flipButton.performClick();
        // The flip mirrors the image by turning it 180 degrees about its Y axis.
        assertEquals(180f, sticker.stickerImage.getRotationY(), 0f);
        int width = sticker.getWidth();
        // A 60 px drag of the zoom handle is expected to widen the sticker by 120, twice the
        // horizontal movement.
        drag(sticker.zoomButton, 0, 0, 60, 60);
        idle(50);
        assertEquals(width + 120, sticker.getWidth());
        quarterTurn(sticker, sticker.rotateButton);
        assertEquals(90f, sticker.getRotation(), 0f);
        // on a quarter-turned sticker a sideways drag of the zoom handle sizes its height (the layout clips it to the photo)
        int height = sticker.getHeight();
        // The same doubling holds on the turned sticker: -20 px sideways adds 40 to the height.
        drag(sticker.zoomButton, 0, 0, -20, 0);
        assertEquals(height + 40, sticker.getLayoutParams().height);

        // Tapping the photo deselects, hiding every handle listed below on both stickers and on
        // the text.
        activity.photoView.performClick();
        for (View handle : new View[]{sticker.closeButton, sticker.rotateButton, sticker.zoomButton, textSticker.flipButton,
                textSticker.outRingButton, text.closeButton, text.rotateButton, text.outRingButton}) {
            assertEquals(View.GONE, handle.getVisibility());
        }
        textSticker.closeButton.performClick();
        // The close button takes the sticker out of its parent altogether.
        assertNull(textSticker.getParent());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aQuarterTurnedTextResizesAlongItsHeight() throws Exception {
        EditActivity activity = editor();   // the text keeps a size the resize accepts (8 px or more) only when drawn for real
        TextOverlayView text = addText(activity);
        quarterTurn(text, text.rotateButton);
        int height = text.getHeight();
        // -50 px sideways gives +100 in height, the same doubling as for stickers.
        drag(text.zoomButton, 0, 0, -50, 0);
        assertEquals(height + 100, text.getLayoutParams().height);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saturationBrightnessAndContrastRedrawThePhotoFromItsSourceAndNoneRestoresIt() throws Exception {
        EditActivity activity = editor();
        click(activity, R.id.bopt_effect);
        click(activity, R.id.effects_saturation);
        // Saturation at the bar's start is expected to give grey: all three channels near the
        // pixel's red value, within assertNear's tolerance.
        slide(activity.saturationSeekBar, false);
        int grey = shown(activity).getPixel(5, 5);
        assertNear(Color.rgb(Color.red(grey), Color.red(grey), Color.red(grey)), grey);
        // The source keeps the original colour; each effect draws from it, not from the last
        // result.
        assertEquals(PHOTO, activity.sourceBitmap.getPixel(5, 5));

        click(activity, R.id.tvSaturationBarTitle);
        click(activity, R.id.effects_brightness);
        slide(activity.brightnessSeekBar, true);
        // Worked from 0x336699: 0x33 + 0x7f = 0xb2 and 0x66 + 0x7f = 0xe5, while 0x99 + 0x7f
        // passes 0xff and clamps.
        assertNear(0xffb2e5ff, shown(activity).getPixel(5, 5)); // +127 from the source, not from the grey

        click(activity, R.id.tvBrightnessBarTitle);
        click(activity, R.id.effects_contrast);
        slide(activity.contrastSeekBar, true);
        // 0x33 × 2 = 0x66 and 0x66 × 2 = 0xcc, while 0x99 × 2 exceeds 0xff and clamps; the
        // brightness step plays no part in it.
        assertNear(0xff66ccff, shown(activity).getPixel(5, 5)); // x2

        click(activity, R.id.tvContrastBarTitle);
        click(activity, R.id.effects_none);
        // None puts back the very source bitmap, not a copy of it.
        assertSame(activity.sourceBitmap, shown(activity));
    }

    @Test
    public void aFilterTapRunsItsFilterThroughGpuImageUpToTheRender() throws Exception {
        EditActivity activity = editor();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // GPUImage requires OpenGL ES 2.0. reqGlEsVersion packs the major version in its high 16
        // bits, so 0x20000 is 2.0.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        click(activity, R.id.bopt_effect);
        click(activity, R.id.effects_filter);
        try {
            // Row 21 goes as far as the render, which needs native EGL, so a LinkageError is the
            // expected end; the filter set on the way can still be inspected.
            row(activity.filterList, 21).performClick();
            fail("GPU rendering cannot run here");
        } catch (LinkageError noEgl) {
            // UnsatisfiedLinkError at the first render in this JVM, NoClassDefFoundError after it
        }
        // Reflection reads GPUImage's private fields to check its input bitmap and the filter
        // chosen.
        assertSame(activity.sourceBitmap, field(activity.gpuImage, "currentBitmap"));
        PointF[] curve = (PointF[]) field(field(activity.gpuImage, "filter"), "rgbCompositeControlPoints");
        assertEquals(new PointF(128 / 255f, 137 / 255f), curve[1]); // filter/filter1.acv: (0,0) (128,137) (255,255)

        GPUImage toneCurveImage = activity.gpuImage;
        row(activity.filterList, 1).performClick();
        try {
            // The lookup filter's image comes through Picasso first, so the test waits for a new
            // GPUImage to replace the tone-curve one.
            Jobs.idleUntil(() -> activity.gpuImage != toneCurveImage);
            fail("GPU rendering cannot run here");
        } catch (LinkageError noEgl) {
            // the lookup image came through Picasso and went on to the render
        }
        assertEquals(1, activity.filterAdapter.selectedIndex);
        assertSame(activity.sourceBitmap, field(activity.gpuImage, "currentBitmap"));
        // The lookup image is expected to be 64 px wide, and the loading bar is expected hidden
        // although the render failed.
        assertEquals(64, ((GPUImageLookupFilter) field(activity.gpuImage, "filter")).getBitmap().getWidth());
        assertEquals(View.GONE, EditActivity.loadingBar.getVisibility());
    }

    @Test
    public void theBackgroundColourTakesTheOpacityFromItsBarAndClears() throws Exception {
        EditActivity activity = editor();
        click(activity, R.id.add_colorBg);
        assertEquals(View.VISIBLE, activity.opacityPanel.getVisibility());
        row(activity.bgColorList, 2).performClick();
        // A picked colour starts at zero alpha, so red shows as 0x00ff0000 until the opacity bar
        // moves; at the bar's end, alpha is full.
        assertEquals(0x00ff0000, ((ColorDrawable) activity.enhancedPhotoView.getBackground()).getColor());
        slide(activity.opacitySeekBar, true);
        assertEquals(0xffff0000, ((ColorDrawable) activity.enhancedPhotoView.getBackground()).getColor());
        click(activity, R.id.iv_clearBgColor);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) activity.enhancedPhotoView.getBackground()).getColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void squareReturnsASquareJpegThatTheEditorReloads() throws Exception {
        EditActivity activity = editor();
        click(activity, R.id.bopt_square);
        // Square hands MakeSquare the editor's current imageUri as its "uri" extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.imageUri.toString(), request.getStringExtra("uri"));
        MakeSquare square = Robolectric.buildActivity(MakeSquare.class, request).setup().get();
        // MakeSquare's Picasso load is asynchronous, so Done is tapped only after squareBitmap
        // exists.
        Jobs.idleUntil(() -> square.squareBitmap != null);
        Jobs.assertShownAbove(square.squareImage, square.findViewById(R.id.square_done));
        square.findViewById(R.id.square_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(square).getResultCode());
        Intent result = shadowOf(square).getResultIntent();
        File file = new File(result.getStringExtra("square_path"));
        Bitmap saved = jpeg(read(file));
        // The 40x20 photo becomes 40x40 with (40 - 20) / 2 = 10 white rows above and below, so y =
        // 2 falls in the margin and y = 20 in the photo.
        assertEquals(40, saved.getHeight());
        assertNear(Color.WHITE, saved.getPixel(20, 2)); // white above and below the picture
        assertNear(PHOTO, saved.getPixel(20, 20));

        Bitmap before = activity.sourceBitmap;
        // Returning MakeSquare's result to the editor is expected to reload the square file as a
        // new source bitmap.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        Jobs.idleUntil(() -> activity.sourceBitmap != before);
        assertEquals(40, shown(activity).getWidth());
        assertEquals(40, shown(activity).getHeight());
    }

    @Test
    public void doneOffersTheWatermarkChoiceOnlineAndEachWayWithoutAdsEndsInTheSharePanel() throws Exception {
        EditActivity activity = editor();
        click(activity, R.id.bopt_done);
        Dialog watermark = ShadowDialog.getLatestDialog();
        // no_ad and watch_ad are the watermark dialog's two ways on, and both are expected to end
        // in the share panel.
        watermark.findViewById(R.id.no_ad).performClick();
        idle(600);
        assertFalse(watermark.isShowing());
        assertSharePanel(activity);

        click(activity, R.id.share_close);
        click(activity, R.id.bopt_done);
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        idle(600);
        // Watch ad shows a progress dialog while a rewarded ad loads; the share panel stays hidden
        // until that dialog is cancelled.
        ProgressDialog progress = activity.progressDialog;
        assertTrue(progress.isShowing());
        assertEquals(View.GONE, activity.sharePanel.getVisibility());
        progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(600);
        assertFalse(progress.isShowing());
        assertSharePanel(activity);

        click(activity, R.id.share_close);
        // Offline, Done opens no new dialog: the latest is still the progress dialog from before,
        // and the share panel opens at once.
        Jobs.online(false);
        click(activity, R.id.bopt_done);
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertSharePanel(activity);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSharePanelSendsToInstalledAppsAndDownloadsToTheProfileDirAndTheGallery() throws Exception {
        EditActivity activity = editor();
        Jobs.online(false);
        click(activity, R.id.bopt_done);
        // Parallel arrays: each share button, the package it must target, and the toast shown
        // while that package is absent.
        int[] buttons = {R.id.share_fb, R.id.share_ig, R.id.share_wp};
        String[] packages = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        int[] missing = {R.string.no_fb, R.string.no_ig, R.string.no_wp};
        // Each button is tried with its app missing, expecting the toast and no started activity,
        // then again after installing the package.
        for (int i = 0; i < 3; i++) {
            click(activity, buttons[i]);
            assertEquals(activity.getString(missing[i]), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(activity).getNextStartedActivity());
            PackageInfo app = new PackageInfo();
            app.packageName = packages[i];
            shadowOf(activity.getPackageManager()).installPackage(app);
            click(activity, buttons[i]);
            assertEquals(packages[i], sent(activity).getPackage());
        }
        // The other-apps button is checked only for its image/jpg type.
        click(activity, R.id.share_ot);
        assertEquals("image/jpg", sent(activity).getType());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream(); // the gallery entry's bytes
        // The first gallery insert is expected to get id 1, so a stream registered there captures
        // the bytes the editor writes.
        shadowOf(activity.getContentResolver()).registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
        click(activity, R.id.share_download);
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // Download is expected to leave exactly one file in the private "profile" dir, and both
        // copies must have the canvas's size.
        File[] saved = activity.getDir("profile", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, saved.length);
        assertCanvas(activity, jpeg(read(saved[0])));
        assertCanvas(activity, jpeg(new ByteArrayInputStream(gallery.toByteArray())));
    }

    @Test
    public void backClosesAnOpenToolPanelElseAsksBeforeDiscarding() throws Exception {
        EditActivity activity = editor();
        click(activity, R.id.bopt_text);
        // With the text panel open, back only closes it and returns to the option panel; no
        // discard dialog is raised.
        activity.onBackPressed();
        idle(600);
        assertEquals(View.GONE, activity.textPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.optionPanel.getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        activity.onBackPressed();
        AlertDialog discard = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.discard_message), shadowOf(discard).getMessage().toString());
        // Negative keeps the editor open; positive finishes it.
        discard.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(activity.isFinishing());
    }

    // ---- rules and error paths the jobs rest on ----

    @Test
    public void withoutALoadedPhotoDoneAdjustAndFiltersDoNothing() throws Exception {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, editorIntent("file:///no/such.png")).setup().get();
        Jobs.idleUntil(() -> EditActivity.loadingBar.getVisibility() == View.GONE);
        // With the load failed, Done opens no dialog and no share panel, and saturation draws
        // nothing. Two different filter rows leave gpuImage null and the photo empty.
        click(activity, R.id.bopt_done);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.sharePanel.getVisibility());
        click(activity, R.id.bopt_effect);
        click(activity, R.id.effects_saturation);
        slide(activity.saturationSeekBar, false);
        assertNull(activity.photoView.getDrawable());
        click(activity, R.id.tvSaturationBarTitle);
        click(activity, R.id.effects_filter);
        row(activity.filterList, 30).performClick();
        row(activity.filterList, 2).performClick();
        idle(500);
        assertNull(activity.gpuImage);
        assertNull(activity.photoView.getDrawable());
    }

    @Test
    public void aLoadedInterstitialIsShownBeforeTheSharePanelOnNoAdAndOnCancel() throws Exception {
        EditActivity activity = editor();
        StandInAds.setFill(true);
        // QuotesApp's load callback stores the ad in interstitialAd; the test keeps that instance
        // to inspect it.
        activity.app.loadInterstitialAd();
        idle(100);
        InterstitialAd first = activity.app.interstitialAd;
        click(activity, R.id.bopt_done);
        ShadowDialog.getLatestDialog().findViewById(R.id.no_ad).performClick();
        idle(600);
        // Reading the ad's private callback shows the editor attached an EditAdCallback to it on
        // the no-ad path.
        assertTrue(field(first, "callback") instanceof EditAdCallback);
        assertSharePanel(activity);

        click(activity, R.id.share_close);
        // Fill is off for the watch-ad load and on again for the interstitial loaded while the
        // progress dialog shows, which is the one Cancel is expected to use.
        StandInAds.setFill(false);
        click(activity, R.id.bopt_done);
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        idle(600);
        StandInAds.setFill(true);
        activity.app.loadInterstitialAd();
        idle(100);
        InterstitialAd second = activity.app.interstitialAd;
        activity.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(600);
        assertTrue(activity.cancelled);
        assertTrue(field(second, "callback") instanceof EditAdCallback);
        assertFalse(activity.progressDialog.isShowing());
        assertSharePanel(activity);
    }

    @Test
    public void aRewardedAdThatArrivesAfterCancelIsNotShown() throws Exception {
        EditActivity activity = editor();
        click(activity, R.id.bopt_done);
        StandInAds.setFill(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.watch_ad).performClick();
        // Cancel's listener runs before the load's answer, which the stand-in has already queued
        Message cancel = ReflectionHelpers.getField(ReflectionHelpers.getField(activity.progressDialog, "mAlert"), "mButtonNegativeMessage");
        ((DialogInterface.OnClickListener) cancel.obj).onClick(activity.progressDialog, DialogInterface.BUTTON_NEGATIVE);
        // 1100 ms lets the queued result and whatever it posts run. The reward must stay locked,
        // the logo visible and no activity started.
        idle(1100);
        assertFalse(activity.rewardUnlocked);
        assertEquals(View.VISIBLE, activity.logoView.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    // ---- helpers ----

    private static File photo(int w, int h) throws Exception {
        // TYPE_INT_RGB keeps no alpha; PHOTO is opaque, so reading the PNG back gives PHOTO
        // exactly.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, PHOTO);
        // The same file name every call, so a later photo overwrites an earlier one.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    private static Intent editorIntent(String uri) {
        return new Intent(RuntimeEnvironment.getApplication(), EditActivity.class).putExtra("uri", uri);
    }

    private static EditActivity open(Intent intent) {
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Waits for sourceBitmap, then idles 100 ms more so work posted after the load has run.
        Jobs.idleUntil(() -> activity.sourceBitmap != null);
        idle(100);
        return activity;
    }

    private static EditActivity editor() throws Exception {
        return open(editorIntent(Uri.fromFile(photo(40, 20)).toString()));
    }

    private static void assertNear(int expected, int actual) {
        // Compares blue, green and red (shifts 0, 8, 16) within 4 each and ignores alpha, e.g.
        // 0xffb2e5fd passes for 0xffb2e5ff.
        for (int shift = 0; shift < 24; shift += 8) assertEquals(expected >> shift & 0xff, actual >> shift & 0xff, 4);
    }

    private static Bitmap shown(EditActivity activity) {
        // Throws ClassCastException unless the photo view holds a BitmapDrawable.
        return ((BitmapDrawable) activity.photoView.getDrawable()).getBitmap();
    }

    private static TextOverlayView addText(EditActivity activity) {
        click(activity, R.id.bopt_text);
        click(activity, R.id.add_text);
        // add_text is expected to select the new overlay, so selectedView is that overlay.
        return (TextOverlayView) activity.selectedView;
    }

    /** Closes a panel (which deselects the text), taps the text to select it again, opens the next tool. */
    private static void reopen(EditActivity activity, int close, TextOverlayView text, int tool) {
        click(activity, close);
        long t = SystemClock.uptimeMillis();
        // A single tap, with down and up 50 ms apart. The 600 ms idle outlasts the double-tap
        // window, so this tap cannot pair with a later one.
        touch(text.textView, t, t, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text.textView, t, t + 50, MotionEvent.ACTION_UP, 20, 20);
        idle(600);
        click(activity, tool);
    }

    private static void assertSharePanel(EditActivity activity) {
        assertEquals(View.VISIBLE, activity.sharePanel.getVisibility());
        assertEquals(View.GONE, activity.optionPanel.getVisibility());
        assertEquals(View.VISIBLE, activity.logoView.getVisibility());
    }

    /** The ACTION_SEND inside the chooser the editor started, with the canvas as share.jpg through the FileProvider. */
    private static Intent sent(EditActivity activity) throws Exception {
        // The share is expected to be wrapped in ACTION_CHOOSER, with the real ACTION_SEND inside
        // its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be the FileProvider URI for share.jpg in the files dir, under the
        // authority packageName plus ".fileprovider".
        assertEquals(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(activity.getFilesDir(), "share.jpg")), stream);
        assertCanvas(activity, jpeg(read(activity.shareFile)));
        return send;
    }

    private static void assertCanvas(EditActivity activity, Bitmap image) {
        // An image counts as the canvas when its pixel size equals the canvas layout's.
        assertEquals(activity.canvasLayout.getWidth(), image.getWidth());
        assertEquals(activity.canvasLayout.getHeight(), image.getHeight());
    }

    private static InputStream read(File file) {
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // Turns a missing file into a test failure instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private static Bitmap jpeg(InputStream image) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // try-with-resources closes the caller's stream even when decoding or the assertion fails.
        try (InputStream in = image) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            // outMimeType proves the bytes are JPEG, not just any image BitmapFactory can decode.
            assertEquals("image/jpeg", options.outMimeType);
            return bitmap;
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField sees only the object's own class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Clicks and lets the panels slide (500 ms) and the share sends run (posted 1 s later). */
    private static void click(Activity activity, int id) {
        // performClick returns true only when a click listener ran, so a button with none fails
        // here.
        assertTrue(activity.findViewById(id).performClick());
        idle(1100);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, running everything due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first so the row is bound; findViewHolderForAdapterPosition gives null for a row
        // that is not laid out.
        list.scrollToPosition(position);
        idle(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static TextEditorDialog doubleTap(TextOverlayView text) {
        long t = SystemClock.uptimeMillis();
        touch(text.textView, t, t, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text.textView, t, t + 50, MotionEvent.ACTION_UP, 20, 20);
        // The second tap comes 100 ms after the first tap's up, quick enough to be read as a
        // double tap.
        touch(text.textView, t + 150, t + 150, MotionEvent.ACTION_DOWN, 20, 20);
        touch(text.textView, t + 150, t + 200, MotionEvent.ACTION_UP, 20, 20);
        idle(100);
        Activity activity = (Activity) text.getContext();
        // The dialog is a framework Fragment found with its class name as tag, so the editor must
        // add it under that tag.
        TextEditorDialog dialog = (TextEditorDialog) activity.getFragmentManager().findFragmentByTag(TextEditorDialog.class.getName());
        assertNotNull(dialog);
        return dialog;
    }

    /** Drags the bar's thumb to its start or its end with the finger. */
    private static void slide(SeekBar bar, boolean toEnd) {
        // Starts at the bar's centre and moves along its middle line to x 0 or to its full width.
        drag(bar, bar.getWidth() / 2, bar.getHeight() / 2, toEnd ? bar.getWidth() : 0, bar.getHeight() / 2);
        idle(50);
    }

    /** Drags a box's rotate handle from right of its centre to below it. */
    static void quarterTurn(View box, View handle) {
        int[] at = new int[2];
        ((View) box.getParent()).getLocationOnScreen(at);
        RelativeLayout.LayoutParams place = (RelativeLayout.LayoutParams) box.getLayoutParams();
        // Centre in screen terms: the parent's position plus the box's margins plus half its size.
        int x = at[0] + place.leftMargin + box.getWidth() / 2, y = at[1] + place.topMargin + box.getHeight() / 2;
        // From 50 px right of the centre to 50 px below it, a quarter turn clockwise on screen,
        // since y grows downwards.
        drag(handle, x + 50, y, x, y + 50);
    }

    static void drag(View view, int fromX, int fromY, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, t, MotionEvent.ACTION_DOWN, fromX, fromY);
        // All three events share down time t; the move and up follow 20 and 40 ms later, with no
        // moves in between.
        touch(view, t, t + 20, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, t, t + 40, MotionEvent.ACTION_UP, toX, toY);
    }

    private static void touch(View view, long down, long at, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled after dispatch, so no view may keep it.
        event.recycle();
    }
}
