/*
 * When the rewarded ad reports a reward, hides the logo on the editor reached through
 * rewardCallback.watchListener.listener.activity and sets rewardUnlocked.
 * EditRequestedRewardedAdCallback reads that flag on dismissal to open personalisation. It then
 * requests the next rewarded ad.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.RewardAdCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class EditRequestedRewardEarnedListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.rewardCallback.watchListener.listener.activity.logoView.setVisibility(View.GONE);
        this.rewardCallback.watchListener.listener.activity.rewardUnlocked = true;
        this.rewardCallback.watchListener.listener.activity.app.loadRewardedAd();
    }

    public EditRequestedRewardEarnedListener(RewardAdCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }

    private final RewardAdCallback rewardCallback;
}
