/*
 * Shows the user's saved goods as product cards inflated from chanpingitem_layout: name, minimum
 * price, monthly sales and a cover image. A tap opens the goods detail activity with the goods id.
 * The list is held by reference and replaced through setData, which rebinds every row.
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
import com.jy.patient.android.activity.GoodsDetail.GoodsDetailAct;
import com.jy.patient.android.model.SHangPingSHouCangModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;

import java.util.List;

public class ConllectionGoodsAdapter extends RecyclerView.Adapter<ConllectionGoodsAdapter.MyViewHolder>{
    private Context context;
    /**
     * Held by reference as passed in. Only setData swaps it.
     */
    private List<SHangPingSHouCangModel.DataBeanX.ListBean.DataBean> jsonListAll;

    public ConllectionGoodsAdapter(Context context,
                                   List<SHangPingSHouCangModel.DataBeanX.ListBean.DataBean> jsonListAll) {
        this.context=context;
        this.jsonListAll=jsonListAll;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.chanpingitem_layout, parent, false));
        return holder;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final SHangPingSHouCangModel.DataBeanX.ListBean.DataBean dataBean = jsonListAll.get(position);
        holder.title.setText(dataBean.getGoods().getGoods_name());
        holder.xiaoshoujia.setText(dataBean.getGoods().getMin_price());
        // Sales text is the R.string.ys prefix followed by the raw count. For example, a count of
        // 120 yields the prefix immediately followed by "120".
        holder.yueshou.setText(context.getResources().getString(R.string.ys)+dataBean.getGoods().getGoods_sales());
        // The cover is the first image entry, so each goods record needs at least one image, or
        // get(0) throws.
        if (!dataBean.getGoods().getImage().get(0).getFile_path().isEmpty()){
            // For any valid position the index position % size equals position itself (size 5,
            // position 3 gives 3), so this loads the same path the check above tested.
            GlideLoader.load(context, jsonListAll.get(position%jsonListAll.size()).getGoods().getImage().get(0).getFile_path(), holder.fengmian);
        } else {
            // Clearing the image stops a recycled holder from showing the previous product's
            // cover.
            holder.fengmian.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 二次点击处理
                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent=new Intent(context, GoodsDetailAct.class);
                // The numeric goods id is sent as text. For example, 1024 becomes "1024".
                intent.putExtra("goods_id",String.valueOf(dataBean.getGoods().getGoods_id()));
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return jsonListAll.size();
    }


    /**
     * Caches the card's views once per inflated row so each bind can set them without lookups.
     */
    public  class MyViewHolder extends RecyclerView.ViewHolder {

        TextView title,xiaoshoujia,yueshou;
        ImageView fengmian;

        public MyViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.title);
            xiaoshoujia=itemView.findViewById(R.id.xiaoshoujia);
            yueshou=itemView.findViewById(R.id.yueshou);
            fengmian=itemView.findViewById(R.id.fengmian);
        }
    }
    /**
     * Swaps in a new list and rebinds every row. Passing null makes the next getItemCount throw.
     */
    public void setData(List<SHangPingSHouCangModel.DataBeanX.ListBean.DataBean> jsonListAll) {
        this.jsonListAll= jsonListAll;
        notifyDataSetChanged();
    }
}
