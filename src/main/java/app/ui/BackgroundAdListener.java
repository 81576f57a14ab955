package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ChooseActivity;
import com.google.android.gms.ads.AdListener;

public class BackgroundAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; adContainer keeps its layout visibility until onAdLoaded()
     * runs.
     */
    @Override
    public void onAdLoaded() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public BackgroundAdListener(ChooseActivity activity) {
        this.activity = activity;
    }

    private final ChooseActivity activity;
}
