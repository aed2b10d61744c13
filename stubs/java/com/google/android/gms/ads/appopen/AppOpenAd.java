// Stand-in for AdMob's app-open ad: the ad service is not rebuilt. A load succeeds later on the
// main thread; a show reports shown, then dismissed as if the user closed it, or fails on a
// finishing activity.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private final String adUnitId;

    private AppOpenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            AppOpenAdLoadCallback callback) {
        System.out.println("AdMob: app-open ad " + adUnitId + " requested");
        new Handler(Looper.getMainLooper()).post(() -> callback.onAppOpenAdLoaded(new AppOpenAd(adUnitId)));
    }

    public void show(Activity activity, FullScreenContentCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        if (activity.isFinishing()) {
            main.post(() -> callback.onAdFailedToShowFullScreenContent(new AdError(3, "The app is not in the foreground")));
            return;
        }
        main.post(() -> {
            System.out.println("AdMob: app-open ad " + adUnitId + " shown");
            callback.onAdShowedFullScreenContent();
        });
        main.post(() -> {
            System.out.println("AdMob: app-open ad " + adUnitId + " dismissed");
            callback.onAdDismissedFullScreenContent();
        });
    }

    public abstract static class AppOpenAdLoadCallback {
        public void onAppOpenAdLoaded(AppOpenAd ad) {}

        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {}
    }
}
