package app.quotes.ui;

import app.ui.PersonalisationShareRunnable;
import tqc.createquotes.textonphoto.QuotePersonalisation;

/**
 * Sends the saved image to the Instagram app, as PersonalisationShareRunnable does for WhatsApp.
 */
public class InstagramShareRunnable extends PersonalisationShareRunnable {
    public InstagramShareRunnable(QuotePersonalisation personalisation) {
        super(personalisation);
        targetPackage = "com.instagram.android";
    }
}
