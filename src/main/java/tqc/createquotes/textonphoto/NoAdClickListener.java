/*
 * Handles the watermark dialog's no-ad choice for SaveShareListener. The dialog closes first, then
 * a preloaded interstitial held by the application is shown if there is one. Without one, the
 * editor opens its share panel with the watermark logo visible, and the application is asked to
 * load another interstitial.
 */
package tqc.createquotes.textonphoto;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.interstitial.InterstitialAd;

public class NoAdClickListener implements View.OnClickListener {
    public final SaveShareListener listener;
    public final Dialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        InterstitialAd interstitialAd = listener.activity.app.interstitialAd;
        if (interstitialAd != null) {
            EditActivity.showInterstitial(listener.activity, interstitialAd);
        } else {
            listener.activity.logoView.setVisibility(View.VISIBLE);
            listener.activity.slideIn(listener.activity.sharePanel);
            listener.activity.slideAnimate(listener.activity.optionPanel, false);
            listener.activity.app.loadInterstitialAd();
        }
    }

    public NoAdClickListener(SaveShareListener listener, Dialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }
}
