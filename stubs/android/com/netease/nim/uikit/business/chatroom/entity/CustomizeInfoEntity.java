/*
 * Stand-in for the CustomizeInfoEntity of the app's copy of the NetEase NIM UIKit: a live room's
 * lottery as the lottery pop shows it (its id, status, title, pass phrase, times, whether the user
 * takes part, prizes), in Gson-style fields named after the getters.
 */
package com.netease.nim.uikit.business.chatroom.entity;

import java.util.List;

public class CustomizeInfoEntity {

    private int prize_draw_id;
    private String status;
    private String title;
    private String command;
    private String sign_end_time;
    private String preheat_end_time;
    private boolean is_participate;
    private List<PrizeBean> prize;

    public int getPrize_draw_id() {
        return prize_draw_id;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getCommand() {
        return command;
    }

    public String getSign_end_time() {
        return sign_end_time;
    }

    public String getPreheat_end_time() {
        return preheat_end_time;
    }

    public boolean getIs_participate() {
        return is_participate;
    }

    public List<PrizeBean> getPrize() {
        return prize;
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
