/*
 * Holds a list of saved doctors two levels down, read through getData().getData(). Each DataBean
 * carries a doctor_id String and a DoctorBean with department, hospital, synopsis, true_name and
 * wx_head. It does not extend BaseModelEntity.
 */
package com.jy.patient.android.model;

import java.util.List;

public class SHouCangYiShengLieBiaoModel {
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
            /**
             * doctor may be null, so reading getDoctor().getTrue_name() needs a null check.
             */
            private DoctorBean doctor;
            /**
             * doctor_id is a String here, while HuanZheXinXiModel keeps doctor_id as an int, so
             * comparing the two needs a conversion.
             */
            private String doctor_id;

            public DoctorBean getDoctor() {
                return doctor;
            }

            public String getDoctor_id() {
                return doctor_id;
            }

            public static class DoctorBean {
                private String department;
                private String hospital;
                private String synopsis;
                private String true_name;
                private String wx_head;

                public String getDepartment() {
                    return department;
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
            }
        }
    }
}
