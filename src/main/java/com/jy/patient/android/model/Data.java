/*
 * Serializable holder of four free-form strings with plain getters and setters, and no checks or
 * conversion on any of them. PingJiaSpModel keeps a list of these, and that list can only be
 * serialized because this class is Serializable.
 */
package com.jy.patient.android.model;

import java.io.Serializable;

public class Data implements Serializable{
    /**
     * Each field stays null until its setter runs, since no constructor or initializer assigns a
     * value.
     */
    private String image;
    private String shanchu;
    private String wangluoorbendi;
    private String xianshi;

    public String getXianshi() {
        return xianshi;
    }

    public void setXianshi(String xianshi) {
        this.xianshi = xianshi;
    }

    public String getWangluoorbendi() {
        return wangluoorbendi;
    }

    public void setWangluoorbendi(String wangluoorbendi) {
        this.wangluoorbendi = wangluoorbendi;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShanchu() {
        return shanchu;
    }

    public void setShanchu(String shanchu) {
        this.shanchu = shanchu;
    }

}
