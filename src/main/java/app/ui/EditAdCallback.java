package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.EditActivity;

public class EditAdCallback extends c.b.b.b.a.k {
    /**
     * a() and b() run the same sequence: show the logo, slide in the share panel, hide the option
     * panel and queue the next interstitial.
     */
    @Override
    public void a() {
        this.activity.logoView.setVisibility(View.VISIBLE);
        this.activity.slideIn(this.activity.sharePanel);
        this.activity.slideAnimate(this.activity.optionPanel, false);
        this.activity.app.loadInterstitialAd();
    }

    @Override
    public void b(c.b.b.b.a.a_2 adError) {
        this.activity.logoView.setVisibility(View.VISIBLE);
        this.activity.slideIn(this.activity.sharePanel);
        this.activity.slideAnimate(this.activity.optionPanel, false);
        this.activity.app.loadInterstitialAd();
    }

    /**
     * Only queues the next interstitial; no panel changes.
     */
    @Override
    public void c() {
        this.activity.app.loadInterstitialAd();
    }

    public EditAdCallback(EditActivity activity) {
        this.activity = activity;
    }

    private final EditActivity activity;
}
