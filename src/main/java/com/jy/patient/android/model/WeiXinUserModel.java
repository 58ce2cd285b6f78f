package com.jy.patient.android.model;

public class WeiXinUserModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** The login reply's token and user, and status 0 when no phone is bound yet. */
    public static class DataBean extends LoginModel.DataBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
