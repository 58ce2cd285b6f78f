/*
 * Stand-in for NetEase NIM's AVChatData: one call or room session, with its chat id, the account
 * on the other end (the caller of an incoming call) and the extra text the caller attached.
 */
package com.netease.nimlib.sdk.avchat.model;

import java.io.Serializable;

public class AVChatData implements Serializable {

    private final long chatId;
    private final String account;
    private final String extra;

    /** Made by AVChatManager. */
    public AVChatData(long chatId, String account, String extra) {
        this.chatId = chatId;
        this.account = account;
        this.extra = extra;
    }

    public long getChatId() {
        return chatId;
    }

    public String getAccount() {
        return account;
    }

    public String getExtra() {
        return extra;
    }
}
