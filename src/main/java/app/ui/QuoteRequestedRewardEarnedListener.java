package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Takes the same steps as QuoteRewardEarnedListener, for the ad that QuoteDetails loads itself.
 */
public class QuoteRequestedRewardEarnedListener implements OnUserEarnedRewardListener {
    private final QuoteDetails details;
    
    public QuoteRequestedRewardEarnedListener(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        details.logoImage.setVisibility(View.GONE);
        // The rewarded ad's onAdDismissedFullScreenContent() checks this flag.
        details.rewardEarned = true;
        details.quotesApp.loadRewardedAd();
    }
}
