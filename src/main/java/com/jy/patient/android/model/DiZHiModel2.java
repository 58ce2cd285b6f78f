/*
 * Three-level place tree: data lists top entries, each with id, name and a two list, whose entries
 * in turn hold id, name and a three list of leaf id and name pairs.
 */
package com.jy.patient.android.model;

import java.util.List;

public class DiZHiModel2 {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        /**
         * Null when the key is absent, as is three below, so check each level before walking down.
         */
        private List<TwoBean> two;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<TwoBean> getTwo() {
            return two;
        }

        public static class TwoBean {
            private int id;
            private String name;
            private List<ThreeBean> three;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<ThreeBean> getThree() {
                return three;
            }

            public static class ThreeBean {
                /**
                 * Leaf level: no further list below it.
                 */
                private int id;
                private String name;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }
            }
        }
    }
}
