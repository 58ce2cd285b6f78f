/*
 * Holds a list of DataBean entries two levels deep, read as getData().getData(); each entry has
 * content, create_time, information, title and type, all Strings.
 */
package com.jy.patient.android.model;

import java.util.List;

public class XiaoXiLieBiaoModel {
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
            private String content;
            private String create_time;
            private String information;
            private String title;
            /**
             * type is a String, so any branching on it compares text, and a null type matches no
             * case.
             */
            private String type;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getInformation() {
                return information;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }
        }
    }
}
