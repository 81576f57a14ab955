/*
 * Click handler that makes the tapped view the activity's selectedView, clears selection in the
 * sticker container, slides the text panel in, and slides out whichever of the font, color, border
 * color and style panels is showing.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class CloseBorderColorPanelListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public CloseBorderColorPanelListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        // The field is assigned before clearSelection runs, so clearSelection is called with this
        // view already recorded as the selection.
        activity.selectedView = view;
        EditActivity.clearSelection(activity, activity.stickerContainer);
        // Opens the text panel and closes every other visible panel. Unlike the other close
        // listeners, this includes the border color panel.
        activity.slideIn(activity.textPanel);
        
        // Each panel is animated out only when it is currently VISIBLE, so a hidden or gone panel
        // is not animated a second time.
        if (activity.fontPanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.fontPanel, false);
        }
        if (activity.colorPanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.colorPanel, false);
        }
        if (activity.borderColorPanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.borderColorPanel, false);
        }
        if (activity.stylePanel.getVisibility() == View.VISIBLE) {
            activity.slideAnimate(activity.stylePanel, false);
        }
    }
}
