/*
 * Extends BaseModelEntity with a DataBean carrying an interrogation_order_id and a pay_status,
 * both Strings.
 */
package com.jy.patient.android.model;

public class QueRenDingDanModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String interrogation_order_id;
        /**
         * pay_status is text, so callers compare strings rather than numbers.
         */
        private String pay_status;

        public String getInterrogation_order_id() {
            return interrogation_order_id;
        }

        public String getPay_status() {
            return pay_status;
        }
    }
}
