/*
 * Reply shaped as data.data, a list of bound Bluetooth device records with address id, custom
 * name, device type and a numeric id.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class is Serializable too, since Java serialization fails on any reachable object
 * that is not.
 */
public class BindBltDeviceEntity implements Serializable {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX implements Serializable {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean implements Serializable {
            private String bltAddressId;
            private String bltCustomizeName;
            private String bltDeviceType;
            /**
             * The only numeric field; a missing key reads as 0.
             */
            private int bluetooth_devices_id;

            public String getBltAddressId() {
                return bltAddressId;
            }

            public String getBltCustomizeName() {
                return bltCustomizeName;
            }

            public String getBltDeviceType() {
                return bltDeviceType;
            }

            public int getBluetooth_devices_id() {
                return bluetooth_devices_id;
            }
        }
    }
}
