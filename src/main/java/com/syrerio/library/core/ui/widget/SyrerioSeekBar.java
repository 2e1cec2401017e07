/*
 * Draws a bold white text label centred on the seek bar's thumb, on top of the normal SeekBar
 * drawing. The label size equals the thumb's intrinsic width, which setThumb records. setThumb may
 * run before init has created the paint, so init applies the stored size to the new paint.
 * setThumbText and setProgress(int, String) change the label and request a redraw.
 */
package com.syrerio.library.core.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.syrerio.library.utils.LogUtils;

public class SyrerioSeekBar extends SeekBar {
    private static final String TAG = "SyrerioSeekBar";
    private String thumbText = "";
    private Paint paint;
    private float textSize;
    private int thumbWidth;
    private Drawable thumbDrawable;

    public SyrerioSeekBar(Context context) {
        super(context);
        init();
    }

    public SyrerioSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SyrerioSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public SyrerioSeekBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init();
    }

    public void setThumbText(String thumbText) {
        this.thumbText = thumbText;
        invalidate();
    }

    /**
     * Text size follows the thumb width, so a thumb with no intrinsic width gives size -1 and a
     * null thumb gives size 0.
     */
    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        thumbDrawable = thumb;
        thumbWidth = thumbDrawable != null ? thumbDrawable.getIntrinsicWidth() : 0;
        textSize = thumbWidth;
        if (paint != null) {
            paint.setTextSize(textSize);
        }
        LogUtils.d("setThumb: thumbWidth=" + thumbWidth + ", textSize=" + textSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Sets the progress and the label together, so one redraw shows both.
     */
    public synchronized void setProgress(int progress, String thumbText) {
        super.setProgress(progress);
        this.thumbText = thumbText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A failure in the superclass drawing is only logged, and the label is still drawn after
        // it.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            LogUtils.w("onDraw exception: " + e);
        }
        if (thumbDrawable != null) {
            // Horizontal centre of the thumb: its left bound plus half its width, where thumbWidth
            // / 2 is integer division; the paint's centre alignment centres the text on it.
            float x = thumbDrawable.getBounds().left + thumbWidth / 2;
            canvas.drawText(thumbText, x, getTextY(), paint);
        }
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        // The measured width of this sample text is only logged.
        String textPrefix = "60";
        float textWidth = paint.measureText(textPrefix);
        LogUtils.d("init: textSize=" + textSize + ", textWidth=" + textWidth);
    }

    private float getTextY() {
        // 计算文字高度
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = fontMetrics.bottom - fontMetrics.top;
        // 计算文字基线
        float textBaseY = fontHeight / 2 - fontMetrics.bottom;
        // Adding that offset to half the view height puts the text's vertical middle at the view's
        // centre, since the baseline sits half the font height minus the descent below it.
        return getHeight() / 2 + textBaseY;
    }
}
