/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
 * what the chart draws at the value that a tap picked.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Where the marker's top left goes, relative to the picked point. */
    MPPointF getOffset();

    /** getOffset, moved so that the marker stays inside the chart. */
    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /** Called before each draw with the picked point. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
