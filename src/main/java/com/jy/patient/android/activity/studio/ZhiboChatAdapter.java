/*
 * RecyclerView adapter that renders a list of chat messages, choosing for each row between an
 * own-message layout and an other-sender layout. The current account is read once from shared
 * preferences when the adapter is built. Each bound message's sender account is compared against
 * it. The adapter stores the caller's list reference, so later changes to that list appear after
 * the usual notify calls.
 */
package com.jy.patient.android.activity.studio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.model.MessageModel;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.view.RoundedImageView2;

import java.util.List;

public class ZhiboChatAdapter extends RecyclerView.Adapter<ZhiboChatAdapter.MyViewHolder> {
    private Context context;
    private List<MessageModel> jsonListAll;
    /**
     * Read only in the constructor, so a later change of the stored account does not reach this
     * adapter.
     */
    private String account;


    public ZhiboChatAdapter(Context context, List<MessageModel> jsonListAll) {
        this.context = context;
        this.jsonListAll = jsonListAll;
        account= SharePreferencesUtils.getString(context, "account");
    }

    @NonNull
    @Override
    public ZhiboChatAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ZhiboChatAdapter.MyViewHolder holder = new ZhiboChatAdapter.
                MyViewHolder(LayoutInflater.from(context).
                inflate(R.layout.pinglun_item, viewGroup, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ZhiboChatAdapter.MyViewHolder myViewHolder, int i) {
        final MessageModel messageModel = jsonListAll.get(i);
        // Both branches set both layouts' visibility because rows are recycled, and a holder last
        // used for the other side must have its stale layout hidden. A null getFromaccount()
        // throws here. A null stored account sends every row to the other-sender layout.
        if (messageModel.getFromaccount().equals(account)) {
            myViewHolder.zhulayout.setVisibility(View.VISIBLE);
            myViewHolder.kelayout.setVisibility(View.GONE);
            myViewHolder.name.setText(messageModel.getName());
            myViewHolder.neirong.setText(messageModel.getContent());
            GlideLoader.load(context, messageModel.getTouxiang(), myViewHolder.zhutouxiang);
        } else {
            myViewHolder.zhulayout.setVisibility(View.GONE);
            myViewHolder.kelayout.setVisibility(View.VISIBLE);
            myViewHolder.kename.setText(messageModel.getName());
            myViewHolder.keneirong.setText(messageModel.getContent());
            GlideLoader.load(context, messageModel.getTouxiang(), myViewHolder.ketouxiang);
        }

    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since size() is called on it
        // directly.
        return jsonListAll.size();
    }

    /**
     * Holds both halves of the row layout; onBindViewHolder keeps exactly one of them visible.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout zhulayout, kelayout;
        TextView name, neirong, kename, keneirong;
        RoundedImageView2 zhutouxiang, ketouxiang;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            zhulayout = itemView.findViewById(R.id.zhulayout);//本人消息布局
            kelayout = itemView.findViewById(R.id.kelayout);//他人消息布局
            name = itemView.findViewById(R.id.name);//本人名字
            kename = itemView.findViewById(R.id.kename);//他人名字
            neirong = itemView.findViewById(R.id.neirong);//本人消息内容
            keneirong = itemView.findViewById(R.id.keneirong);//他人消息内容
            zhutouxiang = itemView.findViewById(R.id.zhutouxiang);//本人头像
            ketouxiang = itemView.findViewById(R.id.ketouxiang);//他人头像
        }

    }
}
