/*
 * Wraps a NetEase chat-room message fragment for one live room whose id comes in through
 * newInstance. onCreate inflates the layout, reads the id and, if it is non-empty, passes it to
 * the embedded message fragment. onCreateView returns the view built in onCreate.
 */
package com.jy.patient.android.activity.studio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jy.patient.android.R;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;

@SuppressLint("ValidFragment")
public class LiveChatRoomFrag extends Fragment implements View.OnClickListener {

    private ChatRoomMessageFragment messageFragment;//直播聊天室

    //聊天室ID
    String roomid;
    private View mMainView;

    public LiveChatRoomFrag() {
    }

    public static Fragment newInstance(String liveid) {

        LiveChatRoomFrag fragment = new LiveChatRoomFrag();
        Bundle args = new Bundle();
        args.putString("roomid", liveid);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainView = getActivity().getLayoutInflater().inflate(R.layout.fragment_live_chat_room, (ViewGroup) getActivity().findViewById(R.id.viewpager), false);
        roomid=getArguments().getString("roomid");
        // A null or empty room id skips setup, leaving messageFragment null.
        if(!TextUtils.isEmpty(roomid)) {
            initMessageFragment();
        }

    }

    private void initMessageFragment() {
        // The lookup uses the child fragment manager, so it succeeds only if the message fragment
        // is registered there under that id. When it returns null, the room id is not passed on
        // and no error is raised.
        messageFragment = (ChatRoomMessageFragment) getChildFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
        if (messageFragment != null) {
            messageFragment.init(roomid);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

}
