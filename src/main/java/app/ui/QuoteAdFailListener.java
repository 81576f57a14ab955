package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;

/**
 * a() and b() both show the logo and swap downloadsOptionsLayout for downloadsLayout. All three
 * callbacks load the next interstitial.
 */
public class QuoteAdFailListener extends c.b.b.b.a.k {
    private final QuoteDetails details;
    
    public QuoteAdFailListener(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void a() {
        details.quotesApp.loadInterstitialAd();
        details.logoImage.setVisibility(View.VISIBLE);
        details.downloadsOptionsLayout.setVisibility(View.GONE);
        details.downloadsLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void b(c.b.b.b.a.a_2 adError) {
        details.logoImage.setVisibility(View.VISIBLE);
        details.downloadsOptionsLayout.setVisibility(View.GONE);
        details.downloadsLayout.setVisibility(View.VISIBLE);
        details.quotesApp.loadInterstitialAd();
    }
    
    @Override
    public void c() {
        details.quotesApp.loadInterstitialAd();
    }
}
