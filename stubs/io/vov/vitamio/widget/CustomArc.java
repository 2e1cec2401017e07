/*
 * Stand-in for Vitamio (renderer): the round progress view, a plain view drawing an arc for its
 * progress (0 to 100). setProgress may be called from any thread.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a progress from 0 to 100 as an arc.
 */
public class CustomArc extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private volatile int mProgress = 0;

    public CustomArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaint.setColor(Color.WHITE);
    }

    /**
     * Sets the progress, kept within 0 to 100, and redraws.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    /**
     * Sets the progress back to 0.
     */
    public void resetCount() {
        setProgress(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mBounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mBounds, -90, 360f * mProgress / MAX, false, mPaint);
    }
}
