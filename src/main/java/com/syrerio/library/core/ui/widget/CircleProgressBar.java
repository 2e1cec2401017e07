/*
 * A view that draws progress as an arc of a ring centred in the view, with the percentage as text
 * in the middle. Attributes set the radius, the stroke width and the two colours, and initVariable
 * then builds one paint for the ring and one for the text from them. The setters keep those paints
 * in step. setProgress stores the value and asks for a redraw, and onDraw derives the ring's sweep
 * and opacity from that value against a total of 100.
 */
package com.syrerio.library.core.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.syrerio.library.R;

public class CircleProgressBar extends View {
    private final static String TAG = "CircleProgressBar";

    private int mTotalProgress = 100;
    private int mCurrentProgress;
    /**
     * Base ring opacity at zero progress, out of 255.
     */
    private int mAlpha = 25;
    private float mTextHeight, mTextWidth; // 自定义参数
    private Paint mRingPaint;  // 画圆弧的画笔
    private Paint mTextPaint; // 画字体的画笔
    private float mRadius;
    private float mStrokeWidth;
    private int mRingColor;
    private int mTextColor;

    /**
     * initAttrs must run first, because initVariable reads the radius, stroke width and colours
     * that it loads.
     */
    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }

    /**
     * 设置进度，调用postInvalidate()能在非UI线程刷新
     */
    public void setProgress(int progress) {
        // A negative value makes onDraw draw nothing, hiding both the ring and the text.
        mCurrentProgress = progress;
        postInvalidate();
    }

    /**
     * 设置半径
     */
    public void setRadius(float radius) {
        this.mRadius = radius;

        if (mTextPaint != null) {
            // The text size follows the radius, and the text height is measured again because
            // onDraw uses it to centre the text vertically.
            mTextPaint.setTextSize(mRadius / 2);  // measureString，拿到字符串的宽和高
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            mTextHeight = fontMetrics.descent + Math.abs(fontMetrics.ascent);
        }
    }

    /**
     * 设置环的粗度
     */
    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;

        if (mRingPaint != null) {
            mRingPaint.setStrokeWidth(mStrokeWidth);
        }
    }

    /**
     * 设置ring的颜色
     */
    public void setRingColor(int color) {
        this.mRingColor = color;

        if (mRingPaint != null) {
            mRingPaint.setColor(mRingColor);
        }
    }

    /**
     * 设置文字的颜色
     */
    public void setTextColor(int color) {
        this.mTextColor = color;

        if (mTextPaint != null) {
            mTextPaint.setColor(mTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (mCurrentProgress >= 0) {
            // The ring becomes more opaque as the progress grows.
            int alpha = (int) (mAlpha + 1.0f * mCurrentProgress / mTotalProgress * 230);
            mRingPaint.setAlpha(alpha);
            RectF oval = new RectF(getWidth() / 2 - mRadius, getHeight() / 2 - mRadius, getWidth() / 2 + mRadius, getHeight() / 2 + mRadius);  // 用于定义的圆弧的形状和大小的界限
            // The sweep starts at -90 degrees, the top of the ring, and runs clockwise: progress
            // 25 of 100 sweeps 90 degrees.
            canvas.drawArc(oval, -90, 1.0f * mCurrentProgress / mTotalProgress * 360, false, mRingPaint);  // 根据进度画圆弧
            String text = mCurrentProgress + "%";
            mTextWidth = mTextPaint.measureText(text, 0, text.length());
            // Half the text width moves the text left to centre it, and a quarter of the text
            // height moves the baseline down to roughly centre it vertically.
            canvas.drawText(text, getWidth() / 2 - mTextWidth / 2, getHeight() / 2 + mTextHeight / 4, mTextPaint);  // 画字
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // Defaults apply when an attribute is unset: radius 80, stroke 10, and a ring colour given
        // without an alpha byte.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleProgressbar, 0, 0);
        mRadius = typedArray.getDimension(R.styleable.CircleProgressbar_radius, 80.0f);  // 半径
        mStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressbar_strokeWidth, 10.0f);  // 圆弧宽度
        mRingColor = typedArray.getColor(R.styleable.CircleProgressbar_ringColor, 0xFF0000);  // 颜色
        mTextColor = typedArray.getColor(R.styleable.CircleProgressbar_textColor, 0xFFFFFFFF);  // 字的颜色
    }

    private void initVariable() {
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);  // 消除锯齿
        mRingPaint.setDither(true);
        mRingPaint.setColor(mRingColor);  // 设置圆环的颜色
        mRingPaint.setStyle(Paint.Style.STROKE);  // 设置空心
        mRingPaint.setStrokeCap(Paint.Cap.ROUND);  // 定义线段断电形状为圆头
        mRingPaint.setStrokeWidth(mStrokeWidth);  // 设置圆环的宽度

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);  // 消除锯齿
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mRadius / 2);  // measureString，拿到字符串的宽和高
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        mTextHeight = fontMetrics.descent + Math.abs(fontMetrics.ascent);
    }
}
