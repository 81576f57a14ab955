package app.editor.ui;

import app.ui.EditShareRunnable;
import tqc.createquotes.textonphoto.EditActivity;

/**
 * Sends the saved image to the Facebook app, as EditShareRunnable does for WhatsApp.
 */
public class EditFacebookShareRunnable extends EditShareRunnable {
    public EditFacebookShareRunnable(EditActivity activity) {
        super(activity);
        targetPackage = "com.facebook.katana";
    }
}
