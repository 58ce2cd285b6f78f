/*
 * Binds rows of the online member list from ChatRoomMember data supplied at construction: a role
 * badge for creators and admins, an avatar loaded from the member's URL together with the room ID,
 * and the nickname.
 */
package com.jy.patient.android.chatroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.chatroom.widget.ChatRoomImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;

public class ChatRoomOnlinePeopleAdapter extends BaseQuickAdapter<ChatRoomMember, BaseViewHolder> {

    public ChatRoomOnlinePeopleAdapter(RecyclerView recyclerView, List<ChatRoomMember> data) {
        super(recyclerView, R.layout.online_people_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomMember item, int position, boolean isScrolling) {
        helper.getConvertView().setBackgroundResource(R.drawable.nim_touch_bg);
        ImageView imgIdentity = (ImageView) helper.getView(R.id.identity_image);
        // Creator and admin each get their own badge icon; every other member type hides the badge
        // with GONE, which also clears a badge left on a recycled row.
        if (item.getMemberType() == MemberType.CREATOR) {
            imgIdentity.setVisibility(View.VISIBLE);
            imgIdentity.setImageDrawable(helper.getContext().getResources().getDrawable(R.drawable.nim_master_icon));
        } else if (item.getMemberType() == MemberType.ADMIN) {
            imgIdentity.setVisibility(View.VISIBLE);
            imgIdentity.setImageDrawable(helper.getContext().getResources().getDrawable(R.drawable.nim_admin_icon));
        } else {
            imgIdentity.setVisibility(View.GONE);
        }
        ChatRoomImageView avatar = (ChatRoomImageView) helper.getView(R.id.user_head);
        avatar.loadAvatarByUrl(item.getRoomId(), item.getAvatar());
        // A null or empty nickname is written as an empty string, so the row never keeps a
        // previous member's name.
        helper.setText(R.id.user_name, TextUtils.isEmpty(item.getNick()) ? "" : item.getNick());
    }
}
