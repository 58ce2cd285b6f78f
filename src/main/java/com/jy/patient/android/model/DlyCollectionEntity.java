/*
 * Holds a list of entries, each carrying an acupoint, image, mode, name, strength and time along
 * with two integer programme ids. The outer object extends BaseModelEntity and adds only this
 * list.
 */
package com.jy.patient.android.model;

import java.util.List;

public class DlyCollectionEntity extends BaseModelEntity {
    /**
     * Nothing in this class assigns the list, so it stays null unless it is set by reflection.
     * Callers should guard against both null and an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String acupoint;
        private int electrotherapy_type_child_programme_id;
        private int electrotherapy_user_programme_id;
        private String img;
        private String mode;
        private String name;
        private int strength;
        private int time;

        public String getAcupoint() {
            return acupoint;
        }

        public int getElectrotherapy_type_child_programme_id() {
            return electrotherapy_type_child_programme_id;
        }

        public int getElectrotherapy_user_programme_id() {
            return electrotherapy_user_programme_id;
        }

        public String getImg() {
            return img;
        }

        public String getMode() {
            return mode;
        }

        public String getName() {
            return name;
        }

        public int getStrength() {
            return strength;
        }

        public int getTime() {
            return time;
        }
    }
}
