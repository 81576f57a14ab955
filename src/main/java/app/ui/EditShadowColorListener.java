/*
 * Click handler that sets the activity's color target to 2, slides out the font, text, style and
 * color panels, and slides in the border color panel.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditShadowColorListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public EditShadowColorListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.textColorTarget = 2;
        
        activity.slideAnimate(activity.fontPanel, false);
        activity.slideAnimate(activity.textPanel, false);
        activity.slideAnimate(activity.stylePanel, false);
        activity.slideAnimate(activity.colorPanel, false);
        activity.slideIn(activity.borderColorPanel);
        
        // Selecting -1 clears the highlighted swatch, and notifyDataSetChanged redraws the list. A
        // null adapter is skipped.
        if (activity.borderColorAdapter != null) {
            activity.borderColorAdapter.setSelected(-1);
            activity.borderColorAdapter.notifyDataSetChanged();
        }
    }
}
