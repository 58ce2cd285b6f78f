/*
 * Holds a page of order entries behind two data levels: the top DataBeanX wraps a list of
 * DataBean. Each entry carries an interrogation_order_id, four time strings, a DoctorBean with
 * nick and true name, a status object exposing only an int value and a type object exposing only
 * its text. The class extends no base class, so it holds only the data part of a reply.
 */
package com.jy.patient.android.model;

import java.util.List;

public class WenZHenDingDanModel {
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
             * Each time is a plain String; nothing here parses or checks it, so null and empty
             * values pass straight through to the caller.
             */
            private String agree_time;
            private String cancelled_time;
            private String complete_time;
            private String create_time;
            private DoctorBean doctor;
            private int interrogation_order_id;
            private InterrogationStatusBean interrogation_status;
            private InterrogationTypeBean interrogation_type;

            public String getAgree_time() {
                return agree_time;
            }

            public String getCancelled_time() {
                return cancelled_time;
            }

            public String getComplete_time() {
                return complete_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public DoctorBean getDoctor() {
                return doctor;
            }

            public int getInterrogation_order_id() {
                return interrogation_order_id;
            }

            public InterrogationStatusBean getInterrogation_status() {
                return interrogation_status;
            }

            public InterrogationTypeBean getInterrogation_type() {
                return interrogation_type;
            }

            public static class DoctorBean {
                private String nick_name;
                private String true_name;

                public String getNick_name() {
                    return nick_name;
                }

                public String getTrue_name() {
                    return true_name;
                }
            }

            /**
             * Only the numeric value is kept here, while the status in WenZHenDingDanXiangQing
             * also keeps its text, so code that needs a label for this value must map it itself.
             */
            public static class InterrogationStatusBean {
                private int value;

                public int getValue() {
                    return value;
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
}
