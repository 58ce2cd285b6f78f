/*
 * Shows expert live sessions as rows with name, host nickname, start time, an access badge, a
 * status label and a cover image. Tapping a row reads the stored token at that moment. With no
 * token it opens LoginActivity. With a token it opens the live detail and passes live_id, plus the
 * status under the key "leixin", both as strings.
 */
package com.jy.patient.android.fragment.zhuanjiaListFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.activity.LoginActivity;
import com.jy.patient.android.activity.ZHiBoJianXiangQingActivity;
import com.jy.patient.android.model.ZHuanJiaZHiBoModel;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.utils.SharePreferencesUtils;
import com.jy.patient.android.view.RoundedImageView2;

import java.util.List;

public class ZhuanjiaAdapter extends RecyclerView.Adapter<ZhuanjiaAdapter.MyViewHolder> {
    private Context context;
    /**
     * Caller-owned list shared with the list fragment, read by position on each bind.
     */
    private List<ZHuanJiaZHiBoModel.DataBeanX.DataBean> jsonListAll;

    public ZhuanjiaAdapter(Context contex, List<ZHuanJiaZHiBoModel.DataBeanX.DataBean> jsonListAll) {
        this.context = contex;
        this.jsonListAll = jsonListAll;
    }

    @Override
    public ZhuanjiaAdapter.MyViewHolder onCreateViewHolder(ViewGroup p, int position) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.zhibo_item, p, false));
    }

    @Override
    public void onBindViewHolder(final ZhuanjiaAdapter.MyViewHolder holder, final int p) {
        final ZHuanJiaZHiBoModel.DataBeanX.DataBean dataBean = jsonListAll.get(p);

        holder.title.setText(dataBean.getName());
        holder.jiaoshou.setText(dataBean.getUser_nickname());
        holder.shijian.setText(dataBean.getStart_time());
        holder.fangshi.setText(dataBean.getAuthority());
        // An authority of "pwd" in any letter case shows a yellow password badge. Anything else,
        // including null, shows a green public-course badge, because equalsIgnoreCase on the
        // literal returns false for null. Either branch overwrites the text set just above.
        if("pwd".equalsIgnoreCase(dataBean.getAuthority())){
            holder.fangshi.setBackground(context.getResources().getDrawable(R.drawable.shape_fffbeb_2));
            holder.fangshi.setText("密码验证");
            holder.fangshi.setTextColor(Color.parseColor("#FFC800"));
        }else{
            holder.fangshi.setBackground(context.getResources().getDrawable(R.drawable.shape_e9fff7_2));
            holder.fangshi.setText("公开课程");
            holder.fangshi.setTextColor(Color.parseColor("#00CF7F"));
        }
        // Status 0, 1 and 2 map to the wks, zbz and yjs strings. Any other value leaves whatever
        // text the recycled row held before.
        if (dataBean.getStatus()==0){
            holder.zhiboor.setText(context.getResources().getString(R.string.wks));
        }else  if (dataBean.getStatus()==1){
            holder.zhiboor.setText(context.getResources().getString(R.string.zbz));
        }else  if (dataBean.getStatus()==2){
            holder.zhiboor.setText(context.getResources().getString(R.string.yjs));
        }

        GlideLoader.load(context, dataBean.getPic(), holder.tu);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read at tap time, so signing in after the row was bound takes
                // effect without rebinding.
                String token = SharePreferencesUtils.getString(context, "token");
                if (TextUtils.isEmpty(token)) {
                    Intent mIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(mIntent);

                } else {
                    Intent mIntent = new Intent(context, ZHiBoJianXiangQingActivity.class);
                    mIntent.putExtra("live_id", String.valueOf(dataBean.getLive_id()));
                    // The status is sent as text under "leixin"; for example, status 1 becomes
                    // "1".
                    mIntent.putExtra("leixin", String.valueOf(dataBean.getStatus()));
                    context.startActivity(mIntent);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return jsonListAll.size();
    }

    /**
     * Caches the row's text views and cover image so that binds do not search the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView shijian;
        TextView jiaoshou;
        TextView fangshi;
        TextView zhiboor;
        RoundedImageView2 tu;

        public MyViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            shijian = v.findViewById(R.id.shijian);
            jiaoshou = v.findViewById(R.id.jiaoshou);
            fangshi = v.findViewById(R.id.fangshi);
            zhiboor = v.findViewById(R.id.zhiboor);
            tu = v.findViewById(R.id.tu);
        }
    }
}
