/*
 * Hosts a chat-room tab that, on init, finds the IntroductionFrag placed in the activity's anchor
 * layout and keeps it in a field. onActivityCreated calls onCurrent itself, so the tab's
 * current-tab handling runs once when the tab is created.
 */
package com.jy.patient.android.activity.studio;

import android.os.Bundle;

import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.fragment.tab.ChatRoomTab;
import com.jy.patient.android.chatroom.fragment.tab.ChatRoomTabFragment;

public  class InterodctionMainFrag extends ChatRoomTabFragment {


    private IntroductionFrag fragment;

    public InterodctionMainFrag(){
        setContainerId(ChatRoomTab.CHAT_ROOM_MESSAGE.fragmentId);
    }


    @Override
    protected void onInit() {

        // The cast expects an IntroductionFrag in that container; any other fragment there throws
        // ClassCastException.
        fragment = (IntroductionFrag) getActivity().getSupportFragmentManager().findFragmentById(R.id.chat_room_anchor_layout);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onCurrent();

    }


    @Override
    public void onCurrent() {
        super.onCurrent();
        IntroductionFrag fragment = this.fragment;
    }
}
