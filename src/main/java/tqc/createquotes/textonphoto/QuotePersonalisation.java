/*
 * Loads a photo from the uri in the launching intent and lets the user place movable text and
 * image stickers over it, style the chosen text, and redraw the photo with a colored border on a
 * background task. The shared field selectedView holds the last tapped or added view. The font and
 * color pickers change it only when it is a TextStickerView; otherwise they show a message. Bottom
 * panels swap through ShowUp and slideView, and every panel change goes through those two methods.
 * When finished, the whole screen layout is drawn into one bitmap. That bitmap is either written
 * to a private file and handed to a share runnable after a one second delay, or saved both
 * privately and to the device's picture collection.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Target;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import com.google.android.gms.ads.AdView;

import app.quotes.ui.FacebookShareRunnable;
import app.quotes.ui.InstagramShareRunnable;
import app.ui.PersonalisationAdListener;
import app.ui.PersonalisationClickListener;
import app.ui.SavedTextClickListener;
import app.ui.PersonalisationShareIntentRunnable;
import app.ui.PersonalisationShareRunnable;
import app.gallery.adapter.ColorGridAdapter;
import app.gallery.adapter.ColorListAdapter;
import app.gallery.adapter.ColorPaletteAdapter;
import app.gallery.adapter.ColorSelectListener;
import app.gallery.adapter.FontAdapter;
import app.editor.StickerView;
import app.editor.TextStickerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Objects;

/**
 * Screen where text and image stickers are placed over a loaded photo, a border can be added, and
 * the composed screen is shared or saved.
 */
public class QuotePersonalisation extends AppCompatActivity {

    /**
     * Application object cast from the application context. Its defaultSubtitle is set before each
     * text sticker is added from the option panel.
     */
    public QuotesApp quotesApp;
    public AppCompatImageView imageView;
    public ProgressBar progressBar;

    public AppCompatButton facebookButton, instagramButton, whatsAppButton, moreShareButton, downloadButton;
    public RelativeLayout screenLayout;
    public String shareText;
    /**
     * Last view tapped or added, shared by all handlers. It may be a sticker, the sticker layout
     * or a plain button, and only a TextStickerView value lets the style pickers act.
     */
    public View selectedView;

    public RelativeLayout stickerLayout;
    /**
     * Post-incremented for each added sticker, so the first sticker gets id 0, the next 1, and so
     * on across text and image stickers.
     */
    public int viewIdCounter = 0;
    /**
     * Photo exactly as loaded, never bordered. The border task always starts from it, so borders
     * do not stack, and clearing the border shows it again.
     */
    public Bitmap sourceBitmap;

    public LinearLayout borderLayout, fontLayout, colorLayout, textLayout,
            borderColorLayout, optionLayout, downloadsLayout, borderSeekLayout;
    public AdView adView;

    /**
     * Display height in pixels, read once in onCreate and compared with the shown image height to
     * decide on the banner.
     */
    public int screenHeight = 0;
    /**
     * Kept in a field because Picasso holds a Target only weakly, so a local callback could be
     * collected before the load finishes.
     */
    public Target imageCallback;
    /**
     * Read from the "page_url" extra; an empty value closes the screen, while a missing extra
     * leaves it null.
     */
    public String pageUrl = "";
    public RecyclerView borderRecycler, fontRecycler, fontColorRecycler, borderColorRecycler;
    public FontAdapter fontAdapter;
    public ColorGridAdapter borderColorAdapter;
    public ColorListAdapter textColorAdapter;
    public ColorPaletteAdapter borderStyleAdapter;
    /**
     * Most recently started border task. onPostExecute compares itself with this field to drop
     * stale results, and onDestroy cancels it.
     */
    public RoundBitmapTask roundTask;
    public AppCompatSeekBar borderSeekBar;
    /**
     * shareTarget picks the branch in shareOrSave, from 0 to 3 for the share routes and 4 for
     * saving. colorMode picks what the shared color grid changes: 0 background, 1 stroke, 2
     * shadow.
     */
    public int shareTarget = 0, colorMode = 0;
    /**
     * Set only after share.jpg has been fully written and closed; a failed write leaves the
     * previous value.
     */
    public File shareFile;
    /**
     * Border thickness in dp, converted to pixels inside the border task. Once the seek bar is
     * moved it stays at 5 or more.
     */
    public int borderWidth = 10;
    /**
     * Hex color string parsed with Color.parseColor by the border task and replaced by the border
     * palette selection.
     */
    public String borderColor = "#FFFFFF";

    /**
     * Wires up the whole screen: starts the photo load, finds the panels and recyclers, and
     * attaches every click, picker and seek bar listener.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays. The saved image
        // is drawn from the layout itself, so saving still works.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_personalisation);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Only the pixel height is kept; the width is not used anywhere on this screen.
        screenHeight = displayMetrics.heightPixels;

        quotesApp = (QuotesApp) getApplicationContext();
        progressBar = findViewById(R.id.progress_bar);
        facebookButton = findViewById(R.id.qd_pslfb);
        instagramButton = findViewById(R.id.qd_pslig);
        whatsAppButton = findViewById(R.id.qd_pslwp);
        moreShareButton = findViewById(R.id.qd_pslot);
        downloadButton = findViewById(R.id.qd_psldownload);
        imageView = findViewById(R.id.psl_image);

        // Share caption made of the app name, a line break and a store link built from this
        // package's name.
        shareText = getResources().getString(R.string.app_name) + " \n https://play.google.com/store/apps/details?id=" + getPackageName();

        // The spinner stays up until the photo callback reports success or failure.
        progressBar.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageUrl = extras.getString("page_url");
        }
        // getString returns null for a missing extra, and null passes this check; only an
        // explicitly empty string finishes the screen.
        if (pageUrl != null && pageUrl.isEmpty()) {
            finish();
        }


        imageCallback = new Target() {
            @Override
            public void onPrepareLoad(Drawable placeHolderDraw) {
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDraw) {
                // After a failure sourceBitmap stays null, so a later border request draws nothing
                // and the clear button has nothing to restore.
                Toast.makeText(QuotePersonalisation.this, "Error!!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // Stored before display so that the border task and the clear border button always
                // have the unmodified photo.
                sourceBitmap = bitmap;
                imageView.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
                // Load the banner only when enough room is left below the image
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The one second delay gives layout time to size the image. If the height
                        // is still 0, the banner is neither loaded nor hidden.
                        if (imageView != null && screenHeight > 0) {
                            if (imageView.getHeight() > 0) {
                                // Leaves a 60 px margin below the image and shows the banner only
                                // when at least 500 px of screen remain. Example: screen 2000,
                                // image shown 1200 high gives 2000 - 1260 = 740, so the banner
                                // loads. Screen 1920, image 1500 gives 360, so it is hidden.
                                int imageHeight = imageView.getHeight() + 60;
                                int remainingHeight = screenHeight - imageHeight;
                                if (remainingHeight >= 500) {
                                    adView = findViewById(R.id.adView);
                                    adView.loadAd(new AdRequest.Builder().build());
                                    adView.setAdListener(new PersonalisationAdListener(QuotePersonalisation.this));
                                } else {
                                    adView = findViewById(R.id.adView);
                                    adView.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }, 1000);
            }
        };

        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = Uri.parse(intent.getStringExtra("uri"));
            // NO_CACHE skips the memory cache lookup, so the photo is decoded fresh instead of
            // reusing an earlier in-memory copy.
            Picasso.get().load(uri).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageCallback);
        }

        // stickerLayout is never one of its own children, so passing it to disable hides the
        // controls on every sticker.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = stickerLayout;
                disable(selectedView);
            }
        });
        borderLayout = findViewById(R.id.layout_pslborder);
        fontLayout = findViewById(R.id.layout_pslfont);
        colorLayout = findViewById(R.id.layout_pslcolor);
        borderColorLayout = findViewById(R.id.layout_pslbordercolor);
        textLayout = findViewById(R.id.layout_psltext);
        optionLayout = findViewById(R.id.layout_psnloption);
        downloadsLayout = findViewById(R.id.all_psldownloads);
        borderSeekLayout = findViewById(R.id.scb_border);

        stickerLayout = findViewById(R.id.stickerpslView);
        screenLayout = findViewById(R.id.psl_screen);

        borderRecycler = findViewById(R.id.rvpslborder);
        fontRecycler = findViewById(R.id.rvpslFontStyle);
        fontColorRecycler = findViewById(R.id.rvpslFontColor);
        borderColorRecycler = findViewById(R.id.rvpslBorderColor);

        fontAdapter = new FontAdapter(this);
        // The second argument is an asset path for this adapter. The typeface is built from assets
        // on each tap and applied only to a selected text sticker.
        fontAdapter.listener = new ColorSelectListener() {
            @Override
            public void onColorSelected(int position, String fontPath, boolean isFont) {
                fontAdapter.selectedPosition = position;
                fontAdapter.notifyDataSetChanged();
                if (selectedView instanceof TextStickerView) {
                    ((TextStickerView) selectedView).setFont(Typeface.createFromAsset(getAssets(), fontPath));
                } else {
                    Toast.makeText(QuotePersonalisation.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        textColorAdapter = new ColorListAdapter(this);
        // Sets the selected text sticker's color from the tapped hex string; the highlight moves
        // even when no text is selected.
        textColorAdapter.listener = new ColorSelectListener() {
            @Override
            public void onColorSelected(int position, String color, boolean isFont) {
                textColorAdapter.selectedPosition = position;
                textColorAdapter.notifyDataSetChanged();
                if (selectedView instanceof TextStickerView) {
                    ((TextStickerView) selectedView).setTextColor(Color.parseColor(color));
                } else {
                    Toast.makeText(QuotePersonalisation.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        };


        borderColorAdapter = new ColorGridAdapter(this);
        // One color grid serves three properties. colorMode, set by the background, stroke or
        // shadow button that opened the panel, decides which one the tapped color changes.
        borderColorAdapter.listener = new ColorSelectListener() {
            @Override
            public void onColorSelected(int position, String color, boolean isFont) {
                borderColorAdapter.selectedPosition = position;
                borderColorAdapter.notifyDataSetChanged();
                if (selectedView instanceof TextStickerView) {
                    if (colorMode == 0) {
                        ((TextStickerView) selectedView).setBackgroundColor(Color.parseColor(color));
                    } else if (colorMode == 1) {
                        ((TextStickerView) selectedView).setStorkeColor(Color.parseColor(color));
                    } else {
                        ((TextStickerView) selectedView).setShadowColor(Color.parseColor(color));
                    }
                } else {
                    Toast.makeText(QuotePersonalisation.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // Clears the grid highlight and sets the current property to fully transparent, which
        // removes the background, stroke or shadow without a separate "off" state.
        findViewById(R.id.iv_pslclearBorder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (borderColorAdapter != null) {
                    borderColorAdapter.setSelected(-1);
                }
                if (selectedView instanceof TextStickerView) {
                    if (colorMode == 0) {
                        ((TextStickerView) selectedView).setBackgroundColor(Color.parseColor("#00000000"));
                    } else if (colorMode == 1) {
                        ((TextStickerView) selectedView).setStorkeColor(Color.parseColor("#00000000"));
                    } else {
                        ((TextStickerView) selectedView).setShadowColor(Color.parseColor("#00000000"));
                    }
                } else {
                    Toast.makeText(QuotePersonalisation.this, R.string.select_text_message, Toast.LENGTH_SHORT).show();
                }

            }
        });
        borderStyleAdapter = new ColorPaletteAdapter(this);
        // Stores the chosen border color and starts a fresh border task with the current width. A
        // new task replaces roundTask, so any earlier task still running will have its result
        // ignored.
        borderStyleAdapter.listener = new ColorSelectListener() {
            @Override
            public void onColorSelected(int position, String color, boolean isFont) {
                borderStyleAdapter.selectedPosition = position;
                borderStyleAdapter.notifyDataSetChanged();
                borderColor = color;
                roundTask = new RoundBitmapTask();
                roundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };
        // Shows the stored unbordered photo again. borderColor and borderWidth are kept, so the
        // next seek bar release redraws with the last choice.
        findViewById(R.id.iv_pslclearborder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (borderStyleAdapter != null) {
                    borderStyleAdapter.selectedPosition = -1;
                    borderStyleAdapter.notifyDataSetChanged();
                }
                if (sourceBitmap != null) {
                    imageView.setImageBitmap(sourceBitmap);
                }
            }
        });

        borderRecycler.setAdapter(borderStyleAdapter);
        fontRecycler.setAdapter(fontAdapter);
        fontColorRecycler.setAdapter(textColorAdapter);
        borderColorRecycler.setAdapter(borderColorAdapter);

        // The seek bar row is hidden at once, while the border panel slides out over 500 ms.
        findViewById(R.id.ivpslCloseborder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowUp(optionLayout);
                slideView(borderLayout, false);
                borderSeekLayout.setVisibility(View.GONE);
            }
        });

        // The three sub-panel close handlers do the same thing. Each sets the selection to the
        // close button itself, so the pickers show the select-text message until a sticker is
        // tapped again. Each then hides all sticker controls, brings back the text panel and
        // slides out only the sub-panels that are visible.
        findViewById(R.id.ivpslCloseFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                ShowUp(textLayout);

                if (fontLayout.getVisibility() == View.VISIBLE) {
                    slideView(fontLayout, false);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    slideView(colorLayout, false);
                }
                if (borderColorLayout.getVisibility() == View.VISIBLE) {
                    slideView(borderColorLayout, false);
                }
            }
        });
        findViewById(R.id.ivpslCloseColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                ShowUp(textLayout);

                if (fontLayout.getVisibility() == View.VISIBLE) {
                    slideView(fontLayout, false);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    slideView(colorLayout, false);
                }
                if (borderColorLayout.getVisibility() == View.VISIBLE) {
                    slideView(borderColorLayout, false);
                }
            }
        });
        findViewById(R.id.ivpslCloseBorderColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                ShowUp(textLayout);

                if (fontLayout.getVisibility() == View.VISIBLE) {
                    slideView(fontLayout, false);
                }
                if (colorLayout.getVisibility() == View.VISIBLE) {
                    slideView(colorLayout, false);
                }
                if (borderColorLayout.getVisibility() == View.VISIBLE) {
                    slideView(borderColorLayout, false);
                }
            }
        });

        // Returns from the text styling panel to the main option panel.
        findViewById(R.id.close_psltext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                ShowUp(optionLayout);
                slideView(textLayout, false);
            }
        });

        // Opens the font list alone and clears its highlight, with -1 meaning no item marked.
        findViewById(R.id.add_pslfont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideView(textLayout, false);
                slideView(colorLayout, false);
                slideView(borderColorLayout, false);
                ShowUp(fontLayout);
                if (fontAdapter != null) {
                    fontAdapter.setSelectedPosition(-1);
                    fontAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.add_pslcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideView(textLayout, false);
                slideView(fontLayout, false);
                slideView(borderColorLayout, false);
                ShowUp(colorLayout);
                if (textColorAdapter != null) {
                    textColorAdapter.setSelected(-1);
                    textColorAdapter.notifyDataSetChanged();
                }
                // Opening the color panel resets a selected text sticker to black before any color
                // is picked.
                if (selectedView instanceof TextStickerView) {
                    ((TextStickerView) selectedView).setTextColor(Color.parseColor("#000000"));
                }
            }
        });

        findViewById(R.id.add_pslstroke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stroke mode: later taps in the shared grid change the stroke color.
                colorMode = 1;
                slideView(textLayout, false);
                slideView(fontLayout, false);
                slideView(colorLayout, false);
                ShowUp(borderColorLayout);
                if (borderColorAdapter != null) {
                    borderColorAdapter.setSelected(-1);
                    borderColorAdapter.notifyDataSetChanged();
                }

            }
        });

        findViewById(R.id.add_pslshadow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shadow mode for the shared color grid.
                colorMode = 2;
                slideView(textLayout, false);
                slideView(fontLayout, false);
                slideView(colorLayout, false);
                ShowUp(borderColorLayout);
                if (borderColorAdapter != null) {
                    borderColorAdapter.setSelected(-1);
                    borderColorAdapter.notifyDataSetChanged();
                }
            }
        });

        findViewById(R.id.add_pslbackcolor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Background mode; the selected text sticker's background is reset to white as the
                // panel opens.
                colorMode = 0;
                slideView(textLayout, false);
                slideView(fontLayout, false);
                slideView(colorLayout, false);
                ShowUp(borderColorLayout);
                if (borderColorAdapter != null) {
                    borderColorAdapter.setSelected(-1);
                    borderColorAdapter.notifyDataSetChanged();
                }
                if (selectedView instanceof TextStickerView) {
                    if (colorMode == 0) {
                        ((TextStickerView) selectedView).setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                }
            }
        });

        // Border mode shows the border palette and the width seek bar and hides the option panel.
        findViewById(R.id.psnl_border).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                ShowUp(borderLayout);
                slideView(optionLayout, false);
                borderSeekLayout.setVisibility(View.VISIBLE);
            }
        });

        // Adds an empty text sticker with "NA" as the app-wide default subtitle.
        findViewById(R.id.psnl_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                quotesApp.defaultSubtitle = "NA";
                addBlankTextView(QuotePersonalisation.this);
            }
        });
        // Uses the saved "Website" preference from the preferences file named after the package.
        // An empty or missing value gives a blank sticker instead.
        findViewById(R.id.psnl_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                quotesApp.defaultSubtitle = "Website";
                SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                String website = preferences.getString("Website", "");
                if (website.isEmpty()) {
                    addBlankTextView(QuotePersonalisation.this);
                } else {
                    addTextView(QuotePersonalisation.this, website);
                }
            }
        });
        // Same as the website button, using the saved "Name" preference.
        findViewById(R.id.psnl_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                quotesApp.defaultSubtitle = "Name";
                SharedPreferences preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
                String name = preferences.getString("Name", "");
                if (name.isEmpty()) {
                    addBlankTextView(QuotePersonalisation.this);
                } else {
                    addTextView(QuotePersonalisation.this, name);
                }
            }
        });

        findViewById(R.id.psnl_style).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                ShowUp(textLayout);
                slideView(optionLayout, false);
            }
        });

        // Opens a chooser for any image picker. The result returns through onActivityResult with
        // request code 181. If no picker app exists, the exception is swallowed and nothing
        // happens.
        findViewById(R.id.psnl_logo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                try {
                    intent.putExtra("return-data", true);
                    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.browse_image_using)), 181);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Hides every sticker's controls before switching to the download panel, so the controls
        // are not part of the captured screen.
        findViewById(R.id.psnl_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                disable(stickerLayout);
                slideView(optionLayout, false);
                ShowUp(downloadsLayout);
            }
        });

        // Swaps the download panel back to the option panel without touching the stickers.
        findViewById(R.id.qd_pslclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedView = view;
                slideView(downloadsLayout, false);
                ShowUp(optionLayout);
            }
        });

        // The five buttons differ only in the target number they pass: 0, 1 and 2 for the
        // app-specific shares, 3 for the general share sheet and 4 for saving.
        facebookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                shareTarget = 0;
                shareOrSave(QuotePersonalisation.this, shareTarget);
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTarget = 1;
                shareOrSave(QuotePersonalisation.this, shareTarget);

            }
        });
        whatsAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTarget = 2;
                shareOrSave(QuotePersonalisation.this, shareTarget);
            }
        });
        moreShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTarget = 3;
                shareOrSave(QuotePersonalisation.this, shareTarget);
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareTarget = 4;
                shareOrSave(QuotePersonalisation.this, shareTarget);
            }
        });

        borderSeekBar = findViewById(R.id.sbBorder);
        borderSeekBar.setOnSeekBarChangeListener(borderSeekListener);

    }

    /**
     * For targets 0 to 2 it checks that the matching app package is installed. If so, it writes
     * share.jpg and posts the matching runnable one second later on the calling thread's looper.
     * Target 3 always writes the file and posts the general share runnable with a prepared SEND
     * intent. Any other value saves the screen instead of sharing it.
     */
    public static void shareOrSave(QuotePersonalisation personalisation, int shareTarget) {
        if (shareTarget == 0) {
            try {
                PackageManager pm = personalisation.getPackageManager();
                boolean facebookAppInstalled;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which is turned into false here.
                    pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                    facebookAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    facebookAppInstalled = false;
                }
                if (facebookAppInstalled) {
                    // The file is written synchronously before the delayed runnable is posted, so
                    // shareFile is already set when the runnable runs one second later.
                    personalisation.saveShareImage();
                    new Handler().postDelayed(new FacebookShareRunnable(personalisation), 1000);
                } else {
                    Toast.makeText(personalisation.getApplicationContext(), personalisation.getString(R.string.no_fb), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareTarget == 1) {
            try {
                PackageManager pm = personalisation.getPackageManager();
                boolean instagramAppInstalled;
                try {
                    pm.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                    instagramAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    instagramAppInstalled = false;
                }
                if (instagramAppInstalled) {
                    personalisation.saveShareImage();
                    new Handler().postDelayed(new InstagramShareRunnable(personalisation), 1000);
                } else {
                    Toast.makeText(personalisation.getApplicationContext(), personalisation.getString(R.string.no_ig), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareTarget == 2) {
            try {
                PackageManager pm = personalisation.getPackageManager();
                boolean whatsAppInstalled;
                try {
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    whatsAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    whatsAppInstalled = false;
                }
                if (whatsAppInstalled) {
                    personalisation.saveShareImage();
                    new Handler().postDelayed(new PersonalisationShareRunnable(personalisation), 1000);
                } else {
                    Toast.makeText(personalisation.getApplicationContext(), personalisation.getString(R.string.no_wp), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shareTarget == 3) {
            try {
                // The runnable receives this SEND intent already typed for images and completes it
                // when it runs.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpg");
                personalisation.saveShareImage();
                new Handler().postDelayed(new PersonalisationShareIntentRunnable(personalisation, shareIntent), 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The capture is as large as the layout in pixels at 4 bytes each. For example, 1080
            // by 1920 needs about 8.3 MB.
            Bitmap bitmap = Bitmap.createBitmap(personalisation.screenLayout.getWidth(), personalisation.screenLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            personalisation.screenLayout.draw(canvas);
            ContextWrapper cw = new ContextWrapper(personalisation.getApplicationContext());
            // getDir creates the private directory when it does not exist yet.
            File directory = cw.getDir("profile", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }
            Calendar calendar = Calendar.getInstance();
            // The millisecond timestamp gives each save a new file name, so earlier saves are not
            // overwritten.
            String name = "image" + calendar.getTimeInMillis() + ".jpg";

            File internalMyFile = new File(directory, name);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(internalMyFile);
                // Quality 100 keeps the most detail; JPEG has no alpha, so transparent areas come
                // out opaque.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                // The saved toast appears once the private copy is written, before the gallery
                // copy is attempted.
                Toast.makeText(personalisation, personalisation.getString(R.string.saved), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                Log.e("SAVE_IMAGE", e.getMessage(), e);
            }

            ContentResolver contentResolver = personalisation.getContentResolver();
            //To save image in Pictures Directory
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream outputStream = null;
                try {
                    Objects.requireNonNull(uri);
                    outputStream = contentResolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // No empty gallery entry is left behind.
                    contentResolver.delete(uri, null, null);
                    return;
                }
                // The same bitmap is compressed a second time, this time into the gallery entry's
                // stream.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                try {
                    Objects.requireNonNull(outputStream);
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MediaStore.Images.Media.insertImage(contentResolver, bitmap, name, name);
            }
        }
    }

    /**
     * Hides the controls of every child sticker except the given view and turns off editing on
     * text stickers. Passing a view that is not a child, such as stickerLayout, hides them all.
     * The kept sticker's controls are left as they are, not shown.
     */
    public void disable(View view) {
        final int childCount = stickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View sv = stickerLayout.getChildAt(i);
            if (view != sv) {
                if (sv instanceof TextStickerView) {
                    ((TextStickerView) sv).closeButton.setVisibility(View.GONE);
                    ((TextStickerView) sv).rotateButton.setVisibility(View.GONE);
                    ((TextStickerView) sv).zoomButton.setVisibility(View.GONE);
                    ((TextStickerView) sv).outlineButton.setVisibility(View.GONE);
                    ((TextStickerView) sv).flipButton.setVisibility(View.GONE);

                    ((TextStickerView) sv).textView.setCursorVisible(false);
                    ((TextStickerView) sv).textView.setSelected(false);
                    ((TextStickerView) sv).textView.setFocusable(false);
                    ((TextStickerView) sv).textView.setFocusableInTouchMode(false);
                    ((TextStickerView) sv).textView.setClickable(false);
                } else if (sv instanceof StickerView) {
                    ((StickerView) sv).hideControls();
                }
            }
        }
    }

    /**
     * Creates an empty white text sticker, gives it the next id, makes it the selection and
     * appends it. Being the last child, it is drawn above earlier stickers.
     */
    public static void addBlankTextView(QuotePersonalisation personalisation) {
        TextStickerView tv = new TextStickerView(personalisation, personalisation.stickerLayout);
        tv.setId(personalisation.viewIdCounter++);
        tv.setTextColor(Color.WHITE);
        tv.setOnClickListener(new PersonalisationClickListener(personalisation));
        personalisation.selectedView = tv;
        personalisation.stickerLayout.addView(tv);
    }

    /**
     * Same as the blank version, but the text is preset and taps go to a different click listener.
     */
    public static void addTextView(QuotePersonalisation personalisation, String text) {
        TextStickerView tv = new TextStickerView(personalisation, personalisation.stickerLayout);
        int textViewId = personalisation.viewIdCounter++;
        tv.setText(text);
        tv.setId(textViewId);
        tv.setTextColor(Color.WHITE);
        tv.setOnClickListener(new SavedTextClickListener(personalisation));
        personalisation.selectedView = tv;
        personalisation.stickerLayout.addView(tv);
    }

    /**
     * Shows a panel by sliding it up from one panel height below into place over 500 ms. The panel
     * stays disabled while it moves. If it has never been laid out, its height is 0 and it simply
     * appears.
     */
    public void ShowUp(View view) {

        view.setVisibility(View.VISIBLE);
        TranslateAnimation anim =
                new TranslateAnimation(0, 0, view.getHeight(), 0);
        anim.setDuration(500);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished animation drops the fill-after transform so later
                // animations start from the real position.
                view.setAnimation(null);
                view.setEnabled(true);
            }
        });
        view.startAnimation(anim);
    }

    @SuppressLint("WrongConstant")
    public void slideView(final View view, final boolean isShow) {
        int fromYFactor, toYFactor;
        if (isShow) {
            view.setVisibility(View.VISIBLE);
            fromYFactor = -1;
            toYFactor = 0;
        } else {
            fromYFactor = 0;
            toYFactor = 1;
        }

        TranslateAnimation trans = new TranslateAnimation(0, 0, fromYFactor * view.getHeight(), toYFactor * view.getHeight());
        trans.setDuration(500);
        trans.setFillAfter(true);
        trans.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (!isShow) {
                    view.setVisibility(View.GONE);
                    // The animation is cleared only when hiding, so a panel shown later by ShowUp
                    // does not keep the slid-out offset.
                    view.setAnimation(null);
                }
                view.setEnabled(true);
            }
        });
        view.startAnimation(trans);
    }

    /**
     * Draws the current screen layout and overwrites share.jpg in the app's files directory on
     * each call. The file path is published in shareFile only after the write succeeds.
     */
    public final void saveShareImage() {
        Bitmap bitmap = Bitmap.createBitmap(screenLayout.getWidth(), screenLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screenLayout.draw(canvas);
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("profile", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File internalMyFile = new File(getFilesDir(), "share.jpg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(internalMyFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            shareFile = internalMyFile;
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }
    }

    /**
     * Tracks the width while dragging but redraws only when the finger lifts, so one drag starts a
     * single border task.
     */
    public SeekBar.OnSeekBarChangeListener borderSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Keeps the border at 5 or more. Calling setProgress(5) re-enters this method with
            // progress = 5, which takes the else branch.
            if (progress < 5) {
                seekBar.setProgress(5);
                borderWidth = 5;
            } else {
                borderWidth = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            roundTask = new RoundBitmapTask();
            roundTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the image pick started by the logo button, with code 181, and completed with
        // RESULT_OK adds a sticker; a cancelled pick changes nothing.
        if (requestCode == 181 && resultCode == RESULT_OK) {
            //Create New Sticker ImageView
            Uri selectedImageUri = data.getData();
            if (null != selectedImageUri) {
                // The content uri is passed as a string for the sticker to load.
                String path = selectedImageUri.toString();
                StickerView iv = new StickerView(this, stickerLayout);
                iv.setImage(path);
                iv.setId(viewIdCounter++);
                selectedView = iv;
                // Tapping an image sticker makes it the selection and hides the controls on all
                // other stickers.
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedView = v;
                        disable(v);
                    }
                });
                stickerLayout.addView(iv);
            }
        }

    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setMessage(R.string.discard_personalize)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).show();
    }

    /**
     * Draws a copy of sourceBitmap with a borderColor rectangle stroked along its edge, off the
     * main thread. It reads the outer fields when the work starts, so a change made mid-run waits
     * for the next task.
     */
    public class RoundBitmapTask extends AsyncTask<Void, Void, Void> {
        public Bitmap roundedBitmap = null;

        @Override
        public Void doInBackground(Void... voids) {

            Bitmap input = sourceBitmap;
            // Before the photo has loaded, or after its load failed, there is nothing to border.
            if (input == null) return null;
            int borderColor = Color.parseColor(QuotePersonalisation.this.borderColor);
            int borderWidth = QuotePersonalisation.this.borderWidth;
            // The output has the photo's exact size, so the border covers part of the image
            // instead of enlarging it.
            Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            // The dp width becomes pixels and is truncated: 10 dp at density 2.75 gives 27.5,
            // which becomes 27 px. The stroke is centered on the edge, so about half of it, around
            // 13 px here, falls inside the bitmap.
            final int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderWidth, getResources()
                    .getDisplayMetrics());
            // A radius of 0 dp converts to 0 px, so every rectangle drawn here has square corners.
            final float cornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
                    .getDisplayMetrics());
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
            final RectF rectF = new RectF(rect);
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL);
            // Clears to transparent, fills the rectangle with white, then draws the photo with
            // SRC_IN. The photo lands only where the white mask is, which with square corners is
            // the whole bitmap.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(input, rect, rect, paint);
            // SRC_IN stays set for the stroke; over an opaque photo every pixel keeps full alpha,
            // so the border color shows along the edge.
            paint.setColor(borderColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderSizePx);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
            // Stored in a field because doInBackground returns nothing; onPostExecute reads it on
            // the main thread.
            roundedBitmap = output;
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the work starts. Only the latest task hides it
            // again.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An older task that finishes after a newer one was started leaves the newer result
            // and the progress bar to it.
            if (roundTask != this) return;
            if (roundedBitmap != null) {
                imageView.setImageBitmap(roundedBitmap);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // cancel(true) may interrupt the running task. Clearing the field keeps a late
        // onPostExecute from matching roundTask and touching the views.
        if (roundTask != null && roundTask.getStatus() == AsyncTask.Status.RUNNING) {
            roundTask.cancel(true);
            roundTask = null;
        }
        // adView is set only once the banner check has run, so it can still be null here.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
