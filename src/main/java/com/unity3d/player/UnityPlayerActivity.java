/*
 * Makes a UnityPlayer the activity's whole content and, in onCreate, starts analytics, the self-ad
 * SDK, banner, interstitial, rewarded interstitial, sign-in, leaderboard and app-open ad, several
 * of them handed that view, then tries to show the app-open ad. showRank opens a leaderboard
 * screen under RankList's request code.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.dcloud.uniplugin.AdsMgr;

/**
 * The game's activity: it shows the Unity view and starts every SDK with it.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        youmengSDK.init(this);
        // The self-ad SDK goes first: InterAd.init makes its interstitial.
        AdsMgr.getInstance().init(this, mUnityPlayer);
        Banner.init(this, mUnityPlayer);
        InterAd.init(this, this, mUnityPlayer);
        InterstitialRewardAd.init(this, this);
        Login.initLogin(this, mUnityPlayer);
        RankList.initRank(this);
        AppOpenManager.Init(this);
        AppOpenManager.showAdIfAvailable();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, the leaderboard's included, is passed to Login whatever its
        // request code.
        Login.onActivityResult(requestCode, resultCode, data);
    }

    public void showRank(Intent intent) {
        startActivityForResult(intent, RankList.RC_LEADERBOARD_UI);
    }
}
