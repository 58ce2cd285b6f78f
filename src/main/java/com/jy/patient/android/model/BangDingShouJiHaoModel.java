package com.jy.patient.android.model;

public class BangDingShouJiHaoModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private UserBean user;

        public String getToken() {
            return token;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String accid;
            private String avatarUrl;
            private String mobile;
            private String nickName;
            private String token;
            private int user_id;

            public String getAccid() {
                return accid;
            }

            public String getAvatarUrl() {
                return avatarUrl;
            }

            public String getMobile() {
                return mobile;
            }

            public String getNickName() {
                return nickName;
            }

            public String getToken() {
                return token;
            }

            public int getUser_id() {
                return user_id;
            }
        }
    }
}
