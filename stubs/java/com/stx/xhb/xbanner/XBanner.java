// Small working replacement for the XBanner view, which is not served: it shows the given items
// one at a time through the given adapter, moves on while autoplay runs, and reports a click with
// the item's position.
package com.stx.xhb.xbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.xbanner.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    private final ImageView image;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Autoplay swaps the single image in place, with no page animation or indicator,
            // unlike the real view.
            show((position + 1) % data.size());
            postDelayed(this, autoPlayTime);
        }
    };
    private List<? extends BaseBannerInfo> data = new ArrayList<>();
    private XBannerAdapter adapter;
    private OnItemClickListener clickListener;
    private int autoPlayTime = 5000;
    private int position;

    /**
     * The attributes reach only FrameLayout: none of XBanner's own styled attributes are read
     * here, unlike the real view.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setOnClickListener(v -> {
            if (clickListener != null && position < data.size()) {
                clickListener.onItemClick(this, data.get(position), v, position);
            }
        });
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setBannerData(List<? extends BaseBannerInfo> data) {
        this.data = data;
        show(0);
    }

    public void setAllowUserScrollable(boolean allow) {
        // Swiping is not modelled: the items change by autoplay only.
    }

    public void setAutoPalyTime(int millis) {
        autoPlayTime = millis;
    }

    public void startAutoPlay() {
        stopAutoPlay();
        if (!data.isEmpty()) postDelayed(next, autoPlayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(next);
    }

    private void show(int index) {
        position = index;
        if (adapter != null && index < data.size()) {
            adapter.loadBanner(this, data.get(index), image, index);
        }
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }
}
