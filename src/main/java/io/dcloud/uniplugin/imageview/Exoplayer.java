package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.VideoView;

import io.dcloud.uniplugin.SHSplashListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;

/**
 * Plays a video ad full screen. The ad's listener hears OnShow when it starts and OnGetReward when
 * it ends, and the page closes.
 */
public class Exoplayer extends Activity {
    private static final String EXTRA_URL = "url";
    private static AdvConfig sConfig;
    private static SHSplashListener sListener;

    public static void navigation(Activity activity, String url, SHSplashAd splashAd) {
        // The ad loads its next config as soon as this page is asked for, so the shown one is kept.
        sConfig = splashAd.getConfig();
        sListener = splashAd.getListener();
        activity.startActivity(new Intent(activity, Exoplayer.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AdvConfig config = sConfig;
        final SHSplashListener listener = sListener;
        final VideoView videoView = new VideoView(this);
        videoView.setOnPreparedListener(mp -> {
            videoView.start();
            listener.OnShow(config);
        });
        videoView.setOnCompletionListener(mp -> {
            listener.OnGetReward(config);
            finish();
        });
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_URL));
        setContentView(videoView);
    }
}
