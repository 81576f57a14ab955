/*
 * Click handler that raises the activity's shared textSpacing by 1 dp and applies it as extra line
 * spacing to the selected text overlay, then refits the text. Without a selected overlay it only
 * shows a toast.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;
import tqc.createquotes.textonphoto.R;

public class IncreaseSpacingListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public IncreaseSpacingListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        if (activity.selectedView instanceof TextOverlayView) {
            activity.textSpacing += 1.0f;
            // Above 100 the value is clamped and the method returns without applying it. For
            // example, 99 plus 1 gives 100, which passes the check and is applied. At 100, adding
            // 1 gives 101, which is clamped back to 100, so nothing new is applied.
            if (activity.textSpacing > 100.0f) {
                activity.textSpacing = 100.0f;
                return;
            }
            TextOverlayView overlay = (TextOverlayView) activity.selectedView;
            // For example, 10 dp at density 2.0 gives 20 px. This is applied as extra line spacing
            // with a multiplier of 1.
            float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, activity.textSpacing, activity.getResources().getDisplayMetrics());
            overlay.textView.setLineSpacing(spacing, 1.0f);
            overlay.textView.refit();
        } else {
            Toast.makeText(activity, R.string.select_text_message, Toast.LENGTH_SHORT).show();
        }
    }
}
