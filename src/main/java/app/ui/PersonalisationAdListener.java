package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.QuotePersonalisation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class PersonalisationAdListener extends AdListener {

    /**
     * onAdClosed, onAdFailedToLoad, onAdOpened and onAdClicked are overridden empty, so those
     * events do nothing. Only onAdLoaded() makes adView visible.
     */
    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdLoaded() {
        this.personalisation.adView.setVisibility(View.VISIBLE);
    }

    public PersonalisationAdListener(QuotePersonalisation personalisation) {
        this.personalisation = personalisation;
    }

    private final QuotePersonalisation personalisation;
}
