/*
 * Runnable that turns the QuoteDetails share file into a content URI under the authority
 * "<package>.fileprovider". It attaches the URI as the stream extra of the given intent and starts
 * a "Share Via" chooser. If the file is null, it does nothing.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.QuoteDetails;

public class ShareIntentRunnable implements Runnable {
    private final QuoteDetails details;
    private final Intent intent;
    
    public ShareIntentRunnable(QuoteDetails details, Intent intent) {
        this.details = details;
        this.intent = intent;
    }
    
    @Override
    public void run() {
        if (details.shareFile != null) {
            String authority = details.getApplicationContext().getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(details, authority, details.shareFile);
            intent.putExtra("android.intent.extra.STREAM", uri);
            details.startActivity(Intent.createChooser(intent, "Share Via"));
        }
    }
}
