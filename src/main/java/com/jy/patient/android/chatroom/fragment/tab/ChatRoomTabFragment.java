package com.jy.patient.android.chatroom.fragment.tab;

import com.netease.nim.uikit.common.fragment.TabFragment;

/**
 * A tab of the live room. onInit runs once, the first time the tab becomes the current one.
 */
public abstract class ChatRoomTabFragment extends TabFragment {

    private boolean inited;

    protected abstract void onInit();

    @Override
    public void onCurrent() {
        super.onCurrent();
        if (!inited) {
            inited = true;
            onInit();
        }
    }
}
