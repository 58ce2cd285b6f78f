/*
 * Wraps a list twice: the top-level data is a DataBeanX whose own data field holds the DataBean
 * entries, so callers read getData().getData() and must check both levels for null. Each entry has
 * a name, description, image, creation time, patient_page_info_id and reading_volume.
 */
package com.jy.patient.android.model;

import java.util.List;

public class TieSHiLieBiaoModel extends BaseModelEntity {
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
            private String describe;
            private String img;
            private String name;
            private int patient_page_info_id;
            /**
             * An int here, whereas TieSHiDetail keeps reading_volume as a String.
             */
            private int reading_volume;

            public String getCreate_time() {
                return create_time;
            }

            public String getDescribe() {
                return describe;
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
        }
    }
}
