/*
 * Carries one DataBean with text content, creation time, name, reading volume and an integer
 * is_collection flag, on top of what BaseModelEntity holds. The fields have only getters, so they
 * stay null or 0 unless filled from outside.
 */
package com.jy.patient.android.model;

public class TieSHiDetail extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private String create_time;
        private int is_collection;
        private String name;
        private String reading_volume;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getIs_collection() {
            return is_collection;
        }

        public String getName() {
            return name;
        }

        public String getReading_volume() {
            return reading_volume;
        }
    }
}
