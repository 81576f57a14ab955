/*
 * Attaches the edit screen's shareFile to a share intent supplied by the caller and opens the
 * system chooser titled "Share Via". The file is passed as a FileProvider content uri under
 * EXTRA_STREAM. Nothing happens while shareFile is null.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.EditActivity;

public class EditShareIntentRunnable implements Runnable {
    @Override
    public void run() {
        if (this.activity.shareFile != null) {
            // putExtra writes into the caller's own intent, so a second run replaces the same
            // stream entry rather than adding another.
            Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".fileprovider", this.activity.shareFile);
            this.shareIntent.putExtra("android.intent.extra.STREAM", uri);
            this.activity.startActivity(Intent.createChooser(this.shareIntent, "Share Via"));
        }
    }

    public EditShareIntentRunnable(EditActivity activity, Intent shareIntent) {
        this.activity = activity;
        this.shareIntent = shareIntent;
    }

    private final EditActivity activity;
    private final Intent shareIntent;
}
