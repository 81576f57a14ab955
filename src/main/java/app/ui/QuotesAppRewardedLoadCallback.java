/*
 * Writes the outcome of QuotesApp.loadRewardedAd into the app's rewardedAd field, which
 * getRewardedAd returns. On success that is the ad; on failure it is null, after the error message
 * is logged under the "ContentValues" tag.
 */
package app.ui;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import tqc.createquotes.textonphoto.QuotesApp;

public class QuotesAppRewardedLoadCallback extends RewardedAdLoadCallback {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // A failure clears rewardedAd so no earlier ad stays referenced.
        Log.d("ContentValues", adError.getMessage());
        this.app.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        this.app.rewardedAd = rewardedAd;
    }

    public QuotesAppRewardedLoadCallback(QuotesApp app) {
        this.app = app;
    }

    private final QuotesApp app;
}
