/*
 * Holds a tag list two levels deep through BiaoQianDataBean; each DataBean pairs a doctor_tag_id
 * with its tag text, and either outer wrapper can be null.
 */
package com.jy.patient.android.model;

import java.util.List;

public class YiSHengBiaoQianModel {
    private BiaoQianDataBean data;

    public BiaoQianDataBean getData() {
        return data;
    }

    public static class BiaoQianDataBean {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int doctor_tag_id;
            private String tag;

            public int getDoctor_tag_id() {
                return doctor_tag_id;
            }

            public String getTag() {
                return tag;
            }
        }
    }
}
