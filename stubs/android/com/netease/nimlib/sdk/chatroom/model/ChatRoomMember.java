/*
 * Stand-in for NetEase NIM's ChatRoomMember: a user in a chat room, with the nick and avatar they
 * entered under and their role.
 */
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.chatroom.constant.MemberType;

public class ChatRoomMember {

    private final String roomId;
    private final String account;
    private final String nick;
    private final String avatar;
    private final MemberType memberType;

    /** Made by ChatRoomService. */
    public ChatRoomMember(String roomId, String account, String nick, String avatar, MemberType memberType) {
        this.roomId = roomId;
        this.account = account;
        this.nick = nick;
        this.avatar = avatar;
        this.memberType = memberType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public MemberType getMemberType() {
        return memberType;
    }
}
