package app.ui;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import tqc.createquotes.textonphoto.QuoteDetails;

public class ShareWhatsAppRunnable implements Runnable {
    /**
     * The app the image is sent to; the Facebook and Instagram runnables change it.
     */
    protected String targetPackage = "com.whatsapp";

    private final QuoteDetails details;
    
    public ShareWhatsAppRunnable(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void run() {
        // Does nothing when there is no file to share.
        if (details.shareFile != null) {
            // Package name plus ".fileprovider" must match the FileProvider declared in the
            // manifest, or getUriForFile throws IllegalArgumentException.
            String authority = details.getApplicationContext().getPackageName() + ".fileprovider";
            Uri uri = FileProvider.getUriForFile(details, authority, details.shareFile);
            Intent intent = new Intent("android.intent.action.SEND");
            // Limited to targetPackage. The text and the file URI go in one SEND
            // intent.
            intent.setPackage(targetPackage);
            intent.setType("*/*");
            intent.putExtra("android.intent.extra.TEXT", details.shareText);
            intent.putExtra("android.intent.extra.STREAM", uri);
            details.startActivity(Intent.createChooser(intent, "Select"));
        }
    }
}
