/*
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), which no registry serves.
 * A RecyclerView that wraps the adapter set on it: adapter position 0 is the pull-to-refresh
 * header row, the data rows follow from position 1 (so click code uses position - 1), and while
 * loading more is on a footer row comes last. Of the wrapped adapter's notifications, inserts,
 * removals and moves count data positions (shifted past the header), while item changes count
 * list positions, header included (GouWuCheActivity changes row i as i + 1). Pulling the header
 * down past its full height and letting go calls LoadingListener.onRefresh (refresh() does the
 * same without a gesture); a scroll that stops with the last data row shown calls onLoadMore,
 * unless loading more is off, busy or setNoMore(true).
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_HEADER = -10001;
    private static final int TYPE_FOOTER = -10002;

    private static final String HEADER_PULLING = "下拉刷新";
    private static final String HEADER_RELEASE = "释放立即刷新";
    private static final String HEADER_REFRESHING = "正在刷新...";
    private static final String FOOTER_LOADING = "正在加载...";
    private static final String FOOTER_NO_MORE = "没有更多了";

    private final TextView headerView;
    private final TextView footerView;
    private final int headerHeight;
    private WrapAdapter wrapAdapter = new WrapAdapter(null);
    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingData;
    private boolean noMore;
    private float lastY = -1;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerHeight = Math.round(50 * getResources().getDisplayMetrics().density);
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(Color.GRAY);
        headerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setTextColor(Color.GRAY);
        footerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        if (loadingMoreEnabled != enabled) {
            loadingMoreEnabled = enabled;
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        showFooter();
    }

    /**
     * Shows the header as refreshing and calls onRefresh, as a completed pull does.
     */
    public void refresh() {
        if (!pullRefreshEnabled || refreshing || loadingListener == null) {
            return;
        }
        refreshing = true;
        setHeaderHeight(headerHeight);
        loadingListener.onRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        showFooter();
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void setAdapter(Adapter adapter) {
        // A new wrapper each time, so views made by an earlier adapter are not reused.
        wrapAdapter.release();
        wrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        setSpans(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        setSpans(layout);
    }

    /**
     * In a grid the header and footer rows take the whole width.
     */
    private void setSpans(LayoutManager layout) {
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = wrapAdapter.getItemViewType(position);
                    return type == TYPE_HEADER || type == TYPE_FOOTER ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && loadingListener != null && loadingMoreEnabled && !refreshing
                && !loadingData && !noMore && wrapAdapter.dataCount() > 0 && lastDataRowShown()) {
            loadingData = true;
            showFooter();
            loadingListener.onLoadMore();
        }
    }

    /** The last data row (list position dataCount(), past the header) is on screen. */
    private boolean lastDataRowShown() {
        LayoutManager layout = getLayoutManager();
        return layout instanceof LinearLayoutManager
                && ((LinearLayoutManager) layout).findLastVisibleItemPosition() >= wrapAdapter.dataCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (pullRefreshEnabled && !refreshing && isOnTop()) {
                    int height = Math.max(0, headerView.getLayoutParams().height + Math.round(deltaY / 2));
                    setHeaderHeight(height);
                    if (height > 0) {
                        // While the header is pulled out the list itself does not scroll.
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                if (pullRefreshEnabled && !refreshing && headerView.getLayoutParams().height > 0) {
                    if (headerView.getLayoutParams().height >= headerHeight && loadingListener != null) {
                        refresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * The list is at its top when the header row is laid out from the top edge.
     */
    private boolean isOnTop() {
        return headerView.getParent() == this && headerView.getTop() >= 0;
    }

    private void setHeaderHeight(int height) {
        headerView.getLayoutParams().height = height;
        headerView.setText(refreshing ? HEADER_REFRESHING : height >= headerHeight ? HEADER_RELEASE : HEADER_PULLING);
        headerView.requestLayout();
    }

    private void showFooter() {
        footerView.setText(noMore ? FOOTER_NO_MORE : FOOTER_LOADING);
        footerView.getLayoutParams().height = noMore || loadingData ? headerHeight : 0;
        footerView.requestLayout();
    }

    private static class SimpleHolder extends ViewHolder {
        SimpleHolder(TextView view) {
            super(view);
        }
    }

    /**
     * The header row, the rows of the adapter set on the list, then the footer row if loading
     * more is on.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter adapter;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                onItemRangeChanged(positionStart, itemCount, null);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                // Changed positions are taken as list positions (header at 0); only data rows
                // are passed on.
                int start = Math.max(positionStart, 1);
                int end = Math.min(positionStart + itemCount, dataCount() + 1);
                if (end > start) {
                    notifyItemRangeChanged(start, end - start, payload);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + 1, toPosition + 1);
            }
        };

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerAdapterDataObserver(observer);
            }
        }

        void release() {
            if (adapter != null) {
                adapter.unregisterAdapterDataObserver(observer);
            }
        }

        private int dataCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return 1 + dataCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            if (position > dataCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return new SimpleHolder(headerView);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleHolder(footerView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position > 0 && position <= dataCount()) {
                adapter.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (position > 0 && position <= dataCount()) {
                adapter.onBindViewHolder(holder, position - 1, payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            if (adapter != null) {
                adapter.onAttachedToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            if (adapter != null) {
                adapter.onDetachedFromRecyclerView(recyclerView);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleHolder) && adapter != null) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
