// Stand-in for Umeng's analytics SDK: the service is not rebuilt, each event is printed.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        System.out.println("Umeng event: " + eventId);
    }
}
