/*
 * Mutable pair of strings, text and xuanzhong, with plain accessors. Both are null until set, and
 * neither value is validated.
 */
package com.jy.patient.android.model;

public class GridModel {

    private String text;
    private String xuanzhong;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getXuanzhong() {
        return xuanzhong;
    }

    public void setXuanzhong(String xuanzhong) {
        this.xuanzhong = xuanzhong;
    }
}
