package tqc.createquotes.textonphoto;

import android.util.Log;

import c.b.b.b.a.e0.b_2;
import c.b.b.b.a.e0.c_2;
import c.b.b.b.a.l;

import app.ui.EditAdShownListener;
import app.ui.EditInterstitialFailCallback;

/**
 * Receives the outcome of the rewarded-ad request made by WatchAdClickListener and stores the ad
 * on the activity.
 */
public class RewardAdCallback extends c_2 {
    public final WatchAdClickListener watchListener;

    @Override
    public void a(l loadAdError) {
        // Handle the error.
        Log.d("ContentValues", loadAdError.b);
        // A failed request leaves the progress dialog up; only its Cancel button closes it.
        watchListener.listener.activity.rewardedAd = null;
    }

    @Override
    public void b(Object o) {
        b_2 ad = (b_2) o;
        watchListener.listener.activity.rewardedAd = ad;
        // Skipped after Cancel, which has already dismissed the dialog.
        if (!watchListener.listener.activity.cancelled && watchListener.listener.activity.progressDialog != null && watchListener.listener.activity.progressDialog.isShowing())
            watchListener.listener.activity.progressDialog.dismiss();
        if (watchListener.listener.activity.rewardedAd != null) {
            // Hook up content & full screen events.
            watchListener.listener.activity.rewardedAd.b(new EditInterstitialFailCallback(this));
            // Show the ad.
            watchListener.listener.activity.rewardedAd.c(watchListener.listener.activity, new EditAdShownListener(this));
        } else {
            // Reached only when the delivered object is null.
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    public RewardAdCallback(WatchAdClickListener b1) {
        this.watchListener = b1;
    }
}
