/*
 * Loads and shows one rewarded interstitial ad, holding the latest loaded ad in a static field.
 * init stores the context and activity; loadAd must finish successfully before showAd can display
 * anything, since the show path returns early while no ad is stored. The full-screen and reward
 * callbacks only write to the log under the SHSDK tag.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

public class InterstitialRewardAd {

    private static Context mContext;
    private static Activity appActivity;
    private static RewardedInterstitialAd rewardedInterstitialAd;
    private static UnityPlayer mUnityPlayer;

    public static String adId = "ca-app-pub-3940256099942544/5354046379";//激励插屏广告
    private static String TAG = "SHSDK";


    public static void init(  Context context, Activity activity ) {
        mContext = context;
        appActivity = activity;
    }

    public static void loadAd(){
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // The load is asynchronous; rewardedInterstitialAd is set only in the success callback, so
        // a failed load leaves any earlier ad in place.
        RewardedInterstitialAd.load(mContext, adId, adBuilder.build(), new RewardedInterstitialAdLoadCallback() {

            @Override
            public void onRewardedInterstitialAdLoaded(RewardedInterstitialAd ad) {
                rewardedInterstitialAd = ad;
                // The callback is attached as soon as the ad arrives, so it is already set when
                // showInterstitialAd runs.
                rewardedInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.i(TAG, "onAdFailedToShowFullScreenContent");

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.i(TAG, "onAdShowedFullScreenContent");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal only logs; the ad stays in the field and no reload starts
                        // here.
                        Log.i(TAG, "onAdDismissedFullScreenContent");
                    }


                });
                Log.e(TAG, "onAdLoaded");
            }

            @Override
            public void onRewardedInterstitialAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, "onAdFailedToLoad");
            }
        });
    }

    public static void showAd(){
        // showAd may be called from any thread because the actual show is posted to the activity's
        // UI thread.
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd();
            }
        });
    }

    private static void showInterstitialAd() {
        // Nothing to show until an ad has been loaded.
        if (rewardedInterstitialAd == null) {
            return;
        }
        // The reward listener receives the RewardItem but only logs it; no reward is passed on to
        // Unity here.
        rewardedInterstitialAd.show(appActivity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem) {
                Log.i(TAG, "onUserEarnedReward");
            }
        });
    }
}
