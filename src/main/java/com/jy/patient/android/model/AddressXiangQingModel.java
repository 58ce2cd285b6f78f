/*
 * Reply shaped as data.detail, one address record: contact name and phone, street detail, the
 * province, city and region ids, and a region object with the matching place names. Fields have no
 * setters and are filled reflectively by their JSON key names.
 */
package com.jy.patient.android.model;

public class AddressXiangQingModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when the reply lacks a detail object, so check it before reading fields.
         */
        private DetailBean detail;

        public DetailBean getDetail() {
            return detail;
        }

        public static class DetailBean {
            /**
             * The ids are ints, so a missing key reads as 0 rather than null.
             */
            private int city_id;
            private String detail;
            private String name;
            private String phone;
            private int province_id;
            private RegionBean region;
            private int region_id;

            public int getCity_id() {
                return city_id;
            }

            public String getDetail() {
                return detail;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public int getProvince_id() {
                return province_id;
            }

            public RegionBean getRegion() {
                return region;
            }

            public int getRegion_id() {
                return region_id;
            }

            /**
             * Place names for the three ids above, as strings.
             */
            public static class RegionBean {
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
