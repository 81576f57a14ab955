/*
 * Shows the images stored in the app's private "profile" directory as a grid of square thumbnails,
 * with an adaptive banner ad below. onCreate wires the grid to ThumbAdapter and starts
 * LoadFilesTask. That task lists the directory off the UI thread, then swaps its path list into
 * imagePaths, the list the adapter reads. Each visible cell starts its own LoadThumbTask, which
 * calls decodeSampled for a downscaled bitmap and posts it only if the cell still holds that task.
 * Tapping a cell opens ViewActivity with the cell's position and closes this screen; onDestroy
 * cancels a running file listing and releases the ad.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import app.ui.ViewThumbAdListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import tqc.createquotes.textonphoto.utils.CustomeImage;

public class ViewThumbActivity extends AppCompatActivity {
    /**
     * Filled by LoadFilesTask on a background thread; the grid reads only imagePaths.
     */
    public File[] files;
    /**
     * Starts empty so getCount returns 0 until LoadFilesTask replaces this reference in
     * onPostExecute; the adapter keeps no copy, so swapping the reference and notifying is enough
     * to refresh it.
     */
    public ArrayList<String> imagePaths = new ArrayList<>();
    public ProgressBar progressBar;
    public ThumbAdapter adapter;
    public LoadFilesTask loadFilesTask;

    public AdView adView;
    public FrameLayout container;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_thumb);
        GridView gridView = (GridView) findViewById(R.id.view_shayari_thumb);
        this.adapter = new ThumbAdapter(this);
        gridView.setAdapter(this.adapter);

        this.progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Files are listed on the thread pool into the task's own list. onPostExecute hands it to
        // imagePaths and notifies the adapter, both on the UI thread.
        this.loadFilesTask = new LoadFilesTask();
        this.loadFilesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent startView = new Intent(ViewThumbActivity.this, ViewActivity.class);
                // Only the grid position is passed, as an index into the listing order used here.
                startView.putExtra("wallpos", position);
                startActivity(startView);
                // finish() takes the grid off the back stack once the viewer starts.
                finish();
            }
        });

        container = (FrameLayout) findViewById(R.id.container);
        adView = new AdView(ViewThumbActivity.this);
        adView.setAdUnitId(getString(R.string.banner_id));
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Adaptive banner sizes are in dp, so pixels are divided by density: 1080 px at density
        // 3.0 gives a 360 dp wide ad.
        int adWidth = (int) (widthPixels/density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new ViewThumbAdListener(ViewThumbActivity.this));
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadThumbTask extends AsyncTask<String, Void, Bitmap> {
        public ImageView imageView;

        public LoadThumbTask(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            try {
                // The 100 by 100 target keeps thumbnails small; any failure leaves null, which
                // onPostExecute still hands to the image view.
                bitmap = ViewThumbActivity.decodeSampled(ViewThumbActivity.this, new File(strings[0]), 100, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            if (this.imageView.getTag() == this) this.imageView.setImageBitmap(bitmap);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadFilesTask extends AsyncTask<Void, Void, Void> {
        public ArrayList<String> paths = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            // Cleared so the list holds only this run's results.
            paths.clear();
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                final String message = getResources().getString(R.string.error);
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ViewThumbActivity.this, message, Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // getDir returns the app-private directory, creating it when absent.
                File dir = new ContextWrapper(getApplicationContext()).getDir("profile", Context.MODE_PRIVATE);
                if (dir.isDirectory()) {
                    files = dir.listFiles();
                    // listFiles promises no order; the grid and the clicked position follow
                    // whatever order it returns.
                    for (int index = 0; index < files.length; index++) {
                        paths.add(files[index].getAbsolutePath());
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // The list is swapped in here, on the UI thread, so the adapter never reads it while
            // the background thread is filling it.
            imagePaths = paths;
            // An empty result, including the unmounted-storage case, shows the not-found toast and
            // leaves the grid as it was; when storage is unmounted, the error toast from
            // doInBackground appears as well.
            if (imagePaths != null && imagePaths.size() == 0) {
                Toast.makeText(ViewThumbActivity.this, getString(R.string.not_found), Toast.LENGTH_SHORT).show();
            } else {
                adapter.notifyDataSetChanged();
            }

        }
    }

    public class ThumbAdapter extends BaseAdapter {

        public Context context;
        public LayoutInflater inflater;

        public ThumbAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position).hashCode();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"InflateParams"})
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // Inflated without a parent; views recycled by the grid are reused as they are.
                view = this.inflater.inflate(R.layout.thumbitems, null);
            }
            CustomeImage imageView = (CustomeImage) view.findViewById(R.id.custome_image);
            LoadThumbTask task = new LoadThumbTask(imageView);
            // The cell remembers its newest task; an older one for a recycled cell shows nothing.
            imageView.setTag(task);
            // Every call starts a fresh background decode and nothing is cached, so scrolling back
            // to a cell decodes its file again.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imagePaths.get(position));
            return view;
        }
    }

    public static Bitmap decodeSampled(ViewThumbActivity viewThumbActivity, File file, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the header into outWidth and outHeight without allocating
            // pixels; that stream is used up, so a second stream is opened for the real decode.
            options.inJustDecodeBounds = true;
            try (FileInputStream bounds = new FileInputStream(file)) {
                BitmapFactory.decodeStream(bounds, null, options);
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            float height = options.outHeight;
            float width = options.outWidth;
            double sampleSize = 1.0d;
            // Halves until a further halving would drop either half-dimension to the target or
            // below: 1600x1200 at 100x100 gives halves 800x600, then 400x300, then 200x150 at
            // sample size 4, and stops at 8 because 600/8 = 75, decoding about 200x150. An image
            // already within the target keeps sample size 1.
            if (height > reqHeight || width > reqWidth) {
                int halfHeight = (int) (height / 2.0f);
                int halfWidth = (int) (width / 2.0f);
                while (halfHeight / sampleSize > reqHeight && halfWidth / sampleSize > reqWidth) {
                    sampleSize *= 2.0d;
                }
            }
            decodeOptions.inSampleSize = (int) sampleSize;
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (Exception e) {
            // Read errors and out-of-memory both end in null rather than a thrown error, so
            // callers must accept a null bitmap.
            return null;
        } catch (OutOfMemoryError error) {
            return null;
        }
    }


    @Override
    public void onDestroy() {
        // Only a task still RUNNING is cancelled; cancel(true) interrupts the worker, and a
        // cancelled task gets onCancelled instead of onPostExecute, so the progress bar and
        // adapter are not touched after destroy.
        if (this.loadFilesTask != null && this.loadFilesTask.getStatus() == AsyncTask.Status.RUNNING) {
            this.loadFilesTask.cancel(true);
            this.loadFilesTask = null;
        }

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
