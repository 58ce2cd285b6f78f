/*
 * Wraps one DataBean holding a single value String, read through getData().getValue().
 */
package com.jy.patient.android.model;

public class TieKangTieSHiRuKouTuModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
