/*
 * Mutable banner entry built through setters: name, URL, an int URL type and a play time.
 */
package com.jy.patient.android.model;

public class BannerModel {
    private String bannerName;
    private String bannerUrl;
    private int urlType;
    private int playTime;

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    /**
     * playTime has a setter but no getter, so nothing in this class reads it back.
     */
    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
