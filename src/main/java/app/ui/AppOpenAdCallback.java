package app.ui;

import tqc.createquotes.textonphoto.AppOpenManager;

public class AppOpenAdCallback extends c.b.b.b.a.k {
    /**
     * Drops the used ad and clears the static showing flag before loadAd requests a new one. b()
     * changes neither.
     */
    @Override
    public void a() {
        // Called when fullscreen content is dismissed.
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;

        manager.loadAd();
    }

    @Override
    public void b(c.b.b.b.a.a_2 adError) {
    }

    @Override
    public void c() {
        // Called when fullscreen content is shown.
        AppOpenManager.isShowingAd = true;
    }

    public AppOpenAdCallback(AppOpenManager manager) {
        this.manager = manager;
    }

    private final AppOpenManager manager;
}
