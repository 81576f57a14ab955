package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.BrowseCatDetail;
import com.google.android.gms.ads.AdListener;

public class BrowseCatDetailAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; adContainer keeps its layout visibility until onAdLoaded()
     * runs.
     */
    @Override
    public void onAdLoaded() {
        this.detail.adContainer.setVisibility(View.VISIBLE);
    }

    public BrowseCatDetailAdListener(BrowseCatDetail detail) {
        this.detail = detail;
    }

    private final BrowseCatDetail detail;
}
