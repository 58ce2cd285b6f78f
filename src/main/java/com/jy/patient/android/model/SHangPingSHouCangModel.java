/*
 * Holds a list of saved goods four levels down, read through getData().getList().getData(). Each
 * DataBean wraps one GoodsBean with an int goods_id, a name, sales and min_price as Strings, and a
 * list of images. It does not extend BaseModelEntity.
 */
package com.jy.patient.android.model;

import java.util.List;

public class SHangPingSHouCangModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private ListBean list;

        public ListBean getList() {
            return list;
        }

        public static class ListBean {
            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {
                /**
                 * Each entry reaches its goods through a wrapper, so reading a name takes
                 * getGoods().getGoods_name(). goods may be null.
                 */
                private GoodsBean goods;

                public GoodsBean getGoods() {
                    return goods;
                }

                public static class GoodsBean {
                    private int goods_id;
                    private String goods_name;
                    private String goods_sales;
                    /**
                     * image may be null or empty; check it before indexing into it.
                     */
                    private List<ImageBean> image;
                    /**
                     * min_price is a String, so sorting or summing requires parsing first.
                     */
                    private String min_price;

                    public int getGoods_id() {
                        return goods_id;
                    }

                    public String getGoods_name() {
                        return goods_name;
                    }

                    public String getGoods_sales() {
                        return goods_sales;
                    }

                    public List<ImageBean> getImage() {
                        return image;
                    }

                    public String getMin_price() {
                        return min_price;
                    }

                    public static class ImageBean {
                        private String file_path;

                        public String getFile_path() {
                            return file_path;
                        }
                    }
                }
            }
        }
    }
}
