/*
 * On each click, slides the text panel out and then slides the option panel in.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditCloseTextListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.activity.slideAnimate(this.activity.textPanel, false);
        this.activity.slideIn(this.activity.optionPanel);
    }

    public EditCloseTextListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
