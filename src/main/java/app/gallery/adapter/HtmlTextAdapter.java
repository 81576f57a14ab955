/*
 * Supplies list rows that each show one string of the list rendered as HTML. Rows are recycled:
 * browse_catdtls is inflated only when no old view is passed in, and its TextView is kept in a
 * holder stored as the view's tag.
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

import java.util.ArrayList;

import tqc.createquotes.textonphoto.R;

public class HtmlTextAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<String> items;

    public static class HtmlTextHolder
    {
        public TextView text;
    }
    public HtmlTextAdapter(Activity activity, ArrayList<String> objects) {
        this.activity = activity;
        this.items = objects;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Gives the string's hash code as a boxed Integer rather than the string itself.
     */
    public Object getItem(int i) {
     return items.get(i).hashCode();
    }

    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("InflateParams")
    public View getView(int i, View view, ViewGroup parent) {
        HtmlTextHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (view == null)
        {
            holder = new HtmlTextHolder();
            // Inflating with a null parent ignores the root's layout_* attributes; the lint
            // warning for that is suppressed above.
            view = inflater.inflate(R.layout.browse_catdtls, null);
            holder.text = view.findViewById(R.id.browse_details);
            view.setTag(holder);
        }
        else
        {
            holder = (HtmlTextHolder) view.getTag();
        }
        // Compact mode needs API 24 (N); below that the one-argument call is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.text.setText(Html.fromHtml(items.get(i), Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.text.setText(Html.fromHtml(items.get(i)));
        }
        return view;
    }


}
