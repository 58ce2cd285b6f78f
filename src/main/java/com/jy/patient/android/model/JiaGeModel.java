/*
 * Wraps one DataBean of five String values, four prices and an is_set flag. It does not extend
 * BaseModelEntity.
 */
package com.jy.patient.android.model;

public class JiaGeModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String face_price;
        private String image_price;
        /**
         * is_set is a String, not a boolean, so callers compare its text rather than test it
         * directly.
         */
        private String is_set;
        private String live_price;
        private String voice_price;

        public String getFace_price() {
            return face_price;
        }

        public String getImage_price() {
            return image_price;
        }

        public String getIs_set() {
            return is_set;
        }

        public String getLive_price() {
            return live_price;
        }

        public String getVoice_price() {
            return voice_price;
        }
    }
}
