package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.imageview.SHSplashAd;

import uni.dcloud.io.uniplugin_component.R;

/**
 * Starts the self-ad SDK for the game's activity and keeps the ad views it makes.
 */
public class AdsMgr {
    private static final AdsMgr ourInstance = new AdsMgr();
    private static final String TAG = "SHSDK";

    private Activity mContext;
    private ViewGroup mViewGroup;
    private SHSplashAd mInterstitialAd;

    public static AdsMgr getInstance() {
        return ourInstance;
    }

    /**
     * Keeps the activity and asks the ad server for the config of the app key and code in the
     * app's string resources.
     */
    public void init(Activity activity, ViewGroup viewGroup) {
        mContext = activity;
        mViewGroup = viewGroup;
        httpMgr.getInstance().mAppkey = activity.getString(R.string.sh_app_key);
        httpMgr.getInstance().applyAdsInfo(httpMgr.getInstance().mAppkey, activity.getString(R.string.sh_app_code),
                new SHEventListener() {
                    @Override
                    public void onInit() {
                        debug("ads config loaded");
                    }

                    @Override
                    public void onInitFail(int code) {
                        debug("ads config failed: " + code);
                    }
                });
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public Context getContext() {
        return mContext;
    }

    public int dip2px(int dpValue) {
        return (int) (dpValue * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void initInterstitialAd(SHUserListener listener) {
        mInterstitialAd = new SHSplashAd(AdsData.ADS_IN, mContext, mViewGroup, listener);
    }

    /**
     * Shows the self interstitial when the config is there, the mode allows a self ad and the ad
     * has loaded; returns whether it showed.
     */
    public boolean showInterstitial(boolean isIgnoreMixRule) {
        AdsData data = httpMgr.getInstance().getData();
        return data != null && mInterstitialAd != null && mInterstitialAd.getConfig() != null
                && data.isShowSelfAds(AdsData.ADS_IN, isIgnoreMixRule) && mInterstitialAd.show(true);
    }

    /**
     * Called when the config arrives: the views made so far start loading their ads.
     */
    public void onMsgAds() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialAd != null) {
                    mInterstitialAd.loadAds();
                }
            }
        });
    }
}
