/*
 * Shows the chat of one live chat room in a fragment, using the chat room service from NIMClient.
 * onCreate inflates the view early, reads the room id, nickname and avatar that newInstance
 * stored, wires the send button, then enters the room and pulls recent history in parallel. Once
 * entry succeeds, a receive observer appends incoming text messages, and a sent message is
 * appended only when the service reports success. Every one of these paths writes into the shared
 * messageresult list that backs ZhiboChatAdapter. History reloads clear that list first, and
 * onDestroy unregisters the observer.
 */
package com.jy.patient.android.activity.studio;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.patient.android.R;
import com.jy.patient.android.model.MessageModel;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播间聊天
 */
public class ZhiboChatListFrag extends Fragment implements View.OnClickListener {

    /**
     * Pull-to-refresh and load-more are switched off in onCreate, so this list only ever shows
     * what is in messageresult.
     */
    private XRecyclerView zhibo_xrl;
    private int page;
    private int pageSize = 10;
    /**
     * The adapter holds this same list instance, so every add, clear or reverse here must be
     * followed by notifyDataSetChanged for the screen to match.
     */
    private List<MessageModel> messageresult = new ArrayList<>();
    private ZhiboChatAdapter zhiboChatAdapter;
    /**
     * Argument key for the room id; the nickname and avatar are stored under the literal keys
     * "nickname" and "nicktouxaing".
     */
    private static final String ZHIBO_ROOM_ID = "ZHIBO_ROOM_ID";
    private static final String ARG_COLUMN_COUNT = "column-count";
    private View mMainView;
    TextView send;
    EditText sendText;
    /**
     * Kept equal to the trimmed input text by the TextWatcher; the send handler reads sendText
     * directly rather than this field.
     */
    private String inputSendContent;
    String roomid;
    String nickname;
    String nicktouxaing;
    private AbortableFuture<EnterChatRoomResultData> enterRequest;
    /**
     * Held so onDestroy can pass the same instance when unregistering; the service matches
     * observers by instance.
     */
    private Observer<List<ChatRoomMessage>> receiveObserver;
    public ZhiboChatListFrag() {
    }

    /**
     * Arguments must be present before onCreate, which reads them without a null check, so create
     * the fragment through here rather than the bare constructor.
     */
    public static Fragment newInstance(String roomid, String nickname, String nicktouxaing) {
        Fragment fragment = new ZhiboChatListFrag();
        Bundle args = new Bundle();
        args.putString(ZHIBO_ROOM_ID, roomid);
        args.putString("nickname", nickname);
        args.putString("nicktouxaing", nicktouxaing);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built in onCreate instead of onCreateView so the same instance survives
        // repeated onCreateView calls. The viewpager is passed only for layout params, since
        // attachToRoot is false.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        mMainView = inflater.inflate(R.layout.fragment_zhibo_chat_list,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        zhibo_xrl = (XRecyclerView) mMainView.findViewById(R.id.zhibo_xrl);
        send = (TextView) mMainView.findViewById(R.id.send);
        sendText = (EditText) mMainView.findViewById(R.id.sendText);

        nickname = getArguments().getString("nickname");
        nicktouxaing = getArguments().getString("nicktouxaing");
        roomid = getArguments().getString(ZHIBO_ROOM_ID);
        zhibo_xrl.setPullRefreshEnabled(false);
        zhibo_xrl.setLoadingMoreEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short chat pinned to the bottom, the way chat screens
        // read.
        manager.setStackFromEnd(true);
        zhibo_xrl.setLayoutManager(manager);
        zhiboChatAdapter = new ZhiboChatAdapter(getActivity(), messageresult);
        zhibo_xrl.setAdapter(zhiboChatAdapter);
        sendText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                inputSendContent = s.toString().trim();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input counts as empty and shows the R.string.sr
                // toast instead of sending.
                final String sendContent = sendText.getText().toString().trim();
                ChatRoomMessage message = null;
                if (!TextUtils.isEmpty(sendContent)) {
                    try {
                         message = ChatRoomMessageBuilder.createChatRoomTextMessage(
                                roomid,// 聊天室id
                                sendContent // 文本内容
                        );
                        NIMClient.getService(ChatRoomService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
                            @Override
                            public void onSuccess(Void param) {
                                // The local copy uses account, name and avatar from shared
                                // preferences, not the nickname and avatar passed in the
                                // arguments.
                                MessageModel messageModel = new MessageModel();
                                messageModel.setContent(sendContent);
                                messageModel.setFromaccount(SharePreferencesUtils.getString(getActivity(),"account"));
                                messageModel.setName(SharePreferencesUtils.getString(getActivity(),"name"));
                                messageModel.setTouxiang(SharePreferencesUtils.getString(getActivity(),"touxiang"));
                                messageresult.add(messageModel);
                                zhiboChatAdapter.notifyDataSetChanged();
                                zhibo_xrl.scrollToPosition(zhiboChatAdapter.getItemCount());
                            }

                            @Override
                            public void onFailed(int code) {
                                Toast.makeText(getActivity(), "ffff"+code, Toast.LENGTH_LONG).show();
                            }

                            @Override
                            public void onException(Throwable exception) {

                            }
                        });
                    }catch (Exception e){
                        Log.d("ddsfvdv",e.getMessage().toString());
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.sr), Toast.LENGTH_LONG).show();
                }
                // This runs right after the send is queued, before the callback fires, so the box
                // clears and the keyboard hides whether or not the send later succeeds.
                sendText.setText("");
                //发送完成让软键盘消失
                InputMethodManager im = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        // Entry and history pull start together; history does not wait for entry, but live
        // messages only arrive after entry succeeds and the observer is registered.
        JoinZHiBoJian();
        MessageList();
    }

    private void JoinZHiBoJian() {
        // 创建聊天室进入请求对象
        EnterChatRoomData mEnterChatRoomData = new EnterChatRoomData(roomid);
        mEnterChatRoomData.setNick(nickname);
        mEnterChatRoomData.setAvatar(nicktouxaing);

        // 调用聊天室服务接口
        enterRequest = NIMClient.getService(ChatRoomService.class).enterChatRoom(mEnterChatRoomData);
        enterRequest.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                // The receive observer is registered only here, so a failed entry leaves the list
                // limited to history and the user's own sends.
                setMessagrListener();
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(getActivity(), "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(getActivity(), "nonono"+exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Upper bound on how many messages one history pull requests.
     */
    private int num = 100;

    /**
     * Requests up to num messages older than the current time. It appends each returned text
     * message and then reverses the whole list, not just the new part. For example, an empty list
     * given [m3, m2, m1] becomes [m1, m2, m3]. Callers that reload clear the list first, so the
     * reversal only flips the fresh batch.
     */
    public void MessageList() {

        final String account = SharePreferencesUtils.getString(getActivity(), "account");
        NIMClient.getService(ChatRoomService.class).pullMessageHistoryEx(roomid, System.currentTimeMillis(), num, QueryDirectionEnum.QUERY_OLD).setCallback(new RequestCallback<List<ChatRoomMessage>>() {

            @Override
            public void onSuccess(List<ChatRoomMessage> param) {
                if (param != null) {
                    for (ChatRoomMessage m : param) {
                        // Messages with null content are skipped, so only text-bearing messages
                        // reach the list.
                        if (m.getContent() != null) {
                            MessageModel messageModel = new MessageModel();
                            messageModel.setContent(m.getContent());
                            messageModel.setFromaccount(m.getFromAccount());
                            // Messages from the stored account show the nickname and avatar from
                            // the arguments; everyone else's come from the sender fields of the
                            // message extension.
                            if( m.getFromAccount().equals(account)){
                                messageModel.setTouxiang(nicktouxaing);
                                messageModel.setName(nickname);
                            }else {
                                messageModel.setTouxiang(m.getChatRoomMessageExtension().getSenderAvatar());
                                messageModel.setName(m.getChatRoomMessageExtension().getSenderNick());
                            }


                            messageresult.add(messageModel);
                        }
                    }
                    Collections.reverse(messageresult);
                    zhiboChatAdapter.notifyDataSetChanged();
                    zhibo_xrl.scrollToPosition(zhiboChatAdapter.getItemCount());
                }
            }

            @Override
            public void onFailed(int code) {
                Toast.makeText(getActivity(), "" + code, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(getActivity(), "" + exception.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 添加到视图树之前，从父视图移除view
        ViewGroup parent = (ViewGroup) mMainView.getParent();
        if (parent != null) {
            parent.removeView(mMainView);
        }
        return mMainView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Each received text message uses the sender nick and avatar from its extension. The list is
     * refreshed once per batch, without scrolling, and an empty or null batch is ignored.
     */
    public void setMessagrListener() {
        //            接收消息
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeReceiveMessage(receiveObserver = new Observer<List<ChatRoomMessage>>() {
                    @Override
                    public void onEvent(List<ChatRoomMessage> messages) {
                        try {
                            if (messages == null || messages.isEmpty()) {
                                return;
                            }
                            for (ChatRoomMessage m : messages) {
                                if (m.getContent() != null) {
                                    MessageModel messageModel = new MessageModel();
                                    messageModel.setContent(m.getContent());
                                    messageModel.setFromaccount(m.getFromAccount());
                                    messageModel.setName(m.getChatRoomMessageExtension().getSenderNick());
                                    messageModel.setTouxiang(m.getChatRoomMessageExtension().getSenderAvatar());
                                    messageresult.add(messageModel);
                                }
                            }
                            zhiboChatAdapter.notifyDataSetChanged();
                        }catch (Exception e){
                            Log.d("ksvnvd",e.getMessage().toString());
                        }

                    }
                }, true);
    }
    @Override
    public void onDestroy() {
        // Unregisters with the same instance and clears the field, so a later call skips this
        // block.
        if (receiveObserver != null) {
            NIMClient.getService(ChatRoomServiceObserver.class)
                    .observeReceiveMessage(receiveObserver, false);
            receiveObserver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Showing the fragment again replaces everything, including messages added by the
            // observer, with a fresh history pull.
            messageresult.clear();
            MessageList();
        }
    }

    /**
     * Same send flow as the button in onCreate, but with text supplied by the caller. It leaves
     * the input box and keyboard alone, and appends locally only on success.
     */
    public  void sendChat( final String sendContent){

        if (!TextUtils.isEmpty(sendContent)) {
            ChatRoomMessage message = null;
            try {
                message = ChatRoomMessageBuilder.createChatRoomTextMessage(
                        roomid,// 聊天室id
                        sendContent // 文本内容
                );
                NIMClient.getService(ChatRoomService.class).sendMessage(message, true).setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        MessageModel messageModel = new MessageModel();
                        messageModel.setContent(sendContent);
                        messageModel.setFromaccount(SharePreferencesUtils.getString(getActivity(),"account"));
                        messageModel.setName(SharePreferencesUtils.getString(getActivity(),"name"));
                        messageModel.setTouxiang(SharePreferencesUtils.getString(getActivity(),"touxiang"));
                        messageresult.add(messageModel);
                        zhiboChatAdapter.notifyDataSetChanged();
                        zhibo_xrl.scrollToPosition(zhiboChatAdapter.getItemCount());
                    }

                    @Override
                    public void onFailed(int code) {
                        Toast.makeText(getActivity(), "ffff"+code, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onException(Throwable exception) {

                    }
                });
            }catch (Exception e){
                Log.d("ddsfvdv",e.getMessage().toString());
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.sr), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Public reload: empties the shared list, then refills it from history.
     */
    public void getChatList(){
        messageresult.clear();
        MessageList();
    }
}
