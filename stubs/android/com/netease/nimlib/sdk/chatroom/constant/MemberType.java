/*
 * Stand-in for NetEase NIM's MemberType: a chat room member's role. This client enters as GUEST;
 * the doctor who holds the room is its CREATOR.
 */
package com.netease.nimlib.sdk.chatroom.constant;

public enum MemberType {
    CREATOR,
    ADMIN,
    GUEST
}
