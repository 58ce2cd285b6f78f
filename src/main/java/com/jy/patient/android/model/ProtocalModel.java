/*
 * Extends BaseModelEntity with a DataBean holding a title and a content String, both read-only.
 */
package com.jy.patient.android.model;

public class ProtocalModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
