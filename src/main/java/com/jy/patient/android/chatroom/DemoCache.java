package com.jy.patient.android.chatroom;

import com.qiyukf.unicorn.api.YSFOptions;

/**
 * Static app cache.
 */
public class DemoCache {

    /**
     * The QiYu options handed to Unicorn.init; screens change them before opening the service.
     */
    public static YSFOptions ysfOptions;

    private static String account;

    /**
     * The NIM account logged in for the live rooms.
     */
    public static void setAccount(String account) {
        DemoCache.account = account;
    }
}
