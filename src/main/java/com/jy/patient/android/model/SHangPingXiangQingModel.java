/*
 * Extends BaseModelEntity with the details of one goods item, held in a DataBean that splits into
 * three parts. The first is a DetailBean with content, sales, category, images, video and a sku
 * list. The second is an int isCollection flag. The third is a SpecDataBean describing specs.
 * SpecDataBean pairs spec_attr, the groups of selectable spec items each with an item_id and
 * spec_value, with spec_list, the sku entries that each carry a spec_sku_id and a FormBean of
 * price and stock. All values are read-only.
 */
package com.jy.patient.android.model;

import java.util.List;

public class SHangPingXiangQingModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DetailBean detail;
        /**
         * isCollection is an int rather than a boolean, so callers test it against a number. An
         * absent value reads as 0.
         */
        private int isCollection;
        private SpecDataBean specData;

        public DetailBean getDetail() {
            return detail;
        }

        public int getIsCollection() {
            return isCollection;
        }

        public SpecDataBean getSpecData() {
            return specData;
        }

        public static class DetailBean {
            private CategoryBean category;
            private String content;
            private int goods_id;
            private String goods_name;
            private int goods_sales;
            private List<ImageBean> image;
            /**
             * The sku list holds price and stock per spec_sku_id, as spec_list under SpecDataBean
             * also does. Nothing here keeps the two lists in step.
             */
            private List<SkuBean> sku;
            private String video;
            private String video_cover;

            public CategoryBean getCategory() {
                return category;
            }

            public String getContent() {
                return content;
            }

            public int getGoods_id() {
                return goods_id;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public int getGoods_sales() {
                return goods_sales;
            }

            public List<ImageBean> getImage() {
                return image;
            }

            public List<SkuBean> getSku() {
                return sku;
            }

            public String getVideo() {
                return video;
            }

            public String getVideo_cover() {
                return video_cover;
            }

            public static class CategoryBean {
                private String name;

                public String getName() {
                    return name;
                }
            }

            public static class ImageBean {
                private String file_path;

                public String getFile_path() {
                    return file_path;
                }
            }

            public static class SkuBean {
                private String goods_price;
                /**
                 * Here spec_sku_id is a String, while SpecListBean stores it as an int, so
                 * matching the two needs a conversion.
                 */
                private String spec_sku_id;
                private int stock_num;

                public String getGoods_price() {
                    return goods_price;
                }

                public String getSpec_sku_id() {
                    return spec_sku_id;
                }

                public int getStock_num() {
                    return stock_num;
                }
            }
        }

        public static class SpecDataBean {
            private List<SpecAttrBean> spec_attr;
            private List<SpecListBean> spec_list;

            public List<SpecAttrBean> getSpec_attr() {
                return spec_attr;
            }

            public List<SpecListBean> getSpec_list() {
                return spec_list;
            }

            public static class SpecAttrBean {
                /**
                 * spec_items may be null or empty for a group, so iterate it with a guard.
                 */
                private List<SpecItemsBean> spec_items;

                public List<SpecItemsBean> getSpec_items() {
                    return spec_items;
                }

                public static class SpecItemsBean {
                    private int item_id;
                    private String spec_value;

                    public int getItem_id() {
                        return item_id;
                    }

                    public String getSpec_value() {
                        return spec_value;
                    }
                }
            }

            public static class SpecListBean {
                private FormBean form;
                /**
                 * Here spec_sku_id is the int key for one sku. Its price and stock sit one level
                 * down in form, reached by getForm().getGoods_price() and
                 * getForm().getStock_num().
                 */
                private int spec_sku_id;

                public FormBean getForm() {
                    return form;
                }

                public int getSpec_sku_id() {
                    return spec_sku_id;
                }

                public static class FormBean {
                    /**
                     * goods_price is a String in both FormBean and SkuBean, so it must be parsed
                     * before any arithmetic.
                     */
                    private String goods_price;
                    private int stock_num;

                    public String getGoods_price() {
                        return goods_price;
                    }

                    public int getStock_num() {
                        return stock_num;
                    }
                }
            }
        }
    }
}
