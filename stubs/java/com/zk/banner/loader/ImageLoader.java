// Small working replacement for the com.zk.banner carousel's image loader, which is not served.
package com.zk.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import com.zk.banner.listener.OnVideoStateListener;

public interface ImageLoader {
    void displayView(Context context, Object path, ImageView imageView, OnVideoStateListener listener);
}
