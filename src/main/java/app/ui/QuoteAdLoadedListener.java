package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails;

public class QuoteAdLoadedListener implements c.b.b.b.a.o {
    private final QuoteDetails details;
    
    public QuoteAdLoadedListener(QuoteDetails details) {
        this.details = details;
    }
    
    @Override
    public void c(c.b.b.b.a.e0.a_2 rewardItem) {
        // Hides the logo and sets rewardEarned, which QuoteAdListener.a() checks, then loads the
        // next rewarded ad.
        details.logoImage.setVisibility(View.GONE);
        details.rewardEarned = true;
        details.quotesApp.loadRewardedAd();
    }
}
