// Small working replacement for the com.zk.banner carousel's click listener, which is not served.
package com.zk.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
