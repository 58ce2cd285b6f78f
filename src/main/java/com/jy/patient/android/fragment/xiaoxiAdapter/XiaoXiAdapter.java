/*
 * Shows message entries as rows with title, creation time and content, and opens a screen picked
 * by the entry's numeric type when a row is tapped. The adapter keeps the same list object the
 * caller passed in. Changes the caller makes to that list appear once the adapter is notified.
 * Each tap first goes through AntiShake.check with the row's view id, and navigation runs only
 * when that check returns false.
 */
package com.jy.patient.android.fragment.xiaoxiAdapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.DingDanQianSHouActivity;
import com.jy.patient.android.activity.YiSHengXiangQingActivity;
import com.jy.patient.android.activity.ZHenDuanDingDanXiangQingActivity;
import com.jy.patient.android.chatroom.activity.LotteryDetailAct;
import com.jy.patient.android.model.XiaoXiLieBiaoModel;
import com.jy.patient.android.utils.AntiShake;

import java.util.List;

public class XiaoXiAdapter extends RecyclerView.Adapter<XiaoXiAdapter.MyViewHolder> {
    private Context context;
    /**
     * Caller-owned list. Rows are read by position on each bind, and the item count is its current
     * size.
     */
    private List<XiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll;

    public XiaoXiAdapter(Context contex, List<XiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll) {
        this.context = contex;
        this.jsonListAll = jsonListAll;
    }

    @Override
    public XiaoXiAdapter.MyViewHolder onCreateViewHolder(ViewGroup p, int position) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.xiaoxi_item, p, false));
    }

    @Override
    public void onBindViewHolder(final XiaoXiAdapter.MyViewHolder holder, final int p) {
        final XiaoXiLieBiaoModel.DataBeanX.DataBean dataBean = jsonListAll.get(p);

        holder.title.setText(dataBean.getTitle());
        holder.time.setText(dataBean.getCreate_time());
        holder.text.setText(dataBean.getContent());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result drops this tap without opening anything.
                if (AntiShake.check(Integer.valueOf(v.getId()))) {

                } else {
                    // The type string is parsed with Integer.valueOf, so a non-numeric type throws
                    // NumberFormatException here on the click. For example, type "7" falls in
                    // 4..12 and opens the diagnosis order detail, with the information value
                    // passed as interrogation_order_id.
                    if (Integer.valueOf(dataBean.getType()) >= 4 && Integer.valueOf(dataBean.getType()) <= 12) {
                        Intent mIntent = new Intent(context, ZHenDuanDingDanXiangQingActivity.class);
                        mIntent.putExtra("interrogation_order_id", dataBean.getInformation());
                        context.startActivity(mIntent);
                    } else if (Integer.valueOf(dataBean.getType()) >= 13 && Integer.valueOf(dataBean.getType()) <= 14) {
                        Intent mIntent = new Intent(context, DingDanQianSHouActivity.class);
                        mIntent.putExtra("order_id", String.valueOf(dataBean.getInformation()));
                        context.startActivity(mIntent);


                    } else if (Integer.valueOf(dataBean.getType()) >= 1 && Integer.valueOf(dataBean.getType()) <= 3) {
                        Intent mIntent = new Intent(context, YiSHengXiangQingActivity.class);
                        mIntent.putExtra("doctor_id", String.valueOf(dataBean.getInformation()));
                        context.startActivity(mIntent);

                    } else if ("21".equals(dataBean.getType())) {
                        LotteryDetailAct.start(context, String.valueOf(dataBean.getInformation()));
                    }
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return jsonListAll.size();
    }

    /**
     * Looks up the three text views once per inflated row so that binds reuse them.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView text;

        public MyViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            time = v.findViewById(R.id.time);
            text = v.findViewById(R.id.text);
        }
    }
}
