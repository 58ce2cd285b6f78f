/*
 * Feeds a RecyclerView of goods cards from a caller-owned list: onCreateViewHolder inflates
 * R.layout.layout_item once per holder, MyViewHolder caches its four views, and onBindViewHolder
 * fills them from the list item at that position and sets a click that opens GoodsDetailAct with
 * the goods id.
 */
package com.jy.patient.android.fragment.homeAdapter;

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
import com.jy.patient.android.model.SHangPinLieBiaoModel;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;

import java.util.List;

/**
 * Recommended goods of the home page, two columns: the first image, name, minimum price and sales
 * count (as MyGridViewAdapter3 binds them). Tapping a goods opens its detail.
 */
public class HomeGoodsAdapter extends RecyclerView.Adapter<HomeGoodsAdapter.MyViewHolder> {

    private Context context;
    /**
     * Kept by reference, not copied: later changes by the caller show only after it calls a notify
     * method, and getItemCount reads the size each time.
     */
    private List<SHangPinLieBiaoModel.DataBeanX.DataBean> url;

    public HomeGoodsAdapter(Context context, List<SHangPinLieBiaoModel.DataBeanX.DataBean> url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row the parent's layout params and leaves
        // attaching to RecyclerView.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final SHangPinLieBiaoModel.DataBeanX.DataBean dataBean = url.get(position);
        // Needs at least one entry in the image list; an empty list throws here.
        GlideLoader.load(context, dataBean.getImage().get(0).getFile_path(), holder.imageView);
        holder.title.setText(dataBean.getGoods_name());
        holder.jiage.setText(dataBean.getGoods_min_price());
        // Label text from the resource, followed directly by the sales value, with no separator
        // added.
        holder.yueshou.setText(context.getResources().getString(R.string.yueshou) + dataBean.getGoods_sales());
        // Set on every bind so that a recycled row opens the item it now shows, not the one it
        // held before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShake.check(v.getId())) {
                    return;
                }
                Intent intent = new Intent(context, GoodsDetailAct.class);
                // Sent as a String extra, so the detail screen must read goods_id with
                // getStringExtra.
                intent.putExtra("goods_id", String.valueOf(dataBean.getGoods_id()));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return url.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title, jiage, yueshou;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rimg);
            title = itemView.findViewById(R.id.title);
            jiage = itemView.findViewById(R.id.jiage);
            yueshou = itemView.findViewById(R.id.yueshou);
        }
    }
}
