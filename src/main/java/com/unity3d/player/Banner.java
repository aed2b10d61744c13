/*
 * Places one bottom-centred banner ad over the Unity player view and offers screen-measurement
 * helpers. init must run before createBanner, because createBanner builds the AdView from
 * appActivity and attaches it to mUnityPlayer. Both are static and shared by every caller. The
 * shared adListener only prints messages, and on load and on click it also records Banner_Show and
 * Banner_Click through youmengSDK. The lower half holds stateless helpers that detect a navigation
 * bar in three different ways and read or convert system dimensions in pixels.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.lang.reflect.Method;
import java.util.Locale;

// 这是底部居中显示的 banner

public class Banner {

    /**
     * Stays null until the first createBanner; nothing here clears it, so later createBanner calls
     * leave the existing banner alone.
     */
    public static AdView bannerView;
    private static String bannerId = "YOUR_BANNER_AD_UNIT_ID";

    public static UnityPlayer mUnityPlayer;
    public static Activity appActivity;

    public static String mParam;

    public static void init(Activity activity, UnityPlayer unityPlayer) {
        appActivity = activity;
        mUnityPlayer = unityPlayer;
    }

    public static Banner mInstace;
    /**
     * Lazily creates a single Banner, though every other member is static and needs no instance.
     */
    public static Banner getInstance() {
        if(  mInstace == null  ){
            mInstace = new Banner();
        }
        return mInstace;
    }

    public static void setParam(String param) {
        // The value is only stored and printed here.
        mParam = param;

        showToast( "setParam->" + mParam );
    }

    public static void createBanner(){
        // This null check makes createBanner idempotent: only the first call builds, loads and
        // attaches a banner.
        if (bannerView == null) {
            bannerView = new AdView(appActivity);
            bannerView.setAdSize(AdSize.BANNER);
            bannerView.setAdUnitId(bannerId);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerView.loadAd(adRequest);
            bannerView.setAdListener(adListener);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
            );
            // Horizontal-centre plus bottom gravity pins the WRAP_CONTENT banner to the bottom
            // middle of the FrameLayout it is added to.
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            mUnityPlayer.addView(bannerView, params);
        }
    }

    private static AdListener adListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            showToast("bannerAd loaded.");
            youmengSDK.count("Banner_Show");

        }

        @Override
        public void onAdFailedToLoad(LoadAdError adError) {

            showToast(String.format(Locale.ROOT, "bannerAd failed to load with error code %s", adError.getMessage()));
        }

        @Override
        public void onAdOpened() {
            showToast("Ad opened ");
        }

        @Override
        public void onAdClicked() {
            showToast("Ad clicked");
            youmengSDK.count("Banner_Click");

        }

        @Override
        public void onAdLeftApplication() {
            showToast("Ad Leave");


        }

        @Override
        public void onAdClosed() {
            showToast("Ad closed");
        }
    };


    private static void showToast(String msg) {
        System.out.println(msg);
    }

    private static void sendMessage(String msg){
    }

    ///////////////////////// 获取真实屏幕高度， 去除虚拟按钮 ///////////////////////////
    public static boolean isNavigationBarExist() {

        // Scans only the decor view's direct children for one whose resource entry name is
        // navigationBarBackground; children without an id are skipped before the name lookup.
        ViewGroup vp = (ViewGroup) appActivity.getWindow().getDecorView();

        if (vp != null) {

            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i).getId() != View.NO_ID && "navigationBarBackground".equals(appActivity.getResources().getResourceEntryName(vp.getChildAt(i).getId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean deviceHasNavigationBar(){

        boolean hasNavigationBar = false;
        try {
            // Reflection reaches the hidden window manager service; any failure, such as a missing
            // class or method, is caught and the method reports false.
            Class c = Class.forName("android.view.WindowManagerGlobal");
            Method m = c.getDeclaredMethod("getWindowManagerService");
            m.setAccessible(true);
            Object iWindowManager = m.invoke(null);
            Method hasNavi = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar");
            hasNavi.setAccessible(true);
            hasNavigationBar = (Boolean)hasNavi.invoke(iWindowManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;
    }
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the platform defines no such dimen, so the method falls
        // back to -1 instead of a height.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }

        return -1;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean hasNavigationBar(Context context) {
        // Compares usable height with physical height: heightPixels of 2214 against a real height
        // of 2340 returns true, while equal values return false.
        return getScreenHeight(context)!= getScreenHeight3(context);
    }

    public static int getScreenHeight3(Context c) {
        WindowManager wm = (WindowManager) c
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point outSize = new Point();
        // getRealSize measures the whole display including system decorations, unlike the display
        // metrics read by getScreenHeight.
        display.getRealSize(outSize);
        return outSize.y;
    }

    private static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 50 dp at density 2.75 gives 137.5 +
        // 0.5 = 138 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // This relies on status_bar_height existing; an identifier of 0 makes
        // getDimensionPixelSize throw Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }
}
