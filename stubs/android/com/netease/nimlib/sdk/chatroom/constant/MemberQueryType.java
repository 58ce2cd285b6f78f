/*
 * Stand-in for NetEase NIM's MemberQueryType: NORMAL asks for the fixed members (creator and
 * admins), GUEST for the guests.
 */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberQueryType {
    NORMAL,
    GUEST
}
