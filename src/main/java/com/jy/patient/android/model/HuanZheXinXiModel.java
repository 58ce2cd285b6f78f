/*
 * Wraps one DataBean holding two ints, coin and doctor_id. It does not extend BaseModelEntity, and
 * both values read as 0 when unset.
 */
package com.jy.patient.android.model;

public class HuanZheXinXiModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int coin;
        private int doctor_id;

        public int getCoin() {
            return coin;
        }

        public int getDoctor_id() {
            return doctor_id;
        }
    }
}
