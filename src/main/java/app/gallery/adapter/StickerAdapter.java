/*
 * Feeds a RecyclerView with 174 bundled sticker images, sticker1.webp to sticker174.webp in the
 * asset sticker folder, each loaded by Picasso at 150×150. A tap reports the item's index and URI
 * to listener, if one is set.
 */
package app.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import tqc.createquotes.textonphoto.R;

public class StickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so every new adapter rewrites the same shared array.
     */
    public static String[] stickerUris;

    public StickerSelectListener listener;

    public StickerAdapter() {
        stickerUris = new String[174];

        for (int i = 0; i < stickerUris.length; i++) {
            stickerUris[i] = "file:///android_asset/sticker/sticker" + (i + 1) + ".webp";
        }

    }

    @Override
    public int getItemCount() {
        return stickerUris.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StickerHolder stickerHolder = ((StickerHolder) holder);
        RequestCreator request = Picasso.get().load(stickerUris[position]);
        // Picasso decodes at 150×150 rather than at full resolution.
        request.resize(150, 150);
        request.into(stickerHolder.imageView, null);
    }

    public class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ImageView imageView;

        public StickerHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_sticker);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A position of -1, when the holder is no longer bound to an item, falls back to
                // item 0 for both the index and the URI.
                int pos = getAdapterPosition();
                listener.onItemSelected(pos >= 0? pos : 0, stickerUris[pos >= 0 ? pos : 0]);
            }
        }
    }

}
