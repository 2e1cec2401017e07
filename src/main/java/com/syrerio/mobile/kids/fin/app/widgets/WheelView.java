package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The look of a picking wheel laid over a list: with its background on, a band marks the middle
 * third of the view, where the picked row sits.
 */
public class WheelView extends View {

	/**
	 * Black at alpha 0x33, about a fifth opaque, so the rows under the band stay readable.
	 */
	private static final int BAND_COLOR = 0x33000000;

	private final Paint mPaint = new Paint();
	private boolean mShowBg = false;

	public WheelView(Context context) {
		// Passes null attrs so views made in code get the same paint set-up.
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(BAND_COLOR);
		mPaint.setStyle(Paint.Style.FILL);
	}

	/**
	 * Shows (true) or hides the band.
	 */
	public void setBg(boolean show) {
		mShowBg = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBg) {
			// Height 300 gives a band from 100 to 200; with height 301 it runs from 100 to 201, so
			// the band takes the rounding remainder.
			int third = getHeight() / 3;
			canvas.drawRect(0, third, getWidth(), getHeight() - third, mPaint);
		}
	}
}
