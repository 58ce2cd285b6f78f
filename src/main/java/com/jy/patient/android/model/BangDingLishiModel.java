/*
 * Reply shaped as data.data, a list of doctor-binding records, each with a current_binding int,
 * the doctor's id and a nested doctor holding hospital, synopsis, real name, head image string and
 * a tag object. Getters only; values arrive reflectively under these key names.
 */
package com.jy.patient.android.model;

import java.util.List;

public class BangDingLishiModel {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Null rather than empty when the reply omits the list, so guard before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int current_binding;
            private DoctorBean doctor;
            /**
             * Kept beside the nested doctor object, so the id can be read even when doctor is
             * null.
             */
            private int doctor_id;

            public int getCurrent_binding() {
                return current_binding;
            }

            public DoctorBean getDoctor() {
                return doctor;
            }

            public int getDoctor_id() {
                return doctor_id;
            }

            public static class DoctorBean {
                private DoctorTagBean doctor_tag;
                private String hospital;
                private String synopsis;
                private String true_name;
                private String wx_head;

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

                /**
                 * The tag arrives wrapped in its own object holding a single tag string.
                 */
                public static class DoctorTagBean {
                    private String tag;

                    public String getTag() {
                        return tag;
                    }
                }
            }
        }
    }
}
