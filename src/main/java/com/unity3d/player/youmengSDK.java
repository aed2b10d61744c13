package com.unity3d.player;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

// 友盟事件统计
public class youmengSDK {
    private static Context mContext;

    /**
     * init must run before count, which reports with this context.
     */
    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void count(String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }
}
