package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class EditBannerAdListener extends AdListener {


    /**
     * onAdClosed, onAdFailedToLoad, onAdOpened and onAdClicked are deliberately empty, so those
     * events change nothing. Only onAdLoaded() reveals adView.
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
        this.activity.adView.setVisibility(View.VISIBLE);
    }

    public EditBannerAdListener(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
