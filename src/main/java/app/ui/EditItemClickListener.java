package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditItemClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        this.activity.selectedView = v;
        // Unlike the panel close listeners, the tapped view itself, not stickerContainer, goes to
        // clearSelection.
        EditActivity.clearSelection(this.activity, v);
    }

    public EditItemClickListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
