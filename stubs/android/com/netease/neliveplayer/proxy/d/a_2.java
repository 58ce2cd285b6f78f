/*
 * Stand-in for the NetEase player SDK's logger, written from proxy/a/d.java's use:
 * e logs information, g logs an error, both to the Android log.
 */
package com.netease.neliveplayer.proxy.d;

import android.util.Log;

public class a_2 {

    public static void e(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void g(String tag, String msg) {
        Log.e(tag, msg);
    }
}
