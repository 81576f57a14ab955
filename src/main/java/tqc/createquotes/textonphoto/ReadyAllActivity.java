/*
 * Shows two three-column grids of category thumbnails fetched from one server endpoint: the
 * special set is requested with the code "fsf" and the daily set with "en". When online, onCreate
 * wires each ThumbAdapter to its list and starts only SplLoadTask. Its onPostExecute parses the
 * reply and calls loadSplItems, which appends the items and then starts DailyLoadTask, whose reply
 * goes through loadDailyItems. Both tasks write the shared response field, and this chaining keeps
 * the two requests from overlapping. Each "view all" link opens QuoteActivity with the matching
 * code, and onCreate also sets up a banner and preloads the app's rewarded and interstitial ads.
 */
package tqc.createquotes.textonphoto;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import app.ui.ReadyAllAdListener;
import app.ui.ThumbAdapter;
import app.editor.ApiClient;
import app.editor.ApiResponse;
import app.editor.ItemInfo;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReadyAllActivity extends AppCompatActivity {
    /**
     * Empty until onCreate builds it from app.baseUrl; both load tasks send their request to this
     * address.
     */
    public String requestUrl = "";
    /**
     * Sent with every request, copied onto each parsed ItemInfo, and passed to QuoteActivity as
     * the "_urltype" extra.
     */
    public String urlType = "allpicvideo";

    public List<Object> dailyItems = new ArrayList<>();
    public List<Object> splItems = new ArrayList<>();

    public RecyclerView dailyList, splList;
    public QuotesApp app;
    public RelativeLayout dailySection, splSection;
    public AppCompatTextView dailyMoreText, splMoreText;
    public ProgressBar progressBar;

    /**
     * Both task references are kept so onDestroy can cancel whichever one is still running.
     */
    public ReadyAllActivity.DailyLoadTask dailyTask;

    public ReadyAllActivity.SplLoadTask splTask;

    public ThumbAdapter dailyAdapter;
    public ThumbAdapter splAdapter;

    /**
     * Written in a task's doInBackground and read in the same task's onPostExecute. The daily task
     * starts only after the special reply has been handled, so the two tasks never hold this field
     * at the same moment.
     */
    public ApiResponse response;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewall);
        app = (QuotesApp) getApplicationContext();
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.VISIBLE);

        splSection = findViewById(R.id.rl_viewspl);
        dailySection = findViewById(R.id.rl_viewdaily);


        dailyItems = new ArrayList<>();
        splItems = new ArrayList<>();

        splList = findViewById(R.id.view_all_spl_list);
        dailyList = findViewById(R.id.view_all_daily_list);


        dailyMoreText = findViewById(R.id.viewall_daily);
        splMoreText = findViewById(R.id.viewall_spl);

        // Both sections post to this one address and differ only in the code they send.
        requestUrl = app.baseUrl + "/explore/" + "justifyreqnew.aspx";

        dailyList.setLayoutManager(new GridLayoutManager(ReadyAllActivity.this, 3));
        dailyAdapter = new ThumbAdapter(ReadyAllActivity.this, dailyItems);
        dailyList.setAdapter(dailyAdapter);

        splList.setLayoutManager(new GridLayoutManager(ReadyAllActivity.this, 3));
        splAdapter = new ThumbAdapter(ReadyAllActivity.this, splItems);
        splList.setAdapter(splAdapter);

        // Only the special list is started here, because the daily list is chained from
        // loadSplItems. When offline, nothing loads, and the progress bar stays visible because
        // only a task's onPostExecute hides it.
        if (app.isOnline(ReadyAllActivity.this)) {
            splTask = new ReadyAllActivity.SplLoadTask();
            splTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(ReadyAllActivity.this, getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();

        }


        dailyMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (app.isOnline(ReadyAllActivity.this)) {
                    Intent intent = new Intent(ReadyAllActivity.this, QuoteActivity.class);
                    // The daily link passes "en" and the special link passes "fsf", the same codes
                    // their grids were requested with.
                    intent.putExtra("_urltype", urlType);
                    intent.putExtra("cat_ln", "en");
                    startActivity(intent);
                } else {
                    Toast.makeText(ReadyAllActivity.this, getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();

                }
            }
        });


        splMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (app.isOnline(ReadyAllActivity.this)) {

                    Intent intent = new Intent(ReadyAllActivity.this, QuoteActivity.class);
                    intent.putExtra("_urltype", urlType);
                    intent.putExtra("cat_ln", "fsf");
                    startActivity(intent);

                } else {
                    Toast.makeText(ReadyAllActivity.this, getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();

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
        // For example, 1080 px at density 2.75 gives 392.7 dp, and the int cast below passes 392
        // to the adaptive size call.
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float adWidth = widthPixels / density;
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
        adView.setAdSize(adSize);

        adView.loadAd(adRequest);


        adView.setAdListener(new ReadyAllAdListener(ReadyAllActivity.this));

        // The rewarded and interstitial ads live on the application object, so a load starts only
        // when none is held yet; reopening this screen does not start a second load.
        if (app.getRewardedAd() == null) {
            app.loadRewardedAd();
        }


        if (app.interstitialAd == null) {
            app.loadInterstitialAd();
        }


    }


    /**
     * Runs on the UI thread, called from DailyLoadTask.onPostExecute, so it can touch views
     * directly. It appends to dailyItems rather than replacing it. A JSONException for one
     * element, such as a missing key, skips only that element, because add runs after all three
     * getString calls; with six elements and one lacking "sms_wlp_cat_img", five are added. The
     * section is shown only when the list ends up non-empty.
     */
    public static void loadDailyItems(ReadyAllActivity activity, JSONArray jsonArray) {


        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.title = jsonObject.getString("sms_wlp_cat_name");
                itemInfo.imageUrl = jsonObject.getString("sms_wlp_cat_img");
                itemInfo.pageUrl = jsonObject.getString("sms_wlp_cat_url");
                itemInfo.urlType = activity.urlType;
                activity.dailyItems.add(itemInfo);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }

        if (activity.dailyItems.size() > 0) activity.dailySection.setVisibility(View.VISIBLE);
        else activity.dailySection.setVisibility(View.GONE);
        activity.dailyAdapter.notifyDataSetChanged();
    }

    /**
     * Same parsing and visibility rule as loadDailyItems, but for the special grid. It is also the
     * only place the daily request is started.
     */
    public static void loadSplItems(ReadyAllActivity activity, JSONArray jsonArray) {


        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ItemInfo itemInfo = new ItemInfo();
                itemInfo.title = jsonObject.getString("sms_wlp_cat_name");
                itemInfo.imageUrl = jsonObject.getString("sms_wlp_cat_img");
                itemInfo.pageUrl = jsonObject.getString("sms_wlp_cat_url");
                itemInfo.urlType = activity.urlType;
                activity.splItems.add(itemInfo);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }

        if (activity.splItems.size() > 0) activity.splSection.setVisibility(View.VISIBLE);
        else activity.splSection.setVisibility(View.GONE);
        activity.splAdapter.notifyDataSetChanged();
        // The daily list is loaded once the special list is in
        if (activity.app.isOnline(activity)) {
            activity.dailyTask = activity.new DailyLoadTask();
            activity.dailyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Fetches the daily ("en") set and feeds it to loadDailyItems on the UI thread.
     */
    public class DailyLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... nothing) {
            ApiClient apiClient = new ApiClient();


            try {
                // Any exception is swallowed, so response keeps whatever value it held before this
                // call.
                response = apiClient.sendRequest("com.smobidevs.hindi.picture.shayari", 1, 6, urlType, requestUrl, 1, "en");

            } catch (Exception ex) {

            }

            return null;
        }

        @Override
        public void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            // A 200 body must be a JSON array: element 0 holds the "isok" status, and element 1
            // holds "sms_wlp_cat" as a string that contains another JSON array, which is why it is
            // parsed a second time. On any other status the body text is shown as a toast.
            if (response.statusCode == HttpURLConnection.HTTP_OK) {

                try {
                    JSONArray ja = new JSONArray(response.body);
                    JSONObject statusJson = ja.getJSONObject(0);
                    JSONObject categoriesJson = ja.getJSONObject(1);
                    // The value is compared case-insensitively with "1"; any other value leaves
                    // the section as it was, without a message.
                    if (statusJson.getString("isok").equalsIgnoreCase("1")) {
                        JSONArray categories = new JSONArray(categoriesJson.getString("sms_wlp_cat"));
                        loadDailyItems(ReadyAllActivity.this, categories);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            } else {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
            }


            // This is the last step of the chain, so the spinner is hidden here whether or not
            // parsing worked.
            progressBar.setVisibility(View.GONE);
        }


    }

    /**
     * Same request and reply format as DailyLoadTask, but with the "fsf" code; its success path
     * starts the daily request.
     */
    public class SplLoadTask extends AsyncTask<Void, Void, Void> {


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... nothing) {

            ApiClient apiClient = new ApiClient();


            try {
                response = apiClient.sendRequest("com.smobidevs.hindi.picture.shayari", 1, 6, urlType, requestUrl, 1, "fsf");

            } catch (Exception ex) {

            }

            return null;
        }

        @Override
        public void onPostExecute(Void nothing) {
            super.onPostExecute(nothing);

            if (response.statusCode == HttpURLConnection.HTTP_OK) {

                try {
                    JSONArray ja = new JSONArray(response.body);
                    JSONObject statusJson = ja.getJSONObject(0);
                    JSONObject categoriesJson = ja.getJSONObject(1);
                    if (statusJson.getString("isok").equalsIgnoreCase("1")) {
                        JSONArray categories = new JSONArray(categoriesJson.getString("sms_wlp_cat"));
                        loadSplItems(ReadyAllActivity.this, categories);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();

                }


            } else {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
            }


            // The spinner is hidden here even though the daily request may still be running.
            progressBar.setVisibility(View.GONE);
        }


    }

    /**
     * A task still in RUNNING state is cancelled with interruption. AsyncTask then calls
     * onCancelled instead of onPostExecute, so a cancelled task does not touch this activity's
     * views.
     */
    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        if (dailyTask != null) {
            if (dailyTask.getStatus() == AsyncTask.Status.RUNNING) {
                dailyTask.cancel(true);
                dailyTask = null;
            }
        }

        if (splTask != null) {
            if (splTask.getStatus() == AsyncTask.Status.RUNNING) {
                splTask.cancel(true);
                splTask = null;
            }
        }

        super.onDestroy();
    }


}
