/*
 * Shows system notices as rows with title, time and the notice text in a foldable text view. The
 * view folds to one line and shows a blue " 点击展开" prompt to expand it. The notice is also written
 * into a plain TextView, which is then hidden, so only the foldable view shows it. These rows have
 * no click handling.
 */
package com.jy.patient.android.fragment.xiaoxiAdapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.model.SystemXiaoXiLieBiaoModel;
import com.jy.patient.android.view.ExpandableText.QFolderTextView;

import java.util.List;

public class XiaoXiSystemAdapter extends RecyclerView.Adapter<XiaoXiSystemAdapter.MyViewHolder> {
    private Context context;
    /**
     * Caller-owned list, read by position on each bind.
     */
    private List<SystemXiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll;

    public XiaoXiSystemAdapter(Context contex, List<SystemXiaoXiLieBiaoModel.DataBeanX.DataBean> jsonListAll) {
        this.context = contex;
        this.jsonListAll = jsonListAll;
    }

    @Override
    public XiaoXiSystemAdapter.MyViewHolder onCreateViewHolder(ViewGroup p, int position) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.xiaoxi_system_item, p, false));
    }

    @Override
    public void onBindViewHolder(final XiaoXiSystemAdapter.MyViewHolder holder, final int p) {
        final SystemXiaoXiLieBiaoModel.DataBeanX.DataBean dataBean = jsonListAll.get(p);

        holder.title.setText(dataBean.getTitle());
        holder.time.setText(dataBean.getCreate_time());
        holder.text.setText(dataBean.getNotice());
        // The plain text view stays filled but hidden. The spanna view below is the one that shows
        // the notice.
        holder.text.setVisibility(View.GONE);


        holder.spanna.setText(dataBean.getNotice(), null);
        // Folding is allowed, limited to one line, with an empty ellipsis string. These settings
        // are applied again on every bind because holders are recycled between notices.
        holder.spanna.setForbidFold(false);
        holder.spanna.setFoldLine(1);
        holder.spanna.setEllipsize("");
        holder.spanna.setUnfoldText(" 点击展开");
        holder.spanna.setFoldColor(Color.parseColor("#3D85FF"));


    }

    @Override
    public int getItemCount() {
        return jsonListAll.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView time;
        TextView text;
        /**
         * Foldable notice view that replaces the hidden text view.
         */
        QFolderTextView spanna;

        public MyViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            time = v.findViewById(R.id.time);
            text = v.findViewById(R.id.text);
            spanna = v.findViewById(R.id.spanna);

        }
    }
}
