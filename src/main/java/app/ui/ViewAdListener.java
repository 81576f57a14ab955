package app.ui;

import android.view.View;

import tqc.createquotes.textonphoto.ViewActivity;
import com.google.android.gms.ads.AdListener;

public class ViewAdListener extends AdListener {
    /**
     * Only onAdLoaded() is overridden; adContainer keeps its layout visibility until then.
     */
    @Override
    public void onAdLoaded() {
        this.activity.adContainer.setVisibility(View.VISIBLE);
    }

    public ViewAdListener(ViewActivity activity) {
        this.activity = activity;
    }

    private final ViewActivity activity;
}
