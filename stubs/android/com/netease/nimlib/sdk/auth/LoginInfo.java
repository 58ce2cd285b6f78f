/*
 * Stand-in for NetEase NIM's LoginInfo: the IM account and token the app's backend issued, and
 * the app key (which the stand-in does not check).
 */
package com.netease.nimlib.sdk.auth;

public class LoginInfo {

    private final String account;
    final String token;

    public LoginInfo(String account, String token, String appKey) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }
}
