/*
 * Holds a list of live entries two levels deep, read as getData().getData(); each entry has
 * live_id, name, pic, authority, start_time, an int status and user_nickname, a subset of the
 * detail fields in ZHiBoXiangQing. It extends no base class.
 */
package com.jy.patient.android.model;

import java.util.List;

public class ZHuanJiaZHiBoModel {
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
            private String authority;
            private int live_id;
            private String name;
            private String pic;
            private String start_time;
            /**
             * Kept as an int with no mapping here, as in ZHiBoXiangQing.
             */
            private int status;
            private String user_nickname;

            public String getAuthority() {
                return authority;
            }

            public int getLive_id() {
                return live_id;
            }

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getStart_time() {
                return start_time;
            }

            public int getStatus() {
                return status;
            }

            public String getUser_nickname() {
                return user_nickname;
            }
        }
    }
}
