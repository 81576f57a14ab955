// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt; loads answer "no fill" unless a test turns fill on (StandInAds.setFill).
package com.google.android.gms.ads;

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
}
