/*
 * Holds a flat list of DataBean entries, each pairing an int electrotherapy_type_child_id with a
 * title. It does not extend BaseModelEntity.
 */
package com.jy.patient.android.model;

import java.util.List;

public class SymptomEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int electrotherapy_type_child_id;
        private String title;

        public int getElectrotherapy_type_child_id() {
            return electrotherapy_type_child_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
