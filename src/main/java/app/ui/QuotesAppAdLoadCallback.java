package app.ui;

import tqc.createquotes.textonphoto.QuotesApp;

public class QuotesAppAdLoadCallback extends c.b.b.b.a.a0.b_2 {
    @Override
    public void a(c.b.b.b.a.l adError) {
        // Failure clears interstitialAd, so callers checking for null see no ad.
        this.app.interstitialAd = null;
    }

    @Override
    public void b(Object interstitialAd) {
        // A non-matching type throws ClassCastException here.
        c.b.b.b.a.a0.a_2 loadedAd = (c.b.b.b.a.a0.a_2) interstitialAd;
        this.app.interstitialAd = loadedAd;
    }

    public QuotesAppAdLoadCallback(QuotesApp app) {
        this.app = app;
    }

    private final QuotesApp app;
}
