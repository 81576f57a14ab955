/*
 * Supplies list rows whose text is the first string of each LabelPair entry, rendered as HTML.
 * getView recycles rows: it inflates browse_items only when no old view is passed in, keeps the
 * TextView in a CategoryHolder stored as the view's tag, and reads that holder back on reuse.
 */
package app.gallery.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.editor.LabelPair;
import tqc.createquotes.textonphoto.R;

public class CategoryAdapter extends BaseAdapter {
    public Activity activity;
    public List<Object> items;

    public static class CategoryHolder
    {
        public TextView text;
    }

    public CategoryAdapter(Activity activity, List<Object> objects) {
        this.activity = activity;
        this.items = objects;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the entry's hash code boxed as an Integer, not the entry itself.
     */
    public Object getItem(int i) {
     return items.get(i).hashCode();
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    public View getView(int i, View view, ViewGroup parent) {
        CategoryHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null)
        {
            holder = new CategoryHolder();
            view = inflater.inflate(R.layout.browse_items, null);
            holder.text = view.findViewById(R.id.browse_cat);

            view.setTag(holder);
        }
        else
        {
            holder = (CategoryHolder) view.getTag();
        }

        // Entries must be LabelPair objects even though the list holds Object; any other type
        // throws ClassCastException here.
        String title = ((LabelPair) items.get(i)).first;

        // The flags overload exists only from Android N onward; older releases use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.text.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.text.setText(Html.fromHtml(title));
        }

        return view;
    }


}
