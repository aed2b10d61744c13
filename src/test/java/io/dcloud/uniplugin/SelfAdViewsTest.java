/*
 * Drives the self-ad views (banner carousel, image ad page and video ad) inside a Robolectric
 * activity, using the ads httpMgr already holds from the replacement server. Each test builds a
 * view or an SHSplashAd with a recorder listener that counts callbacks in heard. It then waits in
 * settle for a count or a server click total, and inspects the views or the intents settle
 * returns. Video playback is driven by hand through the ShadowVideoView's prepared and completion
 * listeners.
 */
package io.dcloud.uniplugin;

import static com.unity3d.player.UnityLauncher.launch;
import static com.unity3d.player.UnityLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.unity3d.player.UnityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.dcloud.uniplugin.http.AppServer;
import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.imageview.Exoplayer;
import io.dcloud.uniplugin.imageview.SHSplashAd;
import io.dcloud.uniplugin.imageview.WebViewActivity;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import stubs.adserver.AdServer;
import uni.dcloud.io.uniplugin_component.R;

/**
 * The self-ad views: banner carousel, image page and video, with their ads from the replacement
 * ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfAdViewsTest {
    /**
     * A concurrent map, because listener callbacks may come from threads other than the test's.
     */
    private final Map<String, Integer> heard = new ConcurrentHashMap<>();
    private Activity activity;
    private AdServer server;
    private FrameLayout root;

    @Before
    public void start() throws Exception {
        activity = launch();
        server = UnityLauncher.server();
        root = activity.findViewById(android.R.id.content);
    }

    /**
     * An event never heard counts as 0.
     */
    private int heard(String event) {
        return heard.getOrDefault(event, 0);
    }

    private SHUserListener recorder() {
        return new SHUserListener() {
            private void add(String event) {
                heard.merge(event, 1, Integer::sum);
            }

            @Override public void OnLoad() { add("load"); }
            @Override public void OnLoadFailed() { add("failed"); }
            @Override public void OnShow() { add("show"); }
            @Override public void OnClick() { add("click"); }
            @Override public void OnClose() { add("close"); }
            @Override public void OnReward() { add("reward"); }
        };
    }

    private AdvConfig first(int type) {
        return httpMgr.getInstance().getData().mapAds.get(type).get(0);
    }

    @Test
    public void bannerShowsItsImagesAndAClickOpensAndReportsThePage() throws Exception {
        AdvConfig ad = first(AdsData.ADS_BANNER);
        int clicks = server.totals(ad.getId())[2];
        new SHBanner(activity, root).init(Gravity.BOTTOM, 320, 50, recorder());
        settle(activity, () -> heard("load") > 0, 1);
        // Index 1 expects the content root to hold one child before the banner, which is added
        // second.
        com.zk.banner.Banner carousel = (com.zk.banner.Banner) root.getChildAt(1);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) carousel.getLayoutParams()).gravity);
        assertNotNull(((ImageView) carousel.getChildAt(0)).getDrawable());

        // settle returns the started intents. The click should open WebViewActivity with the ad
        // URL in the url extra and raise the server's click total.
        carousel.getChildAt(0).performClick();
        List<Intent> screens = settle(activity, () -> server.totals(ad.getId())[2] > clicks, 4);
        assertEquals(WebViewActivity.class.getName(), screens.get(0).getComponent().getClassName());
        assertEquals(ad.getAdvUrl(), screens.get(0).getStringExtra("url"));
        assertTrue(heard("click") > 0);

        // A second banner is set up and hidden from another thread, and join makes the test wait
        // for it. The root still holding two children shows that the hidden banner adds no view.
        SHBanner hidden = new SHBanner(activity, root);
        Thread caller = new Thread(() -> {
            hidden.init(Gravity.TOP, 320, 50, recorder());
            hidden.show(false);
        });
        caller.start();
        caller.join();
        settle(activity, () -> true, 4);
        assertEquals(2, root.getChildCount());
    }

    @Test
    public void imageAdPreloadsShowsItsPageWithCountdownAndSkipLoadsTheNext() throws Exception {
        // ADS_IN gives the image ad. One load must be reported before show(true) returns true,
        // with mTasksView shown and backBtn gone.
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_IN, activity, root, recorder());
        ad.loadAds();
        settle(activity, () -> heard("load") == 1, 1);
        assertTrue(ad.show(true));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mTasksView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.backBtn).getVisibility());

        ((FrameLayout) activity.findViewById(R.id.shSplash)).getChildAt(0).performClick();
        // A click on the page's first child should be counted once and start a screen carrying the
        // ad URL.
        List<Intent> screens = settle(activity, () -> heard("click") == 1, 1);
        assertEquals(ad.getConfig().getAdvUrl(), screens.get(0).getStringExtra("url"));

        // Pressing backBtn should report one close and start loading the next ad, so the load
        // count reaches 2.
        activity.findViewById(R.id.backBtn).performClick();
        settle(activity, () -> heard("load") == 2, 1);
        assertEquals(1, heard("close"));
    }

    @Test
    public void videoAdPreCachesThroughTheProxyThenPlaysAndRewards() throws Exception {
        // For the reward type, the load must leave the ad's material cached by the AppServer proxy
        // before show is called.
        SHSplashAd ad = new SHSplashAd(AdsData.ADS_REWARD, activity, root, recorder());
        ad.loadAds();
        settle(activity, () -> heard("load") == 1, 1);
        assertTrue(AppServer.getProxy(activity).isCached(first(AdsData.ADS_REWARD).getAdvMaterial()));

        assertTrue(ad.show(true));
        Intent screen = settle(activity, () -> true, 4).get(0);
        // Robolectric records started intents without launching them, so the player activity is
        // built by hand from the first one.
        Exoplayer player = Robolectric.buildActivity(Exoplayer.class, screen).setup().get();
        ShadowVideoView video = shadowOf((VideoView) ((FrameLayout) player.findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(screen.getStringExtra("url"), video.getVideoPath());
        // Both listeners get null, so the player code must not use its MediaPlayer argument.
        // Prepared should give one show, and completion should give one reward and a finishing
        // player.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(1, heard("show"));
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(1, heard("reward"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void failedImageOrVideoLoadsReachOnLoadFailed() throws Exception {
        // Both materials now point at missing media under the server, set on the AdvConfig objects
        // that first returns. Both loads must fail, with no load reported.
        first(AdsData.ADS_IN).setAdvMaterial(server.url() + "media/missing.png");
        first(AdsData.ADS_REWARD).setAdvMaterial(server.url() + "media/missing.mp4");
        new SHSplashAd(AdsData.ADS_IN, activity, root, recorder()).loadAds();
        new SHSplashAd(AdsData.ADS_REWARD, activity, root, recorder()).loadAds();
        settle(activity, () -> heard("failed") == 2, 1);
        assertEquals(0, heard("load"));
    }
}
