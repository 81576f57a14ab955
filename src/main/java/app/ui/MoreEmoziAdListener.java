package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.MoreEmozi;
import com.google.android.gms.ads.AdListener;

public class MoreEmoziAdListener extends AdListener {
    private final MoreEmozi moreEmozi;
    
    public MoreEmoziAdListener(MoreEmozi moreEmozi) {
        this.moreEmozi = moreEmozi;
    }
    
    @Override
    public void onAdLoaded() {
        // Makes the MoreEmozi ad container visible whenever onAdLoaded() is called.
        moreEmozi.adContainer.setVisibility(View.VISIBLE);
    }
}
