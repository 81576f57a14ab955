/*
 * Marks the clicked view as the edit screen's selection, passes the sticker container to
 * EditActivity.clearSelection and slides the text panel in. It then slides out each of the font,
 * colour and style panels that is currently showing.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class CloseStylePanelListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.activity.selectedView = v;
        EditActivity.clearSelection(this.activity, this.activity.stickerContainer);
        this.activity.slideIn(this.activity.textPanel);
        // Each panel is slid out only when it is VISIBLE, so a panel already hidden gets no second
        // out-animation.
        if (this.activity.fontPanel.getVisibility() == View.VISIBLE)
            this.activity.slideAnimate(this.activity.fontPanel, false);

        if (this.activity.colorPanel.getVisibility() == View.VISIBLE)
            this.activity.slideAnimate(this.activity.colorPanel, false);

        if (this.activity.stylePanel.getVisibility() == View.VISIBLE) // "hide stylePanel"
            this.activity.slideAnimate(this.activity.stylePanel, false);
    }

    public CloseStylePanelListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
