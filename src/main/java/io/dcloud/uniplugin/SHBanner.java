/*
 * Shows the banner ad configs as an auto-rotating image carousel inside a given view group. Each
 * image is loaded with Glide, and load, failure and click are reported per matching config to the
 * inherited listener. init checks the configs, stores size and gravity, and calls show(true). show
 * builds the carousel once on the UI thread, adds it with layout params and starts rotation;
 * hiding stops rotation and detaches it. The Context must be an Activity, since show casts it to
 * post work to the UI thread.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zk.banner.Banner;
import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.listener.OnVideoStateListener;
import com.zk.banner.loader.ImageLoader;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.imageview.SHImageView;
import io.dcloud.uniplugin.msgdata.AdvConfig;
import io.dcloud.uniplugin.utils.util;

import java.util.List;

public class SHBanner extends SHImageView {

    /**
     * Gravity flags applied to the carousel through its FrameLayout params.
     */
    private int mGravity;
    /**
     * Built once by loadBannerData and kept after hiding, so a later show reuses it.
     */
    private Banner mBanner;

    public SHBanner(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
    }

    /**
     * Width and height are in dp; 0 or less means fill the parent.
     */
    public void init(int gravity, int width, int height, SHUserListener listener) {
        List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
        if (list == null || list.size() == 0) {
            return;
        }
        // A single config with a blank URL or material stops init before any listener, size or
        // view is set.
        for (int i = 0; i < list.size(); i++) {
            if (!util.isStringNotEmpty(list.get(i).getAdvUrl()) || !util.isStringNotEmpty(list.get(i).getAdvMaterial())) {
                AdsMgr.getInstance().debug("Ads Data is error: " + list.get(i).toString());
                return;
            }
        }

        setUserListener(listener);
        // The first config stays the current one until a click replaces it.
        setAdvConfig(list.get(0));
        mGravity = gravity;
        mBannerWidth = width;
        mBannerHeight = height;
        show(true);
    }

    private void loadBannerData() {
        // The image list is read only on the first build. Configs that change later are not shown
        // by this instance.
        if (mBanner != null) {
            return;
        }

        List<String> list = httpMgr.getInstance().getData().getBannerList();

        mBanner = new Banner(mContext);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(30000);

        mBanner.setViewPagerIsScroll(false);

        //设置图片集合
        mBanner.setImages(list);

        //设置加载图片的Loader
        mBanner.setImageLoader(new ImageLoader() {
            @Override
            public void displayView(Context context, Object path, final ImageView imageView, OnVideoStateListener listener) {
                // Corner radius is 20 pixels, and both source and transformed images are kept in
                // the disk cache.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(20));
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // The model is the path given to load, so it is matched against each
                        // config's material. Every config with that material is reported.
                        String path = (String)model;
                        List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getAdvMaterial().equals(path)) {
                                 mListener.OnLoadFailed(list.get(i));
                                 AdsMgr.getInstance().debug("can't get Banner Object" + " path: " + path);
                                 AdsMgr.getInstance().debug("onLoadFailed: " + e.getMessage());
                            }
                        }
                        // Returning false lets Glide go on with its own failure handling for the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        String path = (String)model;
                        List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getAdvMaterial().equals(path)) {
                                mListener.OnLoad(list.get(i));
                            }
                        }
                        // Returning false lets Glide put the drawable into the image view.
                        return false;
                    }
                }).apply(options).into(imageView);
            }
        });

        //设置点击事件
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                List<AdvConfig> list = httpMgr.getInstance().getData().mapAds.get(AdsData.ADS_BANNER);
                // position indexes the config list as read now, and this check ignores clicks
                // beyond its end.
                if (position < list.size()) {
                    // Set first so that openWebActivity and OnClick both use the clicked config.
                    setAdvConfig(list.get(position));
                    openWebActivity();
                    if (mListener != null) {
                        mListener.OnClick(mConfig);
                    }
                }
            }
        });
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
    }

    public void onStart() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
        }
    }

    public void onStop() {
        if (mBanner != null) {
            mBanner.stopAutoPlay();
        }
    }

    @Override
    public boolean show(boolean isShow) {
        if (showState == isShow) {
            return true;
        }

        // View work, hiding too, runs on the UI thread, posted when called from another thread,
        // but showState changes right away, so a repeat call before it runs returns early.
        if (isShow) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadBannerData();

                    // Each size stays MATCH_PARENT unless given as positive dp; for example, 50 dp
                    // becomes dip2px(50) pixels.
                    int width = FrameLayout.LayoutParams.MATCH_PARENT;
                    int height = FrameLayout.LayoutParams.MATCH_PARENT;
                    if (mBannerWidth > 0) {
                        width = AdsMgr.getInstance().dip2px(mBannerWidth);
                    }
                    if (mBannerHeight > 0) {
                        height = AdsMgr.getInstance().dip2px(mBannerHeight);
                    }

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.gravity = mGravity;
                    mViewGroup.addView(mBanner, params);

                    onStart();
                }
            });
        } else {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No carousel exists when show(false) comes before any show(true), so there is
                    // nothing to stop or remove.
                    if (mBanner != null) {
                        onStop();
                        mViewGroup.removeView(mBanner);
                    }
                }
            });
        }

        showState = isShow;
        // The base class gets the new state once the view work is posted, not after it has run.
        super.show(showState);
        return true;
    }
}
