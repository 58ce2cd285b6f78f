/*
 * Read-only list of lottery draws: data holds one entry per draw with its int is_implement and
 * prize_draw_id, its title and its prizes, each prize a cover, name and count as strings. Fields
 * have no setters and stay 0 or null unless filled by reflection from a parsed response.
 */
package com.jy.patient.android.chatroom.entity;

import java.util.List;

public class LotteryListEntity {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int is_implement;
        private List<PrizeBean> prize;
        private int prize_draw_id;
        private String title;

        public int getIs_implement() {
            return is_implement;
        }

        public List<PrizeBean> getPrize() {
            return prize;
        }

        public int getPrize_draw_id() {
            return prize_draw_id;
        }

        public String getTitle() {
            return title;
        }

        public static class PrizeBean {
            private String cover;
            private String name;
            private String num;

            public String getCover() {
                return cover;
            }

            public String getName() {
                return name;
            }

            public String getNum() {
                return num;
            }
        }
    }
}
