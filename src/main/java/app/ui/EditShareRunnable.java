/*
 * Sends the edit screen's shareFile and shareText to one target app. It builds an ACTION_SEND
 * intent restricted to targetPackage, with the file as a FileProvider uri and the text as
 * EXTRA_TEXT. It then opens a chooser titled "Select". Nothing happens while shareFile is null.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.EditActivity;

public class EditShareRunnable implements Runnable {
    /**
     * The app the image is sent to; the Facebook and Instagram runnables change it.
     */
    protected String targetPackage = "com.whatsapp";

    @Override
    public void run() {
        if (this.activity.shareFile != null) {
            Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".fileprovider", this.activity.shareFile);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            // setPackage limits the chooser to activities in targetPackage, so subclasses only
            // need to change that field to retarget the share.
            shareIntent.setPackage(targetPackage);
            // The wildcard type lets the target accept the image and text without a specific MIME
            // type.
            shareIntent.setType("*/*");
            shareIntent.putExtra("android.intent.extra.TEXT", this.activity.shareText);
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            this.activity.startActivity(Intent.createChooser(shareIntent, "Select"));
        }
    }

    public EditShareRunnable(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
