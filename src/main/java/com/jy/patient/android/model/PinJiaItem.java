/*
 * Pair of strings, pinjia and position, that start as empty strings rather than null, so the
 * getters return "" until set.
 */
package com.jy.patient.android.model;

public class PinJiaItem {
    private String pinjia="";
    private String position="";

    public String getPinjia() {
        return pinjia;
    }

    public void setPinjia(String pinjia) {
        this.pinjia = pinjia;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
