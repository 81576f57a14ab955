/*
 * Opens the style panel after sliding out the font, color and text panels without checking whether
 * they are visible. The border color panel is left as it is.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditStylePanelListener implements View.OnClickListener {
    private final EditActivity activity;
    
    public EditStylePanelListener(EditActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.slideAnimate(activity.fontPanel, false);
        activity.slideAnimate(activity.colorPanel, false);
        activity.slideAnimate(activity.textPanel, false);
        activity.slideIn(activity.stylePanel);
    }
}
