package app.ui;

import android.util.Log;

import tqc.createquotes.textonphoto.QuotesApp;

public class QuotesAppLoadCallback extends c.b.b.b.a.e0.c_2 {
    @Override
    public void a(c.b.b.b.a.l adError) {
        // A failure clears rewardedAd so no earlier ad stays referenced.
        Log.d("ContentValues", adError.b);
        this.app.rewardedAd = null;
    }

    @Override
    public void b(Object rewardedAd) {
        // Throws ClassCastException if an object of another type is delivered.
        c.b.b.b.a.e0.b_2 loadedAd = (c.b.b.b.a.e0.b_2) rewardedAd;
        this.app.rewardedAd = loadedAd;
    }

    public QuotesAppLoadCallback(QuotesApp app) {
        this.app = app;
    }

    private final QuotesApp app;
}
