/*
 * Creates one HttpProxyCacheServer on the first request and returns that same one after;
 * synchronized so two first callers cannot build two.
 */
package io.dcloud.uniplugin.http;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * Holds the app's one video cache proxy.
 */
public class AppServer {
    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
