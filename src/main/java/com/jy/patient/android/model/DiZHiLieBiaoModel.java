/*
 * Address-list reply shaped as data with a default_id and a list of address entries, each with id,
 * contact name and phone, street and detail text, an is_default int and a region of province, city
 * and region names. Every level is Serializable, so the whole tree can be serialized together.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class DiZHiLieBiaoModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * An int, so an absent key reads as 0; it sits beside each entry's own is_default flag.
         */
        private int default_id;
        private List<ListBean> list;

        public int getDefault_id() {
            return default_id;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private int address_id;
            private String detail;
            private int is_default;
            private String name;
            private String phone;
            private RegionBean region;
            private String street;
            /**
             * Has a setter and no getter, so callers can tag an entry but nothing in this class
             * reads the value.
             */
            private String dianji;

            public int getAddress_id() {
                return address_id;
            }

            public String getDetail() {
                return detail;
            }

            public int getIs_default() {
                return is_default;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public RegionBean getRegion() {
                return region;
            }

            public String getStreet() {
                return street;
            }

            public void setDianji(String dianji) {
                this.dianji = dianji;
            }

            /**
             * Place names as strings, matching the other address models' region objects.
             */
            public static class RegionBean implements Serializable {
                private String city;
                private String province;
                private String region;

                public String getCity() {
                    return city;
                }

                public String getProvince() {
                    return province;
                }

                public String getRegion() {
                    return region;
                }
            }
        }
    }
}
