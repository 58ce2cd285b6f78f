/*
 * A mutable, Serializable holder of a describe string, an img list and a shijian string, so it can
 * be passed in an Intent or Bundle; setImg keeps the given list by reference.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class ZHenDuanJieGuoModel implements Serializable {
    private String describe;
    private List<String> img;
    private String shijian;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public List<String> getImg() {
        return img;
    }

    public void setImg(List<String> img) {
        this.img = img;
    }

    public String getShijian() {
        return shijian;
    }

    public void setShijian(String shijian) {
        this.shijian = shijian;
    }
}
