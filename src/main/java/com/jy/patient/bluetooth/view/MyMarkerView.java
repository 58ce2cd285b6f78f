/*
 * Chart marker that shows a labelled value for the highlighted entry. It records where it was last
 * drawn so MyChart can route touches to it, and it turns a short press into a callback carrying
 * the entry's x index.
 */
package com.jy.patient.bluetooth.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.jy.patient.android.R;

import java.util.Calendar;

@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {
    private RelativeLayout klineChatDetail_rl;
    private TextView tvContent;
    private String deviceType;

    public interface MarkerViewClickCB {
        void onMarkerViewClick(int position);
    }

    /**
     * Receives clicks; while it is null, touches are still timed but nothing is reported.
     */
    private MarkerViewClickCB cb;

    public MarkerViewClickCB getCb() {
        return cb;
    }

    public void setCb(MarkerViewClickCB cb) {
        this.cb = cb;
    }

    public MyMarkerView(Context context, int layoutResource,String deviceType) {
        super(context, layoutResource);
        this.deviceType=deviceType;

        tvContent = findViewById(R.id.tvContent);
        klineChatDetail_rl = findViewById(R.id.klineChatDetail_rl);
        klineChatDetail_rl.setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private static final int MAX_CLICK_DURATION = 500;
    private long startClickTime;
    private int position;
    /**
     * A press counts as a click when ACTION_UP follows ACTION_DOWN within 500 ms: 300 ms fires the
     * callback, 600 ms does not. Resetting startClickTime to 0 means an ACTION_UP without a prior
     * down yields a huge duration, so it never fires.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startClickTime = Calendar.getInstance().getTimeInMillis();
                break;
            case MotionEvent.ACTION_UP:
                long clickDuration = Calendar.getInstance().getTimeInMillis() - startClickTime;
                startClickTime = 0;
                if (cb != null && clickDuration < MAX_CLICK_DURATION) {
                    cb.onMarkerViewClick(position);
                }

                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    // runs every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {

        String desc = "呼吸次数：";
        // The label depends on deviceType: 新风版 and 迷你版 get their own labels, and any other value
        // falls back to the breathing-count label.
        if ("新风版".equals(deviceType)) {
            desc = "空气质量：";
        } else if ("迷你版".equals(deviceType)) {
            desc = "当前温度：";
        }

        if (e instanceof CandleEntry) {
            CandleEntry ce = (CandleEntry) e;
            // position is the entry's x truncated to int (3.7 gives 3) and is what a later click
            // reports. Candle entries show their high value, other entries their y.
            position=(int) ce.getX();
            tvContent.setText(desc + ce.getHigh());
        } else {
            position=(int) e.getX();
            tvContent.setText(desc + e.getY());
        }
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {

        // Centers the marker horizontally on the point and places it entirely above it.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    protected float drawingPosX;
    protected float drawingPosY;

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        super.draw(canvas, posX, posY);

        // getOffsetForDrawingAtPoint may adjust the offset near the chart's edges, so the stored
        // position matches where the marker actually appears.
        MPPointF off = getOffsetForDrawingAtPoint(posX, posY);
        drawingPosX = posX + off.x;
        drawingPosY = posY + off.y;

    }
}
