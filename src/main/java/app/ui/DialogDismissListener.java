/*
 * Click handler that dismisses the dialog passed to its constructor whenever the view it is
 * attached to is tapped.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import tqc.createquotes.textonphoto.MainActivity;

public class DialogDismissListener implements View.OnClickListener {
    private final Dialog dialog;
    
    public DialogDismissListener(MainActivity activity, Dialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
