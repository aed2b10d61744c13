/*
 * For each ad type (movie, screen, plaque, banner) one display mode and one mix threshold, plus a
 * country string. Modes take AdsData.MODEL_* values such as MODEL_SELF or MODEL_OTHER; the
 * thresholds share the 1 to 100 scale of util.getAdsMixRandom's draw. Nothing here checks either
 * range.
 */
package io.dcloud.uniplugin.msgdata;

/**
 * Display mode (AdsData.MODEL_*) per ad type, and the mix thresholds out of 100.
 */
public class AdvPollCtl {
    /**
     * Each mode field pairs with the threshold field of the same type, advMovie with movieHeight
     * and so on; all are 0 until set.
     */
    private int advMovie;
    private int advScreen;
    private int advPlaque;
    private int advBanner;
    private int movieHeight;
    private int screenHeight;
    private int plaqueHeight;
    private int bannerHeight;
    /**
     * Free text, null until set and not checked against any list.
     */
    private String advCountry;

    public int getAdvMovie() {
        return advMovie;
    }

    public void setAdvMovie(int advMovie) {
        this.advMovie = advMovie;
    }

    public int getAdvScreen() {
        return advScreen;
    }

    public void setAdvScreen(int advScreen) {
        this.advScreen = advScreen;
    }

    public int getAdvPlaque() {
        return advPlaque;
    }

    public void setAdvPlaque(int advPlaque) {
        this.advPlaque = advPlaque;
    }

    public int getAdvBanner() {
        return advBanner;
    }

    public void setAdvBanner(int advBanner) {
        this.advBanner = advBanner;
    }

    public int getMovieHeight() {
        return movieHeight;
    }

    public void setMovieHeight(int movieHeight) {
        this.movieHeight = movieHeight;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getPlaqueHeight() {
        return plaqueHeight;
    }

    public void setPlaqueHeight(int plaqueHeight) {
        this.plaqueHeight = plaqueHeight;
    }

    public int getBannerHeight() {
        return bannerHeight;
    }

    public void setBannerHeight(int bannerHeight) {
        this.bannerHeight = bannerHeight;
    }

    public String getAdvCountry() {
        return advCountry;
    }

    public void setAdvCountry(String advCountry) {
        this.advCountry = advCountry;
    }
}
