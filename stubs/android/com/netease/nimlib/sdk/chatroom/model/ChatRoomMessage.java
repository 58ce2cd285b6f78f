/*
 * Stand-in for NetEase NIM's ChatRoomMessage: a text message in a chat room (the session), with
 * its sender, the sender's nick and avatar, and the time it was made; or a custom message, whose
 * content is null and whose attachment is a JSON text (getAttachStr).
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public class ChatRoomMessage {

    private final String sessionId;
    private final String fromAccount;
    private final String content;
    private final ChatRoomMessageExtension extension;
    private final long time;
    private String attachStr;

    /** Made by ChatRoomMessageBuilder and ChatRoomService. */
    public ChatRoomMessage(String sessionId, String fromAccount, String content, ChatRoomMessageExtension extension, long time) {
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.content = content;
        this.extension = extension;
        this.time = time;
    }

    /** Made by ChatRoomService: a custom message carrying the attachment. */
    public ChatRoomMessage(String sessionId, String fromAccount, ChatRoomMessageExtension extension, long time, String attachStr) {
        this(sessionId, fromAccount, null, extension, time);
        this.attachStr = attachStr;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }

    public ChatRoomMessageExtension getChatRoomMessageExtension() {
        return extension;
    }

    public long getTime() {
        return time;
    }

    public MsgTypeEnum getMsgType() {
        return attachStr == null ? MsgTypeEnum.text : MsgTypeEnum.custom;
    }

    /** The attachment of a custom message as JSON, null for a text message. */
    public String getAttachStr() {
        return attachStr;
    }
}
