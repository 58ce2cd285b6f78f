/*
 * Shows the user's saved doctors in a RecyclerView, using the shared doctor-card layout
 * yishengtuijian_item. Each row binds name, department, hospital, synopsis and avatar from the
 * record's nested doctor object. A tap opens the doctor detail activity with the doctor id. The
 * caller owns the list, and setData swaps it in and rebinds every row.
 */
package com.jy.patient.android.activity.conllection.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.YiSHengXiangQingActivity;
import com.jy.patient.android.model.SHouCangYiShengLieBiaoModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;

import java.util.List;

public class ConllectionDoctorAdapter extends RecyclerView.Adapter<ConllectionDoctorAdapter.MyViewHolder>{
    private Context context;
    /**
     * Held by reference as given, not copied. Changes the caller makes appear only after a notify
     * call such as the one in setData.
     */
    private List<SHouCangYiShengLieBiaoModel.DataBeanX.DataBean> jsonListAll;

    public ConllectionDoctorAdapter(Context context, List<SHouCangYiShengLieBiaoModel.DataBeanX.DataBean> jsonListAll) {
        this.context=context;
        this.jsonListAll=jsonListAll;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row its layout params from
        // the RecyclerView and leaves attaching to RecyclerView.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.yishengtuijian_item, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Each record must carry a doctor object with a non-null avatar URL, because every line
        // below dereferences getDoctor() and getWx_head().
        final SHouCangYiShengLieBiaoModel.DataBeanX.DataBean dataBean = jsonListAll.get(position);
        // The shared card has a current-binding label. It is hidden on every bind, so recycled
        // holders never show it.
        holder.dangqianbangding.setVisibility(View.GONE);
        holder.name.setText(dataBean.getDoctor().getTrue_name());
        holder.kemu.setText(dataBean.getDoctor().getDepartment());
        holder.yiyuan.setText(dataBean.getDoctor().getHospital());
        holder.jieshao.setText(dataBean.getDoctor().getSynopsis());
        // The avatar is loaded only for a non-empty URL. With an empty URL, the image is cleared.
        if (!dataBean.getDoctor().getWx_head().isEmpty()){
            GlideLoader.load(context,dataBean.getDoctor().getWx_head(),holder.touxiang);
        } else {
            // Holders are recycled, so without this a row with no avatar would keep the previous
            // row's picture.
            holder.touxiang.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二次点击处理
                if (AntiShake.check(v.getId())) {
                    // When AntiShake.check returns true for this view id, the click is dropped, so
                    // a quick second tap does not open the detail screen twice.
                    return;
                }
                Intent intent=new Intent(context, YiSHengXiangQingActivity.class);
                // The id is sent as a string. For example, a doctor_id of 42 becomes "42". IS_BANK
                // is always true from this list.
                intent.putExtra("doctor_id",""+dataBean.getDoctor_id());
                intent.putExtra("IS_BANK",true);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return jsonListAll.size();
    }


    /**
     * Looks up each row's views once at inflation, so onBindViewHolder can set them directly.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {
        TextView dangqianbangding,name,kemu,yiyuan,jieshao;
        ImageView touxiang;
        public MyViewHolder(View itemView) {
            super(itemView);
            dangqianbangding=itemView.findViewById(R.id.dangqianbangding);
            name=itemView.findViewById(R.id.name);
            kemu=itemView.findViewById(R.id.kemu);
            yiyuan=itemView.findViewById(R.id.yiyuan);
            jieshao=itemView.findViewById(R.id.jieshao);
            touxiang=itemView.findViewById(R.id.touxiang);
        }
    }
    /**
     * Replaces the list reference and rebinds all rows without item animations. The list must not
     * be null, because getItemCount calls size() on it.
     */
    public void setData(List<SHouCangYiShengLieBiaoModel.DataBeanX.DataBean> jsonListAll) {
        this.jsonListAll= jsonListAll;
        notifyDataSetChanged();
    }
}
