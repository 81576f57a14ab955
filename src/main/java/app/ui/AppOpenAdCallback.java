package app.ui;

import tqc.createquotes.textonphoto.AppOpenManager;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.AdError;

public class AppOpenAdCallback extends FullScreenContentCallback {
    /**
     * Drops the used ad and clears the static showing flag before loadAd requests a new one.
     * onAdFailedToShowFullScreenContent() changes neither.
     */
    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        manager.loadAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        AppOpenManager.isShowingAd = true;
    }

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    private final AppOpenManager manager;
}
