/*
 * RecyclerView adapter that shows ItemInfo entries as thumbnails with titles and opens
 * QuoteThumbActivity for a tapped entry. onCreateViewHolder inflates each row into a ThumbHolder
 * that listens for taps on it. onBindViewHolder loads the image with Picasso and sets the cleaned
 * title. Each tap first checks the application's online status and shows a no-internet toast when
 * offline.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

import app.editor.ItemInfo;
import tqc.createquotes.textonphoto.QuoteThumbActivity;
import tqc.createquotes.textonphoto.QuotesApp;
import tqc.createquotes.textonphoto.R;
import tqc.createquotes.textonphoto.utils.CustomeImage;

public class ThumbAdapter extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * The list is declared as Object, but every read casts to ItemInfo, so any other element
     * throws ClassCastException at bind or tap time. The constructor keeps this reference rather
     * than a copy, so outside changes need a notify call.
     */
    public List<Object> items;
    public QuotesApp app;

    public class ThumbHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomeImage thumb;
        public TextView title;

        @Override
        public void onClick(final  View v) {
            final int pos = getLayoutPosition();
            // A row that is being removed or rebound has no position yet; the tap is ignored.
            if (pos == RecyclerView.NO_POSITION) return;
                // The online check runs on every tap, and the item is read only after it passes.
                if (ThumbAdapter.this.app.isOnline(ThumbAdapter.this.context)) {
                    ItemInfo item = (ItemInfo) ThumbAdapter.this.items.get(pos);
                    Intent intent = new Intent(ThumbAdapter.this.context, QuoteThumbActivity.class);
                    // Only pageUrl and urlType are passed on, under "page_url" and
                    // "_urltype".
                    intent.putExtra("page_url", item.pageUrl);
                    intent.putExtra("_urltype", item.urlType);
                    ThumbAdapter.this.context.startActivity(intent);
                    return;
                }
                Toast.makeText(ThumbAdapter.this.context, ThumbAdapter.this.context.getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();

        }

        /**
         * The holder listens on its whole row view, so a tap anywhere on the row reaches onClick.
         */
        public ThumbHolder(View view) {
            super(view);
            this.thumb = view.findViewById(R.id.simage_image);
            this.title = view.findViewById(R.id.simage_title);
            view.setOnClickListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int pos) {
        ItemInfo item = (ItemInfo) this.items.get(pos);
        // Picasso loads asynchronously into the recycled image view, and null means no success or
        // error callback. The title then has every "." removed, so "Life. Love." shows as "Life
        // Love".
        Picasso.get().load(item.imageUrl).into(((ThumbHolder) h).thumb, null);
        ((ThumbHolder) h).title.setText(item.title.replace(".", ""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return new ThumbHolder(this.inflater.inflate(R.layout.thumb_custome_cat, parent, false));
    }

    public ThumbAdapter(Context context, List<Object> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
        // Casting the application context requires the app's Application class to be QuotesApp.
        // Otherwise the constructor throws ClassCastException.
        this.app = (QuotesApp) context.getApplicationContext();
    }
}
