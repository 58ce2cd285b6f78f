/*
 * Read-only tree of one lottery's details. data holds the int fields is_fill, is_prize and
 * participant_id, the prize cover and name, and a list of prizes, each with its cover, name, count
 * and participants. No field has a setter, so each stays 0 or null unless filled by reflection
 * from a parsed response.
 */
package com.jy.patient.android.chatroom.entity;

import java.util.List;

public class LotteryDetailEntity {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int is_fill;
        private int is_prize;
        private List<ListBean> list;
        /**
         * An int here but a String in ParticipantData and in CheckPrizeResultEntity, so matching
         * them needs a conversion.
         */
        private int participant_id;
        private String prize_cover;
        private String prize_name;

        public int getIs_fill() {
            return is_fill;
        }

        public int getIs_prize() {
            return is_prize;
        }

        public List<ListBean> getList() {
            return list;
        }

        public int getParticipant_id() {
            return participant_id;
        }

        public String getPrize_cover() {
            return prize_cover;
        }

        public String getPrize_name() {
            return prize_name;
        }

        public static class ListBean {
            private String cover;
            private String name;
            /**
             * The count is kept as text, not as a number.
             */
            private String num;
            private List<ParticipantData> participant;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }

            public List<ParticipantData> getParticipant() {
                return participant;
            }

            public static class ParticipantData {
                private String member_mobile;
                private String member_name;
                private String participant_id;

                public String getMember_mobile() {
                    return member_mobile;
                }

                public String getMember_name() {
                    return member_name;
                }

                public String getParticipant_id() {
                    return participant_id;
                }
            }
        }
    }
}
