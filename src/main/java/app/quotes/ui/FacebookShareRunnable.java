package app.quotes.ui;

import app.ui.PersonalisationShareRunnable;
import tqc.createquotes.textonphoto.QuotePersonalisation;

/**
 * Sends the saved image to the Facebook app, as PersonalisationShareRunnable does for WhatsApp.
 */
public class FacebookShareRunnable extends PersonalisationShareRunnable {
    public FacebookShareRunnable(QuotePersonalisation personalisation) {
        super(personalisation);
        targetPackage = "com.facebook.katana";
    }
}
