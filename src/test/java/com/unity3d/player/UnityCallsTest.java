/*
 * Each test starts a new activity with UnityLauncher.launch, calls the game's static entry points,
 * and checks results mostly by counting lines in captured standard output. The buffer is an
 * instance field, so counts start at zero per test. settle drives the main looper until a
 * condition holds and the app is quiet, returning the screens started for a result.
 */
package com.unity3d.player;

import static com.unity3d.player.UnityLauncher.launch;
import static com.unity3d.player.UnityLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.games.LeaderboardsClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.regex.Pattern;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.http.httpMgr;
import uni.dcloud.io.uniplugin_component.R;

/**
 * The Unity-side calls, made as Unity makes them on the started activity. What reaches Unity and
 * the outside services is read from what their stand-ins print.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private UnityPlayerActivity activity;

    @Before
    public void start() throws Exception {
        // Capture begins before launch so output of the start-up itself, such as the first
        // Splash_Show, is counted.
        System.setOut(new PrintStream(printed, true));
        activity = launch();
    }

    @After
    public void restore() {
        System.setOut(console);
    }

    private int count(String text) {
        // Splitting with limit -1 keeps trailing empty pieces, so n matches always give n+1
        // pieces; Pattern.quote makes the text literal. Example: "a x a" split on "a" gives "", "
        // x ", "", so the count is 2.
        return printed.toString().split(Pattern.quote(text), -1).length - 1;
    }

    private List<Intent> settleUntil(String text) throws Exception {
        return settle(activity, () -> count(text) > 0, 4);
    }

    @Test
    public void appOpenAdShowsAtLaunchAndLoadsAgainAfterDismissal() throws Exception {
        // Waits for exactly one dismissal, of the ad onCreate shows, with one Splash_Show counted;
        // right after it, no ad is ready.
        settle(activity, () -> count("AppOpenManageronAdDismissedFullScreenContent") == 1, 1);
        assertEquals(1, count("Umeng event: Splash_Show"));
        assertFalse(AppOpenManager.isAdAvailable());

        // Showing again in the same activity gives a second dismissal and a second Splash_Show, so
        // a new ad was loaded after the first.
        AppOpenManager.showAdIfAvailable();
        settle(activity, () -> count("AppOpenManageronAdDismissedFullScreenContent") == 2, 1);
        assertEquals(2, count("Umeng event: Splash_Show"));

        // An ad that failed to show is kept; the next start shows it and only preloads the next.
        activity.finish();
        // With the activity finishing, this show fails; the wait is for the failure callback, not
        // a dismissal.
        AppOpenManager.showAdIfAvailable();
        settleUntil("AppOpenManageronAdFailedToShowFullScreenContent");
        UnityPlayerActivity next = launch();
        settle(next, () -> count("AppOpenManageronAdDismissedFullScreenContent") >= 3, 4);
        assertEquals(3, count("Umeng event: Splash_Show"));
        assertTrue(AppOpenManager.isAdAvailable());
    }

    @Test
    public void bannerSitsBottomCentreOnTheUnityViewAndCountsShowAndClick() throws Exception {
        // Cleared first, so a view left in the static field by an earlier test cannot pass the
        // checks below.
        Banner.bannerView = null;
        Banner.createBanner();
        settleUntil("Umeng event: Banner_Show");
        assertSame(activity.mUnityPlayer, Banner.bannerView.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) Banner.bannerView.getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);

        Banner.bannerView.performClick();
        assertEquals(1, count("Umeng event: Banner_Click"));
    }

    @Test
    public void screenMetricsComeFromTheDisplay() {
        // All three navigation bar checks say none here, yet both bar heights are positive, so a
        // height alone does not prove a bar.
        assertEquals(activity.getResources().getDisplayMetrics().heightPixels, Banner.getScreenHeight(activity));
        assertEquals(activity.getWindowManager().getDefaultDisplay().getHeight(), Banner.getScreenHeight3(activity));
        assertFalse(Banner.hasNavigationBar(activity));
        assertFalse(Banner.isNavigationBarExist());
        assertFalse(Banner.deviceHasNavigationBar());
        assertTrue(Banner.getStatusBarHeight(activity) > 0);
        assertTrue(Banner.getNavigationBarHeight(activity) > 0);
    }

    @Test
    public void selfInterstitialShowsFirstAndGivesTheUnityViewBack() throws Exception {
        // Plaque set to self ads only, then a wait for ad 3's printed load totals, so showAd finds
        // the self interstitial ready.
        httpMgr.getInstance().getData().message.setAdvPlaque(AdsData.MODEL_SELF);
        settleUntil("ad 3 totals: loads");
        InterAd.showAd();
        settle(activity, () -> activity.findViewById(R.id.backBtn) != null, 1);
        View skip = activity.findViewById(R.id.backBtn);

        skip.performClick();
        settle(activity, () -> true, 4);
        // The content's first child is the Unity view again, and no CallInsertFall reached Unity
        // since the self ad did show.
        assertSame(activity.mUnityPlayer, ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(0, count("CallInsertFall"));
    }

    @Test
    public void interstitialFallsToAdMobThenTellsUnityWhenNothingIsLoaded() throws Exception {
        // Plaque set to other ads only; interView is cleared of anything an earlier test left, and
        // level1 names the event counted below.
        httpMgr.getInstance().getData().message.setAdvPlaque(AdsData.MODEL_OTHER);
        InterAd.interView = null;
        InterAd.setParam("level1");
        InterAd.showAd();
        settleUntil("CallInsertFall");
        assertEquals(1, count("Unity <- AdManager.CallInsertFall"));

        // The second show plays the AdMob interstitial to its close, counting level1_Insert_Show
        // once while CallInsertFall stays at one.
        InterAd.showAd();
        settleUntil("AdMob: interstitial YOUR_INTERSTITIAL_AD_UNIT_ID closed");
        assertEquals(1, count("Umeng event: level1_Insert_Show"));
        assertEquals(1, count("Unity <- AdManager.CallInsertFall"));
    }

    @Test
    public void rewardedInterstitialGrantsItsReward() throws Exception {
        InterstitialRewardAd.loadAd();
        settleUntil("rewarded interstitial ca-app-pub-3940256099942544/5354046379 requested");
        // Shown only after the request is printed; the reward is read from the SHSDK log tag
        // rather than stdout.
        InterstitialRewardAd.showAd();
        settleUntil("rewarded interstitial ca-app-pub-3940256099942544/5354046379 dismissed");
        assertTrue(ShadowLog.getLogsForTag("SHSDK").stream().anyMatch(l -> l.msg.equals("onUserEarnedReward")));
    }

    @Test
    public void signInTellsUnityAndACancelledSignInDoesNot() throws Exception {
        assertFalse(Login.isLogin());
        Login.login();
        settleUntil("LoginSuccess");
        assertTrue(Login.isLogin());

        // A cancelled sign-in result afterwards sends nothing more: LoginSuccess stays at one.
        Login.onActivityResult(Login.RC_SIGN_IN, Activity.RESULT_CANCELED, null);
        assertEquals(1, count("Unity <- AdManager.LoginSuccess"));
    }

    @Test
    public void silentSignInResumesTheParkedAction() throws Exception {
        Login.login();
        settleUntil("LoginSuccess");
        // A parked "rank" state makes the silent sign-in open the leaderboard and then resets the
        // state to empty.
        Login.curLoginState = "rank";
        Login.signInSilently();
        List<Intent> screens = settleUntil(LeaderboardsClient.ACTION_SHOW_LEADERBOARD);
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screens.get(0).getAction());
        assertEquals("", Login.curLoginState);
    }

    @Test
    public void leaderboardAsksForSignInThenOpensAndTakesScores() throws Exception {
        // Signed out: the score is not submitted, and asking for ranks opens sign-in first, then
        // the leaderboard.
        RankList.postScore("board", "1200");
        RankList.getRankData();
        List<Intent> screens = settleUntil("SHOW_LEADERBOARD");
        assertEquals(0, count("submitted"));
        assertTrue(screens.get(0).getComponent().getClassName().endsWith("SignInActivity"));
        assertEquals(LeaderboardsClient.ACTION_SHOW_LEADERBOARD, screens.get(1).getAction());

        // Signed in, the board opens at once, and a score is submitted straight away to that
        // board's id, not to the name argument.
        RankList.getRankData();
        screens = settleUntil("SHOW_LEADERBOARD");
        assertEquals("YOUR_LEADERBOARD_ID", screens.get(0).getStringExtra(LeaderboardsClient.EXTRA_LEADERBOARD_ID));
        RankList.postScore("board", "1300");
        assertEquals(1, count("submitted 1300 to YOUR_LEADERBOARD_ID"));
    }

    @Test
    public void preferencesKeepEachTypeUntilRemoved() {
        // Each type comes back as stored, and getAll holding exactly three shows nothing else was
        // in the store.
        SPUtil.put(activity, "coins", 100);
        SPUtil.put(activity, "name", "ann");
        SPUtil.put(activity, "sound", true);
        assertEquals(100, SPUtil.get(activity, "coins", 0));
        assertEquals("ann", SPUtil.get(activity, "name", ""));
        assertEquals(true, SPUtil.get(activity, "sound", false));
        assertEquals(3, SPUtil.getAll(activity).size());

        SPUtil.remove(activity, "coins");
        assertFalse(SPUtil.contains(activity, "coins"));
        SPUtil.clear(activity);
        assertTrue(SPUtil.getAll(activity).isEmpty());
    }

    @Test
    public void eventCountsReachUmeng() {
        youmengSDK.count("level_start");
        assertEquals(1, count("Umeng event: level_start"));
    }
}
