/*
 * Holds a list of goods two levels down, read through getData().getData(). Each DataBean has an
 * int goods_id, a name, a minimum price and a sales count as Strings, and a list of ImageBean
 * entries with a file_path. Every nested class implements Serializable.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class SHangPinLieBiaoModel implements Serializable {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private int goods_id;
            private String goods_min_price;
            private String goods_name;
            private String goods_sales;
            /**
             * image is a list, so the first picture is getImage().get(0). That call fails on a
             * null or empty list, so check the size first.
             */
            private List<ImageBean> image;

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_min_price() {
                return goods_min_price;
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

            public static class ImageBean implements Serializable {
                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }
        }
    }
}
