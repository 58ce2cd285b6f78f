/*
 * Extends the line chart so that touches landing on a shown MyMarkerView go to the marker, which
 * detects clicks; all other touches keep the chart's normal handling.
 */
package com.jy.patient.bluetooth.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.LineChart;

public class MyChart extends LineChart {
    public MyChart(Context context) {
        super(context);
    }

    public MyChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean processRet;

        if (isShowingMarker() && getMarker() instanceof MyMarkerView) {
            MyMarkerView markerView = (MyMarkerView) getMarker();
            // The hit area is the marker's size placed at the top-left corner it recorded during
            // its last draw.
            Rect markerRect = new Rect((int) markerView.drawingPosX, (int) markerView.drawingPosY, (int) markerView.drawingPosX + markerView.getWidth(),
                    (int) markerView.drawingPosY + markerView.getHeight());

            if (markerRect.contains((int) event.getX(), (int) event.getY())) {
                markerView.dispatchTouchEvent(event);
                // Consuming the touch here keeps the chart from also treating it as a highlight or
                // a drag.
                processRet = true;
            } else {
                processRet = super.onTouchEvent(event);
            }
        } else {
            processRet = super.onTouchEvent(event);
        }

        return processRet;
    }

    private boolean isShowingMarker() {
        // A marker counts as shown only when one is set, marker drawing is enabled and some value
        // is highlighted.
        return mMarker != null && isDrawMarkersEnabled() && valuesToHighlight();
    }

}
