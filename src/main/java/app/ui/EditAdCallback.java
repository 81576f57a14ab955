/*
 * Interstitial callback for the edit screen. Every event, including the ad appearing, asks app for
 * a new interstitial. Dismissal or a failed show also puts the screen back on the share step.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;

public class EditAdCallback extends FullScreenContentCallback {
    /**
     * onAdDismissedFullScreenContent() and onAdFailedToShowFullScreenContent() run the same
     * sequence: show the logo, slide in the share panel, hide the option panel and queue the next
     * interstitial.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // The dismiss and fail bodies must stay the same, so the user reaches the share panel
        // whether the ad closed or never appeared.
        this.activity.logoView.setVisibility(View.VISIBLE);
        this.activity.slideIn(this.activity.sharePanel);
        this.activity.slideAnimate(this.activity.optionPanel, false);
        this.activity.app.loadInterstitialAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.activity.logoView.setVisibility(View.VISIBLE);
        this.activity.slideIn(this.activity.sharePanel);
        this.activity.slideAnimate(this.activity.optionPanel, false);
        this.activity.app.loadInterstitialAd();
    }

    /**
     * Preloading starts as soon as this ad is on screen, so a dismissed ad triggers
     * loadInterstitialAd twice, once here and once on dismissal.
     */
    @Override
    public void onAdShowedFullScreenContent() {
        this.activity.app.loadInterstitialAd();
    }

    public EditAdCallback(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
