/*
 * Wraps one DataBean holding a single content String, read through getData().getContent().
 */
package com.jy.patient.android.model;

public class SHuoMingModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
