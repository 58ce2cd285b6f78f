/*
 * Stand-in for NetEase NIM's AuthService. login takes the account and token that the app's
 * backend issued: with both present the client is logged in as that account (NIMClient.getStatus
 * gives LOGINED) and the callback gets the LoginInfo; without them it fails with 302, NIM's code
 * for a wrong account or token. logout returns to UNLOGIN.
 */
package com.netease.nimlib.sdk.auth;

import android.text.TextUtils;

import com.netease.nimlib.sdk.AbortableFuture;

public class AuthService {

    private static final int WRONG_ACCOUNT_OR_TOKEN = 302;

    private String account;

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.token)) {
            account = null;
            return new AbortableFuture<>(WRONG_ACCOUNT_OR_TOKEN, null);
        }
        account = info.getAccount();
        return new AbortableFuture<>(200, info);
    }

    public void logout() {
        account = null;
    }

    /** The logged-in account, null when logged out; read by NIMClient and the chat room. */
    public String getAccount() {
        return account;
    }
}
