/*
 * Read-only holder of a prize check result: data carries the participant id, prize cover, prize
 * name and title, all as strings. Nothing here sets a field, so each stays null unless filled by
 * reflection from a parsed response.
 */
package com.jy.patient.android.chatroom.entity;

public class CheckPrizeResultEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String participant_id;
        private String prize_cover;
        private String prize_name;
        private String title;

        public String getParticipant_id() {
            return participant_id;
        }

        public String getPrize_cover() {
            return prize_cover;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public String getTitle() {
            return title;
        }
    }
}
