/*
 * Stand-in for NetEase NIM's EnterChatRoomResultData: the result of entering a chat room. The app
 * reads nothing from it.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class EnterChatRoomResultData {
}
