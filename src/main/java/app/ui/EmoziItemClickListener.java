/*
 * Click handler for one row of CatEmozi's category list. When the app reports the device online,
 * it reads the ShareInfo at its stored position and starts MoreEmozi for a result, passing the
 * entry's url. Otherwise it shows the no_internet_error toast.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.editor.ShareInfo;
import tqc.createquotes.textonphoto.CatEmozi;
import tqc.createquotes.textonphoto.MoreEmozi;
import tqc.createquotes.textonphoto.R;

public class EmoziItemClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        if (this.parent.activity.app.isOnline(this.parent.activity)) {
            // position is fixed when the listener is built, but the entry is looked up from items
            // only at click time.
            final ShareInfo entry = this.parent.items.get(this.position);
            Intent intent = new Intent(this.parent.activity, MoreEmozi.class);
            intent.putExtra("_urlDetail", entry.url);
            // The result returns to parent.activity tagged with request code 175, which its result
            // handler uses to tell this return apart.
            this.parent.activity.startActivityForResult(intent, 175);
        } else {
            // The toast uses the application context, so it does not depend on the activity's
            // window.
            Toast.makeText(this.parent.activity.app.getApplicationContext(), this.parent.activity.getResources().getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show();
        }
    }

    public EmoziItemClickListener(CatEmozi.CategoryAdapter parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    private final CatEmozi.CategoryAdapter parent;
    private final int position;
}
