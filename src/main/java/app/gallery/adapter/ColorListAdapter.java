/*
 * Lays out a fixed static table of hex colors as RecyclerView cells, each cell's image tinted with
 * its color, and the selected cell backed by a white circle. setSelected stores the highlighted
 * position and rebinds every cell. Tapping a cell sends its position and hex string to the
 * listener without changing the highlight itself, so the highlight moves only when someone calls
 * setSelected.
 */
package app.gallery.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import tqc.createquotes.textonphoto.R;

public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static String[] mColors = {"#FFFFFF", "#000000", "#ff0000", "#000080", "#008000", "#ffff00", "#D50000", "#C51162", "#AA00FF", "#FF1744", "#F50057", "#D500F9", "#880E4F", "#4A148C", "#F44336", "#E91E63", "#9C27B0", "#6200EA", "#304FFE", "#2962FF", "#00BFA5", "#00B8D4", "#0091EA", "#18FFFF", "#1DE9B6", "#009688", "#00BCD4", "#03A9F4", "#4CAF50", "#8BC34A", "#CDDC39", "#B2FF59", "#EEFF41", "#C6FF00", "#AEEA00", "#64DD17", "#76FF03", "#00E676", "#00C853", "#FFFF00", "#FFEB3B", "#FF9800", "#FFEB3B", "#FFC107", "#EF6C00", "#E65100", "#FF6D00", "#FFD600", "#FF5722", "#795548", "#9E9E9E", "#FF3D00", "#212121", "#607D8B", "#FF8C00", "#556B2F", "#48D1CC", "#FA8072", "#00c7c4", "#c500ff", "#ff1700", "#fee800","#00a000","#7b00ff","#976834","#9c8c59","#bd002b","#896f9f","#6ec41b","#005dff","#fa0085","#ffbe0c","#74899c","#bee300","#1ebbfe","#ff83f1","#ff7900","#7d9c73",};
    public Context context;
    public ColorSelectListener listener;
    /**
     * Starts at -1, which equals no position, so nothing is highlighted at first.
     */
    public int selectedPosition = -1;

    public void setSelected(int pos) {
        this.selectedPosition = pos;
        // Rebinding all cells clears the old highlight and draws the new one in one pass.
        notifyDataSetChanged();
    }

    public ColorListAdapter(Context context) {
        this.context = context;
    }

    public int getItemCount() {
        return mColors.length;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
           return new ColorListHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.color_item, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ColorListHolder colorListHolder = (ColorListHolder) viewHolder;
        // Each entry has to parse with Color.parseColor; a malformed string throws
        // IllegalArgumentException during binding.
        colorListHolder.iv_color.setColorFilter(Color.parseColor(mColors[i]));
        if (selectedPosition == i) {
            colorListHolder.iv_color.setBackground(context.getDrawable(R.drawable.white_circle));
        }else {
            // Reset on every non-selected bind so reused cells drop a stale circle.
            colorListHolder.iv_color.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public class ColorListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iv_color;
        public ColorListHolder(View view) {
            super(view);
            this.iv_color = (ImageView) view.findViewById(R.id.iv_color);
            view.setOnClickListener(this);
        }

        public void onClick(View view) {
            if (listener != null){
                int pos = getAdapterPosition();
                // During removal or rebinding the position is NO_POSITION (-1); clamping turns
                // that tap into a report for position 0.
                if (pos < 0){
                    pos = 0;
                }
                // Taps here always pass isCustom as false.
                listener.onColorSelected(pos, mColors[pos],false);
            }
        }
    }
}
