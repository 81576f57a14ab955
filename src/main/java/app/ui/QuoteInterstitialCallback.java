/*
 * Reacts to an interstitial shown over QuoteDetails and uses the shared quotesApp to keep another
 * interstitial on request.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;

/**
 * onAdDismissedFullScreenContent() and onAdFailedToShowFullScreenContent() both show the logo and
 * swap downloadsOptionsLayout for downloadsLayout. All three callbacks load the next interstitial.
 */
public class QuoteInterstitialCallback extends FullScreenContentCallback {
    private final QuoteDetails details;
    
    public QuoteInterstitialCallback(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void onAdDismissedFullScreenContent() {
        // The next ad is requested before the layouts change. Because
        // onAdShowedFullScreenContent() also requests one, a shown and then dismissed ad requests
        // twice.
        details.quotesApp.loadInterstitialAd();
        details.logoImage.setVisibility(View.VISIBLE);
        details.downloadsOptionsLayout.setVisibility(View.GONE);
        details.downloadsLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        details.logoImage.setVisibility(View.VISIBLE);
        details.downloadsOptionsLayout.setVisibility(View.GONE);
        details.downloadsLayout.setVisibility(View.VISIBLE);
        details.quotesApp.loadInterstitialAd();
    }
    
    @Override
    public void onAdShowedFullScreenContent() {
        // Loading starts while the current ad is still on screen.
        details.quotesApp.loadInterstitialAd();
    }
}
