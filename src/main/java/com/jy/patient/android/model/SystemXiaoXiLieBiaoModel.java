/*
 * Holds a list of notices two levels down, read through getData().getData(). Each DataBean has a
 * create_time, a notice and a title, all Strings.
 */
package com.jy.patient.android.model;

import java.util.List;

public class SystemXiaoXiLieBiaoModel {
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
             * create_time is text, so ordering entries by time needs parsing.
             */
            private String create_time;
            private String notice;
            private String title;

            public String getCreate_time() {
                return create_time;
            }

            public String getNotice() {
                return notice;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
