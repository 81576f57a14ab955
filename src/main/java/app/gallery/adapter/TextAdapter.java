/*
 * Feeds a RecyclerView with 108 bundled text images, 1.webp to 108.webp in the asset text folder,
 * reusing the sticker item layout. Picasso loads each one at 150×150, and a tap reports the index
 * and URI through StickerSelectListener when a listener is set.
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

public class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static: each constructor call rewrites the array shared by all instances.
     */
    public static String[] textUris;

    public StickerSelectListener listener;

    @Override
    public int getItemCount() {
        return textUris.length;
    }

    public TextAdapter() {
        textUris = new String[108];

        for (int i = 0; i < textUris.length; i++) {
            textUris[i] = "file:///android_asset/text/" + (i + 1) + ".webp";
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_item, parent, false);
        return new TextHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextHolder textHolder = ((TextHolder) holder);
        RequestCreator request = Picasso.get().load(textUris[position]);
        // Decoded at 150×150 to keep thumbnails small.
        request.resize(150, 150);
        request.into(textHolder.imageView, null);
    }

    public class TextHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView imageView;

        public TextHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.iv_sticker);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // A -1 position from an unbound holder falls back to item 0 for both the index and
                // the URI.
                int pos = getAdapterPosition();
                listener.onItemSelected(pos >= 0? pos : 0, textUris[pos >= 0 ? pos : 0]);
            }
        }
    }
}
