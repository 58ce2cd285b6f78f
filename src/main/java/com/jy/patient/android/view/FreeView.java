package com.jy.patient.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Floating button that the user can drag within its parent. A drag still ends in a click event;
 * isDrag() tells whether the last gesture moved the view, so click handlers can ignore it.
 */
public class FreeView extends FrameLayout {

    private boolean isDrag;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public FreeView(Context context) {
        super(context);
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isDrag() {
        return isDrag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downX = lastX = x;
                downY = lastY = y;
                // A scrolling parent must not take the gesture over.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (!isDrag && Math.hypot(x - downX, y - downY) > slop) {
                    isDrag = true;
                }
                if (isDrag) {
                    moveBy(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Moves the view, keeping it inside its parent.
     */
    private void moveBy(float dx, float dy) {
        float tx = getTranslationX() + dx;
        float ty = getTranslationY() + dy;
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            tx = Math.max(-getLeft(), Math.min(tx, parent.getWidth() - getRight()));
            ty = Math.max(-getTop(), Math.min(ty, parent.getHeight() - getBottom()));
        }
        setTranslationX(tx);
        setTranslationY(ty);
    }
}
