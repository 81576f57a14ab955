/*
 * Sets item offsets for a two-column RecyclerView grid so that the outer edges and the centre gap
 * all get the same spacing, with top spacing only on the first row.
 */
package app.editor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
    public int spacing;
    public SpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,View view, RecyclerView parent, RecyclerView.State state) {
            RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int position = holder != null ? holder.getAdapterPosition() : -1;
        int n_columns = 2;
        int column = position%n_columns;
        // Spacing 20: column 0 gets left 20 and right 10, column 1 gets left 10 and right 20, so
        // the centre gap is also 20.
        outRect.left = (spacing - column * spacing / n_columns);
        outRect.right = ((column + 1) * spacing / n_columns);
        if (position < n_columns) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing; // item bottom

    }
}
