package app.editor.ui;

import app.ui.EditShareRunnable;
import tqc.createquotes.textonphoto.EditActivity;

/**
 * Sends the saved image to the Instagram app, as EditShareRunnable does for WhatsApp.
 */
public class EditInstagramShareRunnable extends EditShareRunnable {
    public EditInstagramShareRunnable(EditActivity activity) {
        super(activity);
        targetPackage = "com.instagram.android";
    }
}
