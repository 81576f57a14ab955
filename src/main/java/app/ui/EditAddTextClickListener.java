/*
 * Each click adds a new white text overlay to the sticker container, gives it a fresh id and makes
 * it the current selection.
 */
package app.ui;

import android.graphics.Color;
import android.view.View;

import app.editor.TextOverlayView;
import tqc.createquotes.textonphoto.EditActivity;

public class EditAddTextClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        TextOverlayView textView = new TextOverlayView(this.activity, this.activity.stickerContainer);
        // Post-increment: if nextViewId is 5, this overlay gets id 5 and the counter moves to 6
        // for the next one.
        textView.setId(this.activity.nextViewId++);
        textView.setTextColor(Color.WHITE);
        // Later taps on this overlay go through EditItemClickListener, which reselects it.
        textView.setOnClickListener(new EditItemClickListener(this.activity));
        this.activity.selectedView = textView;
        this.activity.stickerContainer.addView(textView);
    }

    public EditAddTextClickListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
