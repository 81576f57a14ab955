package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.RewardAdCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class EditRequestedRewardEarnedListener implements OnUserEarnedRewardListener {
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        this.holder.watchListener.listener.activity.logoView.setVisibility(View.GONE);
        this.holder.watchListener.listener.activity.rewardUnlocked = true;
        this.holder.watchListener.listener.activity.app.loadRewardedAd();
    }

    public EditRequestedRewardEarnedListener(RewardAdCallback holder) {
        this.holder = holder;
    }

    private final RewardAdCallback holder;
}
