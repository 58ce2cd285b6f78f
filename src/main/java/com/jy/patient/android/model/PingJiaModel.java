/*
 * Holds a list of review entries two levels down, read through getData().getData(). Each DataBean
 * carries content, a create_time, goods_attr, picture, an int score and a UserBean with avatar and
 * nickname. It does not extend BaseModelEntity.
 */
package com.jy.patient.android.model;

import java.util.List;

public class PingJiaModel {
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
            private String goods_attr;
            private String picture;
            /**
             * score is an int, so an absent value reads as 0. No range is enforced here.
             */
            private int score;
            /**
             * user may be null for an entry, so reading getUser().getNickName() needs a null
             * check.
             */
            private UserBean user;

            public String getContent() {
                return content;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getGoods_attr() {
                return goods_attr;
            }

            public String getPicture() {
                return picture;
            }

            public int getScore() {
                return score;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String avatarUrl;
                private String nickName;

                public String getAvatarUrl() {
                    return avatarUrl;
                }

                public String getNickName() {
                    return nickName;
                }
            }
        }
    }
}
