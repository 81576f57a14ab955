/*
 * Click handler that sets the activity's color target to 0, slides out the font, text, style and
 * color panels, slides in the border color panel, and resets a selected text overlay's background
 * to white.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;

public class EditBackgroundResetListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public EditBackgroundResetListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.textColorTarget = 0;
        
        activity.slideAnimate(activity.fontPanel, false);
        activity.slideAnimate(activity.textPanel, false);
        activity.slideAnimate(activity.stylePanel, false);
        activity.slideAnimate(activity.colorPanel, false);
        activity.slideIn(activity.borderColorPanel);
        
        // Selecting -1 highlights no swatch, and notifyDataSetChanged rebinds the list so the old
        // highlight disappears. A null adapter is skipped.
        if (activity.borderColorAdapter != null) {
            activity.borderColorAdapter.setSelected(-1);
            activity.borderColorAdapter.notifyDataSetChanged();
        }
        
        if (activity.selectedView instanceof TextOverlayView && activity.textColorTarget == 0) {
            TextOverlayView overlay = (TextOverlayView) activity.selectedView;
            overlay.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
    }
}
