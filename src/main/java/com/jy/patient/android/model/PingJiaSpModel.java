/*
 * Serializable record for one entry. It holds several strings, the int counter xiangpiannum and a
 * list of Data objects, all exposed through plain accessors. None of the setters validate or copy
 * their input. String fields and the list are null until set, while the counter starts at 0.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class PingJiaSpModel implements Serializable{
    private String tu;
    private String title;
    private String jiage;
    private String guige;
    private String pinlun;
    private String xinji;
    private String order_goods_id;
    private String yunurl;
    /**
     * As a primitive int, this reads 0 before setXiangpiannum is called, unlike the String fields,
     * which read null.
     */
    private int xiangpiannum;

    public int getXiangpiannum() {
        return xiangpiannum;
    }

    public void setXiangpiannum(int xiangpiannum) {
        this.xiangpiannum = xiangpiannum;
    }

    public String getYunurl() {
        return yunurl;
    }

    public void setYunurl(String yunurl) {
        this.yunurl = yunurl;
    }

    public String getPinlun() {
        return pinlun;
    }

    public void setPinlun(String pinlun) {
        this.pinlun = pinlun;
    }

    public String getXinji() {
        return xinji;
    }

    public void setXinji(String xinji) {
        this.xinji = xinji;
    }

    /**
     * Returns the same list reference that was passed to setList, so changes made through it show
     * up here. It returns null if setList was never called.
     */
    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * Default serialization writes this list element by element, which works because Data
     * implements Serializable.
     */
    private List<Data> list;

    public String getTu() {
        return tu;
    }

    public void setTu(String tu) {
        this.tu = tu;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJiage() {
        return jiage;
    }

    public void setJiage(String jiage) {
        this.jiage = jiage;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getOrder_goods_id() {
        return order_goods_id;
    }

    public void setOrder_goods_id(String order_goods_id) {
        this.order_goods_id = order_goods_id;
    }

}
