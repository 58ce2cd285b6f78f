/*
 * Token reply holding the access token, openid and refresh token; there are no setters, so the
 * fields are filled reflectively by name.
 */
package com.jy.patient.android.model;

public class AccessTokenModel {
    private String access_token;
    private String openid;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
