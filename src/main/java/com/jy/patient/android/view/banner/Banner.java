/*
 * Shows a list of pages in a ViewPager with a row of dots over its bottom edge, and can advance
 * the pages on a timer. setPages, setBannerStyle and setAutoPlay only store settings; start()
 * applies them by setting the adapter, rebuilding the dots and starting auto play. Auto play is a
 * Runnable on the main-thread handler that reposts itself every delayTime. autoPlayRunning records
 * whether it should run, so detaching cancels the pending post and attaching resumes it.
 */
package com.jy.patient.android.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of pages built by a BannerViewHolder, turned to the next page every
 * delay time while auto play runs (after the last page comes the first). Banner style 1 shows a
 * row of dots for the pages.
 */
public class Banner extends FrameLayout {

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This runnable moves to the next page, wrapping at the end, then reposts itself.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (count > 1) {
                // The index wraps with the page count: with 3 pages, page 2 is followed by page 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            // The runnable reposts even with one page or none, so the timer keeps running.
            // delayTime is read on every post, so setDelayTime takes effect from the next tick.
            handler.postDelayed(this, delayTime);
        }
    };
    private PagerAdapter pages;
    private boolean isAutoPlay;
    private int bannerStyle;
    private int delayTime = 2000;
    /**
     * Records whether auto play was started, so onAttachedToWindow can resume it after a detach.
     */
    private boolean autoPlayRunning;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        int padding = dp(8);
        indicator.setPadding(padding, padding, padding, padding);
        // The dot row is added after the pager, so it is drawn on top of the pages along the
        // bottom edge.
        addView(indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    public Banner setAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public <T> Banner setPages(final List<T> datas, final BannerViewHolder<T> holder) {
        // The data is copied, so the caller may refill its list for the next start().
        final List<T> list = new ArrayList<>(datas);
        // The pages are not reused: each instantiateItem call gets a new view from the holder, and
        // destroyItem removes it from the pager.
        pages = new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = holder.createView(container.getContext(), position, list.get(position));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            // The transformer is created through its public no-argument constructor. If that
            // fails, the error is printed and the previous transformer stays. true draws pages in
            // reverse order.
            viewPager.setPageTransformer(true, transformer.getDeclaredConstructor().newInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Shows the pages given by setPages from the first one, and starts auto play if it is set.
     */
    public void start() {
        // Auto play is stopped before the adapter changes, so no pending tick turns a page that no
        // longer exists.
        stopAutoPlay();
        viewPager.setAdapter(pages);
        indicator.removeAllViews();
        int count = pages == null ? 0 : pages.getCount();
        // Dots are made only for banner style 1 with at least two pages. Otherwise the row stays
        // empty and showIndicator does nothing.
        if (bannerStyle == 1 && count > 1) {
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
                params.setMargins(dp(3), 0, dp(3), 0);
                indicator.addView(dot, params);
            }
        }
        // Colours the first dot, since no page change is reported for the initial page.
        showIndicator(0);
        if (isAutoPlay) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        autoPlayRunning = true;
        // Removing the pending post first keeps only one chain of timer posts running.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        autoPlayRunning = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending post but kept the flag, so auto play resumes here after a
        // full delay.
        if (autoPlayRunning) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private void showIndicator(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // A new oval drawable is made for each dot on every page change: opaque white for the
            // current page, translucent white for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
