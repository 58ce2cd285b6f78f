/*
 * Extends BaseModelEntity with a single DataBean of read-only patient details. These are gender,
 * age, weight, two blood pressure values, family and personal history text with matching image
 * strings, and dietary habit.
 */
package com.jy.patient.android.model;

public class HuoQuHuanZHeXinXiModel extends BaseModelEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String gender;
        /**
         * Age, weight and both blood pressure values are Strings rather than numbers. Any
         * comparison or calculation must parse them and handle null or non-numeric text.
         */
        private String age;
        private String patient_weight;
        /**
         * blood_pressure_max and blood_pressure_min are independent fields, and nothing here
         * checks that max is not below min.
         */
        private String blood_pressure_max;
        private String blood_pressure_min;
        private String family_history;
        private String family_history_img;
        private String personal_history;
        private String dietary_habit;
        private String personal_history_img;

        public String getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public String getPatient_weight() {
            return patient_weight;
        }

        public String getBlood_pressure_max() {
            return blood_pressure_max;
        }

        public String getBlood_pressure_min() {
            return blood_pressure_min;
        }

        public String getFamily_history() {
            return family_history;
        }

        public String getFamily_history_img() {
            return family_history_img;
        }

        public String getPersonal_history() {
            return personal_history;
        }

        public String getDietary_habit() {
            return dietary_habit;
        }

        public String getPersonal_history_img() {
            return personal_history_img;
        }
    }
}
