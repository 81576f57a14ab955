/*
 * Browses the image files stored in the app-private "profile" directory one at a time, starting at
 * the index passed as "wallpos". ProfileImagesLoadTask lists the directory in the background, then
 * hands the list to imagePaths and shows the current entry through showCurrentImage. That method
 * decodes the file with Picasso and keeps the resulting bitmap for sharing. The previous and next
 * buttons move the index with wrap-around. Delete and share record pendingAction, show the app's
 * interstitial if one is loaded, and call runAction once the ad is dismissed or fails to show, or
 * at once when there is no ad. Sharing writes the kept bitmap to share.jpg and sends it through a
 * FileProvider URI.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.FileProvider;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.squareup.picasso.Target;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdView;

import app.ui.ViewAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class ViewActivity extends AppCompatActivity {
    public AppCompatImageView photoView;
    public String currentPath;
    /**
     * Empty until the load task replaces it wholesale, so a tap before loading finishes shows the
     * "not found" toast.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Index into imagePaths. It comes from the "wallpos" extra and is 0 when that extra is absent.
     */
    public int currentIndex = 0;
    /**
     * 0 means delete and 1 means share. The ad callbacks read this field when the ad closes, so
     * they act on the value set by the latest tap.
     */
    public int pendingAction = 0;
    public QuotesApp app;
    public File shareFile;

    /**
     * The last bitmap decoded by showCurrentImage's target. Sharing compresses this bitmap rather
     * than copying the file on disk.
     */
    public Bitmap bitmap;

    public ProgressBar progressBar;
    public ViewActivity.ProfileImagesLoadTask loadTask;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view);

        app = (QuotesApp) getApplicationContext();

        photoView = findViewById(R.id.created_photo_notes);
        progressBar = findViewById(R.id.progress_bar);
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            currentIndex = extra.getInt("wallpos");

        }
        // Loading starts before the buttons are wired, so each handler checks for an empty list
        // itself.
        loadTask = new ProfileImagesLoadTask();
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        pendingAction = 0;
        findViewById(R.id.set_prev).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imagePaths.size() == 0) {
                    Toast.makeText(ViewActivity.this, getString(R.string.not_found), Toast.LENGTH_SHORT).show();
                } else {
                    // Wraps backwards: with 4 images, index 0 becomes -1 and then 3.
                    currentIndex = currentIndex - 1;
                    if (currentIndex < 0) currentIndex = imagePaths.size() - 1;

                    currentPath = imagePaths.get(currentIndex);
                    showCurrentImage();
                }
            }
        });
        findViewById(R.id.set_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePaths.size() == 0) {
                    Toast.makeText(ViewActivity.this, getString(R.string.not_found), Toast.LENGTH_SHORT).show();
                } else {
                    // Wraps forwards: with 4 images, index 3 becomes 4 and then 0.
                    currentIndex = currentIndex + 1;
                    if (currentIndex > imagePaths.size() - 1) currentIndex = 0;
                    try {
                        currentPath = imagePaths.get(currentIndex);
                        showCurrentImage();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
        findViewById(R.id.del_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete needs no network. The interstitial, if one is loaded, is shown first, and
                // the deletion runs only after the ad is dismissed or fails to show.
                pendingAction = 0;
                InterstitialAd ad = app.interstitialAd;
                if (ad != null) {
                    // Both closing paths reload the ad and then run the action.
                    // onAdShowedFullScreenContent only reloads, so the action never runs while the
                    // ad is on screen.
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            app.loadInterstitialAd();
                            runAction(ViewActivity.this, pendingAction);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            app.loadInterstitialAd();
                            runAction(ViewActivity.this, pendingAction);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            app.loadInterstitialAd();
                        }
                    });
                    ad.show(ViewActivity.this);
                } else {
                    runAction(ViewActivity.this, pendingAction);

                }
            }
        });

        findViewById(R.id.share_note).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share needs the network and at least one listed image before any ad is shown.
                if (app.isOnline(ViewActivity.this)) {

                    if (imagePaths.size() > 0) {
                        pendingAction = 1;
                        InterstitialAd ad = app.interstitialAd;
                        if (ad != null) {
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    app.loadInterstitialAd();
                                    runAction(ViewActivity.this, pendingAction);
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    app.loadInterstitialAd();
                                    runAction(ViewActivity.this, pendingAction);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    app.loadInterstitialAd();
                                }
                            });
                            ad.show(ViewActivity.this);
                        } else {
                            runAction(ViewActivity.this, pendingAction);

                        }
                    } else {
                        Toast.makeText(ViewActivity.this, getString(R.string.not_found), Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    Toast.makeText(ViewActivity.this, getString(R.string.no_internet_error), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });

        adContainer = findViewById(R.id.container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));

        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Adaptive banner sized to the screen width in dp
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float adWidth = widthPixels / density;
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
        adView.setAdListener(new ViewAdListener(ViewActivity.this));

    }

    /**
     * Writes the current bitmap as a quality-100 JPEG and overwrites share.jpg on each call. The
     * file sits in getFilesDir rather than the "profile" directory, so the shared copy never
     * appears among the browsed images.
     */
    public final void saveShareFile() {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // The same private directory that ProfileImagesLoadTask lists.
        File directory = cw.getDir("profile", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }

        File file = new File(getFilesDir(), "share.jpg");

        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
            // shareFile is set only after a successful write. A failed write clears it, so an
            // earlier image is never shared in place of this one.
            this.shareFile = file;
        } catch (Exception e) {
            this.shareFile = null;
            Log.e("SAVE_IMAGE", e.getMessage(), e);
        }

    }


    // Action 0 deletes the shown image, action 1 shares it
    public static void runAction(ViewActivity activity, int action) {
        if (action == 0) {
            if (activity.imagePaths.size() > 0) {
                activity.currentPath = activity.imagePaths.get(activity.currentIndex);
                // The file is removed from disk first and then from the list at the same index,
                // keeping the list and the disk in step.
                File imgFile = new File(activity.currentPath);
                if (imgFile.exists()) {
                    imgFile.delete();
                }
                // For example, with 3 images and index 2 deleted, 2 remain and index 2 is past the
                // end, so the index becomes 0.
                activity.imagePaths.remove(activity.currentIndex);
                if (activity.imagePaths.size() == 0) {
                    // Resource id 0 clears the image view once nothing is left to show.
                    activity.photoView.setImageResource(0);
                } else {
                    // The next image now sits at the deleted one's index; past the end wraps to 0.
                    if (activity.currentIndex >= activity.imagePaths.size()) activity.currentIndex = 0;
                    activity.currentPath = activity.imagePaths.get(activity.currentIndex);
                    activity.showCurrentImage();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.not_found), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            try {
                // With no decoded bitmap yet, for example because the last load failed, sharing
                // does nothing.
                if (action == 1 && activity.bitmap != null) {
                    activity.saveShareFile();
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpg");
                    // If saving failed, the chooser still opens, but without an attached stream.
                    if (activity.shareFile != null) {
                        intent.putExtra(Intent.EXTRA_STREAM,
                                FileProvider.getUriForFile(activity,
                                        activity.getApplicationContext().getPackageName() + ".fileprovider", activity.shareFile));
                    }
                    activity.startActivity(Intent.createChooser(intent, activity.getResources().getString(R.string.share_via_message)));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Decodes the file at currentPath asynchronously into a Target, which stores the bitmap, shows
     * it and hides the spinner. Memory and network caching are turned off, so a file with a reused
     * path is read again from disk. The Target is kept as the view's tag because Picasso holds
     * only a weak reference to a Target, and without this the callback could be lost to garbage
     * collection.
     */
    public final void showCurrentImage() {
        progressBar.setVisibility(View.VISIBLE);
        final Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                ViewActivity.this.bitmap = bitmap;
                photoView.setImageBitmap(bitmap);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                // On failure only the spinner is hidden; the previous bitmap stays in the view and
                // is still the one a share would send.
                String msg = e.getMessage();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };


        Picasso p = Picasso.get();

        File file = new File(currentPath);
        RequestCreator request = p.load(Uri.fromFile(file));
        request.memoryPolicy(MemoryPolicy.NO_CACHE);
        request.noFade();
        request.networkPolicy(NetworkPolicy.NO_CACHE);
        request.into(target);
        photoView.setTag(target);
    }

    @SuppressLint("StaticFieldLeak")
    public class ProfileImagesLoadTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<String> paths = new ArrayList<>();


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the listing starts.
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        public Void doInBackground(Void... params) {
            // Runs off the main thread and builds the task's own list, which onPostExecute hands to
            // imagePaths. File.listFiles gives no guaranteed order, so an index only means
            // something within one listing.
            paths.clear();

            ContextWrapper cw;
            // The listing happens only while external storage reports MEDIA_MOUNTED; otherwise an
            // error toast appears and the list stays empty.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cw = new ContextWrapper(getApplicationContext());
                File dir = cw.getDir("profile", Context.MODE_PRIVATE);
                if (dir.isDirectory()) {
                    File[] files = dir.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        String item = files[i].getAbsolutePath();
                        paths.add(item);

                    }
                }
            } else {
                // Toasts must be shown from the UI thread
                runOnUiThread(() -> Toast.makeText(ViewActivity.this, getResources().getString(R.string.error), Toast.LENGTH_LONG).show());
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The task's own list becomes the activity's list, replacing the empty one set at
            // construction.
            imagePaths = paths;
            // When files exist, the image at the index from the intent is shown at once.
            if (imagePaths != null && imagePaths.size() == 0) {
                Toast.makeText(ViewActivity.this, getString(R.string.not_found), Toast.LENGTH_SHORT).show();
            } else {
                currentPath = imagePaths.get(currentIndex);
                showCurrentImage();
            }
        }

    }


    @Override
    public void onDestroy() {

        // A list task still in RUNNING state is cancelled, so its onPostExecute does not run
        // against a destroyed activity; the banner is then released.
        if (loadTask != null) {
            if (loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }


}
