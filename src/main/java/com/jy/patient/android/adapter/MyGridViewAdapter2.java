/*
 * Fills a grid with child category cells. Each cell shows a name, a background picked by
 * getDianji(), and an image from getImage().getFile_path() loaded by GlideLoader into a
 * ScaleImageView that is given the item's width and height first. The constructor also initializes
 * the Universal Image Loader singleton with default settings, even though images in this adapter
 * go through GlideLoader. An exception in the image step is caught and printed, so a failing item
 * leaves its cell without an image and the other cells still bind.
 */
package com.jy.patient.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jy.patient.android.R;
import com.jy.patient.android.model.SHangPingFenLeiModel;
import com.jy.patient.android.utils.GlideLoader;
import com.jy.patient.android.view.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class MyGridViewAdapter2 extends BaseAdapter {

    private Context context;
    private List<SHangPingFenLeiModel.MsgBean.ListBean.ChildBean> list;

    public MyGridViewAdapter2(Context context, List<SHangPingFenLeiModel.MsgBean.ListBean.ChildBean> list) {
        this.context = context;
        this.list = list;
        // Initializes the process-wide ImageLoader with a default configuration built from this
        // context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

    }

    @Override
    public int getCount() {
        // Both paths return list.size(), so an empty list gives 0.
        if (list.size() != 0) {
            return list.size();
        }
        return 0;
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
        ScaleImageView image;
        LinearLayout background1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.erjiitem, null);
            holder = new Holder();
            holder.textView = convertView.findViewById(R.id.textv);
            holder.image = convertView.findViewById(R.id.image);
            holder.background1 = convertView.findViewById(R.id.background);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.textView.setText(list.get(position).getName());
        // Same yes/no convention as ListViewAdapter: "yes" gets shape_hui_background, "no" gets
        // shape_white_background, and any other value keeps the recycled background.
        if ("yes".equals(list.get(position).getDianji())) {
            holder.background1.setBackground(context.getResources().getDrawable(R.drawable.shape_hui_background));
        } else if ("no".equals(list.get(position).getDianji())) {
            holder.background1.setBackground(context.getResources().getDrawable(R.drawable.shape_white_background));
        }

        // Cleared first, so a recycled cell does not keep the previous item's image when loading
        // is skipped or throws.
        holder.image.setImageDrawable(null);
        try {
            // An empty path skips loading, so the cell is left without an image.
            if (!list.get(position).getImage().getFile_path().isEmpty()) {
                // position is always below list.size() here, so p1 equals position: position 3
                // with 5 items gives 3. setInitSize receives the width and height before the load
                // starts.
                int p1 = position % list.size();
                holder.image.setInitSize(list.get(p1).getWidth(), list.get(p1).getHeight());
                GlideLoader.load(context, list.get(p1).getImage().getFile_path(), holder.image);
            }
        } catch (Exception e) {

            // A null image or path throws inside the try block and is printed here instead of
            // propagating, leaving the cell without an image.
            e.printStackTrace();
        }

        return convertView;
    }
}
