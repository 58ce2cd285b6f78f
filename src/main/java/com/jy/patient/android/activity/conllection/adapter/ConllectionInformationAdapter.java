/*
 * Shows the user's saved health-tip articles from tieshi_item: title, summary, creation time,
 * reading count and a cover in a ScaleImageView. The cover view gets the tip's width and height
 * through setInitSize on every bind, with or without an image. A tap opens the tip detail activity
 * with the tip's page-info id. The list is held by reference and replaced through setData.
 */
package com.jy.patient.android.activity.conllection.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.TieSHiDetailActivity;
import com.jy.patient.android.model.TieSHiLieBiaoModel2;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.view.ScaleImageView;

import java.util.List;

public class ConllectionInformationAdapter extends RecyclerView.Adapter<ConllectionInformationAdapter.MyViewHolder>{
    private Context context;
    /**
     * The list is kept as passed and only replaced through setData.
     */
    private List<TieSHiLieBiaoModel2.DataBeanX.DataBean> jsonListAll;

    public ConllectionInformationAdapter(Context context, List<TieSHiLieBiaoModel2.DataBeanX.DataBean> jsonListAll) {
        this.context=context;
        this.jsonListAll=jsonListAll;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.tieshi_item, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final TieSHiLieBiaoModel2.DataBeanX.DataBean dataBean = jsonListAll.get(position);
        holder.title.setText(dataBean.getTips().getName());
        holder.touwen.setText(dataBean.getTips().getDescribe());
        holder.riqi.setText(dataBean.getCreate_time());
        // The count goes through String.valueOf because TextView.setText(int) would treat a raw
        // number as a string resource id.
        holder.yueduliang.setText(String.valueOf(dataBean.getTips().getReading_volume()));
        // The image is loaded only when the URL is non-empty. Otherwise the picture is cleared
        // and the size is reset to this tip's values.
        if (!dataBean.getTips().getImg().isEmpty()){
            // The size is set before the load starts, so the view already carries this tip's
            // dimensions when the image arrives. position % size is just position for any valid
            // row.
            holder.logo.setInitSize(jsonListAll.get(position%jsonListAll.size()).getTips().getWidth(),jsonListAll.get(position%jsonListAll.size()).getTips().getHeight());
            GlideLoader.load(context, jsonListAll.get(position%jsonListAll.size()).getTips().getImg(), holder.logo);
        } else {
            // The size is applied even with no image, so a recycled holder does not keep the
            // previous tip's dimensions.
            holder.logo.setInitSize(dataBean.getTips().getWidth(), dataBean.getTips().getHeight());
            holder.logo.setImageDrawable(null);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二次点击处理
                if (AntiShake.check(v.getId())){
                    return;
                }
                Intent intent=new Intent(context, TieSHiDetailActivity.class);
                // The page-info id is sent as text. For example, 7 becomes "7".
                intent.putExtra("tips_id",String.valueOf(dataBean.getTips().getPatient_page_info_id()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return jsonListAll.size();
    }


    /**
     * Binds the row's text fields and the ScaleImageView once at inflation.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,touwen,riqi,yueduliang;
        ScaleImageView logo;
        public MyViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            touwen=itemView.findViewById(R.id.touwen);
            riqi=itemView.findViewById(R.id.riqi);
            yueduliang=itemView.findViewById(R.id.yueduliang);
            logo=itemView.findViewById(R.id.logo);

        }
    }
    /**
     * Replaces the list reference and redraws all rows. A null list would throw in getItemCount.
     */
    public void setData(List<TieSHiLieBiaoModel2.DataBeanX.DataBean> jsonListAll) {
        this.jsonListAll= jsonListAll;
        notifyDataSetChanged();
    }
}
