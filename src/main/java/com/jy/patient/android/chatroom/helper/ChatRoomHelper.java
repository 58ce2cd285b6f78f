package com.jy.patient.android.chatroom.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

/**
 * Covers of the chat rooms in a room list.
 */
public class ChatRoomHelper {

    private static final int[] COVER_COLORS = {
            Color.parseColor("#7FA7E8"), Color.parseColor("#8FD1B5"),
            Color.parseColor("#F2B880"), Color.parseColor("#C9A3E0")};

    /**
     * Sets the room's cover, the same one for a room every time; a blurred cover is shown dimmed,
     * for text laid over it.
     */
    public static void setCoverImage(String roomId, ImageView coverImage, boolean blur) {
        int index = Math.floorMod(roomId == null ? 0 : roomId.hashCode(), COVER_COLORS.length);
        coverImage.setImageDrawable(new ColorDrawable(COVER_COLORS[index]));
        coverImage.setImageAlpha(blur ? 128 : 255);
    }
}
