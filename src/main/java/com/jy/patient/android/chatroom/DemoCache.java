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
}
