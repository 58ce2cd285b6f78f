/*
 * Holds one order's detail: amounts, creation time, the doctor, type and status, the patient's
 * condition, duration and picture list, the doctor's replies, and room name and id. Status and
 * type each keep both a text and an int value, unlike the list model. None of the fields are set
 * inside the class, so lists and nested objects stay null unless filled from outside, and callers
 * should check them before iterating.
 */
package com.jy.patient.android.model;

import java.util.List;

public class WenZHenDingDanXiangQing {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * amount, coin_amount and total are Strings, so any arithmetic needs parsing first and
         * must cope with null or malformed text.
         */
        private String amount;
        private String coin_amount;
        private String create_time;
        private DoctorBean doctor;
        private InterrogationTypeBean interrogation_type;
        private String total;
        private InterrogationStatusBean interrogation_status;
        private String patient_condition;
        private String patient_duration;
        /**
         * Each element is one picture reference; the list can be null or empty, and code showing
         * it must handle both.
         */
        private List<String> patient_img;
        private List<ReplyBean> reply;
        /**
         * room_id is a String here, unlike the int ids used elsewhere in this package.
         */
        private String room_name;
        private String room_id;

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

        public InterrogationStatusBean getInterrogation_status() {
            return interrogation_status;
        }

        public String getPatient_condition() {
            return patient_condition;
        }

        public String getPatient_duration() {
            return patient_duration;
        }

        public List<String> getPatient_img() {
            return patient_img;
        }

        public List<ReplyBean> getReply() {
            return reply;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getRoom_id() {
            return room_id;
        }

        public static class DoctorBean {
            private String department;
            private String hospital;
            private String nick_name;
            private String true_name;
            private String wx_head;
            /**
             * mobile appears only in this DoctorBean; the DoctorBean of the list model has just
             * the two names.
             */
            private String mobile;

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

            public String getWx_head() {
                return wx_head;
            }

            public String getMobile() {
                return mobile;
            }
        }

        /**
         * Has the same two fields as InterrogationStatusBean but is a separate type, so the two
         * cannot be swapped.
         */
        public static class InterrogationTypeBean {
            private String text;
            private int value;

            public String getText() {
                return text;
            }

            public int getValue() {
                return value;
            }
        }

        public static class InterrogationStatusBean {
            private String text;
            private int value;

            public String getText() {
                return text;
            }

            public int getValue() {
                return value;
            }
        }

        /** One reply of the doctor (the diagnosis): text, pictures and its time. */
        public static class ReplyBean {
            private String content;
            /**
             * Pictures of this one reply, kept apart from the patient's patient_img.
             */
            private List<String> img;
            private String create_time;

            public String getContent() {
                return content;
            }

            public List<String> getImg() {
                return img;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
