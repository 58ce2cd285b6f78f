/*
 * Binds chat room list rows: each ChatRoomInfo gets the selectable row background, a cover image
 * loaded by room ID through ChatRoomHelper, the room name, and an online user count that switches
 * to a compact 万 form at ten thousand.
 */
package com.jy.patient.android.chatroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.helper.ChatRoomHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;

public class ChatRoomListAdapter extends BaseQuickAdapter<ChatRoomInfo, BaseViewHolder> {

    /**
     * Threshold, equal to 10000, at which the online count is shown in units of 万 instead of as a
     * plain integer.
     */
    private static final int COUNT_LIMIT = 1_0000;

    public ChatRoomListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.chat_room_item, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatRoomInfo data, int position, boolean isScrolling) {
        holder.getConvertView().setBackgroundResource(R.drawable.nim_list_item_bg_selecter);
        ImageView imageView = (ImageView) holder.getView(R.id.cover_image);
        ChatRoomHelper.setCoverImage(data.getRoomId(), imageView, false);
        holder.setText(R.id.tv_name, data.getName());
        setOnlineCount((TextView) holder.getView(R.id.tv_online_count), data);
    }

    private void setOnlineCount(TextView tvOnlineCount, ChatRoomInfo infoEx) {
        if (infoEx.getOnlineUserCount() < COUNT_LIMIT) {
            tvOnlineCount.setText(String.valueOf(infoEx.getOnlineUserCount()));
        } else if (infoEx.getOnlineUserCount() >= COUNT_LIMIT) {
            // Divides by 10000 and keeps one decimal, so 12345 users becomes 1.2345 and is shown
            // as 1.2万.
            tvOnlineCount.setText(String.format("%.1f", infoEx.getOnlineUserCount() / 10000f) + "万");
        }
    }
}
