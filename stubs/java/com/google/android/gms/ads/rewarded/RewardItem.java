// Stand-in for AdMob's RewardItem: the ad service is not rebuilt.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
