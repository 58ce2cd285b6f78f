/*
 * Extends RecyclerView with three flags: whether pull refresh is enabled, whether load-more is
 * enabled, and whether a load is running. The setters and loadMoreEnd only write these flags, and
 * the three constructors pass straight to RecyclerView.
 */
package com.jy.patient.android.recycleView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 带下拉刷新、上拉加载开关的RecyclerView
 */
public class PullToRefreshRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    /**
     * Starts false; setLoadingMoreEnabled(false) and loadMoreEnd both reset it to false.
     */
    private boolean isLoadingMore = false;

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 是否允许下拉刷新
     */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * 是否允许上拉加载更多，关闭时同时结束正在进行的加载
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            isLoadingMore = false;
        }
    }

    /**
     * 加载更多结束，可再次触发加载
     */
    public void loadMoreEnd() {
        isLoadingMore = false;
    }
}
