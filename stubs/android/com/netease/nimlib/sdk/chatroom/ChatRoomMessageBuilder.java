/*
 * Stand-in for NetEase NIM's ChatRoomMessageBuilder: a text message from the logged-in account,
 * carrying the nick and avatar this client entered the room under.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;

public class ChatRoomMessageBuilder {

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        EnterChatRoomData data = NIMClient.getService(ChatRoomService.class).enteredData(roomId);
        ChatRoomMessageExtension extension = data == null
                ? new ChatRoomMessageExtension(null, null)
                : new ChatRoomMessageExtension(data.getNick(), data.getAvatar());
        return new ChatRoomMessage(roomId, NIMClient.getService(AuthService.class).getAccount(), text,
                extension, System.currentTimeMillis());
    }
}
