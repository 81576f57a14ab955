package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.MainActivity;
import com.google.android.gms.ads.AdListener;

public class MainAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; adContainer keeps its layout visibility until onAdLoaded()
     * runs.
     */
    @Override
    public void onAdLoaded() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public MainAdListener(MainActivity activity) {
        this.activity = activity;
    }

    private final MainActivity activity;
}
