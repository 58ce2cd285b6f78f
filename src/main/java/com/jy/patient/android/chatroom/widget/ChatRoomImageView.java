package com.jy.patient.android.chatroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.view.CircleImageView;

/**
 * Round avatar of a chat room member.
 */
public class ChatRoomImageView extends CircleImageView {

    public ChatRoomImageView(Context context) {
        super(context);
    }

    public ChatRoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatRoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Loads the avatar the member entered the room with; a member without one gets a plain grey
     * avatar.
     */
    public void loadAvatarByUrl(String roomId, String avatarUrl) {
        if (TextUtils.isEmpty(avatarUrl)) {
            setImageDrawable(new ColorDrawable(Color.parseColor("#C8C8C8")));
        } else {
            GlideLoader.load(getContext(), avatarUrl, this);
        }
    }
}
