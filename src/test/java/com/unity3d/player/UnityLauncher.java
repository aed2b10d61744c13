package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.http.httpMgr;
import stubs.adserver.AdServer;

/**
 * The start. Unity is not rebuilt: this plays its part. It starts the replacement ad server and
 * points the app at it, starts UnityPlayerActivity, then runs the calls file named by -Dcalls,
 * one call a line: "Class.method arg..." for a public static method of com.unity3d.player, with
 * the activity wherever a Context or Activity is asked. After each line it lets the app's work
 * settle, prints the result and each screen that the app started. The tests start the app the
 * same way.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityLauncher {
    private static AdServer server;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        UnityPlayerActivity activity = launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            String[] words = line.trim().split("\\s+");
            if (words[0].isEmpty() || words[0].startsWith("#")) continue;
            System.out.println("\n> " + line.trim());
            int dot = words[0].lastIndexOf('.');
            Class<?> type = Class.forName("com.unity3d.player." + words[0].substring(0, dot));
            Method method = find(type, words[0].substring(dot + 1), words.length - 1);
            Object result = method.invoke(null, arguments(method, words, activity));
            settle(activity, () -> true, 20);
            if (method.getReturnType() != void.class) System.out.println("= " + result);
        }
    }

    /** The replacement ad server, started once, and the app pointed at it. */
    public static synchronized AdServer server() throws Exception {
        if (server == null) {
            server = new AdServer(new File("stubs/adserver"));
            System.setProperty("sh.ads.url", server.url());
        }
        return server;
    }

    /** Starts the game's activity and waits until the ad config has arrived and the app is quiet. */
    public static UnityPlayerActivity launch() throws Exception {
        server();
        AdsData before = httpMgr.getInstance().getData();
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        settle(activity, () -> httpMgr.getInstance().getData() != before, 20);
        return activity;
    }

    /**
     * Runs the main looper until done holds and the app has been quiet for the given rounds of
     * 50 ms, at most 20 s. A screen started for a result is started too, and hands its result
     * back if it finishes at once. Returns the screens started.
     */
    public static List<Intent> settle(Activity activity, BooleanSupplier done, int quietRounds) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        List<Intent> screens = new ArrayList<>();
        long end = System.currentTimeMillis() + 20000;
        for (int quiet = 0; quiet < quietRounds || !done.getAsBoolean(); quiet++) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not settle");
            if (!shadowOf(Looper.getMainLooper()).isIdle()) quiet = 0;
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null) {
                quiet = 0;
                Intent intent = started.intent;
                screens.add(intent);
                System.out.println("Screen started: " + intent + " " + intent.getExtras());
                if (intent.getComponent() == null || started.requestCode < 0) continue;
                Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                if (screen.isFinishing()) {
                    shadow.receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
                }
            }
            Thread.sleep(50);
        }
        return screens;
    }

    private static Method find(Class<?> type, String name, int words) {
        return Arrays.stream(type.getMethods())
                .filter(m -> m.getName().equals(name) && Modifier.isStatic(m.getModifiers()))
                .filter(m -> Arrays.stream(m.getParameterTypes()).filter(p -> !Context.class.isAssignableFrom(p)).count() == words)
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no " + name + " with " + words + " arguments"));
    }

    private static Object[] arguments(Method method, String[] words, Activity activity) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0, w = 1; i < types.length; i++) {
            Class<?> t = types[i];
            args[i] = Context.class.isAssignableFrom(t) ? activity
                    : t == int.class || t == Integer.class ? Integer.valueOf(words[w++])
                    : t == long.class || t == Long.class ? Long.valueOf(words[w++])
                    : t == float.class || t == Float.class ? Float.valueOf(words[w++])
                    : t == boolean.class || t == Boolean.class ? Boolean.valueOf(words[w++])
                    : t == Object.class && words[w].matches("-?\\d+") ? Integer.valueOf(words[w++])
                    : words[w++];
        }
        return args;
    }
}
