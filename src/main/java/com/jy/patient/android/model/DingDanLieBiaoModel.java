/*
 * Order-list reply nested as data.list.data: each order carries order id and number, creation
 * time, mall name, pay and coin prices as strings, goods names and four status objects. Getters
 * only; values arrive reflectively by these key names, and any absent object stays null.
 */
package com.jy.patient.android.model;

import java.util.List;

public class DingDanLieBiaoModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * An object, not a list: the orders sit one level deeper in its data field.
         */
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
                 * Prices are kept as the strings sent, with no parsing to numbers here.
                 */
                private String coin_price;
                /**
                 * Kept as the sent string, not parsed to a date.
                 */
                private String create_time;
                private DeliveryStatusBean delivery_status;
                /**
                 * Each goods entry carries only its name.
                 */
                private List<GoodsBean> goods;
                private String mall_name;
                /**
                 * An int here, while DingDanModel carries order_id as a String.
                 */
                private int order_id;
                private String order_no;
                /**
                 * The only status here with both display text and an int value; the others carry a
                 * value alone.
                 */
                private OrderStatusNewBean order_status_new;
                private String pay_price;
                private PayStatusBean pay_status;
                private ReceiptStatusBean receipt_status;

                public String getCoin_price() {
                    return coin_price;
                }

                public String getCreate_time() {
                    return create_time;
                }

                public DeliveryStatusBean getDelivery_status() {
                    return delivery_status;
                }

                public List<GoodsBean> getGoods() {
                    return goods;
                }

                public String getMall_name() {
                    return mall_name;
                }

                public int getOrder_id() {
                    return order_id;
                }

                public String getOrder_no() {
                    return order_no;
                }

                public OrderStatusNewBean getOrder_status_new() {
                    return order_status_new;
                }

                public String getPay_price() {
                    return pay_price;
                }

                public PayStatusBean getPay_status() {
                    return pay_status;
                }

                public ReceiptStatusBean getReceipt_status() {
                    return receipt_status;
                }

                /**
                 * Status wrapped in an object with a single int value; if the object is present
                 * but the value key is missing, it reads as 0.
                 */
                public static class DeliveryStatusBean {
                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                public static class GoodsBean {
                    private String goods_name;

                    public String getGoods_name() {
                        return goods_name;
                    }
                }

                public static class OrderStatusNewBean {
                    private String text;
                    private int value;

                    public String getText() {
                        return text;
                    }

                    public int getValue() {
                        return value;
                    }
                }

                /**
                 * Same single-int shape as the delivery status; the detail model's pay_status has
                 * text instead.
                 */
                public static class PayStatusBean {
                    private int value;

                    public int getValue() {
                        return value;
                    }
                }

                /**
                 * Another single-int status object.
                 */
                public static class ReceiptStatusBean {
                    private int value;

                    public int getValue() {
                        return value;
                    }
                }
            }
        }
    }
}
