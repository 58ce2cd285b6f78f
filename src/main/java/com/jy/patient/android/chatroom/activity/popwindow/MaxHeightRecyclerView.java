/*
 * RecyclerView that measures as usual and then clamps its height to maxHeight, which is read from
 * the MaxRecyclerView styleable with a 200dp default.
 */
package com.jy.patient.android.chatroom.activity.popwindow;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.patient.android.R;
import com.jy.patient.android.utils.Utils;

/**
 * RecyclerView whose measured height is capped at maxHeight.
 */
public class MaxHeightRecyclerView extends RecyclerView {
    int maxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.MaxRecyclerView);
        // Reads index 0 of the styleable, so the cap must be its first attribute; when absent,
        // 200dp converted to pixels is used.
        maxHeight = (int) array.getDimension(0, Utils.dp2px(getContext(), 200));
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A negative maxHeight turns the cap off. Example: with maxHeight 600px, content measuring
        // 900px is cut to 600, while content of 400px stays 400.
        if (maxHeight >= 0) {
            int height = getMeasuredHeight();
            height = getMeasuredHeight() > maxHeight ? maxHeight : height;
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}
