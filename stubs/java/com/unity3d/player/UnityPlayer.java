// Stand-in for Unity's UnityPlayer: the engine is not rebuilt. It is an empty view that the game
// would draw into, and it prints each message that the Java side sends to the game's scripts.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("Unity <- " + gameObject + "." + method + "(\"" + message + "\")");
    }
}
