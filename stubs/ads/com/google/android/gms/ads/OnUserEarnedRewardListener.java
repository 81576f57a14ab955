// Stand-in for the Google Mobile Ads SDK: ads are not rebuilt; loads answer "no fill" unless a test turns fill on (StandInAds.setFill).
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
