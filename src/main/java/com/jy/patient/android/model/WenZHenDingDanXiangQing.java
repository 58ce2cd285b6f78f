package com.jy.patient.android.model;

public class WenZHenDingDanXiangQing {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String amount;
        private String coin_amount;
        private String create_time;
        private DoctorBean doctor;
        private InterrogationTypeBean interrogation_type;
        private String total;

        public String getAmount() {
            return amount;
        }

        public String getCoin_amount() {
            return coin_amount;
        }

        public String getCreate_time() {
            return create_time;
        }

        public DoctorBean getDoctor() {
            return doctor;
        }

        public InterrogationTypeBean getInterrogation_type() {
            return interrogation_type;
        }

        public String getTotal() {
            return total;
        }

        public static class DoctorBean {
            private String department;
            private String hospital;
            private String nick_name;
            private String true_name;

            public String getDepartment() {
                return department;
            }

            public String getHospital() {
                return hospital;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getTrue_name() {
                return true_name;
            }
        }

        public static class InterrogationTypeBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
