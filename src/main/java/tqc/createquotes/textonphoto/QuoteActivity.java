/*
 * Loads a paged list of categories from the server into a two-column staggered RecyclerView, with
 * native ads mixed into the same list. LoadQuotesTask fetches a page and parses the reply.
 * addCategories appends one ItemInfo per entry and may call loadNativeAd, which inserts an ad into
 * items when it arrives. ThumbAdAdapter renders items, so categories and ads share one list. A
 * scroll listener requests further pages at the bottom of the list. onCreate also starts rewarded
 * and interstitial ad loads on the application object when none is held.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;

import app.editor.ApiClient;
import app.editor.ApiResponse;
import app.editor.ItemInfo;
import app.editor.SpacingDecoration;
import app.gallery.adapter.ThumbAdAdapter;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuoteActivity extends AppCompatActivity {
    public ThumbAdAdapter adapter;
    /**
     * Holds both ItemInfo categories and NativeAd objects. It is passed to ThumbAdAdapter, and
     * addCategories and loadNativeAd change it.
     */
    public List<Object> items = new ArrayList<>();
    public ProgressBar progressBar;
    public ApiResponse response;
    public String urlType = "";
    public String url = "";
    public LoadQuotesTask loadTask;
    public QuotesApp app;
    public AdLoader adLoader;
    /**
     * pageSize is sent with each request and matches the 15 tested in addCategories.
     */
    public int totalPages = 1, pageSize = 15, currentPage = 1;
    /**
     * adRequested turns true after the first native ad request. After that, ads follow only pages
     * with exactly 15 entries.
     */
    public boolean loading = true,adRequested=false;
    public String language = "en";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ready);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        app=(QuotesApp) getApplicationContext();
        items=new ArrayList<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            language = extras.getString("cat_ln");
            urlType = extras.getString("_urltype");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ready_cat);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        int spanCount = 2; // 2 columns
        // Converts 1 dp to whole pixels for the grid spacing. At density 2.75 this rounds 2.75 to
        // 3 px.
        int spacing = Math.round (TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()) );
        boolean includeEdge = true;
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpacingDecoration(spanCount, spacing, includeEdge));
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ThumbAdAdapter(QuoteActivity.this, items);
        recyclerView.setAdapter(adapter);
        // Every page goes to this same endpoint, and the page number is passed separately.
        url = app.baseUrl + "/explore/" + "justifyreqnew.aspx";
        // When offline no task runs and loading stays true, so the scroll listener never starts
        // paging.
        if (app.isOnline(QuoteActivity.this)) {
            loadTask=new LoadQuotesTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            Toast.makeText(app.getApplicationContext(), getResources().getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot scroll further down,
                // meaning the bottom is reached.
                if (!recyclerView.canScrollVertically(1) && !loading && currentPage < totalPages) {
                    if(app.isOnline(QuoteActivity.this)) {
                        currentPage++;
                        loadTask=new LoadQuotesTask();
                        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        loading = true;
                    }
                }
            }
        });
        // Ad loads start only when the application object holds no ad, so re-entering this screen
        // does not start a second load.
        if(app.getRewardedAd()==null) {
            app.loadRewardedAd();
        }
        if(app.interstitialAd==null) {
            app.loadInterstitialAd();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadQuotesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... args) {
            // Past the last page no request is sent, and response keeps its previous value.
            if (currentPage <= totalPages) {
                ApiClient apiClient = new ApiClient();
                try {
                    response = apiClient.sendRequest("com.example.hindi.picture.shayari",currentPage,pageSize,urlType,url,1,language);
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void args) {
            super.onPostExecute(args);
            // A non-200 status shows the response body as a toast and clears loading.
            if(response.statusCode==HttpURLConnection.HTTP_OK) {
                try {
                    JSONArray returnJSONArray=new JSONArray(response.body);
                    JSONObject statusJson =  returnJSONArray.getJSONObject(0);
                    JSONObject categoriesJson =  returnJSONArray.getJSONObject(1);
                    boolean isOk = statusJson.getString("isok").equalsIgnoreCase("1");
                    if (isOk) {
                        // Worked example: 40 categories gives 40 % 15 = 10, so extra is 1 and
                        // totalPages = 2 + 1 = 3. 30 categories gives 2 pages, and 10 categories
                        // gives 1.
                        int totalCat =Integer.parseInt(statusJson.getString("sms_wlp_cat_count"));
                        if (totalCat>pageSize){
                            int extra;
                            if(totalCat%pageSize==0){
                                extra=0;
                            }
                            else {
                                extra=1;
                            }
                            totalPages=extra+totalCat/pageSize;
                        }
                        else {
                            totalPages=1;
                        }
                        // The category list is JSON text inside a string field and is parsed
                        // again.
                        String returnJString = categoriesJson.getString("sms_wlp_cat");
                        returnJSONArray = new JSONArray(returnJString);
                        addCategories(QuoteActivity.this, returnJSONArray);
                    }
                    // Runs whether or not isok was "1", so the spinner is hidden and paging can
                    // continue either way.
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                } catch (JSONException e) {
                    Toast.makeText(app.getApplicationContext(), "Error",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                }
            }
            else  {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                loading = false;
            }
        }
    }

    /**
     * Appends one ItemInfo per entry. The name goes to title, the image to imageUrl, the URL to
     * pageUrl and the activity's urlType to urlType. A malformed entry is skipped.
     */
    public static void addCategories(QuoteActivity activity, JSONArray categories) {
        for (int i = 0; i < categories.length(); i++) {
            try {
                JSONObject jsonobj = categories.getJSONObject(i);
                ItemInfo category = new ItemInfo();
                category.title = jsonobj.getString("sms_wlp_cat_name");
                category.imageUrl = jsonobj.getString("sms_wlp_cat_img");
                category.pageUrl = jsonobj.getString("sms_wlp_cat_url");
                category.urlType = activity.urlType;
                activity.items.add(category);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The first page always requests an ad. Later pages request one only if they held exactly
        // 15 entries. The index passed is items.size() after the append, so the ad's slot follows
        // the last category at request time.
        if (!activity.adRequested || categories.length()==15) {
            activity.loadNativeAd(activity.items.size());
        }
        activity.adapter.notifyDataSetChanged();
    }

    /**
     * The index is captured at request time. If another page is appended before the ad arrives,
     * the ad is inserted at that earlier position, not at the end.
     */
    public final void loadNativeAd(int index) {
        String adUnitId = getString(R.string.native_id);
        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        NativeAd.OnNativeAdLoadedListener loadedListener = new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // The ad is inserted only when the loader reports it is no longer loading. The
                // adapter is then told to redraw.
                if (!adLoader.isLoading()) {
                    items.add(index, nativeAd);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        builder.forNativeAd(loadedListener);

        // Failures are only logged, and items stays unchanged.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e("MainActivity", "The previous native ad failed to load. Attempting to load another.");
            }
        };
        builder.withAdListener(adListener);

        AdLoader loader = builder.build();
        // Kept in a field so the loaded listener can check isLoading on it.
        adLoader = loader;

        AdRequest adRequest = new AdRequest.Builder().build();
        loader.loadAd(adRequest);
        // Set whatever the load's outcome, so later requests follow only full pages.
        adRequested=true;

    }

    @Override
    public void onDestroy() {
        // Only a running task is cancelled. Cancelling stops onPostExecute from touching this
        // destroyed activity's views.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask=null;
        }
        super.onDestroy();
    }
}
