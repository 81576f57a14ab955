/*
 * Binds the filter list that EditActivity holds once the adapter is attached, and turns a row tap
 * into a highlighted row plus a filtered preview. Lookup filters load their asset image through
 * Picasso, so the result arrives later through the callback. The other filters are built and
 * applied at once, on the thread that handled the tap.
 */
package app.editor.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

import app.gallery.adapter.ItemMarker;
import app.ui.EditBitmapLoadCallback;
import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.R;

/**
 * Rows of EditActivity.filterList2.names. A tap highlights the row and applies filter i to the
 * editor's sourceBitmap: 1 to 20 through their lookup images, any other index through
 * EditActivity.createFilter. The result is shown in photoView.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public EditActivity activity;
    public ItemMarker listener;
    /**
     * -1 highlights no row.
     */
    public int selectedIndex = -1;
    /**
     * Kept here because Picasso holds targets only weakly.
     */
    public EditBitmapLoadCallback lookupCallback;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The RecyclerView's context must be an EditActivity, or this cast throws. Before attach,
        // activity stays null.
        activity = (EditActivity) recyclerView.getContext();
    }

    public int getItemCount() {
        // Reports zero rows until the adapter is attached and filterList2 exists, so
        // onBindViewHolder never runs against a missing list.
        return activity == null || activity.filterList2 == null ? 0 : activity.filterList2.names.size();
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FilterHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filter_item, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FilterHolder filterHolder = (FilterHolder) viewHolder;
        filterHolder.tv_filter.setText(activity.filterList2.names.get(i));
        filterHolder.tv_filter.setBackgroundColor(selectedIndex == i ? activity.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
    }

    public void applyFilter(int i) {
        // With no source image loaded, a tap only moves the highlight.
        if (activity.sourceBitmap == null) return;
        if (i >= 1 && i <= 20) {
            // Each load replaces the previous callback, so only the latest request keeps a strong
            // reference.
            lookupCallback = new EditBitmapLoadCallback(activity, new GPUImageLookupFilter());
            EditActivity.loadingBar.setVisibility(View.VISIBLE);
            // The row index picks the asset name. For example, i = 3 loads filterAssetNames[3]
            // from assets/filter/.
            Picasso.get().load("file:///android_asset/filter/" + EditActivity.filterAssetNames[i]).into(lookupCallback);
        } else {
            // A fresh GPUImage is set to sourceBitmap each time, so filters never stack. Tapping
            // filter 25 and then filter 30 shows filter 30 applied to the untouched original.
            activity.gpuImage = new GPUImage(activity);
            activity.gpuImage.setImage(activity.sourceBitmap);
            activity.gpuImage.setFilter(EditActivity.createFilter(i, activity));
            activity.photoView.setImageBitmap(activity.gpuImage.getBitmapWithFilterApplied());
        }
    }

    public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_filter;

        public FilterHolder(View view) {
            super(view);
            this.tv_filter = (TextView) view.findViewById(R.id.tv_filter);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            int pos = getAdapterPosition();
            // A holder with no adapter position (-1), such as during a pending layout change,
            // ignores the tap.
            if (pos < 0) return;
            selectedIndex = pos;
            // Rebinds every row so the old highlight clears and the new one appears.
            notifyDataSetChanged();
            applyFilter(pos);
        }
    }
}
