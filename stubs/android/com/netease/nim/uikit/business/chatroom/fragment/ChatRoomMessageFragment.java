/*
 * Stand-in for the NetEase NIM UIKit's ChatRoomMessageFragment: the chat panel of a chat room the
 * host has entered. After init(roomId) it lists the room's history (up to 100 messages) and then
 * the messages that come in, one "nick: text" row each; the input row sends a text message to the
 * room and lists it once sent. It has no emoji or action panels, so Back is never consumed here.
 */
package com.netease.nim.uikit.business.chatroom.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomMessageFragment extends Fragment {

    private static final int HISTORY_LIMIT = 100;

    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText input;
    private String roomId;

    private final Observer<List<ChatRoomMessage>> incomingMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                if (message.getSessionId().equals(roomId)) {
                    rows.add(row(message));
                }
            }
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout inputRow = new LinearLayout(context);
        input = new EditText(context);
        inputRow.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        inputRow.addView(send);
        root.addView(inputRow);
        return root;
    }

    public void init(String roomId) {
        this.roomId = roomId;
        rows.clear();
        refresh();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, true);
        NIMClient.getService(ChatRoomService.class)
                .pullMessageHistoryEx(roomId, System.currentTimeMillis(), HISTORY_LIMIT, QueryDirectionEnum.QUERY_OLD)
                .setCallback(new RequestCallback<List<ChatRoomMessage>>() {
                    @Override
                    public void onSuccess(List<ChatRoomMessage> history) {
                        // The history comes newest first and goes above anything received since.
                        for (ChatRoomMessage message : history) {
                            rows.add(0, row(message));
                        }
                        refresh();
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(incomingMessageObserver, false);
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = getContext();
        final ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(roomId, text);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                rows.add(row(message));
                refresh();
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(context, "发送失败 " + code);
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(context, "发送失败");
            }
        });
        input.setText("");
    }

    private static String row(ChatRoomMessage message) {
        String nick = message.getChatRoomMessageExtension().getSenderNick();
        return (TextUtils.isEmpty(nick) ? message.getFromAccount() : nick) + ": " + message.getContent();
    }

    private void refresh() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
