/*
 * Stand-in for NetEase NIM's MsgTypeEnum: the kind of a message; the chat room stand-in sends
 * text messages and custom ones (those that carry an attachment).
 */
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text,
    custom
}
