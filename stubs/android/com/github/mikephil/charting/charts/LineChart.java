/*
 * Stand-in for MPAndroidChart 3.1 (com.github.mikephil.charting), which no registry serves:
 * a line chart drawn plainly on its canvas. The data spans the chart width times the zoom's
 * x scale; a horizontal drag pans along it. A tap picks the nearest point (a second tap on it
 * drops it), which gets the highlight lines and the marker. There is no zooming by touch.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineChart extends Chart {

    private static final float PADDING_DP = 8f;
    private static final float CUBIC_INTENSITY = 0.2f;
    private static final int FILL_ALPHA = 85;

    private LineData data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * This starts true here, while MPAndroidChart's line chart starts with no grid background.
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private boolean dragEnabled = true;

    private final ValueFormatter valueFormatter = new ValueFormatter() {
    };
    private final Paint paint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;

    // Layout of the data, worked out again before each draw and touch.
    private final RectF content = new RectF();
    private float xMin;
    private float xRange;
    private float yMin;
    private float yMax;
    private float scaleX;
    private float transX;

    private float touchStartX;
    private float lastTouchX;
    private boolean dragging;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Shows the data, with no value picked. */
    public void setData(LineData data) {
        this.data = data;
        mHighlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    /** Draws the chart again with its data's points as they are now. */
    public void notifyDataSetChanged() {
        // MPAndroidChart recomputes ranges, axes and offsets here and leaves the redraw to the
        // caller's invalidate(). Here ranges are worked out on every draw, so this only asks for a
        // redraw.
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Whether the data area gets a light grey background. */
    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Whether the data area gets a frame. */
    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Whether a drag pans a chart that the zoom stretched wider than itself. */
    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** There is no zooming by touch here, so this changes nothing. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** There is no zooming by touch here, so this changes nothing. */
    public void setScaleXEnabled(boolean enabled) {
    }

    /** There is no zooming by touch here, so this changes nothing. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** There is no zooming by touch here, so this changes nothing. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(mNoDataTextColor);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        if (!computeLayout()) {
            return;
        }
        List<Float> yValues = yLabelValues();
        List<Float> xValues = xLabelValues();
        if (drawGridBackground) {
            paint.reset();
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            strokePaint(axisLeft.getGridColor(), axisLeft.getGridLineWidth(), axisLeft.getGridDashPathEffect());
            for (float value : yValues) {
                canvas.drawLine(content.left, pixelY(value), content.right, pixelY(value), paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawZeroLineEnabled() && yMin <= 0 && yMax >= 0) {
            strokePaint(axisLeft.getZeroLineColor(), 1f, null);
            canvas.drawLine(content.left, pixelY(0), content.right, pixelY(0), paint);
        }
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            strokePaint(xAxis.getGridColor(), xAxis.getGridLineWidth(), xAxis.getGridDashPathEffect());
            for (float value : xValues) {
                float x = pixelX(value);
                if (x >= content.left && x <= content.right) {
                    canvas.drawLine(x, content.top, x, content.bottom, paint);
                }
            }
        }
        drawAxisLine(canvas, axisLeft, content.left, content.top, content.left, content.bottom);
        drawAxisLine(canvas, axisRight, content.right, content.top, content.right, content.bottom);
        drawAxisLine(canvas, xAxis, content.left, content.bottom, content.right, content.bottom);
        if (drawBorders) {
            strokePaint(Color.BLACK, 1f, null);
            canvas.drawRect(content, paint);
        }

        int saveId = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        Entry picked = pickedEntry();
        if (picked != null) {
            ILineDataSet set = data.getDataSetByIndex(mHighlighted.getDataSetIndex());
            strokePaint(set.getHighLightColor(), set.getHighlightLineWidth(), set.getDashPathEffectHighlight());
            canvas.drawLine(pixelX(picked.getX()), content.top, pixelX(picked.getX()), content.bottom, paint);
            canvas.drawLine(content.left, pixelY(picked.getY()), content.right, pixelY(picked.getY()), paint);
        }
        canvas.restoreToCount(saveId);

        drawYLabels(canvas, axisLeft, yValues, true);
        drawYLabels(canvas, axisRight, yValues, false);
        drawXLabels(canvas, xValues);
        drawDescription(canvas);
        drawLegend(canvas);

        if (picked != null && mMarker != null && isDrawMarkersEnabled()) {
            float x = pixelX(picked.getX());
            if (x >= content.left && x <= content.right) {
                mMarker.refreshContent(picked, mHighlighted);
                mMarker.draw(canvas, x, pixelY(picked.getY()));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || data == null || data.getEntryCount() == 0 || !computeLayout()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                lastTouchX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && dragEnabled && scaleX > 1f && Math.abs(event.getX() - touchStartX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    Matrix matrix = new Matrix(getViewPortHandler().getMatrixTouch());
                    float newTransX = clampTransX(transX + event.getX() - lastTouchX);
                    matrix.postTranslate(newTransX - getViewPortHandler().getTransX(), 0);
                    getViewPortHandler().refresh(matrix, this, true);
                }
                lastTouchX = event.getX();
                break;
            // A drag stops where the finger lifts. There is no fling afterwards, unlike
            // MPAndroidChart, where drag deceleration is on by default.
            case MotionEvent.ACTION_UP:
                if (!dragging && Math.abs(event.getX() - touchStartX) <= touchSlop) {
                    pickNearest(event.getX());
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Picks the point nearest to x across, or drops the pick when it is that point already. */
    private void pickNearest(float x) {
        Highlight nearest = null;
        // Any distance counts here, so a tap anywhere picks some point. MPAndroidChart picks
        // nothing when the nearest value is farther than its maximum highlight distance, which is
        // 500 dp by default.
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) {
                continue;
            }
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry entry = set.getEntryForIndex(j);
                float distance = Math.abs(pixelX(entry.getX()) - x);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = new Highlight(entry.getX(), entry.getY(), i);
                }
            }
        }
        if (nearest != null && mHighlighted != null && nearest.getX() == mHighlighted.getX()
                && nearest.getDataSetIndex() == mHighlighted.getDataSetIndex()) {
            nearest = null;
        }
        mHighlighted = nearest;
        invalidate();
    }

    /** The point of the data that the pick names, or null. */
    private Entry pickedEntry() {
        if (mHighlighted == null || mHighlighted.getDataSetIndex() >= data.getDataSetCount()) {
            return null;
        }
        ILineDataSet set = data.getDataSetByIndex(mHighlighted.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            if (set.getEntryForIndex(i).getX() == mHighlighted.getX()) {
                return set.getEntryForIndex(i);
            }
        }
        return null;
    }

    /** Works out the data area and ranges; false when there is no room to draw. */
    private boolean computeLayout() {
        // Both y axes share this one range, taken from the left axis's settings, and only the top
        // gets 10% of room. MPAndroidChart ranges each axis from the data sets that depend on it
        // and by default also leaves 10% below the lowest value.
        yMin = axisLeft.isStartAtZeroEnabled() ? 0f : data.getYMin();
        yMax = Float.isNaN(axisLeft.getAxisMaximum())
                ? data.getYMax() + (data.getYMax() - yMin) * 0.1f : axisLeft.getAxisMaximum();
        if (yMax <= yMin) {
            yMax = yMin + 1f;
        }
        xMin = data.getXMin();
        xRange = data.getXMax() - xMin;

        float left = dp(PADDING_DP);
        float right = dp(PADDING_DP);
        float bottom = dp(PADDING_DP);
        if (showsLabels(axisLeft)) {
            left += yLabelWidth(axisLeft) + dp(4);
        }
        if (showsLabels(axisRight)) {
            right += yLabelWidth(axisRight) + dp(4);
        }
        if (showsLabels(xAxis)) {
            bottom += dp(xAxis.getTextSize()) + dp(4);
        }
        if (showsLegend()) {
            bottom += dp(mLegend.getTextSize()) + dp(4);
        }
        content.set(left, dp(PADDING_DP), getWidth() - right, getHeight() - bottom);
        if (content.width() <= 0 || content.height() <= 0) {
            return false;
        }
        scaleX = Math.max(1f, getViewPortHandler().getScaleX());
        transX = clampTransX(getViewPortHandler().getTransX());
        return true;
    }

    private float clampTransX(float value) {
        return Math.min(0f, Math.max(value, -(scaleX - 1f) * content.width()));
    }

    private float pixelX(float x) {
        float across = xRange == 0 ? content.width() / 2f : (x - xMin) / xRange * content.width() * scaleX;
        return content.left + across + transX;
    }

    private float pixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private void strokePaint(int color, float widthDp, PathEffect effect) {
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        paint.setPathEffect(effect);
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private boolean showsLegend() {
        if (!mLegend.isEnabled()) {
            return false;
        }
        for (int i = 0; i < data.getDataSetCount(); i++) {
            String label = data.getDataSetByIndex(i).getLabel();
            if (label != null && !label.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** Round values from the bottom to the top of the y axis, about five steps apart. */
    private List<Float> yLabelValues() {
        return steps(yMin, yMax, niceStep((yMax - yMin) / 5f));
    }

    /** Values along x, the axis granularity apart, or about five steps when it has none. */
    private List<Float> xLabelValues() {
        // A granularity above zero is used as the exact step here. In MPAndroidChart it is only a
        // lower bound on the step that the label count gives.
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity() : niceStep(xRange / 5f);
        return steps(xMin, xMin + xRange, step);
    }

    private static float niceStep(float rawStep) {
        if (rawStep <= 0) {
            return 1f;
        }
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(rawStep)));
        float normalized = rawStep / magnitude;
        float nice = normalized <= 1 ? 1 : normalized <= 2 ? 2 : normalized <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    private static List<Float> steps(float from, float to, float step) {
        List<Float> values = new ArrayList<>();
        float first = (float) Math.ceil(from / step) * step;
        for (int i = 0; first + i * step <= to + step * 0.001f; i++) {
            values.add(first + i * step);
        }
        return values;
    }

    private float yLabelWidth(YAxis axis) {
        textPaint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float value : yLabelValues()) {
            width = Math.max(width, textPaint.measureText(axis.getValueFormatter().getFormattedValue(value)));
        }
        return width;
    }

    private void drawAxisLine(Canvas canvas, AxisBase axis, float startX, float startY, float stopX, float stopY) {
        if (axis.isEnabled() && axis.isDrawAxisLineEnabled()) {
            strokePaint(axis.getAxisLineColor(), 1f, null);
            canvas.drawLine(startX, startY, stopX, stopY, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        int count = set.getEntryCount();
        if (count == 0) {
            return;
        }
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            xs[i] = pixelX(set.getEntryForIndex(i).getX());
            ys[i] = pixelY(set.getEntryForIndex(i).getY());
        }
        Path line = new Path();
        line.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                int before = Math.max(i - 2, 0);
                int after = Math.min(i + 1, count - 1);
                line.cubicTo(xs[i - 1] + (xs[i] - xs[before]) * CUBIC_INTENSITY,
                        ys[i - 1] + (ys[i] - ys[before]) * CUBIC_INTENSITY,
                        xs[i] - (xs[after] - xs[i - 1]) * CUBIC_INTENSITY,
                        ys[i] - (ys[after] - ys[i - 1]) * CUBIC_INTENSITY,
                        xs[i], ys[i]);
            } else {
                line.lineTo(xs[i], ys[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(xs[count - 1], content.bottom);
            fill.lineTo(xs[0], content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                int saveId = canvas.save();
                canvas.clipPath(fill);
                Rect bounds = new Rect();
                content.round(bounds);
                drawable.setBounds(bounds);
                drawable.draw(canvas);
                canvas.restoreToCount(saveId);
            } else {
                paint.reset();
                paint.setAntiAlias(true);
                paint.setColor(set.getFillColor());
                paint.setAlpha(FILL_ALPHA);
                canvas.drawPath(fill, paint);
            }
        }
        strokePaint(set.getColor(), set.getLineWidth(), null);
        canvas.drawPath(line, paint);

        // Every point gets a plain filled dot here. MPAndroidChart draws circles only when the
        // data set enables them, and by default cuts a white hole into each one.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getCircleColor());
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xs[i], ys[i], dp(set.getCircleRadius()), paint);
        }
        if (set.isDrawValuesEnabled()) {
            // Values are always black here and go through this chart's own default ValueFormatter.
            // MPAndroidChart uses the data set's value text colour and value formatter.
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < count; i++) {
                String text = valueFormatter.getFormattedValue(set.getEntryForIndex(i).getY());
                canvas.drawText(text, xs[i], ys[i] - dp(set.getCircleRadius()) - dp(2), textPaint);
            }
        }
    }

    private void drawYLabels(Canvas canvas, YAxis axis, List<Float> values, boolean left) {
        if (!showsLabels(axis)) {
            return;
        }
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextSize(dp(axis.getTextSize()));
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float x = left ? content.left - dp(4) : content.right + dp(4);
        for (float value : values) {
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value), x,
                    pixelY(value) + textPaint.getTextSize() / 3f, textPaint);
        }
    }

    private void drawXLabels(Canvas canvas, List<Float> values) {
        if (!showsLabels(xAxis)) {
            return;
        }
        textPaint.setColor(xAxis.getTextColor());
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float baseline = content.bottom + dp(4) + textPaint.getTextSize();
        float lastRight = -Float.MAX_VALUE;
        for (float value : values) {
            float x = pixelX(value);
            if (x < content.left - 1 || x > content.right + 1) {
                continue;
            }
            String text = xAxis.getValueFormatter().getFormattedValue(value);
            float halfWidth = textPaint.measureText(text) / 2f;
            if (xAxis.isAvoidFirstLastClippingEnabled()) {
                x = Math.max(halfWidth, Math.min(x, getWidth() - halfWidth));
            }
            // A label that would overlap the one before is left out.
            if (x - halfWidth < lastRight + dp(2)) {
                continue;
            }
            canvas.drawText(text, x, baseline, textPaint);
            lastRight = x + halfWidth;
        }
    }

    private void drawDescription(Canvas canvas) {
        if (mDescription == null || !mDescription.isEnabled() || mDescription.getText() == null
                || mDescription.getText().isEmpty()) {
            return;
        }
        textPaint.setColor(mDescription.getTextColor());
        textPaint.setTextSize(dp(mDescription.getTextSize()));
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(mDescription.getText(), content.right, content.bottom - dp(4), textPaint);
    }

    private void drawLegend(Canvas canvas) {
        if (!showsLegend()) {
            return;
        }
        textPaint.setColor(mLegend.getTextColor());
        textPaint.setTextSize(dp(mLegend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        float baseline = getHeight() - dp(PADDING_DP);
        float x = content.left;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            paint.reset();
            paint.setColor(set.getColor());
            canvas.drawRect(x, baseline - dp(8), x + dp(8), baseline, paint);
            x += dp(12);
            canvas.drawText(set.getLabel(), x, baseline, textPaint);
            x += textPaint.measureText(set.getLabel()) + dp(12);
        }
    }
}
