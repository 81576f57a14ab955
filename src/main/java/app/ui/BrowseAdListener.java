package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BrowseActivity;
import com.google.android.gms.ads.AdListener;

public class BrowseAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; container keeps its layout visibility until onAdLoaded() runs.
     */
    @Override
    public void onAdLoaded() {
        this.activity.container.setVisibility(View.VISIBLE);
    }

    public BrowseAdListener(BrowseActivity activity) {
        this.activity = activity;
    }

    private final BrowseActivity activity;
}
