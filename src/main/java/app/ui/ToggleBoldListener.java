/*
 * Click handler that toggles bold on the selected text overlay by reapplying the activity's
 * currentTypeface with a bold or normal style, then refitting the text. Without a selected overlay
 * it only shows a toast.
 */
package app.ui;

import android.graphics.Typeface;
import android.view.View;
import android.widget.Toast;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.R;

public class ToggleBoldListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public ToggleBoldListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.selectedView instanceof TextOverlayView) {
            TextOverlayView overlay = (TextOverlayView) activity.selectedView;
            // Switches between normal and bold on the current typeface
            int style = activity.boldApplied ? Typeface.NORMAL : Typeface.BOLD;
            // boldApplied false applies bold and true applies normal, on currentTypeface.
            overlay.textView.setTypeface(activity.currentTypeface, style);
            overlay.textView.refit();
            // The flag flips only after a style is applied, so a toast tap leaves it unchanged. It
            // lives on the activity and is shared across overlays. For example, after bolding
            // overlay A the flag is true, so the next tap on overlay B applies normal.
            activity.boldApplied = !activity.boldApplied;
        } else {
            Toast.makeText(activity, R.string.select_text_message, Toast.LENGTH_SHORT).show();
        }
    }
}
