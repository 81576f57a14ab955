/*
 * Reads the font file names from assets once, when the adapter is constructed. Each bind then
 * strips the extension for the label and loads that file as the row's typeface. Taps go to the
 * listener with the row index, and the selection highlight is left to the caller.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;

import tqc.createquotes.textonphoto.R;

/**
 * Lists the fonts in assets/fonts, each name drawn in its own font. A tap reports the font's asset
 * path, such as "fonts/DejaVuSans.ttf", with isCustom true.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public String[] fonts;
    public ColorSelectListener listener;
    /**
     * -1 highlights no row. Callers refresh the adapter after changing it.
     */
    public int selectedPosition = -1;

    public FontAdapter(Context context) {
        this.context = context;
        try {
            // The names come back without the folder prefix, so later code adds "fonts/" again. If
            // the asset read fails, the list is empty and the adapter shows no rows.
            fonts = context.getAssets().list("fonts");
        } catch (IOException e) {
            fonts = new String[0];
        }
    }

    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }

    public int getItemCount() {
        return fonts.length;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new FontHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.font_item, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        FontHolder fontHolder = (FontHolder) viewHolder;
        // Removes the last dot and everything after it. "DejaVuSans.ttf" becomes "DejaVuSans",
        // "a.b.ttf" becomes "a.b", and a name with no dot stays as it is.
        fontHolder.tv_font.setText(fonts[i].replaceFirst("\\.[^.]*$", ""));
        // A new Typeface is created from the asset on every bind, including rebinds after a
        // refresh.
        fontHolder.tv_font.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[i]));
        fontHolder.tv_font.setBackgroundColor(selectedPosition == i ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tv_font;

        public FontHolder(View view) {
            super(view);
            this.tv_font = (TextView) view.findViewById(R.id.tv_font);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            // With no listener set, taps do nothing.
            if (listener != null) {
                int pos = getAdapterPosition();
                // A holder with no position (-1) reports row 0 instead, so such a tap picks the
                // first font.
                if (pos < 0) {
                    pos = 0;
                }
                listener.onColorSelected(pos, "fonts/" + fonts[pos], true);
            }
        }
    }
}
