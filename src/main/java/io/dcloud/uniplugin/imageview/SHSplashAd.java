/*
 * Loads and shows one splash or interstitial ad, either an image or a video, picked at random from
 * the ad data for its type. loadAds sets mLoadState to 1 while fetching and to 2 when ready.
 * Images are preloaded through Glide, while videos go through the cache proxy and VideoPreLoader
 * and report back through a CacheListener or onLoadVideoFailed. show(true) proceeds only in state
 * 2: a video starts the player activity, while an image replaces the activity content with a
 * full-screen banner and a countdown thread. The countdown reveals the skip button and closes
 * splash ads; closing goes through the base show(false), which loads the next ad.
 */
package io.dcloud.uniplugin.imageview;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import io.dcloud.uniplugin.AdsData;
import io.dcloud.uniplugin.AdsMgr;
import io.dcloud.uniplugin.SHUserListener;
import io.dcloud.uniplugin.http.AppServer;
import io.dcloud.uniplugin.http.VideoPreLoader;
import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.uicomp.TasksCompletedView;
import io.dcloud.uniplugin.utils.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SHSplashAd extends SHImageView {
    private View viewSplash;  //封装广告View
    /**
     * Kept so that the previous registration can be removed from the shared proxy.
     */
    private CacheListener mVideoCacheListener = null;
    private RequestListener<Drawable> loadRequestListener = null;
    private int mCurrentProgress;
    private int mTotalProgress;
    private TasksCompletedView mTasksView;
    private Button lvSkip;
    private XBanner mBanner;
    private List<BaseBannerInfo> listData = new ArrayList<>();
    /**
     * Local proxy URL for the video; the player is given this rather than the source URL.
     */
    private String videoUrl;  //视频代理地址
    public Button goBack;
    public int mAdsType;

    public SHSplashAd(int adsType, Context context, ViewGroup viewGroup, SHUserListener listener){
        this.mAdsType = adsType;
        this.mContext = context;
        this.mViewGroup = viewGroup;
        this.setUserListener(listener);

        // Both callbacks return false, so Glide still carries out its normal handling of the
        // result.
        loadRequestListener = new RequestListener<Drawable> () {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Back to 0, so show refuses to open until a later load succeeds.
                mLoadState = 0;
                mListener.OnLoadFailed( mConfig);
                AdsMgr.getInstance().debug("onLoadFailed: " + e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                mLoadState = 2;
                mListener.OnLoad(mConfig);
                return false;
            }
        };

    }

    @Override
    public void loadAds(){
        AdsData adsData = httpMgr.getInstance().getData();
        // Needs applyAdsInfo to have produced data; the config picked here is the one that later
        // callbacks and show use.
        AdvConfig config = adsData.getRandomConfig(this.mAdsType);
        this.setAdvConfig(config);

        //有广告数据才处理
        if( !util.isStringNotEmpty(mConfig.getAdvUrl()) || !util.isStringNotEmpty(mConfig.getAdvMaterial() ) ){
            AdsMgr.getInstance().debug( "Ads Data is error: " + mConfig.toString() );
            mListener.OnLoadFailed( mConfig );
            return;
        }

        if( mConfig.getShowType() == 1 ) { //播放视频
            //初始化状态
            this.mLoadState = 0;

            HttpProxyCacheServer proxy = AppServer.getProxy(mContext);
            // The listener of an earlier load goes first, so listeners do not pile up in the proxy.
            if( mVideoCacheListener != null ) proxy.unregisterCacheListener( mVideoCacheListener );
            //注册监听事件，处理加载完成状态
            mVideoCacheListener = new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                    // Only a load still in progress (state 1) completes here; partial percentages
                    // are ignored, and OnLoad fires once at 100.
                    if( mLoadState == 1 && percentsAvailable == 100 ){
                        mLoadState = 2;
                        mListener.OnLoad( mConfig );
                        //remove
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if( mVideoCacheListener != null ) {
                                    AppServer.getProxy(mContext).unregisterCacheListener( mVideoCacheListener );
                                    mVideoCacheListener = null;
                                }
                            }
                        });
                    }
                }
            };

            // Registered against the source URL, while the download below goes through the proxy
            // URL, which fills the proxy's cache for that source.
            proxy.registerCacheListener( mVideoCacheListener , mConfig.getAdvMaterial() );

            //判断本地缓存是否存在,并预加载
            if (!proxy.isCached( mConfig.getAdvMaterial() )) {
                this.videoUrl = proxy.getProxyUrl( mConfig.getAdvMaterial() );

                // A length of 0 downloads the whole video; if this URL is already downloading,
                // startCache returns false and only the listener waits for completion.
                VideoPreLoader.getInstance().startCache(this.videoUrl,0,this);
                // Set after the download starts; the listener completes a load only in state 1.
                this.mLoadState = 1;

            } else {
                // Already cached: the ad is ready at once and nothing is downloaded.
                this.mLoadState = 2;
                videoUrl = proxy.getProxyUrl( mConfig.getAdvMaterial() );
                mListener.OnLoad( mConfig );
            }
        }else{   //图片

            this.mLoadState = 1;
            // 圆角
            RequestOptions requestOption = RequestOptions.bitmapTransform(new RoundedCorners(20));  //圆角大小
            // 图片加载类型为全部(全功能)
            requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
            // using Glide to load image
            Glide.with(mContext)
                    .load( mConfig.getAdvMaterial() )
                    .listener(loadRequestListener)
                    .apply(requestOption)
                    .preload();
        }
    }

    //视频预加载失败时回调
    public void onLoadVideoFailed() {
        //remove
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if( mVideoCacheListener != null ) {
                    AppServer.getProxy(mContext).unregisterCacheListener( mVideoCacheListener );
                    mVideoCacheListener = null;
                }
            }
        });
        //回调处理
        mListener.OnLoadFailed( mConfig );
        // Back to 0 so that show refuses and a later loadAds starts over; this runs on a preloader
        // thread, hence the UI-thread post above.
        this.mLoadState = 0; //设置加载为失败状态
    }

    private void initVariable() {
        // e.g. advTime 5 gives the view a total of 6 and the counter a target of 5; this runs each
        // time the image ad opens.
        mTasksView.setTotalProgress(mConfig.getAdvTime() + 1);
        mTotalProgress = mConfig.getAdvTime();
        mCurrentProgress = 0;
        mTasksView.setVisibility(View.VISIBLE);
        lvSkip.setVisibility(View.GONE);
        // Ticks once a second on its own thread; ProgressRunnable decides when the skip button
        // appears.
        new Thread(new ProgressRunnable()).start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {}
        },1000 * mConfig.getAdvTime() );

    }

    //开始Banner自动播放
    public void onStart(){
        // Resumes banner paging; does nothing until the image has been shown once.
        if( mBanner != null ) mBanner.startAutoPlay();
    }

    public void onStop(){
        if( mBanner != null ) mBanner.stopAutoPlay();
    }

    @Override
    public boolean show( boolean open ){

        // A call that asks for the current state changes nothing and reports success.
        if(this.showState == open) return true;

        if( mConfig.getShowType() == 1 ) { //播放视频
            if( open ) {
                //判断是否已经加载完毕
                if (mLoadState < 2) return false;
                //启动播放Activity
                Exoplayer.navigation( (Activity)AdsMgr.getInstance().getContext() , videoUrl ,this );
                //设置状态为显示
                mLoadState = 3;
                // With open reset, showState stays false and the base show(false) runs; it fires
                // OnClose and starts loading the next ad right after the player launches.
                open = false;
            }

        }else {
            if(open){
                //判断是否已经加载完毕
                if (mLoadState < 2) return false;

                // The layout is inflated once and reused by later shows.
                if( viewSplash == null ){ //动态加载界面
                    //加载广告布局文件
                    LayoutInflater inflater = LayoutInflater.from(mContext );
                    // Inflated without a parent because it becomes the whole activity content
                    // below.
                    viewSplash = inflater.inflate(uni.dcloud.io.uniplugin_component.R.layout.activity_startupadpage, null,false );//关联布局文件
                    lvSkip = viewSplash.findViewById( uni.dcloud.io.uniplugin_component.R.id.backBtn );
                    mTasksView=viewSplash.findViewById( uni.dcloud.io.uniplugin_component.R.id.mTasksView );
                    lvSkip.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skip closes through the normal path, so the next ad loads.
                            show( false );
                        }
                    });
                    //图片控件加载图片
                    mBanner = viewSplash.findViewById( uni.dcloud.io.uniplugin_component.R.id.shSplash );
                    mBanner.loadImage( new XBanner.XBannerAdapter() {
                        @Override
                        public void loadBanner(XBanner banner, Object model, View view, int position) {
                            // 圆角
                            RequestOptions requestOption = RequestOptions.bitmapTransform( new RoundedCorners(20) );//圆角大小
                            // 图片加载类型为全部(全功能)
                            requestOption.diskCacheStrategy(DiskCacheStrategy.ALL);
                            // using Glide to load image
                            Glide.with(mContext)
                                    .load( listData.get(position).getXBannerUrl() )
                                    .apply(requestOption)
                                    .into((ImageView) view);
                        }
                    });

                    mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                        @Override
                        public void onItemClick(XBanner banner, Object model, View view, int position) {
                            // Tapping the image opens the ad's web page and fires OnClick.
                            openWebActivity();
                        }
                    });
                }

                //初始化相关变量
                initVariable();

                //设置全屏显示
                ((Activity)mContext).setContentView( viewSplash );

                //设置显示图片资源
                listData.clear();
                // A single item: the material that loadAds already preloaded.
                listData.add( new BaseData( mConfig.getAdvMaterial() ) );

                mBanner.setBannerData( listData);
                mBanner.setAllowUserScrollable(false);
                // Fifteen minutes between pages, so the single image stays put.
                mBanner.setAutoPalyTime(1000 * 15 * 60 );
                mBanner.startAutoPlay( );

            }else{
                // Closing stops paging; the base show(false) below then loads the next ad.
                mBanner.stopAutoPlay();
            }
        }

        //显示状态
        this.showState = open;
        super.show(this.showState);
        return true;
    }

    /**
     * Wraps a material URL as a banner item with no title.
     */
    class BaseData implements BaseBannerInfo {
        private String info;
        public BaseData(String data) {
            this.info = data;
        }
        @Override
        public String getXBannerUrl() {
            return info;
        }
        @Override
        public String getXBannerTitle() {
            return null;
        }
    }

    /**
     * e.g. advTime 5: the counter steps 1 to 6, sleeping a second after each step. After step 6
     * and its sleep, the skip button replaces the countdown, and a splash ad closes itself unless
     * its web page is being opened.
     */
    class ProgressRunnable implements Runnable {
        @Override
        public void run() {
            // The loop takes one more step after the switch, reaching 7 for advTime 5, before it
            // exits.
            while (mCurrentProgress <= mTotalProgress + 1) {
                try {
                    mCurrentProgress += 1;
                    mTasksView.setProgress(mCurrentProgress);
                    Thread.sleep(1000);
                    System.out.println("---" + mCurrentProgress);
                    if (mCurrentProgress == mTotalProgress + 1) {
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTasksView.setVisibility(View.GONE);
                                lvSkip.setVisibility(View.VISIBLE);
                                // Only splash ads close themselves; other ad types wait for the
                                // skip button.
                                if( mConfig.getAdsTypeEnum() == AdsData.ADS_SPLASH && !mListener.misOpeningWeb){ //广告包显示时，倒计时结束后自动关闭
                                    show(false);
                                }
                            }
                        });
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }
}
