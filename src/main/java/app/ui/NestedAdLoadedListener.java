package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuoteDetails.RewardLoader.LoadedAd.NestedSource;

/**
 * Takes the same steps as QuoteAdLoadedListener. Every instance in the enclosing chain must be
 * non-null when c() runs.
 */
public class NestedAdLoadedListener implements c.b.b.b.a.o {
    private final NestedSource nestedSource;
    
    public NestedAdLoadedListener(NestedSource nestedSource) {
        this.nestedSource = nestedSource;
    }
    
    @Override
    public void c(c.b.b.b.a.e0.a_2 rewardItem) {
        // Reaches the QuoteDetails instance through the enclosing instances
        nestedSource.outerAd.outerLoader.details.logoImage.setVisibility(View.GONE);
        // QuoteAdListener.a() checks this flag.
        nestedSource.outerAd.outerLoader.details.rewardEarned = true;
        nestedSource.outerAd.outerLoader.details.quotesApp.loadRewardedAd();
    }
}
