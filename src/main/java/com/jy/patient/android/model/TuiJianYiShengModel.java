/*
 * Holds a flat list of DataBean entries, each with doctor_id, hospital, synopsis, true_name,
 * wx_head and a nested DoctorTagBean holding one tag string. It does not extend BaseModelEntity,
 * and doctor_tag can be null on its own, so check it before calling getTag().
 */
package com.jy.patient.android.model;

import java.util.List;

public class TuiJianYiShengModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int doctor_id;
        private DoctorTagBean doctor_tag;
        private String hospital;
        private String synopsis;
        private String true_name;
        private String wx_head;

        public int getDoctor_id() {
            return doctor_id;
        }

        public DoctorTagBean getDoctor_tag() {
            return doctor_tag;
        }

        public String getHospital() {
            return hospital;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getTrue_name() {
            return true_name;
        }

        public String getWx_head() {
            return wx_head;
        }

        public static class DoctorTagBean {
            private String tag;

            public String getTag() {
                return tag;
            }
        }
    }
}
