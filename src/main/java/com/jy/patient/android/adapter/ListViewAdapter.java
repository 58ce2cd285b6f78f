/*
 * Renders category rows as text, choosing each row's style from the item's getDianji() value.
 * "yes" gives color a3 on list_item_background_red, and "no" gives color a6 on
 * list_item_background_white. Any other value, including null, leaves the row's current style,
 * which on a recycled row is the previous item's style.
 */
package com.jy.patient.android.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.jy.patient.android.R;
import com.jy.patient.android.model.SHangPingFenLeiModel;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {


    private Context context;

    private List<SHangPingFenLeiModel.MsgBean.ListBean> listdata;

    /**
     * Starts at -1 and, because it is static, holds one value shared by every instance.
     */
    public static int selectindex = -1;


    public ListViewAdapter(Context context, List<SHangPingFenLeiModel.MsgBean.ListBean> listdata) {
        this.listdata = listdata;
        this.context = context;

    }

    @Override
    public int getCount() {
        return listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class Holder {
        TextView textView;

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int p, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Inflated with a null parent. The holder keeps the single textv2 view in the tag so
            // recycled rows skip the lookup.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_item3, null);
            holder = new Holder();
            holder.textView = convertView.findViewById(R.id.textv2);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // The string comparison is called on the literal, so a null getDianji() simply matches
        // neither branch.
        if ("yes".equals(listdata.get(p).getDianji())) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.a3));
            holder.textView.setBackground(context.getResources().getDrawable(R.drawable.list_item_background_red));
        } else if ("no".equals(listdata.get(p).getDianji())) {
            holder.textView.setTextColor(context.getResources().getColor(R.color.a6));
            holder.textView.setBackground(context.getResources().getDrawable(R.drawable.list_item_background_white));
        }

        // The name is set on every bind, whatever the getDianji() value is.
        holder.textView.setText(listdata.get(p).getName());


        return convertView;
    }
}
