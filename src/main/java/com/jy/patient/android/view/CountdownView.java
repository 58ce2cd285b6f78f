/*
 * Shows a countdown in a single TextView child, refreshed by a Runnable posted on the main thread.
 * Each tick works out the remaining time from endTime and the elapsed-realtime clock, so late
 * ticks cause no drift. endTime, remainTime, isPaused and isRunning are shared by start, pause,
 * restart and stop, and each of these first removes any pending tick so only one chain of ticks
 * runs. Detaching from the window cancels the ticks, and attaching again resumes them if the
 * countdown is still running.
 */
package com.jy.patient.android.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown shown as HH:mm:ss. start(millis) counts down from the given time and calls the end
 * listener at zero; pause() and restart() hold and resume it; stop() cancels it.
 */
public class CountdownView extends LinearLayout {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    /**
     * The handler uses the main looper, so every tick updates the TextView and calls the listener
     * on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // SystemClock.elapsedRealtime() keeps counting during sleep and is not affected by
            // changes to the wall clock.
            remainTime = endTime - SystemClock.elapsedRealtime();
            if (remainTime <= 0) {
                remainTime = 0;
                isRunning = false;
                showTime(0);
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(remainTime);
            // Next tick at the next whole second.
            long next = remainTime % 1000;
            // With 4300 ms left, next is 300, so the following tick comes at 4000 ms and the
            // display moves from 00:00:04 on time. At exactly 4000 ms left the delay is a full
            // second.
            handler.postDelayed(this, next == 0 ? 1000 : next);
        }
    };
    private TextView timeView;
    private OnCountdownEndListener onCountdownEndListener;
    private long endTime;
    private long remainTime;
    private boolean isPaused;
    private boolean isRunning;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER_VERTICAL);
        timeView = new TextView(context);
        addView(timeView);
        showTime(0);
    }

    public void start(long millis) {
        // Cancelling a pending tick first stops a second start() from running two tick chains at
        // once.
        handler.removeCallbacks(tick);
        isPaused = false;
        isRunning = true;
        remainTime = millis;
        endTime = SystemClock.elapsedRealtime() + millis;
        showTime(Math.max(0, millis));
        // The first tick is posted, so a listener set right after start() is in place; a time of
        // zero or less ends at that tick.
        handler.post(tick);
    }

    public void stop() {
        handler.removeCallbacks(tick);
        isPaused = false;
        isRunning = false;
    }

    public void pause() {
        handler.removeCallbacks(tick);
        // The remaining time is stored while paused so restart() can rebuild endTime from it; it
        // is clamped at zero if the end has already passed.
        remainTime = Math.max(0, endTime - SystemClock.elapsedRealtime());
        isPaused = true;
        isRunning = false;
    }

    public void restart() {
        // Only a paused countdown can resume. After stop() or the natural end, this call does
        // nothing.
        if (!isPaused) {
            return;
        }
        isPaused = false;
        isRunning = true;
        // Setting a new endTime leaves the time spent paused out of the count.
        endTime = SystemClock.elapsedRealtime() + remainTime;
        handler.post(tick);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        this.onCountdownEndListener = onCountdownEndListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the pending tick but left isRunning set. Reposting here resumes the
        // count, and if the end passed while the view was detached, this tick ends the countdown
        // and calls the listener.
        if (isRunning) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    private void showTime(long millis) {
        // Milliseconds are truncated to whole seconds, so 59999 ms shows 00:00:59. Hours do not
        // wrap: 90000 s shows 25:00:00.
        long seconds = millis / 1000;
        timeView.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}
