package app.quotes.ui;

import app.ui.ShareWhatsAppRunnable;
import tqc.createquotes.textonphoto.QuoteDetails;

/**
 * Sends the saved image to the Facebook app, as ShareWhatsAppRunnable does for WhatsApp.
 */
public class ShareFacebookRunnable extends ShareWhatsAppRunnable {
    public ShareFacebookRunnable(QuoteDetails details) {
        super(details);
        targetPackage = "com.facebook.katana";
    }
}
