package com.jy.patient.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image that keeps an aspect ratio: the height follows the width. The ratio comes from
 * setInitSize (the width and height strings the server sends with an image), else from the
 * drawable. A height fixed by the layout is kept.
 */
public class ScaleImageView extends ImageView {

    private float initWidth;
    private float initHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setInitSize(String width, String height) {
        initWidth = parseSize(width);
        initHeight = parseSize(height);
        requestLayout();
    }

    private static float parseSize(String size) {
        try {
            return size == null ? 0 : Float.parseFloat(size.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float ratio = 0;
        Drawable drawable = getDrawable();
        if (initWidth > 0 && initHeight > 0) {
            ratio = initHeight / initWidth;
        } else if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            ratio = (float) drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        }
        if (ratio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, Math.round(width * ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
