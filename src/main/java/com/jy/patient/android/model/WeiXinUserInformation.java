/*
 * Holds three strings, headimgurl, nickname and unionid, with getters only; it extends no base
 * class.
 */
package com.jy.patient.android.model;

public class WeiXinUserInformation {
    private String headimgurl;
    private String nickname;
    private String unionid;

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}
