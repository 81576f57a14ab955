// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt; loads answer "no fill" unless a test turns fill on (StandInAds.setFill).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Not part of the real SDK: the one switch of this stand-in. Fill is off by default, so every load
 * answers "no fill". Only a test's own call to {@link #setFill(boolean)} may turn it on; nothing in
 * the app, the start, a system property or a setting does.
 */
public final class StandInAds {
    private static volatile boolean fill;

    private StandInAds() {
    }

    public static void setFill(boolean on) {
        fill = on;
    }

    public static boolean hasFill() {
        return fill;
    }

    /** The error every load gets without fill. */
    public static LoadAdError noFill() {
        return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
    }

    /** Answers a full-screen ad load on the main looper: the ad with fill, else "no fill". */
    public static <AdT> void answer(final AdLoadCallback<AdT> callback, final AdT ad) {
        final boolean on = fill;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    callback.onAdLoaded(ad);
                } else {
                    callback.onAdFailedToLoad(noFill());
                }
            }
        });
    }
}
