/*
 * Has the same double-wrapped list shape as TieSHiLieBiaoModel, but each DataBean holds only a
 * creation time plus a nested TipsBean with the item's fields, so reading a name takes
 * getData().getData().get(i).getTips().getName(). Unlike that model it does not extend
 * BaseModelEntity.
 */
package com.jy.patient.android.model;

import java.util.List;

public class TieSHiLieBiaoModel2 {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String create_time;
            /**
             * Can be null apart from create_time, so check it before calling its getters.
             */
            private TipsBean tips;

            public String getCreate_time() {
                return create_time;
            }

            public TipsBean getTips() {
                return tips;
            }

            public static class TipsBean {
                private String describe;
                /**
                 * height and width are Strings, so any layout use must parse them and handle null
                 * or non-numeric text.
                 */
                private String height;
                private String img;
                private String name;
                private int patient_page_info_id;
                private int reading_volume;
                private String width;

                public String getDescribe() {
                    return describe;
                }

                public String getHeight() {
                    return height;
                }

                public String getImg() {
                    return img;
                }

                public String getName() {
                    return name;
                }

                public int getPatient_page_info_id() {
                    return patient_page_info_id;
                }

                public int getReading_volume() {
                    return reading_volume;
                }

                public String getWidth() {
                    return width;
                }
            }
        }
    }
}
