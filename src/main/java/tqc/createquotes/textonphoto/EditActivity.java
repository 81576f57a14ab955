/*
 * Hosts the photo editor. It loads the image named by the launching intent's "uri" extra into
 * photoView through Picasso. It then lets the user place text and image stickers in
 * stickerContainer, tint an overlay above the photo, and change saturation, brightness and
 * contrast. Finally it saves or shares a snapshot drawn from canvasLayout. The controls are wired
 * in onCreate, and panels trade places through slideIn and slideAnimate, with optionPanel as the
 * home panel that onBackPressed returns to. The style pickers act on the shared selectedView field
 * and only do something when it holds a TextOverlayView. Finishing goes through SaveShareListener
 * and the ad listeners, which either open the personalisation screen with share.jpg or open
 * sharePanel, whose buttons call shareTo.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import app.editor.StickerView;
import app.editor.TextOverlayView;

import app.gallery.adapter.ColorGridAdapter;
import app.gallery.adapter.ColorListAdapter;
import app.gallery.adapter.ColorPickerAdapter;
import app.gallery.adapter.ColorSelectListener;
import app.editor.ui.adapter.FilterAdapter;
import app.gallery.adapter.FontAdapter;
import app.gallery.adapter.ItemMarker;
import app.gallery.adapter.StickerAdapter;
import app.gallery.adapter.StickerSelectListener;
import app.gallery.adapter.TextAdapter;

import app.ui.AlignCenterListener;
import app.ui.AlignLeftListener;
import app.ui.AlignRightListener;
import app.ui.DecreaseSpacingListener;
import app.ui.EditAddTextClickListener;
import app.ui.EditAdCallback;
import app.ui.EditBackgroundResetListener;
import app.ui.EditBannerAdListener;
import app.ui.EditCloseTextListener;
import app.editor.ui.EditFacebookShareRunnable;
import app.ui.EditFontPanelListener;
import app.editor.ui.EditInstagramShareRunnable;
import app.ui.EditStrokeColorListener;
import app.ui.EditShadowColorListener;
import app.ui.CloseStylePanelListener;
import app.ui.EditStylePanelListener;
import app.ui.EditShareIntentRunnable;
import app.ui.EditShareRunnable;
import app.ui.EditTextColorResetListener;
import app.ui.IncreaseSpacingListener;
import app.ui.CloseColorPanelListener;
import app.ui.CloseBorderColorPanelListener;
import app.ui.CloseFontPanelListener;
import app.ui.ToggleBoldListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * Fields are public because helper classes reach into them directly; for example SaveShareListener
 * reads rewardUnlocked, shareFile and the panels, and NoAdClickListener changes logoView and
 * sharePanel.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * Indexed by filter position as passed to createFilter. Entries 0 to 20 are never opened there
     * because those positions get a pass-through shader, while entries from 21 on name tone-curve
     * files under assets/filter/, so position 21 loads filter1.acv and position 82 loads
     * filter62.acv. The array holds 83 names, the same count as the FilterType constants and the
     * entries onCreate adds to filterList2.
     */
    public static String[] filterAssetNames = {"filter0.png", "org1.png", "org2.png", "org3.webp", "org4.webp", "org5.webp", "org6.webp", "org7.webp", "org8.webp", "org9.webp", "org10.png", "org11.webp", "org12.png", "org13.webp", "org14.png", "org15.webp", "org16.png", "org17.png", "org18.png", "org19.png", "org20.png", "filter1.acv", "filter2.acv", "filter3.acv", "filter4.acv", "filter5.acv", "filter6.acv", "filter7.acv", "filter8.acv", "filter9.acv", "filter10.acv", "filter11.acv", "filter12.acv", "filter13.acv", "filter14.acv", "filter15.acv", "filter16.acv", "filter17.acv", "filter18.acv", "filter19.acv", "filter20.acv", "filter21.acv", "filter22.acv", "filter23.acv", "filter24.acv", "filter25.acv", "filter26.acv", "filter27.acv", "filter28.acv", "filter29.acv", "filter30.acv", "filter31.acv", "filter32.acv", "filter33.acv", "filter34.acv", "filter35.acv", "filter36.acv", "filter37.acv", "filter38.acv", "filter39.acv", "filter40.acv", "filter41.acv", "filter42.acv", "filter43.acv", "filter44.acv", "filter45.acv", "filter46.acv", "filter47.acv", "filter48.acv", "filter49.acv", "filter50.acv", "filter51.acv", "filter52.acv", "filter53.acv", "filter54.acv", "filter55.acv", "filter56.acv", "filter57.acv", "filter58.acv", "filter59.acv", "filter60.acv", "filter61.acv", "filter62.acv"};

    /**
     * Kept in a field because Picasso holds Target objects only weakly, so a Target held only in a
     * local variable could be collected before the download finishes, and its callbacks would then
     * never run. onActivityResult reuses it to load the squared image the same way.
     */
    public Target loadCallback;
    public QuotesApp app;
    /**
     * Shows the current photo. The sliders and the "none" effect swap its bitmap, and tapping it
     * deselects every overlay.
     */
    public AppCompatImageView photoView;
    /**
     * Overlay whose background colour, combined with the opacity value as alpha, forms the tint
     * chosen on the background-colour panel.
     */
    public AppCompatImageView enhancedPhotoView;
    /**
     * Watermark logo. It is visible by default, and only the rewarded branch of SaveShareListener
     * hides it before a snapshot.
     */
    public AppCompatImageView logoView;
    public RecyclerView filterList;
    public AppCompatSeekBar opacitySeekBar;
    public RelativeLayout adjustPanel;
    public LinearLayout fontPanel;
    public LinearLayout colorPanel;
    public LinearLayout stickerPanel;
    public LinearLayout bgColorPanel;
    public LinearLayout textStickerPanel;
    public LinearLayout emojiPanel;
    public LinearLayout sharePanel;
    public LinearLayout filterPanel;
    public LinearLayout effectsPanel;
    public LinearLayout opacityPanel;
    public LinearLayout optionPanel;
    public LinearLayout textPanel;
    public Button addBgColorButton;

    public RecyclerView fontStyleList;
    public RecyclerView fontColorList;
    public RecyclerView bgColorList;
    public RecyclerView stickerList;
    public RecyclerView textStickerList;
    public Button textButton;
    public RecyclerView borderColorList;
    public Button stickerButton;
    public Button filterButton;
    public Button saturationButton;
    public Button brightnessButton;
    public Button contrastButton;
    public Button effectButton;
    public Button doneButton;
    public Button squareButton;
    public LinearLayout borderColorPanel;
    /**
     * Next id given to a sticker added to stickerContainer. It starts at 0 and rises by one for
     * each sticker from the sticker panels and the emoji result alike, so ids do not repeat within
     * one activity instance.
     */
    public int nextViewId = 0;
    /**
     * When true, SaveShareListener hides the watermark and sends the snapshot to the
     * personalisation screen. WatchAdClickListener sets it back to false before requesting a fresh
     * rewarded ad.
     */
    public boolean rewardUnlocked = false;

    /**
     * Built in onCreate as the app name, a line break and the store link for this package name.
     */
    public String shareText;

    /**
     * Unedited photo from the last successful Picasso load. The slider effects and the "none"
     * effect each start from it, so one adjustment replaces another instead of stacking. It stays
     * null if the first load fails, and the sliders then do nothing.
     */
    public Bitmap sourceBitmap;
    /**
     * Canvas snapshot made by the local-save branch of shareTo; it is written both to the private
     * copy and to the shared image collection.
     */
    public Bitmap snapshotBitmap;

    /**
     * URI parsed from the intent's "uri" extra, passed on to MakeSquare when the square button is
     * tapped.
     */
    public Uri imageUri;

    public LinearLayout stylePanel;
    public LinearLayout saturationPanel;
    public LinearLayout brightnessPanel;
    public LinearLayout contrastPanel;

    public AppCompatSeekBar saturationSeekBar;
    public AppCompatSeekBar brightnessSeekBar;
    public AppCompatSeekBar contrastSeekBar;
    public FontAdapter fontAdapter;
    public ColorListAdapter fontColorAdapter;
    public ColorGridAdapter borderColorAdapter;
    public ColorPickerAdapter bgColorAdapter;
    public StickerAdapter stickerAdapter;
    public TextAdapter textStickerAdapter;
    public FilterAdapter filterAdapter;

    /**
     * Assigned in showBannerAd on either branch. It stays null until that first runs, which is why
     * onDestroy checks it.
     */
    public AdView adView;
    /**
     * Set by RewardAdCallback when the ad it requested arrives, and set back to null when loading
     * fails.
     */
    public RewardedAd rewardedAd = null;

    /**
     * Created by WatchAdClickListener while a rewarded ad loads. It is dismissed by
     * ProgressCancelListener, by RewardAdCallback on arrival, or by onDestroy if it is still
     * showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Set by the Cancel button of the loading dialog, so a rewarded ad that arrives afterwards is
     * not shown. WatchAdClickListener clears it before each new request.
     */
    public boolean cancelled = false;
    public boolean boldApplied = false;
    /**
     * Target of the font, text-colour and border-colour pickers, which act only when it is a
     * TextOverlayView and otherwise show the select-text toast. Close buttons store themselves
     * here, which turns those pickers off until an overlay is chosen again.
     */
    public View selectedView;

    /**
     * Display names paired by index with FilterType values. onCreate fills it with 83 entries,
     * from "None" to FILTER82.
     */
    public FilterList filterList2;
    /**
     * Alpha given to enhancedPhotoView's background, where 0 is invisible. It starts at 0, so a
     * tint picked before the slider moves does not show.
     */
    public int opacity = 0;

    /**
     * Last share target tapped on sharePanel, using the numbering listed above shareTo.
     */
    public int shareType = 0;

    /**
     * Typeface most recently loaded from assets by the font picker; it starts as Typeface.DEFAULT.
     */
    public Typeface currentTypeface;
    /**
     * Chooses what the border-colour grid and its clear button recolour on the selected text: 0
     * the background, 1 the stroke, and any other value the shadow.
     */
    public int textColorTarget = 0;

    /**
     * Request code shared by the MakeSquare launch and its branch in onActivityResult; the two
     * must stay equal.
     */
    public int squareRequestCode = 175;

    /**
     * Display height in pixels, set in onCreate. showBannerAd does nothing while it is still 0.
     */
    public int screenHeight = 0;

    public float textSpacing = 0.0F;


    /**
     * Two parallel lists in which names.get(i) labels filterTypes.get(i), so every addition must
     * go to both lists together to keep the indexes aligned.
     */
    public static class FilterList {
        public List<String> names = new LinkedList<String>();
        public List<FilterType> filterTypes = new LinkedList<FilterType>();
    }

    public GPUImage gpuImage;

    /**
     * Builds the GPU filter for list position i. Position 0 and positions 1 to 20 all get a
     * pass-through shader pair, and every position from 21 on gets a tone-curve filter read from
     * assets/filter/ using filterAssetNames[i]. For example, i = 25 opens filter/filter5.acv. The
     * context is used only for its AssetManager.
     */
    public static GPUImageFilter createFilter(final int i, Context context) {
        if (i == 0) {
            // The vertex shader copies position and texture coordinate through unchanged, and the
            // fragment shader samples the input texture at that coordinate, so the output pixels
            // equal the input pixels.
            return new GPUImageFilter("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}"); // none
        } else if (i >= 1 && i < 21) {
            // Positions 1 to 20 get the same pass-through shaders as position 0, so none of them
            // changes the image through this method.
            return new GPUImageFilter("attribute vec4 position;\n" +
                    "attribute vec4 inputTextureCoordinate;\n" +
                    " \n" +
                    "varying vec2 textureCoordinate;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "    gl_Position = position;\n" +
                    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                    "}", "varying highp vec2 textureCoordinate;\n" +
                    " \n" +
                    "uniform sampler2D inputImageTexture;\n" +
                    " \n" +
                    "void main()\n" +
                    "{\n" +
                    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                    "}");
        } else {
            final GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();

            AssetManager assetManager = context.getAssets();
            try {
                // The path is relative to the assets root, e.g. position 21 opens
                // filter/filter1.acv. The open stream is handed to the filter, which reads its
                // curve data from it.
                InputStream istr = assetManager.open("filter/" + filterAssetNames[i]);
                filter.setFromCurveFileInputStream(istr);

            } catch (Exception ioe) {
                // The error is dropped, so none reaches the caller.
            }
            // Reached after success and after a failure alike, so positions 21 and up always get a
            // filter object back, loaded or not.
            return filter;
        }
    }


    /**
     * One constant for each entry of filterList2, in the same order: NONE, then FILTER1 to
     * FILTER82, 83 values in all.
     */
    public static enum FilterType {
        NONE, FILTER1, FILTER2, FILTER3, FILTER4, FILTER5, FILTER6, FILTER7, FILTER8, FILTER9,
        FILTER10, FILTER11, FILTER12, FILTER13, FILTER14, FILTER15, FILTER16, FILTER17,
        FILTER18, FILTER19, FILTER20, FILTER21, FILTER22, FILTER23, FILTER24, FILTER25,
        FILTER26, FILTER27, FILTER28, FILTER29, FILTER30, FILTER31, FILTER32, FILTER33,
        FILTER34, FILTER35, FILTER36, FILTER37, FILTER38, FILTER39, FILTER40, FILTER41,
        FILTER42, FILTER43, FILTER44, FILTER45, FILTER46, FILTER47, FILTER48, FILTER49,
        FILTER50, FILTER51, FILTER52, FILTER53, FILTER54, FILTER55, FILTER56, FILTER57,
        FILTER58, FILTER59, FILTER60, FILTER61, FILTER62, FILTER63, FILTER64, FILTER65,
        FILTER66, FILTER67, FILTER68, FILTER69, FILTER70, FILTER71, FILTER72, FILTER73,
        FILTER74, FILTER75, FILTER76, FILTER77, FILTER78, FILTER79, FILTER80, FILTER81,
        FILTER82
    };


    /**
     * Static so helpers such as PersonalisationLauncher can hide it without an activity reference.
     * It is reassigned in every onCreate, so it refers to the bar of the most recently created
     * editor.
     */
    public static ProgressBar loadingBar;


    /**
     * Decides whether the banner fits under the photo: the photo height plus 60 must leave at
     * least 500 pixels of screen. With a 2000-pixel screen and a 1200-pixel photo, 2000 - 1260 =
     * 740, so the ad loads. With a 1600-pixel photo, 2000 - 1660 = 340, so the ad view is hidden.
     * If the photo view still reports height 0, nothing happens and adView stays as it was.
     */
    public static void showBannerAd(final EditActivity activity) {
        if (activity.photoView != null && activity.screenHeight > 0) {
            int imageHeight = activity.photoView.getHeight();
            if (imageHeight > 0) {
                int requiredHeight = imageHeight + 60;
                if ((activity.screenHeight - requiredHeight) >= 500) {
                    // Both branches look the ad view up, so adView is set whichever way the test
                    // goes, and onDestroy can destroy it.
                    activity.adView = activity.findViewById(R.id.adView);
                    activity.adView.loadAd(new AdRequest.Builder().build());
                    activity.adView.setAdListener(new EditBannerAdListener(activity));
                } else {
                    activity.adView = activity.findViewById(R.id.adView);
                    activity.adView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * setContentView must run before any findViewById below. The seek bar listeners are attached
     * before the image arrives because they already check sourceBitmap for null.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_edit);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Full height of the default display in pixels, compared later with the photo height in
        // showBannerAd.
        screenHeight = metrics.heightPixels;

        String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        shareText = getResources().getString(R.string.app_name) + " \n " + link;

        // The application object must be a QuotesApp, otherwise this cast throws. It supplies
        // isOnline and the interstitial and rewarded ads used by the save flow.
        app = (QuotesApp) getApplicationContext();
        loadingBar = findViewById(R.id.progress_bar);
        photoView = findViewById(R.id.fullimage_wrt);
        enhancedPhotoView = findViewById(R.id.enhnc_photo);
        // The tint overlay starts transparent; the background-colour picker replaces this colour
        // later.
        enhancedPhotoView.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        opacitySeekBar = findViewById(R.id.enhnc_opacity);
        currentTypeface = Typeface.DEFAULT;

        adjustPanel = findViewById(R.id.scb_layout);
        saturationPanel = findViewById(R.id.scb_saturation);
        brightnessPanel = findViewById(R.id.scb_brightness);
        contrastPanel = findViewById(R.id.scb_contrast);

        saturationSeekBar = findViewById(R.id.sbSaturation);
        // Each effect listener does its work only in onStopTrackingTouch, so the image is
        // recomputed once when the finger lifts, not on every step of the drag.
        saturationSeekBar.setOnSeekBarChangeListener(saturationListener);
        contrastSeekBar = findViewById(R.id.sbContrast);
        contrastSeekBar.setOnSeekBarChangeListener(contrastListener);
        brightnessSeekBar = findViewById(R.id.sbBrightness);
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);
        // Stays visible until the Picasso target reports success or failure.
        loadingBar.setVisibility(View.VISIBLE);
        loadCallback = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Becomes the base for every later slider effect and for the "none" button. A
                // later load, such as after squaring, replaces it.
                sourceBitmap = bitmap;
                photoView.setImageBitmap(bitmap);
                loadingBar.setVisibility(View.GONE);
                // Posting the banner check one second later lets layout run with the new bitmap
                // first, because showBannerAd needs a non-zero photo height.
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        showBannerAd(EditActivity.this);
                    }
                };
                handler.postDelayed(runnable, 1000);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable drawable) {
                // On failure sourceBitmap keeps its old value, which is null on the first load,
                // and photoView keeps no new image.
                Toast.makeText(EditActivity.this, "Error!!!", Toast.LENGTH_SHORT).show();
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable drawable) {

            }
        };
        Intent intent = getIntent();
        if (intent != null) {
            // Precondition: the launching intent carries the image as a "uri" string extra, since
            // Uri.parse throws on a missing value.
            imageUri = Uri.parse(intent.getStringExtra("uri"));
            // NO_CACHE makes Picasso neither read from nor write to its memory cache, so every
            // load decodes the image again.
            Picasso.get().load(imageUri).memoryPolicy(MemoryPolicy.NO_CACHE).into(loadCallback);
        }

        // canvasLayout is the view drawn into saved and shared snapshots, and stickerContainer
        // holds the text and image overlays placed on the photo.
        canvasLayout = findViewById(R.id.ll_cntr);
        stickerContainer = findViewById(R.id.sticker_view);
        logoView = findViewById(R.id.logo_view);
        logoView.invalidate();
        logoView.setVisibility(View.VISIBLE);
        fontPanel = findViewById(R.id.layout_font);
        colorPanel = findViewById(R.id.layout_color);
        borderColorPanel = findViewById(R.id.layout_bordercolor);
        stickerPanel = findViewById(R.id.layout_sticker);
        bgColorPanel = findViewById(R.id.layout_bgcolor);
        addBgColorButton = findViewById(R.id.add_colorBg);
        textStickerPanel = findViewById(R.id.layout_textsticker);
        emojiPanel = findViewById(R.id.layout_emozi);
        sharePanel = findViewById(R.id.layout_share);
        filterPanel = findViewById(R.id.layout_filter);
        effectsPanel = findViewById(R.id.layout_effects);
        opacityPanel = findViewById(R.id.layout_opacity);
        optionPanel = findViewById(R.id.layout_option);
        textPanel = findViewById(R.id.layout_text);
        stylePanel = findViewById(R.id.layout_style);
        fontStyleList = findViewById(R.id.rvFontStyle);
        fontColorList = findViewById(R.id.rvFontColor);
        borderColorList = findViewById(R.id.rvBorderColor);
        stickerList = findViewById(R.id.rvSticker);
        textStickerList = findViewById(R.id.rvTextSticker);
        bgColorList = findViewById(R.id.rvBgColor);
        filterList = findViewById(R.id.rvFilter);
        textButton = findViewById(R.id.bopt_text);
        effectButton = findViewById(R.id.bopt_effect);
        stickerButton = findViewById(R.id.bopt_skr);
        doneButton = findViewById(R.id.bopt_done);
        squareButton = findViewById(R.id.bopt_square);
        filterButton = findViewById(R.id.effects_filter);
        saturationButton = findViewById(R.id.effects_saturation);
        brightnessButton = findViewById(R.id.effects_brightness);
        contrastButton = findViewById(R.id.effects_contrast);


        // Font picker. filePath is an asset path to a typeface file. The row is marked even when
        // no text is selected, but the font is only applied to a selected TextOverlayView.
        fontAdapter = new FontAdapter(this);
        fontAdapter.listener = new ColorSelectListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onColorSelected(int index, String filePath, boolean isColorTag) {
                fontAdapter.selectedPosition = index;
                fontAdapter.notifyDataSetChanged();

                if (selectedView instanceof TextOverlayView) {
                    currentTypeface = Typeface.createFromAsset(getAssets(), filePath);
                    ((TextOverlayView) selectedView).setFont(currentTypeface);
                } else {
                    Toast.makeText(EditActivity.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Text-colour picker. filePath here is a colour string for Color.parseColor, which throws
        // IllegalArgumentException on a format it does not know.
        fontColorAdapter = new ColorListAdapter(this);
        fontColorAdapter.listener = new ColorSelectListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onColorSelected(int index, String filePath, boolean isColorTag) {
                fontColorAdapter.selectedPosition = index;
                fontColorAdapter.notifyDataSetChanged();

                if (selectedView instanceof TextOverlayView) {
                    ((TextOverlayView) selectedView).setTextColor(Color.parseColor(filePath));
                } else {
                    Toast.makeText(EditActivity.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        };


        // One grid serves three colours. textColorTarget picks which one a tap changes; for
        // example, with textColorTarget = 1 a tap sets the stroke colour of the selected text.
        borderColorAdapter = new ColorGridAdapter(this);
        borderColorAdapter.listener = new ColorSelectListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onColorSelected(int index, String filePath, boolean isColorTag) {
                borderColorAdapter.selectedPosition = index;
                borderColorAdapter.notifyDataSetChanged();

                if (selectedView instanceof TextOverlayView) {
                    if (textColorTarget == 0)
                        ((TextOverlayView) selectedView).setBackgroundColor(Color.parseColor(filePath));
                    else if (textColorTarget == 1)
                        ((TextOverlayView) selectedView).setStorkeColor(Color.parseColor(filePath));
                    else
                        ((TextOverlayView) selectedView).setShadowColor(Color.parseColor(filePath));
                } else {
                    Toast.makeText(EditActivity.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Clear button for the same three targets: it unmarks the grid with -1 and gives the
        // current target a fully transparent colour.
        findViewById(R.id.iv_clearBorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (borderColorAdapter != null) {
                    borderColorAdapter.setSelected(-1);
                }

                if (selectedView instanceof TextOverlayView) {
                    if (textColorTarget == 0)
                        ((TextOverlayView) selectedView).setBackgroundColor(Color.parseColor("#00000000"));
                    else if (textColorTarget == 1)
                        ((TextOverlayView) selectedView).setStorkeColor(Color.parseColor("#00000000"));
                    else
                        ((TextOverlayView) selectedView).setShadowColor(Color.parseColor("#00000000"));
                } else {
                    Toast.makeText(EditActivity.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        });


        fontStyleList.setAdapter(fontAdapter);
        fontColorList.setAdapter(fontColorAdapter);
        borderColorList.setAdapter(borderColorAdapter);

        // Tapping the bare photo deselects. selectedView becomes the container itself, which is
        // never one of its own children, so clearSelection hides the handles of every overlay and
        // the text pickers fall back to the toast.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = stickerContainer;
                clearSelection(EditActivity.this, selectedView);

            }
        });


        // Image sticker picker. Each tap adds a new StickerView, makes it the selection, and gives
        // it a click listener that reselects it and hides the handles of every other overlay.
        stickerAdapter = new StickerAdapter();
        stickerAdapter.listener = new StickerSelectListener() {
            @Override
            public void onItemSelected(int position, String imgPath) {
                stickerAdapter.notifyDataSetChanged();
                StickerView child = new StickerView(EditActivity.this, stickerContainer);
                child.setImage(imgPath);
                child.setId(nextViewId++);
                selectedView = child;

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedView = v;
                        clearSelection(EditActivity.this, selectedView);
                    }
                });
                stickerContainer.addView(child);
            }
        };

        stickerList.setAdapter(stickerAdapter);


        // The text-sticker picker works the same way as the image sticker picker, adding a
        // StickerView built from the chosen path.
        textStickerAdapter = new TextAdapter();
        textStickerAdapter.listener = new StickerSelectListener() {
            @Override
            public void onItemSelected(int position, String imgPath) {
                textStickerAdapter.notifyDataSetChanged();
                StickerView child = new StickerView(EditActivity.this, stickerContainer);
                child.setImage(imgPath);
                child.setId(nextViewId++);
                selectedView = child;

                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedView = v;
                        clearSelection(EditActivity.this, selectedView);
                    }
                });
                stickerContainer.addView(child);
            }
        };

        textStickerList.setAdapter(textStickerAdapter);

        filterAdapter = new FilterAdapter();
        filterAdapter.listener = new ItemMarker() {

        };
        filterList.setAdapter(filterAdapter);


        // EFFECTS CLICK LISTENERS
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pattern used for every panel switch: slideIn brings the new panel up from below,
                // while slideAnimate with false pushes the old one down and sets it GONE when its
                // animation ends.
                slideIn(effectsPanel);
                slideAnimate(optionPanel, false);
            }
        });


        findViewById(R.id.effects_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = v;
                slideIn(optionPanel);
                slideAnimate(effectsPanel, false);
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter panel opens with no row marked; selectedIndex -1 means none.
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(filterPanel);
                slideAnimate(effectsPanel, false);

                if (filterAdapter != null) {
                    filterAdapter.selectedIndex = -1;
                    filterAdapter.notifyDataSetChanged();
                }
            }
        });


        findViewById(R.id.ivCloseFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = v;
                slideIn(effectsPanel);
                slideAnimate(filterPanel, false);
            }
        });

        saturationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(adjustPanel);
                // The three adjustments share adjustPanel, and each button shows only its own
                // slider group inside it.
                saturationPanel.setVisibility(View.VISIBLE);
                brightnessPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
                slideAnimate(effectsPanel, false);
            }
        });


        brightnessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(adjustPanel);
                saturationPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.VISIBLE);
                contrastPanel.setVisibility(View.GONE);
                slideAnimate(effectsPanel, false);
            }
        });

        contrastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(adjustPanel);
                saturationPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.VISIBLE);
                slideAnimate(effectsPanel, false);
            }
        });

        findViewById(R.id.tvSaturationBarTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a slider's title acts as its close button: it returns to effectsPanel
                // and hides all three slider groups.
                selectedView = v;
                slideIn(effectsPanel);
                slideAnimate(adjustPanel, false);
                saturationPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
            }

        });

        findViewById(R.id.tvBrightnessBarTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = v;
                slideIn(effectsPanel);
                slideAnimate(adjustPanel, false);
                saturationPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
            }

        });

        findViewById(R.id.tvContrastBarTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = v;
                slideIn(effectsPanel);
                slideAnimate(adjustPanel, false);
                saturationPanel.setVisibility(View.GONE);
                brightnessPanel.setVisibility(View.GONE);
                contrastPanel.setVisibility(View.GONE);
            }

        });


        findViewById(R.id.effects_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = v;
                // Shows the unedited sourceBitmap again and drops whichever slider adjustment was
                // applied last. The sliders keep their positions.
                photoView.setImageBitmap(sourceBitmap);
            }
        });


        squareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MakeSquare receives the current image URI. Its result comes back to
                // onActivityResult under squareRequestCode, carrying a "square_path" file path.
                Intent intent = new Intent(EditActivity.this, MakeSquare.class);
                intent.putExtra("uri", imageUri.toString());
                EditActivity.this.startActivityForResult(intent, squareRequestCode);
            }
        });

        // The text panel's controls are handed to listener classes that take this activity and act
        // on its public fields.
        findViewById(R.id.close_text).setOnClickListener(new EditCloseTextListener(this));

        findViewById(R.id.add_text).setOnClickListener(new EditAddTextClickListener(this));

        findViewById(R.id.add_font).setOnClickListener(new EditFontPanelListener(this));

        findViewById(R.id.add_style).setOnClickListener(new EditStylePanelListener(this));

        findViewById(R.id.add_text_background).setOnClickListener(new EditBackgroundResetListener(this));

        findViewById(R.id.add_color).setOnClickListener(new EditTextColorResetListener(this));

        findViewById(R.id.add_stroke).setOnClickListener(new EditStrokeColorListener(this));

        findViewById(R.id.add_shadow).setOnClickListener(new EditShadowColorListener(this));

        findViewById(R.id.add_bold).setOnClickListener(new ToggleBoldListener(this));

        findViewById(R.id.ivCloseFont).setOnClickListener(new CloseFontPanelListener(this));

        findViewById(R.id.ivCloseColor).setOnClickListener(new CloseColorPanelListener(this));

        findViewById(R.id.ivCloseBorderColor).setOnClickListener(new CloseBorderColorPanelListener(this));

        findViewById(R.id.txt_align_left).setOnClickListener(new AlignLeftListener(this));

        findViewById(R.id.txt_align_center).setOnClickListener(new AlignCenterListener(this));

        findViewById(R.id.txt_align_right).setOnClickListener(new AlignRightListener(this));

        findViewById(R.id.txt_spacing_plus).setOnClickListener(new IncreaseSpacingListener(this));

        findViewById(R.id.txt_spacing_minus).setOnClickListener(new DecreaseSpacingListener(this));

        findViewById(R.id.ivCloseStyle).setOnClickListener(new CloseStylePanelListener(this));


        // -----------EDIT ---- STYLE------------------------------------

        bgColorAdapter = new ColorPickerAdapter(this);
        // Background tint. The colour goes onto enhancedPhotoView's background, and the stored
        // opacity is applied again right after each colour change so the tint follows the slider
        // value.
        bgColorAdapter.listener = new ColorSelectListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onColorSelected(int index, String filePath, boolean isColorTag) {
                bgColorAdapter.selectedPosition = index;
                bgColorAdapter.notifyDataSetChanged();
                enhancedPhotoView.setBackgroundColor(Color.parseColor(filePath));
                enhancedPhotoView.getBackground().setAlpha(opacity);
            }
        };
        bgColorList.setAdapter(bgColorAdapter);
        // The slider and the background both start from opacity, which is 0 at this point.
        opacitySeekBar.setProgress(opacity);
        enhancedPhotoView.getBackground().setAlpha(opacity);
        // opacity follows the slider on every change, but the drawable only receives it when the
        // finger lifts. A later colour pick reuses the stored value.
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                opacity = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                enhancedPhotoView.getBackground().setAlpha(opacity);
            }
        });

        addBgColorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                // The opacity slider is shown only together with the background-colour panel, and
                // that panel's close button hides it again.
                opacityPanel.setVisibility(View.VISIBLE);
                slideIn(bgColorPanel);
                slideAnimate(optionPanel, false);


                if (bgColorAdapter != null) {
                    // Reopening starts with no colour marked, although the last chosen tint stays
                    // on the overlay.
                    bgColorAdapter.setSelected(-1);
                    bgColorAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.ivCloseBgColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                slideIn(optionPanel);
                opacityPanel.setVisibility(View.GONE);
                slideAnimate(bgColorPanel, false);
            }
        });


        findViewById(R.id.iv_clearBgColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bgColorAdapter != null) {
                    bgColorAdapter.setSelected(-1);
                }
                // Clearing sets a transparent colour instead of removing the background, so
                // getBackground() stays non-null for the setAlpha call below.
                enhancedPhotoView.setBackgroundColor(Color.parseColor("#00000000"));
                enhancedPhotoView.getBackground().setAlpha(opacity);
            }
        });


        // ----------EDIT ---- TEXT ----------------------------------
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(textPanel);
                slideAnimate(optionPanel, false);
            }
        });


        // ----------EDIT ---- STICKER -------------------------------

        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(emojiPanel);
                slideAnimate(optionPanel, false);
            }
        });


        findViewById(R.id.close_emozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedView = v;

                clearSelection(EditActivity.this, stickerContainer);
                slideIn(optionPanel);
                slideAnimate(emojiPanel, false);
            }
        });

        findViewById(R.id.text_emozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(textStickerPanel);
                slideAnimate(emojiPanel, false);
            }
        });


        findViewById(R.id.sticker_emozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(stickerPanel);
                slideAnimate(emojiPanel, false);
            }
        });

        findViewById(R.id.more_emozi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emoji catalogue needs a connection. It is opened for a result with request
                // code 174, and onActivityResult adds the returned image as a sticker.
                if (app.isOnline(EditActivity.this)) {
                    Intent intent = new Intent(EditActivity.this, CatEmozi.class);
                    startActivityForResult(intent, 174);
                } else {
                    Toast.makeText(EditActivity.this, getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.ivCloseTextSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;

                clearSelection(EditActivity.this, stickerContainer);
                slideIn(emojiPanel);
                slideAnimate(textStickerPanel, false);
            }
        });

        findViewById(R.id.ivCloseSticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                clearSelection(EditActivity.this, stickerContainer);
                slideIn(emojiPanel);
                slideAnimate(stickerPanel, false);
            }
        });

        // --------------SHARE ----------------------

        doneButton.setOnClickListener(new SaveShareListener(this));

        findViewById(R.id.share_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideIn(optionPanel);
                slideAnimate(sharePanel, false);
            }
        });

        findViewById(R.id.share_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareType is stored on the activity and also passed straight to shareTo, which
                // reads only its parameter.
                shareType = 0;
                shareTo(EditActivity.this,0);
            }
        });

        findViewById(R.id.share_ig).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 1;
                shareTo(EditActivity.this,1);
            }
        });

        findViewById(R.id.share_wp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 2;
                shareTo(EditActivity.this,2);
            }
        });

        findViewById(R.id.share_ot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 3;
                shareTo(EditActivity.this,3);
            }
        });

        findViewById(R.id.share_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareType = 4;
                shareTo(EditActivity.this,4);
            }
        });

        // Built in the same order as FilterType, so index i of names labels index i of
        // filterTypes: "None" first, then FILTER1 to FILTER82.
        filterList2 = new FilterList();
        filterList2.names.add("None");
        filterList2.filterTypes.add(FilterType.NONE);

        filterList2.names.add("FILTER1");
        filterList2.filterTypes.add(FilterType.FILTER1);

        filterList2.names.add("FILTER2");
        filterList2.filterTypes.add(FilterType.FILTER2);

        filterList2.names.add("FILTER3");
        filterList2.filterTypes.add(FilterType.FILTER3);

        filterList2.names.add("FILTER4");
        filterList2.filterTypes.add(FilterType.FILTER4);

        filterList2.names.add("FILTER5");
        filterList2.filterTypes.add(FilterType.FILTER5);

        filterList2.names.add("FILTER6");
        filterList2.filterTypes.add(FilterType.FILTER6);

        filterList2.names.add("FILTER7");
        filterList2.filterTypes.add(FilterType.FILTER7);

        filterList2.names.add("FILTER8");
        filterList2.filterTypes.add(FilterType.FILTER8);

        filterList2.names.add("FILTER9");
        filterList2.filterTypes.add(FilterType.FILTER9);

        filterList2.names.add("FILTER10");
        filterList2.filterTypes.add(FilterType.FILTER10);

        filterList2.names.add("FILTER11");
        filterList2.filterTypes.add(FilterType.FILTER11);

        filterList2.names.add("FILTER12");
        filterList2.filterTypes.add(FilterType.FILTER12);

        filterList2.names.add("FILTER13");
        filterList2.filterTypes.add(FilterType.FILTER13);

        filterList2.names.add("FILTER14");
        filterList2.filterTypes.add(FilterType.FILTER14);

        filterList2.names.add("FILTER15");
        filterList2.filterTypes.add(FilterType.FILTER15);

        filterList2.names.add("FILTER16");
        filterList2.filterTypes.add(FilterType.FILTER16);

        filterList2.names.add("FILTER17");
        filterList2.filterTypes.add(FilterType.FILTER17);

        filterList2.names.add("FILTER18");
        filterList2.filterTypes.add(FilterType.FILTER18);

        filterList2.names.add("FILTER19");
        filterList2.filterTypes.add(FilterType.FILTER19);

        filterList2.names.add("FILTER20");
        filterList2.filterTypes.add(FilterType.FILTER20);

        filterList2.names.add("FILTER21");
        filterList2.filterTypes.add(FilterType.FILTER21);

        filterList2.names.add("FILTER22");
        filterList2.filterTypes.add(FilterType.FILTER22);

        filterList2.names.add("FILTER23");
        filterList2.filterTypes.add(FilterType.FILTER23);

        filterList2.names.add("FILTER24");
        filterList2.filterTypes.add(FilterType.FILTER24);

        filterList2.names.add("FILTER25");
        filterList2.filterTypes.add(FilterType.FILTER25);

        filterList2.names.add("FILTER26");
        filterList2.filterTypes.add(FilterType.FILTER26);

        filterList2.names.add("FILTER27");
        filterList2.filterTypes.add(FilterType.FILTER27);

        filterList2.names.add("FILTER28");
        filterList2.filterTypes.add(FilterType.FILTER28);

        filterList2.names.add("FILTER29");
        filterList2.filterTypes.add(FilterType.FILTER29);

        filterList2.names.add("FILTER30");
        filterList2.filterTypes.add(FilterType.FILTER30);

        filterList2.names.add("FILTER31");
        filterList2.filterTypes.add(FilterType.FILTER31);

        filterList2.names.add("FILTER32");
        filterList2.filterTypes.add(FilterType.FILTER32);

        filterList2.names.add("FILTER33");
        filterList2.filterTypes.add(FilterType.FILTER33);

        filterList2.names.add("FILTER34");
        filterList2.filterTypes.add(FilterType.FILTER34);

        filterList2.names.add("FILTER35");
        filterList2.filterTypes.add(FilterType.FILTER35);

        filterList2.names.add("FILTER36");
        filterList2.filterTypes.add(FilterType.FILTER36);

        filterList2.names.add("FILTER37");
        filterList2.filterTypes.add(FilterType.FILTER37);

        filterList2.names.add("FILTER38");
        filterList2.filterTypes.add(FilterType.FILTER38);

        filterList2.names.add("FILTER39");
        filterList2.filterTypes.add(FilterType.FILTER39);

        filterList2.names.add("FILTER40");
        filterList2.filterTypes.add(FilterType.FILTER40);

        filterList2.names.add("FILTER41");
        filterList2.filterTypes.add(FilterType.FILTER41);

        filterList2.names.add("FILTER42");
        filterList2.filterTypes.add(FilterType.FILTER42);

        filterList2.names.add("FILTER43");
        filterList2.filterTypes.add(FilterType.FILTER43);

        filterList2.names.add("FILTER44");
        filterList2.filterTypes.add(FilterType.FILTER44);

        filterList2.names.add("FILTER45");
        filterList2.filterTypes.add(FilterType.FILTER45);

        filterList2.names.add("FILTER46");
        filterList2.filterTypes.add(FilterType.FILTER46);

        filterList2.names.add("FILTER47");
        filterList2.filterTypes.add(FilterType.FILTER47);

        filterList2.names.add("FILTER48");
        filterList2.filterTypes.add(FilterType.FILTER48);

        filterList2.names.add("FILTER49");
        filterList2.filterTypes.add(FilterType.FILTER49);

        filterList2.names.add("FILTER50");
        filterList2.filterTypes.add(FilterType.FILTER50);


        filterList2.names.add("FILTER51");
        filterList2.filterTypes.add(FilterType.FILTER51);

        filterList2.names.add("FILTER52");
        filterList2.filterTypes.add(FilterType.FILTER52);

        filterList2.names.add("FILTER53");
        filterList2.filterTypes.add(FilterType.FILTER53);

        filterList2.names.add("FILTER54");
        filterList2.filterTypes.add(FilterType.FILTER54);

        filterList2.names.add("FILTER55");
        filterList2.filterTypes.add(FilterType.FILTER55);

        filterList2.names.add("FILTER56");
        filterList2.filterTypes.add(FilterType.FILTER56);

        filterList2.names.add("FILTER57");
        filterList2.filterTypes.add(FilterType.FILTER57);

        filterList2.names.add("FILTER58");
        filterList2.filterTypes.add(FilterType.FILTER58);

        filterList2.names.add("FILTER59");
        filterList2.filterTypes.add(FilterType.FILTER59);

        filterList2.names.add("FILTER60");
        filterList2.filterTypes.add(FilterType.FILTER60);

        filterList2.names.add("FILTER61");
        filterList2.filterTypes.add(FilterType.FILTER61);

        filterList2.names.add("FILTER62");
        filterList2.filterTypes.add(FilterType.FILTER62);

        filterList2.names.add("FILTER63");
        filterList2.filterTypes.add(FilterType.FILTER63);

        filterList2.names.add("FILTER64");
        filterList2.filterTypes.add(FilterType.FILTER64);

        filterList2.names.add("FILTER65");
        filterList2.filterTypes.add(FilterType.FILTER65);

        filterList2.names.add("FILTER66");
        filterList2.filterTypes.add(FilterType.FILTER66);

        filterList2.names.add("FILTER67");
        filterList2.filterTypes.add(FilterType.FILTER67);

        filterList2.names.add("FILTER68");
        filterList2.filterTypes.add(FilterType.FILTER68);

        filterList2.names.add("FILTER69");
        filterList2.filterTypes.add(FilterType.FILTER69);

        filterList2.names.add("FILTER70");
        filterList2.filterTypes.add(FilterType.FILTER70);

        filterList2.names.add("FILTER71");
        filterList2.filterTypes.add(FilterType.FILTER71);

        filterList2.names.add("FILTER72");
        filterList2.filterTypes.add(FilterType.FILTER72);

        filterList2.names.add("FILTER73");
        filterList2.filterTypes.add(FilterType.FILTER73);

        filterList2.names.add("FILTER74");
        filterList2.filterTypes.add(FilterType.FILTER74);

        filterList2.names.add("FILTER75");
        filterList2.filterTypes.add(FilterType.FILTER75);

        filterList2.names.add("FILTER76");
        filterList2.filterTypes.add(FilterType.FILTER76);

        filterList2.names.add("FILTER77");
        filterList2.filterTypes.add(FilterType.FILTER77);

        filterList2.names.add("FILTER78");
        filterList2.filterTypes.add(FilterType.FILTER78);

        filterList2.names.add("FILTER79");
        filterList2.filterTypes.add(FilterType.FILTER79);

        filterList2.names.add("FILTER80");
        filterList2.filterTypes.add(FilterType.FILTER80);

        filterList2.names.add("FILTER81");
        filterList2.filterTypes.add(FilterType.FILTER81);

        filterList2.names.add("FILTER82");
        filterList2.filterTypes.add(FilterType.FILTER82);
    }

    /**
     * Moves a panel vertically by its own height over 500 ms. With slideIn true, the panel is made
     * visible and drops from one height above into place. With false, it moves one height down,
     * e.g. 0 to 300 for a 300-pixel panel, and becomes GONE when the animation ends. fillAfter
     * holds the end position until then, and the view itself is disabled while it moves.
     */
    @SuppressLint("WrongConstant")
    public final void slideAnimate(final View view, final boolean slideIn) {
        if (slideIn) {
            view.setVisibility(View.VISIBLE);
        }

        TranslateAnimation animate;
        if (slideIn) {
            animate = new TranslateAnimation(0, 0, -1 * view.getHeight(), 0);
        } else {
            animate = new TranslateAnimation(0, 0, 0, 1 * view.getHeight());
        }

        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setEnabled(false);
            }

            public void onAnimationEnd(Animation animation) {
                if (!slideIn) {
                    // Clearing the animation once the view is GONE drops the held translation, so
                    // the next slide starts from the view's real position.
                    view.setVisibility(View.GONE);
                    view.setAnimation(null);
                }
                view.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animate);
    }

    /**
     * Makes the view visible and slides it up from one height below into place over 500 ms. A view
     * that has never been laid out reports height 0, so it simply appears without moving.
     */
    public final void slideIn(final View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        animate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setEnabled(false);
            }

            public void onAnimationEnd(Animation animation) {
                view.setAnimation(null);
                view.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }
        });

        view.startAnimation(animate);
    }

    public RelativeLayout canvasLayout;
    public RelativeLayout stickerContainer;

    /**
     * Renders canvasLayout into an ARGB_8888 bitmap the size of the layout and writes it as
     * quality-100 JPEG to share.jpg in the files directory, replacing the previous file. shareFile
     * is set only after a successful write. The layout must already be measured, because
     * createBitmap throws for a zero width or height.
     */
    public final void saveTempImage() {
        Bitmap bitmap = Bitmap.createBitmap(canvasLayout.getWidth(), canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvasLayout.draw(canvas);

        final ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
        final File cacheDir = contextWrapper.getDir("profile", Context.MODE_PRIVATE);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        final File file = new File(getFilesDir(), "share.jpg");
        try {
            final FileOutputStream stream = new FileOutputStream(file);
            // JPEG keeps no alpha channel, so any transparent area of the canvas is flattened in
            // the written file.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            shareFile = file;

        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }
    }

    /**
     * The share.jpg written by saveTempImage; SaveShareListener turns it into a FileProvider
     * content URI.
     */
    public File shareFile;

    /**
     * Handles two results. Request 174 comes from the emoji catalogue, and its "emozi_url" becomes
     * a new selected sticker, as a sticker-panel pick does. squareRequestCode comes from
     * MakeSquare, and its "square_path" file is reloaded through loadCallback, so it replaces
     * sourceBitmap. Results that are not RESULT_OK fail both checks and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 174 && resultCode == RESULT_OK) {
            String path = data.getStringExtra("emozi_url");
            StickerView child = new StickerView(EditActivity.this, stickerContainer);
            child.setImage(path);
            child.setId(nextViewId++);
            selectedView = child;

            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedView = v;
                    clearSelection(EditActivity.this, selectedView);
                }
            });
            stickerContainer.addView(child);
        }

        if (requestCode == squareRequestCode && resultCode == RESULT_OK) {
            String path = data.getStringExtra("square_path");
            File file = new File(path);
            // The content URI uses this app's FileProvider authority, the package name plus
            // ".fileprovider", so the file must lie in a path that provider exposes.
            Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", file);
            Picasso.get().load(uri).memoryPolicy(MemoryPolicy.NO_CACHE).into(loadCallback);
            // This check is posted in addition to the one onBitmapLoaded posts; showBannerAd reads
            // the current photo height each time it runs.
            Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    showBannerAd(EditActivity.this);
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * optionPanel being GONE means a tool panel has taken its place. Back then closes every tool
     * panel and brings optionPanel back instead of leaving. Only from the option panel does Back
     * ask before discarding the edit. Panels that are already hidden still run the hide animation
     * and end up GONE.
     */
    @Override
    public void onBackPressed() {
        if (optionPanel.getVisibility() == View.GONE) {
            saturationPanel.setVisibility(View.GONE);
            brightnessPanel.setVisibility(View.GONE);
            contrastPanel.setVisibility(View.GONE);
            opacityPanel.setVisibility(View.GONE);
            slideAnimate(adjustPanel, false);
            slideAnimate(effectsPanel, false);
            slideAnimate(filterPanel, false);
            slideAnimate(bgColorPanel, false);
            slideAnimate(emojiPanel, false);
            slideAnimate(textStickerPanel, false);
            slideAnimate(stickerPanel, false);
            slideAnimate(colorPanel, false);
            slideAnimate(fontPanel, false);
            slideAnimate(textPanel, false);
            slideAnimate(sharePanel, false);
            slideAnimate(stylePanel, false);
            slideAnimate(borderColorPanel, false);
            slideIn(optionPanel);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.discard_message)
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Confirming closes the editor without saving; the negative button
                            // only dismisses the dialog.
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        }
    }

    /**
     * Hides the edit handles of every overlay in stickerContainer except currentView. Text
     * overlays lose their buttons and their text stops being focusable or clickable or showing a
     * cursor, while stickers hide their controls. Passing the container itself, which is never its
     * own child, clears all of them.
     */
    public static void clearSelection(final EditActivity activity, final View currentView) {

        // The count is read once; the loop only changes visibility and focus flags and never adds
        // or removes children, so the count stays valid.
        int count = activity.stickerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = activity.stickerContainer.getChildAt(i);
            if (currentView != v) {
                if (v instanceof TextOverlayView) {
                    ((TextOverlayView) v).closeButton.setVisibility(View.GONE);
                    ((TextOverlayView) v).rotateButton.setVisibility(View.GONE);
                    ((TextOverlayView) v).zoomButton.setVisibility(View.GONE);
                    ((TextOverlayView) v).outRingButton.setVisibility(View.GONE);
                    ((TextOverlayView) v).flipButton.setVisibility(View.GONE);
                    ((TextOverlayView) v).textView.setCursorVisible(false);
                    ((TextOverlayView) v).textView.setSelected(false);
                    ((TextOverlayView) v).textView.setFocusable(false);
                    ((TextOverlayView) v).textView.setFocusableInTouchMode(false);
                    ((TextOverlayView) v).textView.setClickable(false);
                } else if (v instanceof StickerView) {
                    ((StickerView) v).hideControls();
                }
            }
        }
    }

    /**
     * EditAdCallback is attached before show is called, so it is in place for whatever that call
     * triggers.
     */
    public static void showInterstitial(final EditActivity activity, final InterstitialAd interstitialAd) {
        interstitialAd.setFullScreenContentCallback(new EditAdCallback(activity));
        interstitialAd.show(activity);
    }

    // Share types
    // 0 -> facebook
    // 1 -> instagram
    // 2 -> whatsapp
    // 3 -> other
    // 4 -> local

    public static void shareTo(final EditActivity activity, final int shareType) {

        // Types 0 to 2 first check that the target app's package is installed, relying on
        // getPackageInfo throwing NameNotFoundException. If it is, they write share.jpg and post
        // the matching runnable one second later; otherwise they show a toast. Type 3 skips the
        // check.
        if (shareType == 0) {

            try {
                final PackageManager packageManager = activity.getPackageManager();
                boolean fbFound = true;
                try {
                    packageManager.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    fbFound = false;
                }
                if (fbFound) {
                    activity.saveTempImage();
                    Handler handler = new Handler();
                    handler.postDelayed(new EditFacebookShareRunnable(activity), 1000);
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_fb), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each listed type returns here, so only type 4 and any unlisted value reach the local
            // save code below.
            return;
        }
        if (shareType == 1) {

            try {
                final PackageManager packageManager = activity.getPackageManager();
                boolean appFound = true;
                try {
                    packageManager.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    appFound = false;
                }
                if (appFound) {
                    activity.saveTempImage();
                    Handler handler = new Handler();
                    handler.postDelayed(new EditInstagramShareRunnable(activity), 1000);
                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_ig), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (shareType == 2) {

            try {
                final PackageManager packageManager = activity.getPackageManager();
                boolean appFound = true;
                try {
                    packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                } catch (PackageManager.NameNotFoundException e) {
                    appFound = false;
                }
                if (appFound) {
                    activity.saveTempImage();
                    Handler handler = new Handler();
                    handler.postDelayed(new EditShareRunnable(activity), 1000);

                } else {
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_wp), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (shareType == 3) {

            try {
                // The intent gets only its MIME type here, and EditShareIntentRunnable receives it
                // one second later, after share.jpg has been written.
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpg");
                activity.saveTempImage();
                Handler handler = new Handler();
                handler.postDelayed(new EditShareIntentRunnable(activity, shareIntent), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // Local save. The canvas is drawn again instead of reusing share.jpg, kept in
        // snapshotBitmap, and written twice: once as a private JPEG in the app's "profile"
        // directory and once to the shared image collection.
        Bitmap bitmap = Bitmap.createBitmap(activity.canvasLayout.getWidth(), activity.canvasLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        activity.canvasLayout.draw(canvas);
        activity.snapshotBitmap = bitmap;
        final ContextWrapper contextWrapper = new ContextWrapper(activity.getApplicationContext());
        final File cacheDir = contextWrapper.getDir("profile", Context.MODE_PRIVATE);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        Calendar c = Calendar.getInstance();
        // The name comes from the current time in milliseconds, as image<millis>.jpg, and is used
        // for both copies.
        String fileName = "image" + c.getTimeInMillis() + ".jpg";
        final File file = new File(cacheDir, fileName);
        try {
            final FileOutputStream stream = new FileOutputStream(file);
            activity.snapshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.close();
            // The "saved" toast refers to the private copy. The gallery copy is written
            // afterwards, and a failure there shows no toast.
            Toast.makeText(activity, activity.getString(R.string.saved), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }

        OutputStream fos = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = activity.getContentResolver();
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            try {
                fos = resolver.openOutputStream(Objects.requireNonNull(imageUri));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // No empty gallery entry is left behind.
                resolver.delete(imageUri, null, null);
                return;
            }
            activity.snapshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            try {
                Objects.requireNonNull(fos);
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Before Android 10, insertImage stores the bitmap with fileName as both title and
            // description.
            MediaStore.Images.Media.insertImage(activity.getContentResolver(), activity.snapshotBitmap, fileName, fileName);
        }
    }

    /**
     * Destroys the banner and dismisses a reward dialog that is still showing before the window
     * goes away, since a dialog left showing at destroy time leaks the activity window.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Recomputes saturation from sourceBitmap when the drag ends. progress / 256 becomes the
     * ColorMatrix saturation, so progress 128 gives 0.5, half the colour, and 256 gives 1.0. The
     * result replaces whatever adjustment photoView showed before.
     */
    public SeekBar.OnSeekBarChangeListener saturationListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (sourceBitmap != null) {
                float saturation = saturationSeekBar.getProgress() / 256f;
                Bitmap imgBitmap = sourceBitmap;
                // A new bitmap the size of the source is allocated on each release, and
                // sourceBitmap itself is never modified.
                Bitmap bmOut = Bitmap.createBitmap(imgBitmap.getWidth(), imgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmOut);
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(saturation); // 0 gives gray, 1 keeps the full saturation
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                canvas.drawBitmap(imgBitmap, 0, 0, paint);
                photoView.setImageBitmap(bmOut);
            }
        }
    };

    /**
     * Scales red, green and blue by (progress + 64) / 128 with no offset. Progress 64 gives 1.0
     * and leaves the image unchanged, 0 gives 0.5 and 192 gives 2.0. Alpha keeps a factor of 1.
     * Because the scaling is about zero rather than mid-grey, lower values also darken the image.
     */
    public SeekBar.OnSeekBarChangeListener contrastListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Bitmap imgBitmap = sourceBitmap;
            if (imgBitmap != null) {
                int cnstVal = contrastSeekBar.getProgress();
                Bitmap bmOut = Bitmap.createBitmap(imgBitmap.getWidth(), imgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // cnstVal + 64 is an int, and dividing by the double 128.0 keeps the fraction
                // before the cast. Dividing by the int 128 would truncate, e.g. 100 + 64 = 164
                // would give 1 instead of 1.28125.
                float contrast = (float) ((cnstVal + 64) / 128.0);
                ColorMatrix cm = new ColorMatrix();
                cm.set(new float[]{
                        contrast, 0, 0, 0, 0,
                        0, contrast, 0, 0, 0,
                        0, 0, contrast, 0, 0,
                        0, 0, 0, 1, 0});
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                Canvas canvas = new Canvas(bmOut);
                canvas.drawBitmap(imgBitmap, 0, 0, paint);
                photoView.setImageBitmap(bmOut);
            }
        }
    };

    /**
     * Adds progress - 127 to each of red, green and blue. Progress 127 leaves the image unchanged,
     * 200 adds 73, and 0 subtracts 127. The colour filter clamps the results to the 0–255 channel
     * range.
     */
    public SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            Bitmap imgBitmap = sourceBitmap;
            if (imgBitmap != null) {
                int brtVal = brightnessSeekBar.getProgress();
                Bitmap bmOut = Bitmap.createBitmap(imgBitmap.getWidth(), imgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                ColorMatrix cm = new ColorMatrix();
                cm.set(new float[]
                        {
                                1, 0, 0, 0, brtVal - 127,
                                0, 1, 0, 0, brtVal - 127,
                                0, 0, 1, 0, brtVal - 127,
                                0, 0, 0, 1, 0
                        });
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                Canvas canvas = new Canvas(bmOut);
                canvas.drawBitmap(imgBitmap, 0, 0, paint);
                photoView.setImageBitmap(bmOut);
            }

        }
    };
}
