/*
 * Pages through one category's images from the backend into a grid. onCreate reads "page_url" and
 * "_urltype", starts the first LoadImagesTask when online, and attaches a scroll listener that
 * asks for the next page. The loading flag is set for each request and cleared in onPostExecute.
 * Together with currentPage and totalPages it keeps at most one page request in flight, and all
 * three are touched only on the main thread.
 */
package tqc.createquotes.textonphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import app.editor.ApiClient;
import app.editor.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tqc.createquotes.textonphoto.utils.CustomeImage;

/**
 * Shows the images of one quote category in a paged grid. Tapping one opens QuoteDetails with it.
 */
public class QuoteThumbActivity extends AppCompatActivity {
    public ProgressBar progressBar;
    public ThumbGridAdapter adapter;
    /**
     * Parallel to imageIds: one index holds an image's large URL and its id, appended together,
     * and grid positions index both.
     */
    public ArrayList<String> imageUrls = new ArrayList<>();
    public ArrayList<String> imageIds = new ArrayList<>();
    public ApiResponse response;
    public String pageUrl = "";
    public String urlType = "";
    public QuotesApp app;
    /**
     * totalPages starts at 1 so no second page is asked for until a reply sets the real count.
     * pageSize goes into each request and into that count.
     */
    public int totalPages = 1, pageSize = 50, currentPage = 1;
    /**
     * Starts true because onCreate may start the first task. If the device was offline then, it
     * stays true and scrolling never requests a page.
     */
    public boolean loading = true;
    public LoadImagesTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote_thumb);
        progressBar = findViewById(R.id.progress_bar);
        app = (QuotesApp) getApplicationContext();
        Bundle extras = getIntent().getExtras();
        // Without extras both stay empty strings and the request goes out with them.
        if (extras != null) {
            pageUrl = extras.getString("page_url");
            urlType = extras.getString("_urltype");
        }

        if (app.isOnline(this)) {
            loadTask = new LoadImagesTask();
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(app.getApplicationContext(), getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }

        GridView gridView = findViewById(R.id.quote_thumb_grid);
        adapter = new ThumbGridAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(QuoteThumbActivity.this, QuoteDetails.class);
                intent.putExtra("page_url", imageUrls.get(position));
                intent.putExtra("_id", imageIds.get(position));
                startActivity(intent);
            }
        });
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The next page is asked for once the last cell shows and none is loading.
                if (!loading && (firstVisibleItem + visibleItemCount == totalItemCount) && currentPage < totalPages) {
                    // Offline, nothing changes and the same test runs again on the next scroll
                    // event.
                    if (app.isOnline(QuoteThumbActivity.this)) {
                        // currentPage moves before the task starts because doInBackground reads
                        // it, e.g. after page 1 of 3 this asks for page 2.
                        currentPage++;
                        loadTask = new LoadImagesTask();
                        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // Set after the start, yet still within this main-thread call, so
                        // onPostExecute, which also runs on the main thread, cannot clear it
                        // first.
                        loading = true;
                    }
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... args) {
            // Reads currentPage, pageSize, urlType and pageUrl at run time and leaves the reply in
            // the shared response field.
            response = new ApiClient().sendRequest("com.example.hindi.picture.shayari", currentPage, pageSize, urlType, pageUrl, 1, "en");
            return null;
        }

        @Override
        public void onPostExecute(Void args) {
            super.onPostExecute(args);
            progressBar.setVisibility(View.GONE);
            if (response.statusCode != HttpURLConnection.HTTP_OK) {
                Toast.makeText(app.getApplicationContext(), response.body, Toast.LENGTH_SHORT).show();
                // Cleared so a later scroll can start another request.
                loading = false;
                return;
            }
            try {
                JSONArray responseArray = new JSONArray(response.body);
                JSONObject status = responseArray.getJSONObject(0);
                // Element 0 is the status: "isok" must be "1", and "sms_wlp_count" carries the
                // total image count as a string.
                if (status.getString("isok").equalsIgnoreCase("1")) {
                    int totalCount = Integer.parseInt(status.getString("sms_wlp_count"));
                    // Ceiling division: 120 images at 50 per page gives (120 + 49) / 50 = 3 pages;
                    // 0 images gives 0, which stops further paging.
                    totalPages = (totalCount + pageSize - 1) / pageSize;
                    // The image list arrives as a string holding a JSON array, so it is parsed a
                    // second time.
                    JSONArray images = new JSONArray(responseArray.getJSONObject(1).getString("sms_wlp_img"));
                    for (int i = 0; i < images.length(); i++) {
                        JSONObject image = images.getJSONObject(i);
                        imageUrls.add(image.getString("wlp_large_url"));
                        imageIds.add(image.getString("wlp_id"));
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                // Rows parsed before the error stay, but the grid is not notified of them; loading
                // is still cleared below.
                Toast.makeText(app.getApplicationContext(), "Parsing Error", Toast.LENGTH_SHORT).show();
            }
            loading = false;
        }
    }

    @Override
    public void onDestroy() {
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            // cancel(true) makes AsyncTask skip onPostExecute, so no view is touched after
            // destroy.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the activity's imageUrls directly, so it must be notified after each append.
     */
    public class ThumbGridAdapter extends BaseAdapter {
        public LayoutInflater layoutInflater;

        public ThumbGridAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return imageUrls.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows are only ever appended, so a position stays a stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused; inflation happens only when the grid offers none.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.thumbitems, parent, false);
            }
            CustomeImage image = convertView.findViewById(R.id.custome_image);
            // icon_wait shows until the image arrives. On a reused cell, Picasso drops that cell's
            // earlier request in favour of this one.
            Picasso.get().load(imageUrls.get(position)).placeholder(R.drawable.icon_wait).into(image);
            return convertView;
        }
    }
}
