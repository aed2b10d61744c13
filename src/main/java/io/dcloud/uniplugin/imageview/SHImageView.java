/*
 * Base for the plugin's ad views. It holds the context, the parent view and the current ad config,
 * and forwards show, close and click events to a SHSplashListener, which passes them on to the
 * user listener. Subclasses supply loadAds, and show(false) calls it before OnClose so the next ad
 * starts loading as soon as one closes.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHSplashListener;
import io.dcloud.uniplugin.SHUserListener;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.utils.util;

public class SHImageView {
    protected SHSplashListener mListener = new SHSplashListener();

    /**
     * Cast to Activity when the web page opens, so it must be an Activity.
     */
    protected Context mContext = null;           //当前Activity
    protected ViewGroup mViewGroup = null;    //广告使用父控件
    protected boolean showState = false;

    protected AdvConfig mConfig = null;
    /**
     * SHSplashAd uses 0 for idle or failed, 1 for loading, 2 for loaded and 3 for playing.
     */
    protected int mLoadState = 0;
    protected int mBannerWidth; //banner 广告控件宽度
    protected int mBannerHeight; //banner 广告控件高度

    public boolean isShow(){
        return this.showState;
    }

    /**
     * Always returns true; a subclass decides whether opening is allowed before calling this.
     */
    public boolean show(boolean open) {
        if( !open ) this.loadAds(); //关闭时 加载新的广告回调
        if( open ) {
            if (mListener != null) mListener.OnShow(mConfig);
        }else {
            if (mListener != null) mListener.OnClose(mConfig);
        }
        return true;
    }

    //设置当前广告属性
    protected void setAdvConfig(AdvConfig config ){
        this.mConfig = config;
    }

    //设置UniApp 通知事件
    public void setUserListener( SHUserListener listener){
        if( this.mListener != null ) this.mListener.setUserListener( listener );
    }

    protected void openWebActivity() {
        // Does nothing, not even OnClick, while a web page is already being opened.
        if( mListener != null && mListener.misOpeningWeb) return;
        //启动WEB消息
        if(mConfig != null && util.isStringNotEmpty(mConfig.getAdvUrl()) ){
            WebViewActivity.navigation((Activity) mContext,mConfig,mListener);
        }else{
            AdsMgr.getInstance().debug("Web url address is null" );
        }
        //调用消息回调
        if( mListener != null ) mListener.OnClick(mConfig);
    }

    //获取当前广告配置数据
    public AdvConfig getConfig(){
        return this.mConfig;
    }

    //获取当前监听
    public SHSplashListener getListener(){
        return this.mListener;
    }

    //加载广告
    public void loadAds() { }

}
