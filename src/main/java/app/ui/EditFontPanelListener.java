/*
 * Switches the edit screen to the font panel. It slides out the colour, text and style panels,
 * slides the font panel in and clears any highlighted font row.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditFontPanelListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.activity.slideAnimate(this.activity.colorPanel, false);
        this.activity.slideAnimate(this.activity.textPanel, false);
        this.activity.slideAnimate(this.activity.stylePanel, false);
        this.activity.slideIn(this.activity.fontPanel);
        // fontAdapter may not exist yet. -1 matches no row index, and notifyDataSetChanged redraws
        // the rows so the old highlight disappears.
        if (this.activity.fontAdapter != null) {
            this.activity.fontAdapter.setSelectedPosition(-1);
            this.activity.fontAdapter.notifyDataSetChanged();
        }
    }

    public EditFontPanelListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
