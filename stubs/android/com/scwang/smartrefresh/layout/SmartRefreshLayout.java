/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), which no registry serves.
 * A FrameLayout around the content (the XML children): pulling down at the top of the content
 * past the header height starts a refresh and calls OnRefreshListener.onRefresh; pulling up at
 * the bottom starts loading more and calls OnLoadMoreListener.onLoadMore, unless load more is off
 * or there is no more data. autoRefresh()/autoLoadMore() start the same without a gesture.
 * While busy the header (or footer) stays shown until finishRefresh/finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private static final String HEADER_PULLING = "下拉可以刷新";
    private static final String HEADER_RELEASE = "释放立即刷新";
    private static final String HEADER_REFRESHING = "正在刷新...";
    private static final String FOOTER_PULLING = "上拉加载更多";
    private static final String FOOTER_RELEASE = "释放立即加载";
    private static final String FOOTER_LOADING = "正在加载...";
    private static final String FOOTER_NOTHING = "没有更多数据了";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishRefresh = new Runnable() {
        @Override
        public void run() {
            finishRefresh();
        }
    };
    private final int barHeight;
    private final int touchSlop;
    private TextView header;
    private TextView footer;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int state = IDLE;
    private boolean dragging;
    private float startY;
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setRefreshHeader(ClassicsHeader header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setText(HEADER_PULLING);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.TOP));
        applyOffset(offset);
        return this;
    }

    public RefreshLayout setRefreshFooter(ClassicsFooter footer) {
        if (this.footer != null) {
            removeView(this.footer);
        }
        this.footer = footer;
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, Gravity.BOTTOM));
        showFooterState();
        applyOffset(offset);
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        showFooterState();
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        handler.removeCallbacks(finishRefresh);
        if (state == REFRESHING) {
            state = IDLE;
            // The content and header jump straight back to rest here, with no animation, unlike
            // the library, which slides them back.
            applyOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        handler.removeCallbacks(finishRefresh);
        if (delayed > 0) {
            handler.postDelayed(finishRefresh, delayed);
        } else {
            finishRefresh();
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            applyOffset(0);
        }
        showFooterState();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        return setNoMoreData(true);
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        state = REFRESHING;
        // The header is set fully open at once and onRefresh runs before autoRefresh returns,
        // whereas the library first animates the header open.
        applyOffset(barHeight);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (state != IDLE || !enableLoadMore || noMoreData) {
            return false;
        }
        state = LOADING;
        applyOffset(-barHeight);
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            dragging = canStartDrag(ev.getY() - startY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - startY;
                if (!dragging) {
                    dragging = canStartDrag(dy);
                }
                if (dragging) {
                    // The content follows the finger at half speed, up to twice the bar height.
                    float pulled = dy > 0 ? Math.min(dy / 2, barHeight * 2) : Math.max(dy / 2, -barHeight * 2);
                    applyOffset(pulled);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    boolean started = false;
                    if (offset >= barHeight) {
                        started = autoRefresh();
                    } else if (offset <= -barHeight) {
                        started = autoLoadMore();
                    }
                    if (!started) {
                        // A pull released short of the bar height snaps straight back to rest
                        // here, unlike the library, which animates the content back.
                        applyOffset(0);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /**
     * A pull down needs the content at its top; a pull up needs it at its bottom and load more on.
     */
    private boolean canStartDrag(float dy) {
        if (state != IDLE || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (dy > 0) {
            return !contentCanScroll(-1);
        }
        return enableLoadMore && !contentCanScroll(1);
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.canScrollVertically(direction)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the content by the pull distance; the header sits just above it, the footer below.
     */
    private void applyOffset(float offset) {
        this.offset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == header) {
                child.setTranslationY(offset - barHeight);
            } else if (child == footer) {
                child.setTranslationY(offset + barHeight);
            } else {
                child.setTranslationY(offset);
            }
        }
        if (header != null) {
            header.setText(state == REFRESHING ? HEADER_REFRESHING : offset >= barHeight ? HEADER_RELEASE : HEADER_PULLING);
        }
        showFooterState();
    }

    private void showFooterState() {
        if (footer != null) {
            footer.setText(noMoreData ? FOOTER_NOTHING : state == LOADING ? FOOTER_LOADING
                    : offset <= -barHeight ? FOOTER_RELEASE : FOOTER_PULLING);
        }
    }
}
