/*
 * Extends BaseModelEntity and is Serializable, holding a list of plan entries. Each DataBean
 * carries content, a programme id, image, mode, strength, time, title and an is_collection flag.
 * Image, mode, strength, time and the flag have setters, so a caller can adjust an entry in place.
 * Content, id and title stay read-only.
 */
package com.jy.patient.android.model;

import java.io.Serializable;
import java.util.List;

public class PlanDetailEntity extends BaseModelEntity implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String content;
        private int electrotherapy_type_child_programme_id;
        private String img;
        private String mode;
        /**
         * strength and time are plain ints. Their setters store any value, including zero or
         * negative, without range checks.
         */
        private int strength;
        private int time;
        private String title;
        /**
         * Defaults to false. setIs_collection replaces it without touching any other field of the
         * entry.
         */
        private boolean is_collection;

        public String getContent() {
            return content;
        }

        public int getElectrotherapy_type_child_programme_id() {
            return electrotherapy_type_child_programme_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public int getStrength() {
            return strength;
        }

        public void setStrength(int strength) {
            this.strength = strength;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public boolean isIs_collection() {
            return is_collection;
        }

        public void setIs_collection(boolean is_collection) {
            this.is_collection = is_collection;
        }
    }
}
