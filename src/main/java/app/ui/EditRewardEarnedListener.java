/*
 * On an earned reward, hides the editor's logo and sets rewardUnlocked, which
 * EditRewardedAdCallback reads on dismissal to open QuotePersonalisation, then requests the next
 * rewarded ad.
 */
package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class EditRewardEarnedListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.activity.logoView.setVisibility(View.GONE);
        this.activity.rewardUnlocked = true;
        this.activity.app.loadRewardedAd();
    }

    public EditRewardEarnedListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
