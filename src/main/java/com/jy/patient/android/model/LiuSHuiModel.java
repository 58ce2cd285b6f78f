/*
 * Holds a list nested two levels deep, read through getData().getData(). Each DataBean pairs a
 * coin value with a create_time, and both are Strings.
 */
package com.jy.patient.android.model;

import java.util.List;

public class LiuSHuiModel {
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
            private String coin;
            private String create_time;

            public String getCoin() {
                return coin;
            }

            public String getCreate_time() {
                return create_time;
            }
        }
    }
}
