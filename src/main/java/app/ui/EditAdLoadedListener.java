package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditAdLoadedListener implements c.b.b.b.a.o {
    @Override
    public void c(c.b.b.b.a.e0.a_2 rewardItem) {
        this.activity.logoView.setVisibility(View.GONE);
        this.activity.rewardUnlocked = true;
        this.activity.app.loadRewardedAd();
    }

    public EditAdLoadedListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
