// Small working replacement for XBanner's BaseBannerInfo, which is not served.
package com.stx.xhb.xbanner.entity;

public interface BaseBannerInfo {
    String getXBannerUrl();

    String getXBannerTitle();
}
