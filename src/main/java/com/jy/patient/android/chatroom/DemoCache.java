package com.jy.patient.android.chatroom;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * App-wide cache: the NIM account logged in for the live rooms, and the QiYu options that the
 * customer-service screens adjust before they open a session.
 */
public class DemoCache {

    private static String account;

    public static YSFOptions ysfOptions = new YSFOptions();

    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
