/*
 * Displays a read-only grid of image addresses, one cell per string in the list, each loaded
 * through GlideLoader into the cell's image view. Cells are reused through a holder stored in the
 * view tag, and there is no add cell and no click handling.
 */
package com.jy.patient.android.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.GlideLoader;

import java.util.List;

public class GridAdapter2 extends BaseAdapter {

    private Context context;
    private List<String> allSelectedPicture2;

    public GridAdapter2(Context context, List<String> datalist) {
        this.allSelectedPicture2 = datalist;
        this.context = context;
    }

    @Override
    public int getCount() {
        return allSelectedPicture2.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        Holder holder;

        if (convertView == null) {
            // The holder's only view is the one with id click in childgrid_item2. It is cast to
            // ImageView and set to center-crop once, when the cell is inflated.
            convertView = LayoutInflater.from(context).inflate(R.layout.childgrid_item2, null);
            holder = new Holder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.click);
            holder.image
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);


        } else {
            holder = (Holder) convertView.getTag();
        }
        GlideLoader.load(context, allSelectedPicture2.get(position), holder.image);

        return convertView;
    }

    private class Holder {
        public ImageView image;
    }


}
