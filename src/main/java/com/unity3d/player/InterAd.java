/*
 * Shows interstitial ads by trying AdsMgr first, then its own Google interstitial, then AdsMgr
 * again, and tells Unity when nothing could be shown. init must run first: it stores the context,
 * activity and Unity view the other static methods use, and registers the AdsMgr listener, whose
 * close handler puts mUnityPlayer back as the activity's content view. showAd hops to the UI
 * thread before showInterstitialAd runs the fallback chain. mParam prefixes the youmengSDK event
 * names, so setParam should be called before showing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;

import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHUserListener;

public class InterAd {
    public static InterstitialAd interView;
    public static String adId = "YOUR_INTERSTITIAL_AD_UNIT_ID";// 这是正版的ID

    private static Context mContext;
    private static Activity appActivity;

    private static InterAd interstitialAd;
    public static UnityPlayer mUnityPlayer;

    public static String mParam;

    public static void init(Context context, Activity activity, UnityPlayer unityPlayer){
        mContext = context;
        appActivity = activity;
        mUnityPlayer = unityPlayer;

        // 插屏广告初始化
        AdsMgr.getInstance().initInterstitialAd(new SHUserListener() {
            // 广告加载成功
            @Override
            public void OnLoad() {
            }

            // 广告加载失败
            @Override
            public void OnLoadFailed() {
                // 插屏广告获取失败时调用
                showToast("插屏广告获取失败时调用");
                // UnitySendMessage calls CallInsertFall on the AdManager object with an empty
                // argument, the same failure signal showInterstitialAd sends.
                UnityPlayer.UnitySendMessage("AdManager", "CallInsertFall", "" );
            }

            // 广告展示
            @Override
            public void OnShow() {

            }

            @Override
            public void OnClick() {

            }

            // 广告关闭或者展示完成
            @Override
            public void OnClose() {
                // 插屏关闭后调用
                appActivity.setContentView(mUnityPlayer);

            }

            // 领取奖励
            @Override
            public void OnReward() {

            }
        });
    }

    public static void setParam(String param) {
        mParam = param;
    }

    public static void loadInterstitialAd(){
        // Each call builds a new InterstitialAd and replaces interView, so isLoaded is only ever
        // checked on the latest request.
        interView = new InterstitialAd(mContext);
        interView.setAdUnitId(adId);
        AdRequest.Builder builder = new AdRequest.Builder();
        interView.loadAd(builder.build());

    }

    public static void showAd(){
        showToast("开始加载插屏 showAd");

        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitialAd();
            }
        });
    }

    public static void showInterstitialAd(){

        showToast("开始加载插屏" );
        // The false argument here and the true one below select two separate AdsMgr attempts; a
        // true result means AdsMgr showed an ad and the chain stops.
        boolean isShown = AdsMgr.getInstance().showInterstitial(false);
        if( isShown ){
            return;
        }
        if (interView != null && interView.isLoaded()) {
            showToast("插屏加载好了" );
            // The event name carries mParam: mParam "Level" records "Level_Insert_Show", and a
            // null mParam yields "null_Insert_Show".
            youmengSDK.count(mParam + "_Insert_Show");

            interView.show();
            interView.setAdListener(adListener);

        }else{
            // Nothing loaded yet: a fresh load starts for a later call, while this request falls
            // back to AdsMgr.
            InterAd.loadInterstitialAd();

            boolean isSelfShown = AdsMgr.getInstance().showInterstitial(true);
            if( !isSelfShown ){
                showToast("插屏没有加载好" );
                UnityPlayer.UnitySendMessage("AdManager", "CallInsertFall", "" );

            }
        }


    }



    private static AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // 插屏广告获取成功时调用
            showToast("插屏广告获取成功调用");

        }

        @Override
        public void onAdImpression() {
        }

        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) { // 插屏广告获取失败时调用
            showToast("插屏广告获取失败时调用" + error.getMessage());

        }

        @Override
        public void onAdClosed() { // 插屏关闭后调用
            showToast("插屏广告关闭时调用");
            // Reloading on close keeps an ad ready for the next showInterstitialAd.
            loadInterstitialAd();

        }

        @Override
        public void onAdClicked() {
            showToast("插屏点击");
            youmengSDK.count(mParam + "_Insert_Click");

        }
    };

    private static void showToast(String msg) {
        System.out.println(msg);
    }

    private static void sendMessage(String msg){
        // Builds 0#param#msg, e.g. mParam "Revive" and msg "ok" give "0#Revive#ok", then sends it
        // to the Callback method of the StartUp object.
        String sendStr = "0#"+mParam+"#"+msg;
        showToast("sendMessage->" + sendStr);
         UnityPlayer.UnitySendMessage("StartUp", "Callback", sendStr );
    }
}
