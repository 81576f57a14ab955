package tqc.createquotes.textonphoto;

import android.util.Log;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.LoadAdError;

import app.ui.EditRequestedRewardEarnedListener;
import app.ui.EditRequestedRewardedAdCallback;

/**
 * Receives the outcome of the rewarded-ad request made by WatchAdClickListener and stores the ad
 * on the activity.
 */
public class RewardAdCallback extends RewardedAdLoadCallback {
    public final WatchAdClickListener watchListener;

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        Log.d("ContentValues", loadAdError.getMessage());
        // A failed request leaves the progress dialog up; only its Cancel button closes it.
        watchListener.listener.activity.rewardedAd = null;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        watchListener.listener.activity.rewardedAd = ad;
        // Skipped after Cancel, which has already dismissed the dialog.
        if (!watchListener.listener.activity.cancelled && watchListener.listener.activity.progressDialog != null && watchListener.listener.activity.progressDialog.isShowing())
            watchListener.listener.activity.progressDialog.dismiss();
        // After Cancel the user has moved on, so the ad is not shown.
        if (!watchListener.listener.activity.cancelled && watchListener.listener.activity.rewardedAd != null) {
            // Hook up content & full screen events.
            watchListener.listener.activity.rewardedAd.setFullScreenContentCallback(new EditRequestedRewardedAdCallback(this));
            // Show the ad.
            watchListener.listener.activity.rewardedAd.show(watchListener.listener.activity, new EditRequestedRewardEarnedListener(this));
        } else {
            // Reached after Cancel, or when the delivered object is null.
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    public RewardAdCallback(WatchAdClickListener watchListener) {
        this.watchListener = watchListener;
    }
}
