/*
 * Stand-in for NetEase NIM's AVChatCommonEvent: an event about one call (here the other side
 * hanging up), named by its chat id.
 */
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {

    private final long chatId;

    public AVChatCommonEvent(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
