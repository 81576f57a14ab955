// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt; loads answer "no fill" unless a test turns fill on (StandInAds.setFill).
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
