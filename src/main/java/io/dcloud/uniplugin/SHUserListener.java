package io.dcloud.uniplugin;

/**
 * What the game hears of one self ad.
 */
public interface SHUserListener {
    // 广告加载成功
    void OnLoad();

    // 广告加载失败
    void OnLoadFailed();

    // 广告展示
    void OnShow();

    void OnClick();

    // 广告关闭或者展示完成
    void OnClose();

    // 领取奖励
    void OnReward();
}
