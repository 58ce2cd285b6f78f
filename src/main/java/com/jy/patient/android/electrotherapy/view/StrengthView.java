/*
 * Custom view that draws a row of nine rounded bars as a strength meter and fills the leading bars
 * for the current level. The level is stored as a pixel threshold, onclickX. On each draw, every
 * bar whose left edge lies below the threshold is filled and counted into currentPosition, and
 * that count is reported to the listener while a device is marked connected. setStrengLevel and
 * addOrSubtract move the threshold in steps of one bar stride, and onDraw recomputes that stride
 * from the width.
 */
package com.jy.patient.android.electrotherapy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.jy.patient.android.activity.MyApplication;
import com.jy.patient.android.utils.Utils;

public class StrengthView extends View {
    private StrengThListener strengThListener;
    //个数
    private int number = 9;
    private Paint noSelectPaint;
    private Paint isSelectPaint;
    private Context context;

    public boolean isConnection() {
        return isConnection;
    }

    public void setConnection(boolean connection) {
        isConnection = connection;
    }

    private boolean isConnection; //是否连接了设备

    public void setLevelZero(boolean levelZero) {
        this.levelZero = levelZero;

    }

    /**
     * When true, every bar is drawn empty and 0 is reported, whatever onclickX holds.
     */
    boolean levelZero;

    /**
     * Sets the threshold to i bar strides. distanceWith is set only by onDraw, so before the first
     * draw it is 0 and any level becomes 0. This method does not clear levelZero.
     */
    public void setStrengLevel(int i) {
        onclickX = 0;
        for (int j = 0; j < i; j++) {
            onclickX = onclickX + distanceWith;
        }
        invalidate();
    }


    public StrengthView(Context context) {
        this(context, null);
        this.context = context;
    }

    public StrengThListener getStrengThListener() {
        return strengThListener;
    }

    public void setStrengThListener(StrengThListener strengThListener) {
        this.strengThListener = strengThListener;
    }

    public StrengthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrengthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaint();
    }

    private int height;
    private int with;
    private int currentPosition = 0;

    public interface StrengThListener {
        void currentStrength(int currentStrength);

        void tips(String msg);
    }

    private int distanceWith;//间距

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        height = getMeasuredHeight();
        with = getMeasuredWidth();
        int h = Utils.dp2px(MyApplication.getApp(), 9);//矩形之间的空隙宽度
        // Example with a width of 1000 px and a 27 px gap: the gaps total 216 px, each bar is
        // 784/9 = 87 px wide, and the bars start every 114 px, at 0, 114, 228 and so on.
        int allSpace = (number - 1) * h;
        int recWith = (with - allSpace) / number;
        int distance = recWith + h;
        distanceWith = distance;
        int left = 0;
        currentPosition = 0;
        for (int i = 0; i < number; i++) {
            RectF rectF = new RectF(left, 0, left + recWith, height);
            // With onclickX at 342 (three strides of 114), the bars starting at 0, 114 and 228 are
            // filled, and currentPosition ends at 3.
            if (left < onclickX && !levelZero) {
                canvas.drawRoundRect(rectF, 10, 10, isSelectPaint);
                currentPosition = i + 1;
            } else {
                canvas.drawRoundRect(rectF, 10, 10, noSelectPaint);
            }
            left = left + distance;
        }

        // Fires on every redraw, not only when the level changes, so the listener may receive the
        // same value repeatedly.
        if (strengThListener != null) {
            if (isConnection) {
                if (levelZero) {
                    strengThListener.currentStrength(0);
                } else {
                    strengThListener.currentStrength(currentPosition);

                }
            }
        }

    }


    private void initPaint() {
        //未强度的矩形
        noSelectPaint = new Paint();
        isSelectPaint = new Paint();
        noSelectPaint.setColor(Color.parseColor("#EFEFEF"));
        noSelectPaint.setAntiAlias(true);
        isSelectPaint.setColor(Color.parseColor("#3D85FF"));
        isSelectPaint.setAntiAlias(true);
    }

    //强度
    private int onclickX;

    public void addOrSubtract(boolean flag) {
        levelZero = false;
        if (flag) {//加
            // Capped at number strides, where every bar's left edge is below the threshold, so
            // further presses keep all nine bars filled.
            onclickX = Math.min(onclickX + distanceWith, number * distanceWith);//左边点击的位置
        } else {//-
            // Uses the count from the last draw, not the threshold itself.
            int current = currentPosition;
            if (current == 1) {
                // Stepping down from 1 clears the threshold and sets levelZero, so the next draw
                // reports 0; setStrengLevel has already requested that redraw.
                setStrengLevel(0);//如果等于1就直接为0了
                levelZero = true;
                return;
            }
            if (current == 0) {
                if (strengThListener != null) {
                    strengThListener.tips("已经最小了");
                }
                return;
            }
            onclickX = onclickX - distanceWith;//左边点击的位置
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }


}
