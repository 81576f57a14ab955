/*
 * Attaches QuotePersonalisation's shareFile to a share intent supplied by the caller and opens a
 * chooser titled "Share Via". The file is passed as a FileProvider content uri under EXTRA_STREAM,
 * and nothing happens when shareFile is null.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.QuotePersonalisation;

public class PersonalisationShareIntentRunnable implements Runnable {
    @Override
    public void run() {
        if (this.personalisation.shareFile != null) {
            // The authority is the package name plus ".fileprovider"; getUriForFile throws if no
            // provider is declared under it.
            Uri uri = FileProvider.getUriForFile(this.personalisation, this.personalisation.getApplicationContext().getPackageName() + ".fileprovider", this.personalisation.shareFile);
            // This writes into the caller's intent object, so running twice replaces the same
            // stream entry.
            this.shareIntent.putExtra("android.intent.extra.STREAM", uri);
            this.personalisation.startActivity(Intent.createChooser(this.shareIntent, "Share Via"));
        }
    }

    public PersonalisationShareIntentRunnable(QuotePersonalisation personalisation, Intent shareIntent) {
        this.personalisation = personalisation;
        this.shareIntent = shareIntent;
    }

    private final QuotePersonalisation personalisation;
    private final Intent shareIntent;
}
