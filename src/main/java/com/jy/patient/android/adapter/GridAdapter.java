package com.jy.patient.android.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.jy.patient.android.chatroom.activity.ImagePagerActivity;
import com.jy.patient.android.model.Data;
import com.jy.patient.android.utils.AntiShake;
import com.jy.patient.android.utils.GlideLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {

    private Context context;
    private List<Data> allSelectedPicture2;
    private boolean isShowDelete;
    private OnThListener2 onThListener2;
    private OnThListener23 onThListener23;
    private String qufen;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    public void setShowDelete(boolean showDelete) {
        isShowDelete = showDelete;
    }

    /**
     * The list is kept by reference, so the caller changes it and then refreshes the grid. qufen
     * is handed back unchanged in both callbacks, so a listener shared by several grids learns
     * which grid the tap came from.
     */
    public GridAdapter(Context context, List<Data> datalist, String qufen) {
        this.allSelectedPicture2 = datalist;
        this.context = context;
        this.qufen = qufen;

    }

    @Override
    public int getCount() {
        // One extra slot for the add cell: with 3 pictures, positions 0 to 2 are pictures and 3 is
        // the add cell.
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
            // Inflated against the parent without attaching, so the grid's layout params apply.
            // The holder caches the looked-up views and is stored in the tag for recycled cells.
            convertView = LayoutInflater.from(context).inflate(R.layout.childgrid_item, arg2, false);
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

        // This is applied to every cell first; the add-cell branch below then forces the button to
        // GONE.
        if (isShowDelete()) {

            holder.btn.setVisibility(View.VISIBLE);
        } else {
            holder.btn.setVisibility(View.GONE);

        }

        // A recycled cell may have been either kind before, so both branches set every visibility
        // instead of relying on the inflated defaults.
        if (position == allSelectedPicture2.size()) {
            holder.btn.setVisibility(View.GONE);
            holder.child_iv22.setVisibility(View.GONE);
            holder.click1.setVisibility(View.VISIBLE);
        } else {
            holder.click1.setVisibility(View.GONE);
            holder.child_iv22.setVisibility(View.VISIBLE);
            String zt = "";
            if ("wangluo".equals(allSelectedPicture2.get(position).getWangluoorbendi())) {
                GlideLoader.load(context, allSelectedPicture2.get(position).getImage(), holder.child_iv22);
                zt = allSelectedPicture2.get(position).getImage();
            } else {
                GlideLoader.load(context, "file://" + allSelectedPicture2.get(position).getImage(), holder.child_iv22);
                zt = "file://" + allSelectedPicture2.get(position).getImage();
            }
            // A fresh one-element list is built for each cell and captured by the click listener,
            // so the pager opens with only this picture at index 0.
            List<String> list3 = new ArrayList<>();
            list3.add(zt);
            holder.child_iv22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AntiShake.check(view.getId())) {
                        return;
                    }
                    Intent intent = new Intent(context, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) list3);
                    intent.putExtra("image_index", 0);
                    context.startActivity(intent);

                }
            });

            holder.btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AntiShake.check(view.getId())) {
                        return;
                    }
                    // position is captured when the cell is bound, so after an item is removed the
                    // grid must be refreshed for reused cells to rebind with their new positions.
                    onThListener23.onThClick23(position, qufen);
                }
            });
        }
        // At 6 items the add cell is hidden: 7 positions exist, and position 6 shows nothing to
        // tap.
        if (allSelectedPicture2.size() == 6) {
            holder.click1.setVisibility(View.GONE);
        }
        // This listener is attached on every cell, including picture cells, where the click layout
        // is GONE and cannot receive taps.
        holder.click1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AntiShake.check(view.getId())) {
                    return;
                }
                onThListener2.onThClick2(view, qufen);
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

    public interface OnThListener2 {
        void onThClick2(View v, String qufen);
    }

    public void setOnThListener23(OnThListener23 ll) {
        this.onThListener23 = ll;
    }

    public interface OnThListener23 {
        void onThClick23(int position, String qufen);
    }
}
