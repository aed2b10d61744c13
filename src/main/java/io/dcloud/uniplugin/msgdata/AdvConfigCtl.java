/*
 * Four strings, one per ad type (movie, screen, plaque, banner), each holding its weight table as
 * raw JSON text and null until set. Nothing here parses or checks them; a reader has to, and
 * JSONUtil.getJsonObject gives null for text that is not an object.
 */
package io.dcloud.uniplugin.msgdata;

/**
 * Weights per ad type, each the JSON text of ad id to weight.
 */
public class AdvConfigCtl {
    private String pollMovieConfig;
    private String pollScreenConfig;
    private String pollPlaqueConfig;
    private String pollBannerConfig;

    public String getPollMovieConfig() {
        return pollMovieConfig;
    }

    public void setPollMovieConfig(String pollMovieConfig) {
        this.pollMovieConfig = pollMovieConfig;
    }

    public String getPollScreenConfig() {
        return pollScreenConfig;
    }

    public void setPollScreenConfig(String pollScreenConfig) {
        this.pollScreenConfig = pollScreenConfig;
    }

    public String getPollPlaqueConfig() {
        return pollPlaqueConfig;
    }

    public void setPollPlaqueConfig(String pollPlaqueConfig) {
        this.pollPlaqueConfig = pollPlaqueConfig;
    }

    public String getPollBannerConfig() {
        return pollBannerConfig;
    }

    public void setPollBannerConfig(String pollBannerConfig) {
        this.pollBannerConfig = pollBannerConfig;
    }
}
