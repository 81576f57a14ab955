/*
 * Cancel button of the progress dialog that WatchAdClickListener shows while a rewarded ad loads.
 * It sets the editor's cancelled flag first, so RewardAdCallback will not show an ad that arrives
 * later. It then takes the same fallback as the no-ad choice: a preloaded interstitial if the
 * application holds one, or else the share panel with the watermark and a new interstitial load.
 * The progress dialog is dismissed last.
 */
package tqc.createquotes.textonphoto;

import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.ui.EditAdCallback;

public class ProgressCancelListener implements DialogInterface.OnClickListener {
    public final WatchAdClickListener watchListener;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        watchListener.listener.activity.cancelled = true;
        InterstitialAd interstitialAd = watchListener.listener.activity.app.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setFullScreenContentCallback(new EditAdCallback(watchListener.listener.activity));
            interstitialAd.show(watchListener.listener.activity);
        } else {
            watchListener.listener.activity.logoView.setVisibility(View.VISIBLE);
            watchListener.listener.activity.slideIn(watchListener.listener.activity.sharePanel);
            watchListener.listener.activity.slideAnimate(watchListener.listener.activity.optionPanel, false);
            watchListener.listener.activity.app.loadInterstitialAd();
        }
        watchListener.listener.activity.progressDialog.dismiss();
    }

    public ProgressCancelListener(WatchAdClickListener watchListener) {
        this.watchListener = watchListener;
    }
}
