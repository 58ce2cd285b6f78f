/*
 * A mutable, Serializable order draft: gongjian, xiaoji and yunfei strings plus a list of
 * LittleData lines, each with goods id, name, SKU id, cover, and guige, jiage and shuliang
 * strings. Unlike the reply models it has setters, so it is built in code, and being Serializable
 * lets it travel through an Intent or Bundle as one object.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class XiaDanModel implements Serializable {
    private String gongjian;
    /**
     * setList stores the given list by reference, so later changes to the caller's list show up
     * here.
     */
    private List<LittleData> list;
    private String xiaoji;
    private String yunfei;

    public String getGongjian() {
        return gongjian;
    }

    public void setGongjian(String gongjian) {
        this.gongjian = gongjian;
    }

    public List<LittleData> getList() {
        return list;
    }

    public void setList(List<LittleData> list) {
        this.list = list;
    }

    public String getXiaoji() {
        return xiaoji;
    }

    public void setXiaoji(String xiaoji) {
        this.xiaoji = xiaoji;
    }

    public String getYunfei() {
        return yunfei;
    }

    public void setYunfei(String yunfei) {
        this.yunfei = yunfei;
    }

    /**
     * Must stay Serializable itself, because the outer list holds it and serializing XiaDanModel
     * would otherwise fail with NotSerializableException.
     */
    public static class LittleData implements Serializable {
        private String fengmian;
        private int goods_id;
        private String goods_name;
        private String goods_sku_id;
        private String guige;
        /**
         * jiage and shuliang are Strings; nothing here keeps them numeric.
         */
        private String jiage;
        private String shuliang;

        public String getFengmian() {
            return fengmian;
        }

        public void setFengmian(String fengmian) {
            this.fengmian = fengmian;
        }

        public int getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(int goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_sku_id() {
            return goods_sku_id;
        }

        public void setGoods_sku_id(String goods_sku_id) {
            this.goods_sku_id = goods_sku_id;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        public String getJiage() {
            return jiage;
        }

        public void setJiage(String jiage) {
            this.jiage = jiage;
        }

        public String getShuliang() {
            return shuliang;
        }

        public void setShuliang(String shuliang) {
            this.shuliang = shuliang;
        }
    }
}
