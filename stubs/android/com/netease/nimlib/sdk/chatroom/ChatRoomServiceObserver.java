/*
 * Stand-in for NetEase NIM's ChatRoomServiceObserver: the observers of incoming chat room
 * messages. ChatRoomService hands them the messages of the other members, on the main looper.
 */
package com.netease.nimlib.sdk.chatroom;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomServiceObserver {

    private final List<Observer<List<ChatRoomMessage>>> receivers = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register) {
        receivers.remove(observer);
        if (register) {
            receivers.add(observer);
        }
    }

    void deliver(final List<ChatRoomMessage> messages) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<ChatRoomMessage>> observer : new ArrayList<>(receivers)) {
                    observer.onEvent(messages);
                }
            }
        });
    }
}
