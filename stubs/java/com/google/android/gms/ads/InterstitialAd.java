// Stand-in for AdMob's interstitial: the ad service is not rebuilt. A load succeeds later on the
// main thread; a show reports opened, then closed as if the user closed it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        System.out.println("AdMob: interstitial " + adUnitId + " requested");
        main.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void show() {
        System.out.println("AdMob: interstitial " + adUnitId + " shown");
        loaded = false;
        main.post(() -> {
            if (listener != null) listener.onAdOpened();
        });
        main.post(() -> {
            System.out.println("AdMob: interstitial " + adUnitId + " closed");
            if (listener != null) listener.onAdClosed();
        });
    }
}
