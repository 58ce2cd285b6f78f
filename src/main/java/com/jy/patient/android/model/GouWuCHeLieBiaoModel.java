/*
 * Models a three-level nested list. The root holds a DataBeanX, whose goods_list holds a
 * GoodsListBean, whose data holds DataBean items. Each item describes one goods entry with its sku
 * id, image, size strings, spec list and count. Unlike most models here it does not extend
 * BaseModelEntity. Only total_num and select can change after the object is built, so these two
 * are the per-item state a caller may edit.
 */
package com.jy.patient.android.model;

import java.util.List;

public class GouWuCHeLieBiaoModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private GoodsListBean goods_list;

        public GoodsListBean getGoods_list() {
            return goods_list;
        }

        public static class GoodsListBean {
            /**
             * Reaching an item takes getData().getGoods_list().getData(). Any link in that chain
             * may be null, because nothing here assigns it.
             */
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                private int goods_id;
                private String goods_name;
                private String goods_sku_id;
                private String height;
                private String image;
                private List<SpecRelBean> spec_rel;
                /**
                 * Count is one of the two mutable fields. setTotal_num stores any int as given,
                 * including zero or negative values.
                 */
                private int total_num;
                private String width;
                /**
                 * Starts as false for every item unless it is set otherwise. setSelect replaces it
                 * with no other side effect.
                 */
                private boolean select;

                public int getGoods_id() {
                    return goods_id;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_sku_id() {
                    return goods_sku_id;
                }

                public String getHeight() {
                    return height;
                }

                public String getImage() {
                    return image;
                }

                public List<SpecRelBean> getSpec_rel() {
                    return spec_rel;
                }

                public int getTotal_num() {
                    return total_num;
                }

                public void setTotal_num(int total_num) {
                    this.total_num = total_num;
                }

                public String getWidth() {
                    return width;
                }

                public boolean isSelect() {
                    return select;
                }

                public void setSelect(boolean select) {
                    this.select = select;
                }

                public static class SpecRelBean {
                    /**
                     * Price is kept as a String, so arithmetic needs parsing first.
                     */
                    private String goods_price;
                    private String spec_value;

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public String getSpec_value() {
                        return spec_value;
                    }
                }
            }
        }
    }
}
