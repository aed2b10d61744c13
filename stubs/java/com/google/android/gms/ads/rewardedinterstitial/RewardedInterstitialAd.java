// Stand-in for AdMob's rewarded interstitial: the ad service is not rebuilt. A load succeeds later
// on the main thread; a show reports shown, grants the reward, then reports dismissed.
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public class RewardedInterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback = new FullScreenContentCallback() {};

    private RewardedInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request,
                            RewardedInterstitialAdLoadCallback callback) {
        System.out.println("AdMob: rewarded interstitial " + adUnitId + " requested");
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onRewardedInterstitialAdLoaded(new RewardedInterstitialAd(adUnitId)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * The activity is not used and nothing is displayed, unlike AdMob, which shows the ad full
     * screen over the given activity. The reward is granted here without any viewing.
     */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            System.out.println("AdMob: rewarded interstitial " + adUnitId + " shown");
            callback.onAdShowedFullScreenContent();
        });
        main.post(() -> {
            System.out.println("AdMob: rewarded interstitial " + adUnitId + " rewarded");
            rewardListener.onUserEarnedReward(new RewardItem() {});
        });
        main.post(() -> {
            System.out.println("AdMob: rewarded interstitial " + adUnitId + " dismissed");
            callback.onAdDismissedFullScreenContent();
        });
    }
}
