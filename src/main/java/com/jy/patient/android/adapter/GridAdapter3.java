package com.jy.patient.android.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.AntiShake;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridAdapter3 extends BaseAdapter {

    private Context context;
    private List<String> allSelectedPicture2;
    private OnThListener2 onThListener2;
    private OnItemDelleteListenter delleteListenter;

    public GridAdapter3(Context context, List<String> datalist) {
        this.allSelectedPicture2 = datalist;
        this.context = context;


    }

    @Override
    public int getCount() {
        // Size plus one: with 2 paths, positions 0 and 1 are pictures and position 2 is the add
        // cell.
        return allSelectedPicture2.size() + 1;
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
            // Inflated with a null parent. The holder caches the four views once and is stored in
            // the tag, so recycled cells skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.childgrid_item, null);
            holder = new Holder();
            holder.image = (ImageView) convertView
                    .findViewById(R.id.child_iv);
            holder.btn = (Button) convertView
                    .findViewById(R.id.child_delete);
            holder.click1 = (LinearLayout) convertView
                    .findViewById(R.id.click);
            holder.child_iv22 = (ImageView) convertView
                    .findViewById(R.id.child_iv2);
            holder.image
                    .setScaleType(ImageView.ScaleType.CENTER_CROP);
            convertView.setTag(holder);


        } else {
            holder = (Holder) convertView.getTag();
        }

        // Cells are recycled across both kinds, so each branch sets every visibility; the add cell
        // hides both the delete button and the thumbnail.
        if (position == allSelectedPicture2.size()) {
            holder.btn.setVisibility(View.GONE);
            holder.child_iv22.setVisibility(View.GONE);
            holder.click1.setVisibility(View.VISIBLE);
        } else {
            holder.btn.setVisibility(View.VISIBLE);
            holder.click1.setVisibility(View.GONE);
            holder.child_iv22.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage("file://" + allSelectedPicture2.get(position), holder.child_iv22);

        }
        // With 6 paths, the add cell at position 6 is hidden, so no further add taps come from
        // this grid.
        if (allSelectedPicture2.size() == 6) {
            holder.click1.setVisibility(View.GONE);
        }
        holder.click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(view.getId())) {
                    return;
                }
                onThListener2.onThClick2(view);
            }
        });

        // This listener is bound on every cell, but only picture cells show the button. The
        // captured position is the one at bind time, so the caller refreshes after a delete before
        // reused cells are tapped again.
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(view.getId())) {
                    return;
                }
                delleteListenter.deleteItem(position);
            }
        });
        return convertView;
    }

    private class Holder {
        public ImageView image;
        public Button btn;
        private LinearLayout click1;
        public ImageView child_iv22;
    }

    public void setOnThListener(OnThListener2 ll) {
        this.onThListener2 = ll;
    }

    public void setOnItemDelleteListenter(OnItemDelleteListenter ll) {
        this.delleteListenter = ll;
    }

    public interface OnThListener2 {
        void onThClick2(View v);
    }

    public interface OnItemDelleteListenter {
        void deleteItem(int position);
    }
}
