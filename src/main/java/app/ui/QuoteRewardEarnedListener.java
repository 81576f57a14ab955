package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class QuoteRewardEarnedListener implements OnUserEarnedRewardListener {
    private final QuoteDetails details;
    
    public QuoteRewardEarnedListener(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        // Hides the logo and sets rewardEarned, which
        // QuoteRewardedAdCallback.onAdDismissedFullScreenContent() checks, then loads the next rewarded ad.
        details.logoImage.setVisibility(View.GONE);
        details.rewardEarned = true;
        details.quotesApp.loadRewardedAd();
    }
}
