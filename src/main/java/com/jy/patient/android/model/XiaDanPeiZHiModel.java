/*
 * Holds two config objects, config1 and config2, each with one String value; each level (data,
 * config1, config2) can be null and must be checked before getValue().
 */
package com.jy.patient.android.model;

public class XiaDanPeiZHiModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Config1Bean config1;
        private Config2Bean config2;

        public Config1Bean getConfig1() {
            return config1;
        }

        public Config2Bean getConfig2() {
            return config2;
        }

        public static class Config1Bean {
            private String value;

            public String getValue() {
                return value;
            }
        }

        /**
         * A separate class with the same shape as Config1Bean.
         */
        public static class Config2Bean {
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
