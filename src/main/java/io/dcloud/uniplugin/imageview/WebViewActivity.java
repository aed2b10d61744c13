/*
 * Shows the clicked ad's URL in a WebView and, once the page is finishing, passes the ad's config
 * to its listener's OnWebClose. navigation puts config and listener in static fields just before
 * the start, since only the URL travels in the intent; a start by any other route sees whatever
 * the last navigation left.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.dcloud.uniplugin.SHSplashListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;

/**
 * The web page of a clicked ad; closing it tells the ad's listener.
 */
public class WebViewActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static AdvConfig sConfig;
    private static SHSplashListener sListener;

    public static void navigation(Activity activity, AdvConfig config, SHSplashListener listener) {
        sConfig = config;
        sListener = listener;
        activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra(EXTRA_URL, config.getAdvUrl()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Links open in this page, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        setContentView(webView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing skips a destroy made only to recreate the page, such as on rotation, so that
        // destroy reports no close.
        if (isFinishing() && sListener != null) {
            sListener.OnWebClose(sConfig);
        }
    }
}
