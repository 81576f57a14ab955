/*
 * Shows a list of quote texts fetched from the address passed in the "page_url" extra and hands
 * the tapped quote back to the activity that launched this one. onCreate binds the list view to a
 * shared list and starts QuotesLoadTask if the device is online, then sets up a banner ad sized to
 * the screen width. The task sends the request on a worker thread. Back on the main thread it
 * parses the reply, appends each quote to the shared list and refreshes the adapter. A tap returns
 * the quote under "sms" with RESULT_OK and closes the screen.
 */
package tqc.createquotes.textonphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;

import com.google.android.gms.ads.AdView;

import app.editor.ApiClient;
import app.editor.ApiResponse;
import app.gallery.adapter.HtmlTextAdapter;
import app.ui.BrowseCatDetailAdListener;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowseCatDetail extends AppCompatActivity {

    public HtmlTextAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute on the main thread.
     */
    public ApiResponse response;
    public QuotesApp app;
    public QuotesLoadTask loadTask;
    /**
     * Stays empty when the launching intent has no extras, and is sent to sendRequest as it is.
     */
    public String pageUrl = "";

    /**
     * Only page 1 is requested here: page is never changed in this class.
     */
    public int pageSize = 500;
    public int page = 1;
    public ListView listView;
    public ArrayList<String> quotes;
    public FrameLayout adContainer;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_list);
        progressBar = findViewById(R.id.progress_bar);
        app = (QuotesApp) getApplicationContext();
        quotes = new ArrayList<>();
        quotes.clear();
        listView = findViewById(R.id.browse_cat);
        // The adapter keeps this same list instance, so appending to quotes and calling
        // notifyDataSetChanged is enough to update the rows.
        adapter = new HtmlTextAdapter(this, quotes);
        listView.setAdapter(adapter);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageUrl = extras.getString("page_url");
        }

        if (app.isOnline(BrowseCatDetail.this)) {
            loadTask = new QuotesLoadTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(app.getApplicationContext(), getResources().getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps are ignored until quotes have been loaded.
                if (quotes.size() == 0) {
                    return;
                }

                // Reuses the launching intent as the result, so the caller gets its own extras
                // back plus "sms".
                Intent intent = getIntent();
                intent.putExtra("sms", quotes.get(i));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        adContainer = findViewById(R.id.container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = outMetrics.widthPixels;
        // Converts the width from pixels to dp for the adaptive banner, e.g. 1080 px at density
        // 2.625 gives 411.43, truncated to 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new BrowseCatDetailAdListener(this));
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        // Cancelling a running task stops onPostExecute from running, so it cannot touch the views
        // of a destroyed activity.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }

        super.onDestroy();
    }

    public class QuotesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            ApiClient apiClient = new ApiClient();
            try {
                // Any exception from the request is swallowed, so response keeps whatever value it
                // had before.
                response = apiClient.sendRequest("com.example.photo.notes.editor", page, pageSize, "", pageUrl, 1, "hi");
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (response.statusCode == HttpURLConnection.HTTP_OK) {
                try {
                    // The body must be a JSON array: index 0 holds "error", which must be "false"
                    // in any case, and index 1 holds "pne_sms", a string that itself contains a
                    // JSON array of objects with "p_sms".
                    JSONArray jsonArray = new JSONArray(response.body);
                    JSONObject errResponse = jsonArray.getJSONObject(0);
                    JSONObject dataResponse = jsonArray.getJSONObject(1);
                    if (errResponse.getString("error").equalsIgnoreCase("false")) {
                        String quotesJson = dataResponse.getString("pne_sms");
                        JSONArray dataArray = new JSONArray(quotesJson);
                        for (int i = 0; i < dataArray.length(); i++) {
                            // A bad entry is logged and skipped, so the rest of the entries still
                            // load.
                            try {
                                JSONObject quoteObject = dataArray.getJSONObject(i);
                                quotes.add(quoteObject.getString("p_sms"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // Thrown when the outer structure does not match, such as a body that is not
                    // an array or has fewer than two objects.
                    Toast.makeText(app.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                // For any status other than 200, the response body itself is shown as the message.
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
