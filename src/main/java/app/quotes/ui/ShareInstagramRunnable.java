package app.quotes.ui;

import app.ui.ShareWhatsAppRunnable;
import tqc.createquotes.textonphoto.QuoteDetails;

/**
 * Sends the saved image to the Instagram app, as ShareWhatsAppRunnable does for WhatsApp.
 */
public class ShareInstagramRunnable extends ShareWhatsAppRunnable {
    public ShareInstagramRunnable(QuoteDetails details) {
        super(details);
        targetPackage = "com.instagram.android";
    }
}
