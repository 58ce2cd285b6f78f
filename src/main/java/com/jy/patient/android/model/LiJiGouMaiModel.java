/*
 * Extends BaseModelEntity with a DataBean carrying one order_id, held as a String.
 */
package com.jy.patient.android.model;

public class LiJiGouMaiModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }
    }
}
