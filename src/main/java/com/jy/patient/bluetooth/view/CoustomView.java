/*
 * Draws a horizontal bar split into three colored sections (过缓, 正常, 过速), scaled against a maximum.
 * A row of scale numbers sits under the bar, and an indicator bitmap with the current value sits
 * above it. The constructor reads sizes from the IndicatorScaleView attributes and builds the
 * paints. setData stores the thresholds and the current value and requests a redraw, and draw
 * converts each value into an x position within the padded width. onMeasure gives 100-pixel sides
 * for wrap_content.
 */
package com.jy.patient.bluetooth.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jy.patient.android.R;

/**
 * @Description:刻度与数字支持自定义 进度条 ，带指示滑块
 */

public class CoustomView extends View {


    private Paint progressPaint;// 进度条
    private Paint painttext;

    private Paint bottomPaint;

    private Paint currentPaint;

    private Bitmap bitmap;

    private int tooSlow = 30; // 默认 过慢
    private int overspeed = 90; // 默认  过速
    private int maximum = 120; // 默认  最大值
    /**
     * Content width in pixels, recomputed on every draw as measured width minus left and right
     * padding.
     */
    private int maxWith = 0; // 最大距离
    private int currentProgress = 0; // 当前进度

    /**
     * Used as the bar's thickness: each section spans from topProgressHeigth down by this many
     * pixels.
     */
    private float IindicatorWidth = 0; // 指示器宽度
    /**
     * Y coordinate in pixels of the bar's top edge; the space above it holds the indicator bitmap
     * and the value text.
     */
    private int topProgressHeigth = 60;// 顶部进度条高度
    private float progressTextSize = 12; // 顶部字体大小

    private float bottomTextSize = 12; // 底部字体大小

    private float currentTextSize = 12; // 当前进度字体大小

    private float progressbar_radian = 12;// 进度条弧度


    public CoustomView(Context context) {
        this(context, null);

    }

    public CoustomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CoustomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index from the IndicatorScaleView styleable, and each default is
        // in pixels and replaces the field initializer above.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IndicatorScaleView);
        IindicatorWidth = typedArray.getDimension(4, 40);
        progressTextSize = typedArray.getDimension(3, 24);

        bottomTextSize = typedArray.getDimension(1, 24);

        currentTextSize = typedArray.getDimension(2, 24);

        progressbar_radian = typedArray.getDimension(0, 10);

        typedArray.recycle();
        initPaint();
    }

    private void initPaint() {
        // 测量画笔
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setColor(Color.parseColor("#ebb318"));
        progressPaint.setStrokeWidth(17);


        // 下面 进度条刻度画笔
        bottomPaint = new Paint();
        bottomPaint.setAntiAlias(true);
        bottomPaint.setTextSize(bottomTextSize);
        bottomPaint.setColor(Color.parseColor("#959595"));



        // 当前进度画笔
        currentPaint = new Paint();
        currentPaint.setAntiAlias(true);
        currentPaint.setTextSize(currentTextSize);
        currentPaint.setColor(Color.parseColor("#959595"));



        painttext = new Paint();
        painttext.setTextSize(progressTextSize);
        painttext.setColor(Color.WHITE);

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // 总进度大小
        int leftPadding = getPaddingLeft();
        int rightPadding = getPaddingRight();

        maxWith = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();  // 控件宽度

        // Values map to pixels as value * maxWith / maximum. Multiplying first keeps integer
        // division from truncating: width 600 and maximum 120 put 30 at 150 and 90 at 450, while
        // 30 / 120 alone would be 0. A maximum of 0 throws ArithmeticException here.
        int _tooSlow = tooSlow * maxWith / maximum;  //  刻度位置
        int _overspeed = overspeed * maxWith / maximum;  //  刻度位置
        int _currentProgress = currentProgress * maxWith / maximum;

        // The three sections sit side by side in order only when 0 <= tooSlow <= overspeed <=
        // maximum; setData does not check this.
        RectF circleTooSlow; //  过缓部分
        RectF circleNormal; //  正常部分
        RectF circleOverspeed; // 过快部分

        Path pathLeft = new Path();
        Path pathMiddle = new Path();
        Path pathRight = new Path();

        // Corner radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Only the outer ends of the bar are rounded, and the middle section stays
        // square.
        float[] radiiLeft = {progressbar_radian, progressbar_radian, 0, 0, 0, 0, progressbar_radian, progressbar_radian};
        float[] radiiMiddle = {0, 0, 0, 0, 0, 0, 0, 0};
        float[] radiiRight = {0, 0, progressbar_radian, progressbar_radian, progressbar_radian, progressbar_radian, 0, 0};


        // 过缓部分
        circleTooSlow = new RectF(getPaddingLeft(), topProgressHeigth, _tooSlow + getPaddingLeft(), topProgressHeigth + IindicatorWidth);


        // 正常部分
        circleNormal = new RectF(getPaddingLeft() + _tooSlow, topProgressHeigth, getPaddingLeft() + _overspeed, topProgressHeigth + IindicatorWidth);

        // 过快部分
        circleOverspeed = new RectF(getPaddingLeft() + _overspeed, topProgressHeigth, maxWith + getPaddingLeft(), topProgressHeigth + IindicatorWidth);


        // 画进度条
        pathLeft.addRoundRect(circleTooSlow, radiiLeft, Path.Direction.CW);
        pathMiddle.addRoundRect(circleNormal, radiiMiddle, Path.Direction.CW);
        pathRight.addRoundRect(circleOverspeed, radiiRight, Path.Direction.CW);


        progressPaint.setColor(Color.parseColor("#ebb318"));
        canvas.drawPath(pathLeft, progressPaint);

        String validTips = "过缓";
        int validWidth = (int) painttext.measureText(validTips);

        Paint.FontMetricsInt fontMetrics = painttext.getFontMetricsInt();
        // Centers the label vertically in its section: the baseline is the rect's midpoint shifted
        // by half the font's top-plus-bottom metrics. The x is the section center minus half the
        // text width.
        float baseline = (circleTooSlow.bottom + circleTooSlow.top - fontMetrics.bottom - fontMetrics.top) / 2;

        // 过缓
        canvas.drawText(validTips, circleTooSlow.centerX() - validWidth / 2, baseline, painttext);



        progressPaint.setColor(Color.parseColor("#2CC597"));
        canvas.drawPath(pathMiddle, progressPaint);

        // 正常
        validTips = "正常";
        validWidth = (int) painttext.measureText(validTips);

        baseline = (circleNormal.bottom + circleNormal.top - fontMetrics.bottom - fontMetrics.top) / 2;

        canvas.drawText(validTips, circleNormal.centerX() - validWidth / 2, baseline, painttext);



        progressPaint.setColor(Color.parseColor("#E25A44"));
        canvas.drawPath(pathRight, progressPaint);

        validTips = "过速";
        validWidth = (int) painttext.measureText(validTips);

        baseline = (circleOverspeed.bottom + circleOverspeed.top - fontMetrics.bottom - fontMetrics.top) / 2;

        canvas.drawText(validTips, circleOverspeed.centerX() - validWidth / 2, baseline, painttext);



        // Text widths let the threshold numbers center under their tick positions while the
        // maximum is right-aligned to the bar's end.
        int _widthSS = (int) painttext.measureText(tooSlow + "");

        int _widthOs = (int) painttext.measureText(overspeed + "");

        int _widthMu = (int) painttext.measureText(maximum + "");


        // The scale row's y is the bar's bottom plus half the width of the maximum's text plus 10
        // pixels.
        int _heighj = (int) (topProgressHeigth + IindicatorWidth + (_widthMu / 2) + 10);

        // Zero is drawn flush with the left padding rather than centered on its tick.
        canvas.drawText("0", getPaddingLeft(), _heighj, bottomPaint);

        canvas.drawText(tooSlow + "", _tooSlow - (_widthSS / 2) + getPaddingLeft(), _heighj, bottomPaint);

        canvas.drawText(overspeed + "", _overspeed - (_widthOs / 2) + getPaddingLeft(), _heighj, bottomPaint);

        canvas.drawText(maximum + "", maxWith - (_widthMu) + getPaddingLeft(), _heighj, bottomPaint);


        // The indicator style is chosen by range. With thresholds 30 and 90, values up to 30 use
        // the 过缓 bitmap and color, 31 to 89 use the normal one, and 90 or more use the 过速 one.
        if (currentProgress <= tooSlow) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_guohuan);
            currentPaint.setColor(Color.parseColor("#ebb318"));
        } else if (tooSlow < currentProgress && currentProgress < overspeed) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_zhishiqi);
            currentPaint.setColor(Color.parseColor("#2CC597"));

        } else {
            currentPaint.setColor(Color.parseColor("#E25A44"));
            bitmap =BitmapFactory.decodeResource(getResources(), R.mipmap.ic_guoshu);
        }

        int bitmapWidth = bitmap.getWidth();// 图片实际宽度

        // Centers the bitmap on the current value's x position at the top of the view; a value
        // beyond maximum places it past the bar's end.
        int monkeyPX = _currentProgress + getPaddingLeft() - (bitmapWidth / 2);
        canvas.drawBitmap(bitmap, monkeyPX, 0, progressPaint);



        // The value text is drawn just right of the bitmap, on a fixed baseline of 40 pixels.
        canvas.drawText(currentProgress + "", monkeyPX + bitmapWidth , 40, currentPaint);



    }


    /**
     * 此处需要重写onMeasure()方法
     * 当布局中设置该自定义view 的wrap_content 时，自定义view的宽高各为多少
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The superclass measurement stands when neither side is wrap_content. Otherwise each
        // wrap_content side becomes 100 pixels and the other side takes the spec size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /*获取当前控件的测量模式和宽高*/
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        /*如果当前控件宽高都设置为WRAP_CONTENT即wrap_content*/
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            /*调用setMeasuredDimension()方法设置当前控件的最终宽高，这里设定为100x100个像素*/
            setMeasuredDimension(100, 100);
            /*只有宽度设置为WRAP_CONTENT即wrap_content*/
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(100, heightSpecSize);
            /*同理只有高度设置为WRAP_CONTENT即wrap_content*/
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSpecSize, 100);
        }
    }


    /**
     * 设置数据
     */
    public void setData(int tooSlow, int overspeed, int maximum, int currentProgress) {
        this.tooSlow = tooSlow;
        this.overspeed = overspeed;
        this.maximum = maximum;
        this.currentProgress = currentProgress; // 当前进度



        // Only a redraw is requested here; the new positions and the indicator style are worked
        // out in the next draw.
        invalidate();
    }
}
