/*
 * Draws an ImageView's content through a rounded-rectangle clip that covers the whole view,
 * padding included. The path is rebuilt on each draw from the current size.
 */
package com.jy.patient.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image with rounded corners (6dp): the image is drawn clipped to a rounded rectangle.
 */
public class RoundedImageView2 extends ImageView {

    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView2(Context context) {
        super(context);
    }

    public RoundedImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is 6dp in pixels: at density 3 it is 18 px.
        float radius = 6 * getResources().getDisplayMetrics().density;
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        // Save and restore keep the clip limited to the image content, so nothing drawn on this
        // canvas after this view is clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
