/*
 * Six fields, each with a getter and setter and each 0 or null until set: id, click URL, material
 * address, ad type, show type and display seconds. toString lists all six on one line.
 */
package io.dcloud.uniplugin.msgdata;

/**
 * One self ad as the ad server sends it.
 */
public class AdvConfig {
    private int id;
    private String advUrl;  // 点击后打开的网页
    private String advMaterial;  // 图片或视频地址
    private int adsTypeEnum;  // AdsData.ADS_*
    private int showType;  // 1 视频，其他 图片
    private int advTime;  // 展示秒数

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvUrl() {
        return advUrl;
    }

    public void setAdvUrl(String advUrl) {
        this.advUrl = advUrl;
    }

    public String getAdvMaterial() {
        return advMaterial;
    }

    public void setAdvMaterial(String advMaterial) {
        this.advMaterial = advMaterial;
    }

    public int getAdsTypeEnum() {
        return adsTypeEnum;
    }

    public void setAdsTypeEnum(int adsTypeEnum) {
        this.adsTypeEnum = adsTypeEnum;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    /**
     * Seconds as sent; nothing here checks that the value is positive.
     */
    public int getAdvTime() {
        return advTime;
    }

    public void setAdvTime(int advTime) {
        this.advTime = advTime;
    }

    /**
     * Built by plain concatenation, so an unset URL or material prints as null, as in advUrl=null.
     */
    @Override
    public String toString() {
        return "AdvConfig{id=" + id + ", advUrl=" + advUrl + ", advMaterial=" + advMaterial + ", adsTypeEnum="
                + adsTypeEnum + ", showType=" + showType + ", advTime=" + advTime + "}";
    }
}
