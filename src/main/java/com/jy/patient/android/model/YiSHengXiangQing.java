/*
 * Holds one doctor's detail: names, department, hospital, synopsis, wx_head, a nested
 * DoctorTagBean, an int is_bind and a Boolean is_collection.
 */
package com.jy.patient.android.model;

public class YiSHengXiangQing {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String department;
        private DoctorTagBean doctor_tag;
        private String hospital;
        /**
         * is_bind is an int flag rather than a boolean, so callers compare it to numbers.
         */
        private int is_bind;
        private String nick_name;
        private String synopsis;
        private String true_name;
        private String wx_head;
        /**
         * A boxed Boolean, so it is null when unset; unboxing the result of isIs_collection()
         * straight into a boolean then throws NullPointerException.
         */
        private Boolean is_collection;

        public String getDepartment() {
            return department;
        }

        public DoctorTagBean getDoctor_tag() {
            return doctor_tag;
        }

        public String getHospital() {
            return hospital;
        }

        public int getIs_bind() {
            return is_bind;
        }

        public String getNick_name() {
            return nick_name;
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

        public Boolean isIs_collection() {
            return is_collection;
        }

        public static class DoctorTagBean {
            private String tag;

            public String getTag() {
                return tag;
            }
        }
    }
}
