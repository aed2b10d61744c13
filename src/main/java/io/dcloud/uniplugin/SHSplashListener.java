/*
 * Relays ad events to server reports through httpMgr and to an optional user listener.
 * misOpeningWeb tracks whether a click has opened a web page that is not yet closed. Shows and
 * loads are reported only for non-banner ads, and clicks for every type. Close, reward and failure
 * events only reach the user listener.
 */
package io.dcloud.uniplugin;

import io.dcloud.uniplugin.http.httpMgr;
import io.dcloud.uniplugin.msgdata.AdvConfig;

public class SHSplashListener {
    public SHUserListener mUserListener;
    /**
     * Set by OnClick and cleared by OnClose and OnWebClose.
     */
    public boolean misOpeningWeb;

    public SHSplashListener() {
        misOpeningWeb = false;
    }

    public void setUserListener(SHUserListener listener) {
        mUserListener = listener;
    }

    public void OnShow(AdvConfig config) {
        // A null config skips the report, but the user listener is still told of the show.
        if (config != null) {
            if (config.getAdsTypeEnum() != AdsData.ADS_BANNER) { // Banner 不需要上报
                httpMgr.getInstance().msgShow(config.getId());
            }
        } else {
            AdsMgr.getInstance().debug("OnShow => config == null");
        }

        if (mUserListener != null) {
            mUserListener.OnShow();
        }
    }

    public void OnLoad(AdvConfig config) {
        if (config != null) {
            if (config.getAdsTypeEnum() != AdsData.ADS_BANNER) { // Banner 不需要上报
                httpMgr.getInstance().msgLoad(config.getId());
            }
        } else {
            AdsMgr.getInstance().debug("OnLoad => config == null");
        }

        if (mUserListener != null) {
            mUserListener.OnLoad();
        }
    }

    public void OnClick(AdvConfig config) {
        misOpeningWeb = true;

        if (config != null) {
            httpMgr.getInstance().msgClick(config.getId());
        } else {
            AdsMgr.getInstance().debug("OnClick => config == null");
        }

        if (mUserListener != null) {
            mUserListener.OnClick();
        }
    }

    public void OnClose(AdvConfig config) {
        misOpeningWeb = false;
        if (mUserListener != null) {
            mUserListener.OnClose();
        }
    }

    /**
     * Clears the flag without notifying the user listener.
     */
    public void OnWebClose(AdvConfig config) {
        misOpeningWeb = false;
    }

    public void OnGetReward(AdvConfig config) {
        if (mUserListener != null) {
            mUserListener.OnReward();
        }
    }

    public void OnLoadFailed(AdvConfig config) {
        if (mUserListener != null) {
            mUserListener.OnLoadFailed();
        }
    }
}
