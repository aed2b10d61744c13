/*
 * One report for one ad: the app key and country it comes from, the ad id, and three counters of
 * clicks, shows and loads, each with a getter and setter. Counters start at 0 and strings at null,
 * so a counter never set reads as zero.
 */
package io.dcloud.uniplugin.msgdata;

/**
 * Counts of one ad reported to the ad server.
 */
public class AdvPollReport {
    private String appKey;
    private String country;
    private int advId;
    private int clickNum;
    private int showNum;
    private int pollNum;  // 加载次数

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getAdvId() {
        return advId;
    }

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public int getClickNum() {
        return clickNum;
    }

    public void setClickNum(int clickNum) {
        this.clickNum = clickNum;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getPollNum() {
        return pollNum;
    }

    public void setPollNum(int pollNum) {
        this.pollNum = pollNum;
    }
}
