/*
 * Shows a grid of images fetched page by page from the API and returns the tapped image's URL to
 * the calling screen as the result. onCreate starts the first LoadEmoziTask and installs a scroll
 * listener that starts the next page once the last row is on screen. The task and the listener
 * share currentPage, totalPages, loading, response and emoziUrls. EmoziAdapter reads emoziUrls
 * directly. An adaptive banner ad is placed in the layout's container.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.google.android.gms.ads.AdView;

import app.ui.MoreEmoziAdListener;
import app.editor.ApiClient;
import app.editor.ApiResponse;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tqc.createquotes.textonphoto.utils.CustomeImage;

public class MoreEmozi extends AppCompatActivity {
    public ProgressBar progressBar;
    public EmoziAdapter adapter;
    /**
     * Image URLs in display order. Grid position i is index i here, and each page's URLs are
     * appended to the end.
     */
    public ArrayList<String> emoziUrls = new ArrayList<>();
    public ApiResponse response;
    public String urlDetail = "";
    public QuotesApp app;
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * currentPage is the 1-based page the next or running task requests. totalPages is recomputed
     * from the server's count after each successful response, and pageSize is sent with every
     * request.
     */
    public int totalPages = 1, pageSize = 50, currentPage = 1;
    /**
     * Starts true so scroll callbacks before the first response cannot start a second request.
     * Every onPostExecute branch clears it.
     */
    public boolean loading = true;
    public int totalCount = 0;
    public LoadEmoziTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emozi);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        app=(QuotesApp) getApplicationContext();
        // The list starts empty and paging starts at page 1 each time the activity is created.
        emoziUrls = new ArrayList<>();
        emoziUrls.clear();
        currentPage = 1;
        loading = true;
        totalCount = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Forwarded unchanged to the API with every page request.
            urlDetail=extras.getString("_urlDetail");
        }
        // When offline no task runs, so loading stays true and the scroll listener never requests
        // a page. The grid stays empty.
        if (app.isOnline(MoreEmozi.this)) {
            loadTask=new LoadEmoziTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        else {
            Toast.makeText(app.getApplicationContext(), getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }
        GridView gridView = (GridView) findViewById(R.id.view_sticker);
        adapter = new EmoziAdapter(MoreEmozi.this);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter positions match emoziUrls indexes, so the position selects the tapped
                // image's URL.
                String emoziUrl = emoziUrls.get(position);
                // The launching intent is reused as the result data, so the extras it arrived with
                // go back along with emozi_url.
                Intent intent = getIntent();
                intent.putExtra("emozi_url", emoziUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The sum equals the item count when the last row is visible. For example, 0 first
                // visible + 50 visible == 50 items after a first page of 50. currentPage <
                // totalPages stops paging after the last page.
                if (!loading && (firstVisibleItem + visibleItemCount == totalItemCount) && currentPage < totalPages) {
                    if(app.isOnline(MoreEmozi.this)) {
                        currentPage++;
                        loadTask=new LoadEmoziTask();
                        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Set after starting the task. Its onPostExecute runs later on this same
                        // main thread, so it cannot clear the flag before this line runs.
                        loading = true;
                    }
                }
            }
        });
        adContainer = (FrameLayout) findViewById(R.id.container);
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_id));
        adContainer.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
        // px at density 3.0 gives 360 dp.
        int adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
        adView.setAdListener(new MoreEmoziAdListener(MoreEmozi.this));
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadEmoziTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... args) {
            // Past the last page, the activity is closed instead of sending a request.
            if (currentPage > totalPages) {
                finish();
            } else {
                ApiClient apiClient = new ApiClient();
                try {
                    // Sends the page number, pageSize and urlDetail. The other arguments are fixed
                    // for this screen.
                    response = apiClient.sendRequest("com.example.hindi.picture.shayari",currentPage,pageSize,"stkrmg",urlDetail, 2, "hi");
                } catch (Exception e) {
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void args) {
            super.onPostExecute(args);
            // Only HTTP 200 is parsed. Any other status shows the response body as a toast.
            if(response.statusCode==HttpURLConnection.HTTP_OK){
                try {
                    JSONArray responseJSONArray=new JSONArray(response.body);
                    // Element 0 of the reply holds the status flag and total count. Element 1
                    // holds the image list.
                    JSONObject statusObject =  responseJSONArray.getJSONObject(0);
                    JSONObject dataObject =  responseJSONArray.getJSONObject(1);
                    boolean isOk = statusObject.getString("isok").equalsIgnoreCase("1");
                    if (isOk) {
                        // The page count rounds up. For 120 images, 120 % 50 = 20 gives extra 1,
                        // so totalPages = 1 + 2 = 3. For 100 images, totalPages = 2. For 30
                        // images, totalPages = 1.
                        totalCount=Integer.parseInt(statusObject.getString("sms_wlp_count"));
                        if (totalCount>pageSize){
                            int extra;
                            if(totalCount%pageSize==0){
                                extra=0;
                            }
                            else {
                                extra=1;
                            }
                            totalPages=extra+totalCount/pageSize;
                        }
                        else {
                            totalPages=1;
                        }
                        // The image list arrives as JSON text inside a string field, so it is
                        // parsed a second time.
                        String imagesJson = dataObject.getString("sms_wlp_img");
                        JSONArray imagesArray = new JSONArray(imagesJson);
                        for (int i=0;i<imagesArray.length();i++) {
                            // Each entry has its own try, so an entry without wlp_large_url is
                            // skipped and the others are still added.
                            try {
                                JSONObject jsonobj= imagesArray.getJSONObject(i);
                                emoziUrls.add(jsonobj.getString("wlp_large_url"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Notified once after all appends, so the grid redraws one time per page.
                        adapter.notifyDataSetChanged();
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                    }else {
                        loading = false;
                        progressBar.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    Toast.makeText(app.getApplicationContext(), "Parsing Error",Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                    loading = false;
                }
            }
            else  {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
                loading = false;
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only a running task is cancelled. A cancelled AsyncTask does not call onPostExecute, so
        // it will not touch this activity's views.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
            loadTask=null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Reads the outer activity's emoziUrls, so getCount follows the list as pages are appended.
     */
    public class EmoziAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        public EmoziAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return emoziUrls.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the URL string's hash code, while item ids are plain positions.
            return emoziUrls.get(position).hashCode();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and the layout is inflated only when none is supplied.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.emozi_items, null);
            }
            CustomeImage imgSticker = (CustomeImage) convertView.findViewById(R.id.sticker_image);
            // Picasso replaces any earlier request on a reused view, so a recycled cell shows the
            // image for its new position. The placeholder is shown until that image arrives.
            RequestCreator request = Picasso.get().load(emoziUrls.get(position));
            // placeholder shown while the image loads
            request.placeholder(R.drawable.icon_wait);
            request.into(imgSticker, null);
            return convertView;
        }
    }
}
