// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt; loads answer "no fill" unless a test turns fill on (StandInAds.setFill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
