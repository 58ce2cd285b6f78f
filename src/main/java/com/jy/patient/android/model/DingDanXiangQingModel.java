/*
 * Order-detail reply shaped as data.order: one order with shipping address, coin and coin price,
 * express number and fee, goods lines, invoice fields, merchant, order number, status, and payment
 * status, time and type. Getters only; values arrive reflectively by key name, so absent objects
 * stay null and absent ints read 0.
 */
package com.jy.patient.android.model;

import java.util.List;

public class DingDanXiangQingModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply lacks an order object; every read below goes through it.
         */
        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public static class OrderBean {
            private AddressBean address;
            /**
             * coin is an int while coin_price is kept as a string.
             */
            private int coin;
            private String coin_price;
            private String create_time;
            /**
             * Express number and fee stay strings; the fee is not parsed to a number here.
             */
            private String express_no;
            private String express_price;
            /**
             * Goods lines of this order; null if the key is missing.
             */
            private List<GoodsBeanX> goods;
            /**
             * invoice and invoice_type are ints as sent; this class gives no meaning to their
             * values.
             */
            private int invoice;
            /**
             * Invoice email, target and tax number are plain strings beside those ints.
             */
            private String invoice_email;
            private String invoice_target;
            private String invoice_tax_number;
            private int invoice_type;
            private String merchant;
            private String order_no;
            /**
             * Status with both text and an int value, the same shape as in the list model.
             */
            private OrderStatusNewBean order_status_new;
            private String pay_price;
            /**
             * Text only here, while the list model's pay_status holds an int value.
             */
            private PayStatusBean pay_status;
            /**
             * Pay time stays a string, not parsed to a date.
             */
            private String pay_time;
            /**
             * Pay type arrives as an object with one text field.
             */
            private PayTypeBean pay_type;

            public AddressBean getAddress() {
                return address;
            }

            public int getCoin() {
                return coin;
            }

            public String getCoin_price() {
                return coin_price;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getExpress_no() {
                return express_no;
            }

            public String getExpress_price() {
                return express_price;
            }

            public List<GoodsBeanX> getGoods() {
                return goods;
            }

            public int getInvoice() {
                return invoice;
            }

            public String getInvoice_email() {
                return invoice_email;
            }

            public String getInvoice_target() {
                return invoice_target;
            }

            public String getInvoice_tax_number() {
                return invoice_tax_number;
            }

            public int getInvoice_type() {
                return invoice_type;
            }

            public String getMerchant() {
                return merchant;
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

            public String getPay_time() {
                return pay_time;
            }

            public PayTypeBean getPay_type() {
                return pay_type;
            }

            /**
             * Shipping address with contact name and phone, detail text and a nested region.
             */
            public static class AddressBean {
                private String detail;
                private String name;
                private String phone;
                private RegionBean region;

                public String getDetail() {
                    return detail;
                }

                public String getName() {
                    return name;
                }

                public String getPhone() {
                    return phone;
                }

                public RegionBean getRegion() {
                    return region;
                }

                /**
                 * Province, city and region names, the same shape as the address models'
                 * RegionBean.
                 */
                public static class RegionBean {
                    private String city;
                    private String province;
                    private String region;

                    public String getCity() {
                        return city;
                    }

                    public String getProvince() {
                        return province;
                    }

                    public String getRegion() {
                        return region;
                    }
                }
            }

            /**
             * One goods line: name, attribute text, price strings, an image object,
             * order_goods_id, a sku and total_num.
             */
            public static class GoodsBeanX {
                private String goods_attr;
                private String goods_name;
                /**
                 * The price here and the sku's goods_price are separate strings; this class does
                 * not tie them together.
                 */
                private String goods_price;
                /**
                 * A single image object, unlike the image list that HomeGoodsAdapter reads with
                 * get(0).
                 */
                private ImageBean image;
                private int order_goods_id;
                private SkuBean sku;
                /**
                 * An int, so an absent key reads as 0.
                 */
                private int total_num;
                /**
                 * Both totals stay strings as sent; nothing here computes them.
                 */
                private String total_pay_price;
                private String total_price;

                public String getGoods_attr() {
                    return goods_attr;
                }

                public String getGoods_name() {
                    return goods_name;
                }

                public String getGoods_price() {
                    return goods_price;
                }

                public ImageBean getImage() {
                    return image;
                }

                public int getOrder_goods_id() {
                    return order_goods_id;
                }

                public SkuBean getSku() {
                    return sku;
                }

                public int getTotal_num() {
                    return total_num;
                }

                public String getTotal_pay_price() {
                    return total_pay_price;
                }

                public String getTotal_price() {
                    return total_price;
                }

                public static class ImageBean {
                    private String file_path;

                    public String getFile_path() {
                        return file_path;
                    }
                }

                /**
                 * Holds only the sku's own price string.
                 */
                public static class SkuBean {
                    private String goods_price;

                    public String getGoods_price() {
                        return goods_price;
                    }
                }
            }

            /**
             * Same text plus int shape as the list model's status.
             */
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

            public static class PayStatusBean {
                private String text;

                public String getText() {
                    return text;
                }
            }

            public static class PayTypeBean {
                private String text;

                public String getText() {
                    return text;
                }
            }
        }
    }
}
