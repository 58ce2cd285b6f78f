/*
 * Wraps a chat-room message fragment as a NetEase UI kit tab. onInit looks up that fragment and
 * stores it in a field. View creation and activity setup defer to TabFragment.
 */
package com.jy.patient.android.activity.studio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jy.patient.android.R;
import com.netease.nim.uikit.business.chatroom.fragment.ChatRoomMessageFragment;
import com.netease.nim.uikit.common.fragment.TabFragment;

public class MessageTabFragment extends TabFragment {

    private ChatRoomMessageFragment fragment;


    public MessageTabFragment(){
        setContainerId(R.layout.fragment_live_chat_room);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void onInit() {
        findViews();

    }



    private void findViews() {
        // Searches the activity's fragment manager, not this fragment's child manager, so the
        // field stays null unless the activity itself hosts that fragment.
        this.fragment = (ChatRoomMessageFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.chat_room_message_fragment);
    }
}
