package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity.PersonaliseClickListener.RewardPromptCallback.RewardAdCallback;

public class EditAdShownListener implements c.b.b.b.a.o {
    @Override
    public void c(c.b.b.b.a.e0.a_2 rewardItem) {
        this.holder.outerCallback.outerListener.activity.logoView.setVisibility(View.GONE);
        this.holder.outerCallback.outerListener.activity.rewardUnlocked = true;
        this.holder.outerCallback.outerListener.activity.app.loadRewardedAd();
    }

    public EditAdShownListener(RewardAdCallback holder) {
        this.holder = holder;
    }

    private final RewardAdCallback holder;
}
