/*
 * Stand-in for NetEase NIM's QueryDirectionEnum: QUERY_OLD reads a history from a time towards
 * older messages, the only direction the app asks for.
 */
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD
}
