/*
 * Shows one quote image loaded from a URL passed in the launching intent, and lets the user share
 * it, save it or open personalisation. Picasso loads the picture into the quote view. Each share
 * button stores a code in shareTarget and calls shareQuote, which renders the quote layout to a
 * bitmap and then either hands a temporary JPEG to a delayed share runnable or saves the image to
 * the gallery. The personalise path puts the personalisation screen behind a rewarded ad, using
 * the rewardEarned and dialogCancelled flags that the dialog and the ad callbacks share. View and
 * download counts are posted through ApiClient on background tasks, and onDestroy cancels the ones
 * that are still running.
 */
package tqc.createquotes.textonphoto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.editor.ApiClient;
import app.ui.QuoteRequestedRewardEarnedListener;
import app.ui.QuoteInterstitialCallback;
import app.ui.QuoteRewardedAdCallback;
import app.ui.QuoteRewardEarnedListener;
import app.ui.QuoteDetailsAdListener;
import app.quotes.ui.ShareFacebookRunnable;
import app.quotes.ui.ShareInstagramRunnable;
import app.ui.ShareIntentRunnable;
import app.ui.ShareWhatsAppRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Objects;

/**
 * The activity passes itself to the share runnables and ad listeners it creates below, so those
 * classes receive this instance.
 */
public class QuoteDetails extends AppCompatActivity {

    /**
     * The layout that shareQuote, saveTempImage and the reward callback draw into a bitmap, so
     * what is saved or shared is its current on-screen content.
     */
    public RelativeLayout quoteScreen;
    public AppCompatButton facebookButton, whatsappButton, instagramButton, otherShareButton, downloadButton, personalizeButton, downloadsButton;
    public AppCompatImageView quoteImage;
    /**
     * Defaults to empty so that onCreate closes a launch without extras; otherwise it holds the
     * URL that Picasso loads and that the personalisation screen receives.
     */
    public String pageUrl = "";
    /**
     * Mode code set by the five buttons: 0 to 2 are the app-specific shares, 3 is a generic
     * ACTION_SEND share, and any other value (4 from the download button) saves to the gallery.
     */
    public int shareTarget = 0;
    public String shareText;
    public QuotesApp quotesApp;
    public String quoteId;
    public AdView adView;
    public FrameLayout adContainer;
    public AppCompatImageView logoImage;
    public ProgressBar progressBar;
    public LinearLayout downloadsLayout, downloadsOptionsLayout;
    public ProgressDialog progressDialog;

    public ViewCountTask viewCountTask;
    public DownloadCountTask downloadCountTask;
    /**
     * Holds the ad loaded on demand in the personalise flow, kept apart from the application-wide
     * ad returned by quotesApp.getRewardedAd().
     */
    public RewardedAd rewardedAd;
    /**
     * Kept in a field because Picasso holds a Target only through a weak reference, so a local
     * target could be collected before the bitmap arrives.
     */
    public Target imageTarget;
    /**
     * Set by saveTempImage only after a successful write, so a failed write leaves the previous
     * file in place, or null on first use.
     */
    public File shareFile;

    /**
     * rewardEarned is read when the on-demand ad is dismissed, to decide whether personalisation
     * opens; dialogCancelled records a Cancel tap so that an ad which finishes loading later is
     * not shown.
     */
    public boolean rewardEarned = false, dialogCancelled = false;

    /**
     * Targets 0 to 2 first check that the target app's package is installed and show a toast if it
     * is not; targets 0 to 3 write share.jpg through saveTempImage and post a runnable one second
     * later; any other value saves a timestamped JPEG privately and to the gallery.
     */
    public final void shareQuote(final int target) {
        if (target == 0) {
            try {
                PackageManager pm = getPackageManager();
                boolean app_installed;
                try {
                    // The returned info is discarded; only whether the call throws
                    // NameNotFoundException decides if the package is installed.
                    pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                if (app_installed) {
                    // The JPEG is written synchronously before the runnable is posted, so
                    // shareFile is already set when it runs one second later, unless the write
                    // failed.
                    saveTempImage();
                    // new Handler() binds to the calling thread's looper; click handlers run on
                    // the main thread, so the runnable runs there too.
                    final Handler handler = new Handler();
                    handler.postDelayed(new ShareFacebookRunnable(this), 1000);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_fb), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (target == 1) {
            try {
                PackageManager pm = getPackageManager();
                boolean app_installed;
                try {
                    pm.getPackageInfo("com.instagram.android", PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                if (app_installed) {
                    saveTempImage();
                    final Handler handler = new Handler();
                    handler.postDelayed(new ShareInstagramRunnable(this), 1000);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_ig), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (target == 2) {
            try {
                PackageManager pm = getPackageManager();
                boolean app_installed;
                try {
                    pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    app_installed = false;
                }
                if (app_installed) {
                    saveTempImage();
                    final Handler handler = new Handler();
                    handler.postDelayed(new ShareWhatsAppRunnable(this), 1000);

                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.no_wp), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (target == 3) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                // The intent carries only its action and type here; it is passed to
                // ShareIntentRunnable together with the activity.
                intent.setType("image/jpg");
                saveTempImage();
                final Handler handler = new Handler();
                handler.postDelayed(new ShareIntentRunnable(this, intent), 1000);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        } else {
            // Example: a 1080 by 1920 layout needs 1080*1920*4 = 8,294,400 bytes in ARGB_8888.
            // createBitmap throws if the view has zero width or height, so the layout must already
            // have been measured.
            Bitmap bitmap = Bitmap.createBitmap(quoteScreen.getWidth(), quoteScreen.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            quoteScreen.draw(canvas);

            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            // getDir creates the private directory when it is missing, so the exists check is a
            // fallback; files in it are visible only to this app.
            File directory = cw.getDir("profile", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdir();
            }

            Calendar calendar = Calendar.getInstance();
            // A clock value of 123456 gives image123456.jpg; the same name is reused for the
            // gallery entry below.
            String filename = "image" + calendar.getTimeInMillis() + ".jpg";

            //create a file to write bitmap data
            File file = new File(directory, filename);
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting; the private copy is written and the
                // saved toast shown before the gallery copy, and regardless of its outcome.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                Toast.makeText(QuoteDetails.this, getString(R.string.saved), Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                // A failure here is only logged; the gallery step still runs with the same bitmap.
                Log.e("SAVE_IMAGE", e.getMessage(), e);
            }
            // From API 29 the image is written through MediaStore with RELATIVE_PATH, which places
            // it under Pictures; older versions use insertImage, which stores the bitmap and uses
            // filename as both title and description.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                OutputStream outputStream = null;
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // No empty gallery entry is left behind; the download below is still counted.
                    resolver.delete(imageUri, null, null);
                }
                // Both null checks cover the case where opening the stream failed and the new
                // entry was deleted.
                if (outputStream != null) bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                try {
                    if (outputStream != null) outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, filename, filename);
            }
        }
        // Runs after every branch, so a download count is posted for shares and saves alike,
        // including the branches that only showed a toast, whenever isOnline reports a connection.
        if (quotesApp.isOnline(QuoteDetails.this)) {
            downloadCountTask = new DownloadCountTask();
            downloadCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public void onBackPressed() {
        // finishAfterTransition plays any reverse activity transition before finishing, instead of
        // closing at once.
        finishAfterTransition();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window and keeps it off
        // non-secure displays; drawing the layout into a bitmap is not affected.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.quote_detail);
        // The cast requires the application object to be a QuotesApp; otherwise a
        // ClassCastException ends onCreate.
        quotesApp = (QuotesApp) getApplicationContext();
        progressBar = findViewById(R.id.progress_bar);

        facebookButton = findViewById(R.id.qd_fb);
        instagramButton = findViewById(R.id.qd_ig);
        whatsappButton = findViewById(R.id.qd_wp);
        otherShareButton = findViewById(R.id.qd_ot);
        downloadButton = findViewById(R.id.qd_download);
        quoteScreen = findViewById(R.id.quote_screen);
        quoteImage = findViewById(R.id.q_detail);
        logoImage = findViewById(R.id.logo_qd);
        downloadsButton = findViewById(R.id.all_downloads);
        personalizeButton = findViewById(R.id.all_personalize);

        downloadsLayout = findViewById(R.id.all_downloadsll);
        downloadsOptionsLayout = findViewById(R.id.all_downloadsopt);

        shareText = getResources().getString(R.string.app_name) + " \n https://play.google.com/store/apps/details?id=" + getPackageName();
        // The progress bar stays visible until Picasso reports either success or failure.
        progressBar.setVisibility(View.VISIBLE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pageUrl = bundle.getString("page_url");
            quoteId = bundle.getString("_id");
        }

        // Only an empty string closes the screen: with no extras the default stays and the
        // activity finishes, while extras lacking page_url give null, which passes this check.
        if (pageUrl != null && pageUrl.isEmpty()) {
            finish();
            return;
        }

        imageTarget = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                quoteImage.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
                // The logo appears only after a successful load.
                logoImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                Toast.makeText(QuoteDetails.this, "Error!!!", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Loads asynchronously; the target's callbacks arrive on the main thread.
        Picasso.get().load(pageUrl).into(imageTarget);

        downloadsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until onBitmapLoaded has given quoteImage a drawable.
                if (quoteImage.getDrawable() == null) return;
                InterstitialAd interstitialAd = quotesApp.interstitialAd;
                // If the application has an interstitial ready, it is shown and
                // QuoteInterstitialCallback handles what follows; otherwise the downloads row
                // replaces the options row right away.
                if (interstitialAd != null) {
                    interstitialAd.setFullScreenContentCallback(new QuoteInterstitialCallback(QuoteDetails.this));
                    interstitialAd.show(QuoteDetails.this);
                } else {
                    logoImage.setVisibility(View.VISIBLE);
                    downloadsOptionsLayout.setVisibility(View.GONE);
                    downloadsLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        personalizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quoteImage.getDrawable() == null) return;
                // The watermark dialog is offered only when isOnline reports a connection;
                // otherwise a toast explains why nothing happens.
                if (quotesApp.isOnline(QuoteDetails.this)) {
                    final Dialog watermark = new Dialog(QuoteDetails.this);
                    watermark.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Not cancelable, so the user must pick one of the two options.
                    watermark.setCancelable(false);
                    watermark.setContentView(R.layout.watermark);
                    TextView watchAd = watermark.findViewById(R.id.watch_ad);
                    TextView noAd = watermark.findViewById(R.id.no_ad);
                    watchAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A preloaded ad from the application is used first; one is loaded on
                            // demand below only when none is ready.
                            RewardedAd ad = quotesApp.getRewardedAd();
                            if (ad != null) {
                                ad.setFullScreenContentCallback(new QuoteRewardedAdCallback(QuoteDetails.this));
                                ad.show(QuoteDetails.this, new QuoteRewardEarnedListener(QuoteDetails.this));
                            } else {
                                // Both flags are reset so that a reward or Cancel from an earlier
                                // attempt cannot affect this one.
                                rewardEarned = false;
                                Log.d("TAG", "The rewarded ad wasn't ready yet.");
                                dialogCancelled = false;
                                progressDialog = new ProgressDialog(QuoteDetails.this);
                                progressDialog.setMessage(getString(R.string.reward_title));
                                progressDialog.setCancelable(false);
                                progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancel records the choice and closes the dialog.
                                        // The pending load is not stopped, but onAdLoaded does
                                        // not show the ad if it arrives later.
                                        dialogCancelled = true;
                                        progressDialog.dismiss();
                                    }
                                });
                                progressDialog.show();
                                final FullScreenContentCallback fullScreenContentCallback =
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // Personalisation opens only if a reward was earned
                                                // before the ad closed; the new activity starts one
                                                // second later, and the progress bar is hidden once
                                                // it has been launched.
                                                if (rewardEarned) {
                                                    progressBar.setVisibility(View.VISIBLE);
                                                    Bitmap bitmap = Bitmap.createBitmap(quoteScreen.getWidth(), quoteScreen.getHeight(), Bitmap.Config.ARGB_8888);
                                                    Canvas canvas = new Canvas(bitmap);
                                                    quoteScreen.draw(canvas);

                                                    final Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The personalisation screen receives the image URL
                                                            // under the key uri, not the rendered bitmap.
                                                            Intent intent = new Intent(QuoteDetails.this, QuotePersonalisation.class);
                                                            intent.putExtra("uri", pageUrl);
                                                            startActivity(intent);
                                                            progressBar.setVisibility(View.GONE);
                                                        }
                                                    }, 1000);
                                                }
                                                // Reloads the application-level ad whether or not a
                                                // reward was earned.
                                                quotesApp.loadRewardedAd();
                                            }

                                            @Override
                                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                                // A failed show clears the reward and closes the
                                                // waiting dialog if it is still visible.
                                                rewardEarned = false;
                                                logoImage.setVisibility(View.VISIBLE);
                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }

                                            @Override
                                            public void onAdShowedFullScreenContent() {
                                            }
                                        };
                                AdRequest adRequest = new AdRequest.Builder().build();
                                RewardedAd.load(QuoteDetails.this, getString(R.string.appid_reward),
                                        adRequest, new RewardedAdLoadCallback() {
                                            @Override
                                            public void onAdLoaded(RewardedAd ad) {
                                                // The dialog is dismissed only if the user has not
                                                // already cancelled it; the ad is stored and given
                                                // the callback either way, but shown only when there
                                                // was no Cancel.
                                                if (!dialogCancelled && progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                                rewardedAd = ad;
                                                rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                                                if (!dialogCancelled) {
                                                    rewardedAd.show(QuoteDetails.this, new QuoteRequestedRewardEarnedListener(QuoteDetails.this));
                                                }
                                            }

                                            @Override
                                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                                // A failed load clears the reward, shows the logo
                                                // and a toast, and closes the waiting dialog unless
                                                // Cancel already did.
                                                rewardEarned = false;
                                                logoImage.setVisibility(View.VISIBLE);
                                                Toast.makeText(QuoteDetails.this, "Failed To Load Ad...", Toast.LENGTH_SHORT).show();
                                                if (!dialogCancelled && progressDialog != null && progressDialog.isShowing()) {
                                                    progressDialog.dismiss();
                                                }
                                            }
                                        });
                            }
                            // The watermark dialog closes in both branches right after the click;
                            // on the loading path the progress dialog has already been shown in
                            // its place.
                            watermark.dismiss();
                        }
                    });
                    // Declining closes the dialog and shows the logo; nothing is loaded.
                    noAd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            watermark.dismiss();
                            logoImage.setVisibility(View.VISIBLE);
                        }
                    });
                    watermark.show();
                } else {
                    Toast.makeText(quotesApp.getApplicationContext(), getResources().getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Each share button stores its code in shareTarget and then passes the same value to
        // shareQuote.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 0;
                shareQuote(shareTarget);
            }
        });

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 1;
                shareQuote(shareTarget);
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 2;
                shareQuote(shareTarget);
            }
        });

        otherShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 3;
                shareQuote(shareTarget);
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareTarget = 4;
                shareQuote(shareTarget);
            }
        });

        adContainer = findViewById(R.id.container);
        // The banner is built in code and added to the container; its size must be set before
        // loadAd is called.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // adaptive banner sized to the screen width in dp
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new QuoteDetailsAdListener(this));

        // Posted once per onCreate, so a configuration change that recreates the activity posts
        // another view count.
        if (quotesApp.isOnline(QuoteDetails.this)) {
            viewCountTask = new ViewCountTask();
            viewCountTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Renders the quote layout and overwrites share.jpg in the app's internal files directory on
     * every call, so only one temp file exists and it always holds the latest render; the work
     * runs synchronously on the calling thread.
     */
    public final void saveTempImage() {
        Bitmap bitmap = Bitmap.createBitmap(quoteScreen.getWidth(), quoteScreen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        quoteScreen.draw(canvas);

        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("profile", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        //create a file to write bitmap data
        File file=new File(getFilesDir(),"share.jpg");
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // Assigned only after close succeeds, so a partly written file is never recorded as
            // the share file.
            shareFile=file;
        } catch (Exception e) {
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner's resources before the activity itself is torn down.
        if (adView != null) {
            adView.destroy();
        }
        // Only a task in the RUNNING state is cancelled; cancel(true) interrupts its worker
        // thread, and the field is cleared afterwards.
        if (viewCountTask != null && viewCountTask.getStatus() == ViewCountTask.Status.RUNNING) {
            viewCountTask.cancel(true);
            viewCountTask = null;
        }
        if (downloadCountTask != null && downloadCountTask.getStatus() == DownloadCountTask.Status.RUNNING) {
            downloadCountTask.cancel(true);
            downloadCountTask = null;
        }
        super.onDestroy();
    }

    /**
     * An inner class, so it reads quoteId and quotesApp from the activity; countUrl is built when
     * the task is constructed, so quotesApp must already be set, as it is early in onCreate.
     */
    public class ViewCountTask extends AsyncTask<Void, Void, Void> {
        public String countUrl = quotesApp.baseUrl + "/explore/" + "setviewdowncount.aspx";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ApiClient apiClient = new ApiClient();
            try {
                // Any failure of the request is swallowed, and the view is simply not counted.
                apiClient.recordView("com.example.hindi.picture.shayari", quoteId, countUrl);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Uses the same endpoint as the view counter but calls recordDownload; shareQuote starts it
     * after each share or save.
     */
    public class DownloadCountTask extends AsyncTask<Void, Void, Void> {
        public String countUrl = quotesApp.baseUrl + "/explore/" + "setviewdowncount.aspx";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ApiClient apiClient = new ApiClient();
            try {
                // Errors are swallowed here as well, so a failed download count never reaches the
                // user.
                apiClient.recordDownload("com.example.hindi.picture.shayari", quoteId, countUrl);
            } catch (Exception ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
