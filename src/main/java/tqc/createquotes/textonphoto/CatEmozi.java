/*
 * Shows a three-column grid of categories, each with an image and a name, loaded from a fixed
 * endpoint built on app.baseUrl. It passes an "emozi_url" result back to its own caller. onCreate
 * binds the grid to the shared categories list and starts CategoryLoadTask when the device is
 * online, then sets up a banner ad sized to the screen width. The task fetches the data on a
 * worker thread. On the main thread, populateCategories turns each JSON entry into a ShareInfo and
 * refreshes the adapter. Each tile's click goes to an EmoziItemClickListener built with its
 * position. A result that returns under request code 175 with RESULT_OK is relayed back to the
 * caller and closes this screen.
 */
package tqc.createquotes.textonphoto;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdView;

import app.editor.ApiClient;
import app.editor.ApiResponse;
import app.editor.ShareInfo;
import app.ui.CatEmoziAdListener;
import app.ui.EmoziItemClickListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tqc.createquotes.textonphoto.utils.CustomeImage;

public class CatEmozi extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public CategoryLoadTask loadTask;
    public CategoryAdapter adapter;
    public ApiResponse response;
    public QuotesApp app;
    public String categoryUrl = "";

    /**
     * The same list instance is given to CategoryAdapter and filled by populateCategories, so the
     * two must keep sharing it.
     */
    public ArrayList<ShareInfo> categories = new ArrayList<>();
    public ProgressBar progressBar;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cat_emozi);
        progressBar = findViewById(R.id.progress_bar);
        app = (QuotesApp) getApplicationContext();
        categories = new ArrayList<>();
        categories.clear();
        // Built once here from app.baseUrl; CategoryLoadTask reads it on the worker thread.
        categoryUrl = app.baseUrl + "/explore/" + "justifyreqnew.aspx";

        RecyclerView recyclerView = findViewById(R.id.recycler_viewskr);
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        adapter = new CategoryAdapter(this, categories);
        recyclerView.setAdapter(adapter);
        if (app.isOnline(CatEmozi.this)) {
            loadTask = new CategoryLoadTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(app.getApplicationContext(), getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }
        //Google ADS
        adContainer = findViewById(R.id.container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Screen width in dp for the adaptive banner, e.g. 1440 px / 3.5 density = 411.43,
        // truncated to 411.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (displayMetrics.widthPixels / displayMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new CatEmoziAdListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes, and cancelled results, are ignored, so this screen stays open.
        if (requestCode == 175 && resultCode == RESULT_OK) {
            String emoziUrl = intent.getStringExtra("emozi_url");
            // Puts the chosen value into the launching intent so the caller gets it back under the
            // same key.
            Intent returnIntent = getIntent();
            returnIntent.putExtra("emozi_url", emoziUrl);
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // A running task is cancelled so its onPostExecute cannot update views after destruction.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    public class CategoryLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            ApiClient apiClient = new ApiClient();
            try {
                // Asks for page 1 with up to 100 items; any exception is swallowed and leaves
                // response unchanged.
                response = apiClient.sendRequest("com.example.hindi.picture.shayari", 1, 100, "stkrmg", categoryUrl, 2, "hi");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray jsonArray = new JSONArray(response.body);
                    JSONObject errResponse = jsonArray.getJSONObject(0);
                    JSONObject dataResponse = jsonArray.getJSONObject(1);
                    // Index 0 must hold "isok" equal to "1", and index 1 holds "stkr_cat", a
                    // string that contains the category array.
                    if (errResponse.getString("isok").equalsIgnoreCase("1")) {
                        String categoriesJson = dataResponse.getString("stkr_cat");
                        JSONArray dataArray = new JSONArray(categoriesJson);
                        // populateCategories also hides the progress bar, and the next line hides
                        // it again, which has no further effect.
                        CatEmozi.populateCategories(CatEmozi.this, dataArray);
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    Toast.makeText(app.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    public class CategoryAdapter extends RecyclerView.Adapter {
        public ArrayList<ShareInfo> items;
        public CatEmozi activity;

        /**
         * The context must be a CatEmozi, or the cast throws ClassCastException; the raw list is
         * assumed to hold ShareInfo items.
         */
        public CategoryAdapter(Context context, ArrayList list) {
            items = list;
            activity = (CatEmozi) context;
        }

        @Override
        public int getItemCount() {
            // A null list is shown as an empty grid instead of throwing.
            return items != null ? items.size() : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.skrcat_items, parent, false);
            return new CategoryViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            ShareInfo currentItem = items.get(position);
            // Picasso loads the image in the background and shows the icon_wait placeholder until
            // it arrives; no completion callback is given.
            RequestCreator requestCreator = Picasso.get().load(currentItem.imageUrl);
            requestCreator.placeholder(R.drawable.icon_wait);
            requestCreator.into(viewHolder.image, null);
            viewHolder.title.setText(currentItem.title);
            // A new listener is set on each bind with the position at bind time, so a recycled
            // view gets the click target of its current row.
            viewHolder.itemView.setOnClickListener(new EmoziItemClickListener(this, position));
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView title;
            public CustomeImage image;

            public CategoryViewHolder(View view) {
                super(view);
                title = view.findViewById(R.id.simage_title);
                image = view.findViewById(R.id.simage_image);
            }
        }
    }

    /**
     * Runs on the main thread because it is called from onPostExecute. Each entry needs
     * "stkr_cat_img", "stkr_cat_url" and "stkr_cat_name"; an entry missing any of them is logged
     * and skipped, and the others still load.
     */
    public static void populateCategories(CatEmozi catEmozi, JSONArray dataArray) {
        for (int i = 0; i < dataArray.length(); i++) {
            try {
                JSONObject oneCatObject = dataArray.getJSONObject(i);
                ShareInfo category = new ShareInfo();
                category.imageUrl = oneCatObject.getString("stkr_cat_img");
                category.url = oneCatObject.getString("stkr_cat_url");
                category.title = oneCatObject.getString("stkr_cat_name");
                catEmozi.categories.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is notified once, after the loop, and not once per entry.
        catEmozi.adapter.notifyDataSetChanged();
        catEmozi.progressBar.setVisibility(View.GONE);
    }
}
