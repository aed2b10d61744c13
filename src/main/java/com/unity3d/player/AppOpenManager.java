package com.unity3d.player;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

// 这是启动屏广告，会在启动屏显示，一般隔 4小时再去加载
class AppOpenManager {

    /**
     * All state in this class is static and shared by every caller.
     */
    private static final String AD_UNIT_ID = "YOUR_APP_OPEN_AD_UNIT_ID";// 这是正版的ID

    private static String TAG = "AppOpenManager";

    private static AppOpenAd appOpenAd = null;
    private static AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private static boolean isShowingAd = false;
    /** False while fetchAd only preloads the next ad, after a shown ad is dismissed. */
    private static boolean showOnLoad = true;
    private static long loadTime = 0;
    /**
     * Init must run before fetchAd or showAdIfAvailable, because both use currentActivity without
     * a null check.
     */
    private static Activity currentActivity;

    public static void Init(Activity currentActivity){
        AppOpenManager.currentActivity=currentActivity;
    }

    /** Request to fetch ad for AppOpenAd. */
    private static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    /** Check if an ad is loaded and was loaded less than 4 hours ago. */
    public static boolean isAdAvailable() {
        // An ad loaded 4 or more hours ago counts as unavailable even though appOpenAd still holds
        // it, so fetchAd will request a replacement.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

  /** Check if ad was loaded less than n hours ago. */
  private static boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    // loadTime starts at 0, so before the first load the difference is the whole epoch time and
    // the check fails. For example, 5 hours is 18,000,000 ms, which is not below 4 × 3,600,000 =
    // 14,400,000.
    long dateDifference = (new Date()).getTime() - loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

    public static void fetchAd() {
        // Don't fetch a new ad if one is already available.

        if (isAdAvailable()) {
            return;
        }
        // Each call replaces the shared callback. The runnable below reads loadCallback when it
        // runs, not when it is posted.
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        // Called when an app open ad has loaded.
                        System.out.println(TAG + "onAppOpenAdLoaded: ");
                        appOpenAd = ad;
                        // The load time is stamped here, so isAdAvailable measures the ad's age
                        // from when it arrived.
                        loadTime = (new Date()).getTime();

                      FullScreenContentCallback fullScreenContentCallback =
                              new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                  System.out.println(TAG + "onAdDismissedFullScreenContent" );
                                  // Called when fullscreen content is dismissed.
                                  appOpenAd = null;
                                  isShowingAd = false;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                  // Called when fullscreen content failed to show.
                                  System.out.println(TAG + "onAdFailedToShowFullScreenContent" + adError);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                  // Called when fullscreen content is shown.
                                  System.out.println(TAG + "onAdShowedFullScreenContent" );
                                  isShowingAd = true;
                                  youmengSDK.count("Splash_Show");
                                }
                              };

                      // A freshly loaded ad is shown at once from this callback, without going
                      // through showAdIfAvailable, unless it is only preloaded. Its dismiss handler
                      // clears appOpenAd but starts no new fetch.
                      if (showOnLoad) {
                          appOpenAd.show(currentActivity, fullScreenContentCallback);
                      }

                    }
                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        // Called when an app open ad has failed to load.
                        System.out.println(TAG + "onAppOpenAdFailedToLoad: " + loadAdError.toString());
                    }
                };
        // The load is posted to the UI thread, so fetchAd may be called from any thread.
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdRequest request = getAdRequest();

                AppOpenAd.load(
                        currentActivity, AD_UNIT_ID, request,
                        AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
            }
        });
    }

  /**
   * Shows the ad if one isn't already showing.
   */
  public static void showAdIfAvailable() {
      System.out.println(TAG + "showAdIfAvailable: " + isAdAvailable() );

      // If the app open ad is already showing, do not show the ad again.
    if (!isShowingAd && isAdAvailable()) {
      // isShowingAd blocks a second show while one is on screen. isAdAvailable rejects a missing
      // ad or one that is 4 or more hours old.
      FullScreenContentCallback fullScreenContentCallback =
          new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                System.out.println(TAG + "onAdDismissedFullScreenContent" );
                        // Called when fullscreen content is dismissed.
              appOpenAd = null;
              isShowingAd = false;
              // appOpenAd is cleared first so that isAdAvailable returns false and fetchAd does
              // not skip the request. The new ad is kept for a later showAdIfAvailable.
              showOnLoad = false;
              fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // On a failed show, appOpenAd stays set and isShowingAd stays false, so the next
                // call retries the same ad while it is under 4 hours old.
                System.out.println(TAG + "onAdFailedToShowFullScreenContent" + adError);
                    // Called when fullscreen content failed to show.
            }

            @Override
            public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                System.out.println(TAG + "onAdShowedFullScreenContent" );
                isShowingAd = true;
                youmengSDK.count("Splash_Show");
            }
          };
        appOpenAd.show(currentActivity, fullScreenContentCallback);
    } else {
      // With no usable ad the call only fetches. The load callback then shows the new ad by
      // itself.
      showOnLoad = true;
      fetchAd();
    }
  }
}
