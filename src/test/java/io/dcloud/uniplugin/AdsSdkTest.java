/*
 * Tests the ad SDK's handling of its server config, its self-ad choice rules and its event
 * reports. launch() starts a Robolectric activity, and UnityLauncher.server() gives the
 * replacement ad server. The asynchronous tests start a request, then wait in settle for a
 * recorded listener event or a server total before they assert. The rule tests build AdsData by
 * hand and need no server. JUnit makes a new instance for each test, so events starts empty every
 * time.
 */
package io.dcloud.uniplugin;

import static com.unity3d.player.UnityLauncher.launch;
import static com.unity3d.player.UnityLauncher.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.unity3d.player.UnityLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.msgdata.AdvPollCtl;
import stubs.adserver.AdServer;

/**
 * The self-ad SDK's config, its rules and its reports, against the replacement ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsSdkTest {
    private Activity activity;
    private AdServer server;
    /**
     * Holds the listener callbacks by name: "init" maps to 0 and "fail" to the failure code, and a
     * later failure overwrites an earlier one.
     */
    private final Map<String, Integer> events = new HashMap<>();

    @Before
    public void start() throws Exception {
        activity = launch();
        server = UnityLauncher.server();
    }

    private SHEventListener recorder() {
        return new SHEventListener() {
            @Override
            public void onInit() {
                events.put("init", 0);
            }

            @Override
            public void onInitFail(int code) {
                events.put("fail", code);
            }
        };
    }

    @Test
    public void configArrivesIntoAdsDataWithItsWeights() throws Exception {
        httpMgr.getInstance().applyAdsInfo("demo-app-key", "demo", recorder());
        settle(activity, () -> events.containsKey("init"), 1);
        AdsData data = httpMgr.getInstance().getData();
        // The expected values are those of the demo app's config on the replacement server.
        // mapWeights maps an ad id to its weight, so here ad 4 has weight 1 and ad 5 has weight 3.
        assertEquals(Set.of(1, 2, 3, 4), data.mapAds.keySet());
        assertEquals(Map.of(4, 1, 5, 3), data.mapWeights.get(AdsData.ADS_BANNER));
        assertEquals(AdsData.MODEL_MIX, data.getAdsTypeState(AdsData.ADS_IN));
        assertEquals(1, data.mapAds.get(AdsData.ADS_REWARD).get(0).getShowType());
        assertEquals(2, data.getBannerList().size());
    }

    @Test
    public void unknownKeyOrUnreadableAnswerFailsInit() throws Exception {
        httpMgr.getInstance().applyAdsInfo("no-such-key", "demo", recorder());
        settle(activity, () -> events.containsKey("fail"), 1);
        // Removing the entry means the second wait needs a fresh failure, rather than passing at
        // once on this one.
        assertEquals(Integer.valueOf(AdServer.UNKNOWN_APP), events.remove("fail"));

        // The second request goes to the server's media path. The finally block restores the base
        // URL even if settle throws, so later tests are unaffected.
        System.setProperty("sh.ads.url", server.url() + "media/");
        try {
            httpMgr.getInstance().applyAdsInfo("demo-app-key", "demo", recorder());
            settle(activity, () -> events.containsKey("fail"), 1);
        } finally {
            System.setProperty("sh.ads.url", server.url());
        }
        // The unreadable answer must give -1, not the server's UNKNOWN_APP code, and it must never
        // reach onInit.
        assertEquals(Integer.valueOf(-1), events.get("fail"));
        assertFalse(events.containsKey("init"));
    }

    @Test
    public void loadShowAndClickAreReportedButABannerShowIsNot() throws Exception {
        // No request is made here, so the test expects httpMgr to already hold splash and banner
        // ads.
        AdsData data = httpMgr.getInstance().getData();
        AdvConfig splash = data.mapAds.get(AdsData.ADS_SPLASH).get(0);
        AdvConfig banner = data.mapAds.get(AdsData.ADS_BANNER).get(0);
        // The totals are read by index as loads, shows and clicks, which is the order the expected
        // array below assumes.
        int[] splashBefore = server.totals(splash.getId());
        int[] bannerBefore = server.totals(banner.getId());
        SHSplashListener listener = new SHSplashListener();
        listener.OnShow(banner);
        listener.OnClick(banner);
        listener.OnLoad(splash);
        listener.OnShow(splash);
        listener.OnClick(splash);
        int[] expected = {splashBefore[0] + 1, splashBefore[1] + 1, splashBefore[2] + 1};
        // Waiting for the banner click as well lets the banner's reports arrive before the check
        // that its show total stayed the same.
        settle(activity, () -> Arrays.equals(expected, server.totals(splash.getId()))
                && server.totals(banner.getId())[2] > bannerBefore[2], 1);
        assertEquals(bannerBefore[1], server.totals(banner.getId())[1]);
    }

    private static AdsData rules(int mode, int threshold) {
        AdsData data = new AdsData();
        data.message = new AdvPollCtl();
        data.message.setAdvMovie(mode);
        data.message.setMovieHeight(threshold);
        return data;
    }

    @Test
    public void selfAdsFollowTheModeAndTheMixThreshold() {
        assertTrue(rules(AdsData.MODEL_SELF, 0).isShowSelfAds(AdsData.ADS_REWARD, false));
        assertFalse(rules(AdsData.MODEL_OTHER, 100).isShowSelfAds(AdsData.ADS_REWARD, true));
        assertTrue(rules(AdsData.MODEL_MIX, 0).isShowSelfAds(AdsData.ADS_REWARD, true));
        // Repeated because a mix-mode choice may be drawn at random. With the flag false,
        // threshold 100 must give self ads and threshold 0 must not, on every one of 50 draws.
        for (int i = 0; i < 50; i++) {
            assertTrue(rules(AdsData.MODEL_MIX, 100).isShowSelfAds(AdsData.ADS_REWARD, false));
            assertFalse(rules(AdsData.MODEL_MIX, 0).isShowSelfAds(AdsData.ADS_REWARD, false));
        }
    }

    private static AdvConfig ad(int id) {
        AdvConfig config = new AdvConfig();
        config.setId(id);
        return config;
    }

    @Test
    public void randomConfigHonoursTheWeights() {
        // Ad 1 has weight 0 and must never be picked, while 200 draws make it near certain that
        // both weight-1 ads appear. Splash has no ads and gives null.
        AdsData data = new AdsData();
        data.mapAds.put(AdsData.ADS_BANNER, Arrays.asList(ad(1), ad(2), ad(3)));
        data.mapWeights.put(AdsData.ADS_BANNER, Map.of(1, 0, 2, 1, 3, 1));
        Set<Integer> picked = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            picked.add(data.getRandomConfig(AdsData.ADS_BANNER).getId());
        }
        assertEquals(Set.of(2, 3), picked);
        assertNull(data.getRandomConfig(AdsData.ADS_SPLASH));
    }
}
