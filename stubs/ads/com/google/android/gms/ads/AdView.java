// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt; loads answer "no fill" unless a test turns fill on (StandInAds.setFill).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private Handler handler;
    private Runnable pending;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    /** The result is posted to the main looper; the listener is read when the post runs. */
    public void loadAd(AdRequest request) {
        final boolean fill = StandInAds.hasFill();
        final Runnable result = new Runnable() {
            @Override
            public void run() {
                if (pending == this) {
                    pending = null;
                }
                AdListener listener = adListener;
                if (listener == null) {
                    return;
                }
                if (fill) {
                    listener.onAdLoaded();
                } else {
                    listener.onAdFailedToLoad(StandInAds.noFill());
                }
            }
        };
        pending = result;
        handler = new Handler(Looper.getMainLooper());
        handler.post(result);
    }

    /** Drops a result not yet delivered, so a destroyed view calls no listener. */
    public void destroy() {
        if (handler != null && pending != null) {
            handler.removeCallbacks(pending);
        }
        pending = null;
    }
}
