/*
 * Holds a list of image strings two levels down, read through getData().getData(). Each of the
 * three classes implements Serializable, so every level can take part in Java serialization.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class LunBoBannerModel implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<DataBeanX> data;

        public List<DataBeanX> getData() {
            return data;
        }

        public static class DataBeanX implements Serializable {
            private String img;

            public String getImg() {
                return img;
            }
        }
    }
}
