/*
 * Stand-in for NetEase NIM's StatusCode: the login state NIMClient.getStatus reports. The
 * stand-in never kicks a client out, so KICKOUT only serves the app's comparisons.
 */
package com.netease.nimlib.sdk;

public enum StatusCode {
    UNLOGIN,
    LOGINED,
    KICKOUT
}
