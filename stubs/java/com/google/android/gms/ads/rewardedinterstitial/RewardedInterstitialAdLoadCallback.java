// Stand-in for AdMob's rewarded-interstitial load callback: the ad service is not rebuilt.
package com.google.android.gms.ads.rewardedinterstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedInterstitialAdLoadCallback {
    public void onRewardedInterstitialAdLoaded(RewardedInterstitialAd ad) {}

    public void onRewardedInterstitialAdFailedToLoad(LoadAdError loadAdError) {}
}
