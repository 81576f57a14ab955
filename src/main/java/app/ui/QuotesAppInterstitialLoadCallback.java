/*
 * Stores the outcome of the interstitial load that QuotesApp.loadInterstitialAd starts in the
 * app's shared interstitialAd field. On success that is the loaded ad and on failure it is null,
 * so each finished load overwrites whatever an earlier one left there.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import tqc.createquotes.textonphoto.QuotesApp;

public class QuotesAppInterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // Failure clears interstitialAd, so callers checking for null see no ad.
        this.app.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        this.app.interstitialAd = interstitialAd;
    }

    public QuotesAppInterstitialLoadCallback(QuotesApp app) {
        this.app = app;
    }

    private final QuotesApp app;
}
