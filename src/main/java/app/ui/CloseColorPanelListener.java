/*
 * Click handler that makes the tapped view the activity's selectedView, clears selection in the
 * sticker container, slides the text panel in, and slides out the font, color or style panel when
 * visible. The border color panel is left as it is.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class CloseColorPanelListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public CloseColorPanelListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.selectedView = view;
        EditActivity.clearSelection(activity, activity.stickerContainer);
        activity.slideIn(activity.textPanel);
        
        if (activity.fontPanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.fontPanel, false);
        }
        if (activity.colorPanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.colorPanel, false);
        }
        if (activity.stylePanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.stylePanel, false);
        }
    }
}
