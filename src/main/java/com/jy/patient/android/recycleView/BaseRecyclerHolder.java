/*
 * Wraps one inflated RecyclerView item view and gives adapters access to its child views by id.
 * The static factories build the holder. getView finds a child by id and keeps it in a per-holder
 * cache, and each setter goes through getView and returns the holder so calls can be chained. The
 * holder is reused across bound positions, so a lookup costs a search only the first time it finds
 * its view. Values set on children stay until the next bind overwrites them.
 */
package com.jy.patient.android.recycleView;

import android.content.Context;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 万能的Viewholder
 */

public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    /**
     * Child views keyed by resource id, filled lazily by getView and empty after construction.
     */
    private SparseArray<View> views;
    private Context context;
    private View convertView;


    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.convertView = itemView;
        views = new SparseArray<View>();
    }


    /**
     * Passing parent with attachToRoot false lets the layout's root take its layout params from
     * the parent, while leaving the attaching to RecyclerView, which adds item views itself.
     */
    public static BaseRecyclerHolder get(Context context, ViewGroup parent, int layoutId) {

        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        BaseRecyclerHolder holder = new BaseRecyclerHolder(context, itemView);
        return holder;

    }

    /**
     * 用已加载好的条目布局创建ViewHolder，供 BaseRecyclerAdapter.onCreateViewHolder 使用
     */
    public static BaseRecyclerHolder getRecyclerHolder(Context context, View itemView) {
        return new BaseRecyclerHolder(context, itemView);
    }

    /**
     * The return type is inferred from the caller, so assigning the result to the wrong view type
     * fails with a ClassCastException at the call site rather than here.
     */
    public <T extends View> T getView(int viewid) {
        View view = views.get(viewid);
        // A miss, including an id whose cached entry is null, falls back to findViewById on the
        // item view.
        if (view == null) {
            view = convertView.findViewById(viewid);
            views.put(viewid, view);

        }
        return (T) view;

    }

    /***
     * 设置TextView的显示内容
     *
     * @param viewid
     * @param text
     * @return 当前viewHoler
     */
    public BaseRecyclerHolder setText(int viewid, String text) {
        TextView tv = (TextView) getView(viewid);
        tv.setText(text);
        return this;
    }

    public BaseRecyclerHolder setText(int viewid, Spanned spanned) {
        TextView tv = (TextView) getView(viewid);
        tv.setText(spanned);
        return this;
    }

    /***
     * 获取TextView显示内容
     *
     * @param viewid
     * @return viewid的内容
     */
    public String getText(int viewid) {
        TextView tv = (TextView) getView(viewid);
        return tv.getText().toString();

    }

    /***
     * 设置TextView的字体颜色
     *
     * @param viewid
     * @param color
     * @return 当前viewHoler
     */
    public BaseRecyclerHolder setTextColor(int viewid, int color) {
        TextView tv = (TextView) getView(viewid);
        tv.setTextColor(color);
        return this;
    }

    /***
     * 设置ImageView的资源
     *
     * @param viewid
     * @param drawable
     * @return 当前viewHoler
     */
    public BaseRecyclerHolder setImageResource(int viewid, int drawable) {
        ImageView iv = getView(viewid);
        iv.setImageResource(drawable);
        return this;
    }
    /***
     * 设置控件是否显示
     *
     * @param viewid
     * @return 当前viewHoler
     */
    public BaseRecyclerHolder setViewVisiable(int viewid,int visiable) {
        // visiable takes View.VISIBLE, View.INVISIBLE or View.GONE.
        getView(viewid).setVisibility(visiable);
        return this;
    }
    /***
     * 设置控件背景
     *
     * @param viewid
     * @return 当前viewHoler
     */
    public BaseRecyclerHolder setViewBackgroundResource(int viewid,int ResId) {
        getView(viewid).setBackgroundResource(ResId);
        return this;
    }
    /***
     * 设置控件点击事件
     *
     * @param viewid
     * @return 当前viewHoler
     */
    public BaseRecyclerHolder setOnclickListener(int viewid, View.OnClickListener listener) {
        getView(viewid).setOnClickListener(listener);
        return this;
    }
}
