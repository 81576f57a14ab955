/*
 * Click handler that lowers the activity's shared textSpacing by 1 dp and applies it as extra line
 * spacing to the selected text overlay, then refits the text. Without a selected overlay it only
 * shows a toast, and textSpacing stays unchanged.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.R;

public class DecreaseSpacingListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public DecreaseSpacingListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.selectedView instanceof TextOverlayView) {
            activity.textSpacing -= 1.0f;
            // At or below -15 the value is clamped and the method returns without applying it. For
            // example, -14 minus 1 gives -15, which is clamped and not applied, so -14 is the
            // lowest spacing ever set on the text.
            if (activity.textSpacing <= -15.0f) {
                activity.textSpacing = -15.0f;
                return;
            }
            TextOverlayView overlay = (TextOverlayView) activity.selectedView;
            // For example, -5 dp at density 3.0 gives -15 px of extra line spacing.
            float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, activity.textSpacing, activity.getResources().getDisplayMetrics());
            overlay.textView.setLineSpacing(spacing, 1.0f);
            overlay.textView.refit();
        } else {
            Toast.makeText(activity, R.string.select_text_message, Toast.LENGTH_SHORT).show();
        }
    }
}
