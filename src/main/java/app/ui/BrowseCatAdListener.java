package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BrowseActivity;
import com.google.android.gms.ads.AdListener;

public class BrowseCatAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; container keeps its layout visibility until then.
     */
    @Override
    public void onAdLoaded() {
        this.activity.container.setVisibility(View.VISIBLE);
    }

    public BrowseCatAdListener(BrowseActivity activity) {
        this.activity = activity;
    }

    private final BrowseActivity activity;
}
