/*
 * Holds a list of DataBean items, each with a cover, a title and an integer
 * electrotherapy_type_id; nothing here assigns the fields, so an absent list reads as null.
 */
package com.jy.patient.android.model;

import java.util.List;

public class TiePianEntity extends BaseModelEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cover;
        private int electrotherapy_type_id;
        private String title;

        public String getCover() {
            return cover;
        }

        public int getElectrotherapy_type_id() {
            return electrotherapy_type_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
