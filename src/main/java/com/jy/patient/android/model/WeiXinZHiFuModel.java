/*
 * Carries a DataBean of four strings: nonce_str, prepay_id, sign and timestamp. timestamp is kept
 * as a String, so it must be passed along as is or parsed, not read as a number.
 */
package com.jy.patient.android.model;

public class WeiXinZHiFuModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nonce_str;
        private String prepay_id;
        private String sign;
        private String timestamp;

        public String getNonce_str() {
            return nonce_str;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getSign() {
            return sign;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
