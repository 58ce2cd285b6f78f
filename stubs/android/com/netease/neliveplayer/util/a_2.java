/*
 * Stand-in for the NetEase player SDK's connection setup, written from proxy/a/d.java's use:
 * a(conn) prepares the key request's connection; here it bounds the wait for the reply, which
 * d reports as a timeout (5).
 */
package com.netease.neliveplayer.util;

import java.net.HttpURLConnection;

public class a_2 {

    public static void a(HttpURLConnection conn) {
        conn.setReadTimeout(10000);
    }
}
