// Small working replacement for the com.zk.banner carousel, which is not served: it shows the
// given images one at a time through the given loader, moves on every delay while autoplay runs,
// and reports a click with the image's position.
package com.zk.banner;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zk.banner.listener.OnBannerListener;
import com.zk.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ImageView image;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show((position + 1) % images.size());
            postDelayed(this, delayTime);
        }
    };
    private List<?> images = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private boolean autoPlay;
    private int delayTime = 2000;
    private int position;

    public Banner(Context context) {
        super(context);
        image = new ImageView(context);
        image.setOnClickListener(v -> {
            if (listener != null) listener.OnBannerClick(position);
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int millis) {
        delayTime = millis;
    }

    public void setViewPagerIsScroll(boolean scrollable) {
        // Swiping is not modelled: the images change by autoplay only.
    }

    public void setImages(List<?> images) {
        this.images = images;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
    }

    public void start() {
        show(0);
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (autoPlay && !images.isEmpty()) postDelayed(next, delayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    private void show(int index) {
        position = index;
        if (imageLoader != null && index < images.size()) {
            imageLoader.displayView(getContext(), images.get(index), image, null);
        }
    }
}
