/*
 * Sends QuotePersonalisation's shareFile and shareText to a single target app. It builds an
 * ACTION_SEND intent with setPackage set to targetPackage, the file as a FileProvider uri and the
 * text as EXTRA_TEXT. It then opens a chooser titled "Select". Nothing happens while shareFile is
 * null.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.QuotePersonalisation;

public class PersonalisationShareRunnable implements Runnable {
    /**
     * The app the image is sent to; the Facebook and Instagram runnables change it.
     */
    protected String targetPackage = "com.whatsapp";

    @Override
    public void run() {
        if (this.activity.shareFile != null) {
            Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getApplicationContext().getPackageName() + ".fileprovider", this.activity.shareFile);
            Intent shareIntent = new Intent("android.intent.action.SEND");
            // Only activities inside targetPackage can receive this intent, so a subclass changes
            // the destination by setting that field alone.
            shareIntent.setPackage(targetPackage);
            // The wildcard type lets the target accept both the image stream and the text extra.
            shareIntent.setType("*/*");
            shareIntent.putExtra("android.intent.extra.TEXT", this.activity.shareText);
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            this.activity.startActivity(Intent.createChooser(shareIntent, "Select"));
        }
    }

    public PersonalisationShareRunnable(QuotePersonalisation activity) {
        this.activity = activity;
    }

    private final QuotePersonalisation activity;
}
