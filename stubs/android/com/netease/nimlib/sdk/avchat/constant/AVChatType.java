/*
 * Stand-in for NetEase NIM's AVChatType: the kind of media session; the app asks for VIDEO.
 */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatType {
    VIDEO(2);

    private final int value;

    AVChatType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
