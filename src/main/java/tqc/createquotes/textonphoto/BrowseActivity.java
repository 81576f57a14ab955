/*
 * Fetches the category list on a background task and relays a quote chosen further down back to
 * its own caller. onCreate builds the request URL from QuotesApp.baseUrl, starts
 * CategoriesLoadTask only when online, and attaches an adaptive banner. onPostExecute parses the
 * reply on the main thread into categories, the list the adapter was given. onDestroy frees the
 * banner and cancels a load that is still running.
 */
package tqc.createquotes.textonphoto;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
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

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.editor.ApiClient;
import app.editor.ApiResponse;
import app.editor.LabelPair;
import app.gallery.adapter.CategoryAdapter;
import app.ui.BrowseAdListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the quote text categories. A tap opens BrowseCatDetail, and the quote picked there goes
 * back to this screen's caller as the "sms" extra.
 */
public class BrowseActivity extends AppCompatActivity {
    public CategoryAdapter adapter;
    public ProgressBar progressBar;
    /**
     * Written by doInBackground on a worker thread and read by onPostExecute, which AsyncTask runs
     * on the main thread after it.
     */
    public ApiResponse response;
    public QuotesApp app;
    public CategoriesLoadTask loadTask;
    public String categoryUrl = "";
    /**
     * Rows are added only in onPostExecute, as LabelPair objects whose first is the name and
     * second the URL.
     */
    public List<Object> categories = new ArrayList<>();
    public int detailRequestCode = 202;
    public FrameLayout container;
    public AdView adView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browse_list);
        progressBar = findViewById(R.id.progress_bar);
        app = (QuotesApp) getApplicationContext();
        // Fixed here from baseUrl as it stands when the screen opens; a later change to baseUrl
        // does not reach this screen's request.
        categoryUrl = app.baseUrl + "/explore/" + "justifyreqnew.aspx";

        ListView listView = findViewById(R.id.browse_cat);
        adapter = new CategoryAdapter(this, categories);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BrowseActivity.this, BrowseCatDetail.class);
                // Every element added to categories is a LabelPair, so the cast holds; second
                // carries the pne_cat_url value.
                intent.putExtra("page_url", ((LabelPair) categories.get(i)).second);
                startActivityForResult(intent, detailRequestCode);
            }
        });

        // Offline, no request is sent and the list stays empty; nothing on this screen retries.
        if (app.isOnline(this)) {
            loadTask = new CategoriesLoadTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(app.getApplicationContext(), getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }

        container = findViewById(R.id.container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        container.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Banner width in dp is the pixel width divided by density, e.g. 1080 px at density 3.0
        // gives 360.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (outMetrics.widthPixels / outMetrics.density));
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new BrowseAdListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the detail screen is relayed; a cancel there leaves this list
        // open.
        if (requestCode == detailRequestCode && resultCode == RESULT_OK) {
            // The starting intent doubles as the result, so its extras go back along with "sms".
            Intent returnIntent = getIntent();
            returnIntent.putExtra("sms", data.getStringExtra("sms"));
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // cancel(true) interrupts the worker, and AsyncTask then skips onPostExecute, so a late
        // reply never touches this destroyed screen's views.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    public class CategoriesLoadTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... params) {
            response = new ApiClient().sendRequest("com.example.photo.notes.editor", 1, 100, "pnecat", categoryUrl, 1, "hi");
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // A non-200 reply shows its body as a toast and adds no rows.
            if (response.statusCode != HttpURLConnection.HTTP_OK) {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONArray jsonArray = new JSONArray(response.body);
                // Element 0 must hold "error" equal to "false" in any case; otherwise nothing is
                // added and no message is shown. Element 1's "pne_cat" is a string containing a
                // JSON array, hence the second parse.
                if (jsonArray.getJSONObject(0).getString("error").equalsIgnoreCase("false")) {
                    JSONArray dataArray = new JSONArray(jsonArray.getJSONObject(1).getString("pne_cat"));
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject category = dataArray.getJSONObject(i);
                        LabelPair pair = new LabelPair();
                        pair.first = category.getString("pne_cat_name");
                        pair.second = category.getString("pne_cat_url");
                        categories.add(pair);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // A missing key or malformed JSON stops the loop. Rows added before it stay in the
                // list, but the adapter is not notified of them.
                Toast.makeText(app.getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
