package com.jy.patient.android.chatroom.fragment.tab;

import com.jy.patient.android.R;

/**
 * The tabs of a live room; fragmentId is the id of the fragment that fills the tab.
 */
public enum ChatRoomTab {

    CHAT_ROOM_MESSAGE(R.id.chat_room_message_fragment);

    public final int fragmentId;

    ChatRoomTab(int fragmentId) {
        this.fragmentId = fragmentId;
    }
}
