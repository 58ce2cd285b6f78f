/*
 * Stand-in for the NetEase player kit's LogUtil: writes to the Android log.
 */
package com.netease.neliveplayer.playerkit.common.log;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
