/*
 * Stand-in for NetEase NIM's ChatRoomService. Rooms live in memory: their members, and the text
 * messages sent to them in order. A logged-in client enters a room as a guest member under its
 * nick and avatar, sends to the rooms it is in, and reads members and history back. Messages of
 * the other members come in through memberEnter, memberSend and memberSendCustom (a custom message
 * with a JSON attachment), the entries a test or run uses to play the doctor or another viewer;
 * while this client is in the room they reach the observers of
 * ChatRoomServiceObserver.observeReceiveMessage, and always the room's history. As in NIM, the
 * client's own messages are not echoed to its observers.
 */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomService {

    /** The stand-in's failure codes: entering while logged out, sending to a room not entered. */
    private static final int NOT_LOGGED_IN = 1000;
    private static final int NOT_IN_ROOM = 13002;

    private final Map<String, List<ChatRoomMember>> members = new HashMap<>();
    private final Map<String, List<ChatRoomMessage>> messages = new HashMap<>();
    /** The rooms this client is in, with the nick and avatar it entered under. */
    private final Map<String, EnterChatRoomData> entered = new HashMap<>();

    public AbortableFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
        String account = NIMClient.getService(AuthService.class).getAccount();
        if (account == null) {
            return new AbortableFuture<>(NOT_LOGGED_IN, null);
        }
        entered.put(data.getRoomId(), data);
        addMember(new ChatRoomMember(data.getRoomId(), account, data.getNick(), data.getAvatar(), MemberType.GUEST));
        return new AbortableFuture<>(200, new EnterChatRoomResultData());
    }

    public void exitChatRoom(String roomId) {
        if (entered.remove(roomId) != null) {
            removeMember(roomId, NIMClient.getService(AuthService.class).getAccount());
        }
    }

    /**
     * NORMAL gives the fixed members (creator and admins), GUEST the guests, the latest to enter
     * first. time 0, the only anchor the app passes, means from now.
     */
    public AbortableFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> all = membersOf(roomId);
        List<ChatRoomMember> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
            ChatRoomMember member = all.get(i);
            if ((member.getMemberType() == MemberType.GUEST) == (type == MemberQueryType.GUEST)) {
                result.add(member);
            }
        }
        return new AbortableFuture<>(200, result);
    }

    public AbortableFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        if (!entered.containsKey(message.getSessionId())) {
            return new AbortableFuture<>(NOT_IN_ROOM, null);
        }
        messagesOf(message.getSessionId()).add(message);
        return new AbortableFuture<>(200, null);
    }

    /** QUERY_OLD: the messages sent at or before startTime, the newest first. */
    public AbortableFuture<List<ChatRoomMessage>> pullMessageHistoryEx(String roomId, long startTime, int limit, QueryDirectionEnum direction) {
        List<ChatRoomMessage> all = messagesOf(roomId);
        List<ChatRoomMessage> result = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && result.size() < limit; i--) {
            if (all.get(i).getTime() <= startTime) {
                result.add(all.get(i));
            }
        }
        return new AbortableFuture<>(200, result);
    }

    /** Test or run entry: another user (the doctor as CREATOR, a viewer as GUEST) enters the room. */
    public void memberEnter(String roomId, String account, String nick, String avatar, MemberType type) {
        addMember(new ChatRoomMember(roomId, account, nick, avatar, type));
    }

    /** Test or run entry: a member of the room, entered through memberEnter, sends a text message. */
    public void memberSend(String roomId, String account, String text) {
        ChatRoomMember sender = member(roomId, account);
        receive(new ChatRoomMessage(roomId, account, text,
                new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar()), System.currentTimeMillis()));
    }

    /**
     * Test or run entry: a member of the room sends a custom message with a JSON attachment (as
     * the app's server does through the room's creator, e.g. a lottery notice).
     */
    public void memberSendCustom(String roomId, String account, String attachStr) {
        ChatRoomMember sender = member(roomId, account);
        receive(new ChatRoomMessage(roomId, account,
                new ChatRoomMessageExtension(sender.getNick(), sender.getAvatar()), System.currentTimeMillis(), attachStr));
    }

    private ChatRoomMember member(String roomId, String account) {
        ChatRoomMember sender = null;
        for (ChatRoomMember member : membersOf(roomId)) {
            if (member.getAccount().equals(account)) {
                sender = member;
            }
        }
        if (sender == null) {
            throw new IllegalArgumentException(account + " is not in room " + roomId);
        }
        return sender;
    }

    private void receive(ChatRoomMessage message) {
        String roomId = message.getSessionId();
        messagesOf(roomId).add(message);
        if (entered.containsKey(roomId)) {
            NIMClient.getService(ChatRoomServiceObserver.class).deliver(Collections.singletonList(message));
        }
    }

    /** The nick and avatar this client entered the room under, null if it is not in the room. */
    EnterChatRoomData enteredData(String roomId) {
        return entered.get(roomId);
    }

    private void addMember(ChatRoomMember member) {
        removeMember(member.getRoomId(), member.getAccount());
        membersOf(member.getRoomId()).add(member);
    }

    private void removeMember(String roomId, String account) {
        List<ChatRoomMember> list = membersOf(roomId);
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).getAccount().equals(account)) {
                list.remove(i);
            }
        }
    }

    private List<ChatRoomMember> membersOf(String roomId) {
        List<ChatRoomMember> list = members.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            members.put(roomId, list);
        }
        return list;
    }

    private List<ChatRoomMessage> messagesOf(String roomId) {
        List<ChatRoomMessage> list = messages.get(roomId);
        if (list == null) {
            list = new ArrayList<>();
            messages.put(roomId, list);
        }
        return list;
    }
}
