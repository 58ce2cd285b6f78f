/*
 * Stand-in for NetEase NIM's ChatRoomInfo: a chat room's id, name and number of users online, as
 * the room list adapter shows them.
 */
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {

    private String roomId;
    private String name;
    private int onlineUserCount;

    public String getRoomId() {
        return roomId;
    }

    public String getName() {
        return name;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
