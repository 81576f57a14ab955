package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.CatEmozi;
import com.google.android.gms.ads.AdListener;

public class CatEmoziAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; adContainer stays hidden or shown as laid out until then.
     */
    @Override
    public void onAdLoaded() {
        this.emozi.adContainer.setVisibility(View.VISIBLE);
    }

    public CatEmoziAdListener(CatEmozi emozi) {
        this.emozi = emozi;
    }

    private final CatEmozi emozi;
}
