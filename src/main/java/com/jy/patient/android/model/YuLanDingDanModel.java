/*
 * Holds an order preview: a double express_price, an int user_coin and a goods list whose items
 * pair a goods_num String with a nested good_sku holding the goods_price String.
 */
package com.jy.patient.android.model;

import java.util.List;

public class YuLanDingDanModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Types are mixed: express_price is a double but goods_price and goods_num are Strings, so
         * a total must parse the strings before adding.
         */
        private double express_price;
        private List<GoodsBean> goods;
        private int user_coin;

        public double getExpress_price() {
            return express_price;
        }

        public List<GoodsBean> getGoods() {
            return goods;
        }

        public int getUser_coin() {
            return user_coin;
        }

        public static class GoodsBean {
            private GoodSkuBean good_sku;
            private String goods_num;

            public GoodSkuBean getGood_sku() {
                return good_sku;
            }

            public String getGoods_num() {
                return goods_num;
            }

            public static class GoodSkuBean {
                private String goods_price;

                public String getGoods_price() {
                    return goods_price;
                }
            }
        }
    }
}
