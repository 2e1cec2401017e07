package com.syrerio.mobile.kids.fin.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Page indicator of the poster carousel: one dot per page in a centred row, the current page's dot
 * filled white and the others grey.
 */
public class TestView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int total;
	private int index;

	public TestView(Context context) {
		super(context);
	}

	public TestView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param total number of pages
	 * @param index current page, from 0
	 */
	public void setTotalAndIndex(int total, int index) {
		this.total = total;
		this.index = index;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Zero or negative total draws nothing.
		if (total <= 0) {
			return;
		}
		// At density 2, radius 8 px and step 32 px; with 3 pages on a 200 px width startX is 68,
		// so the dots sit at 68, 100 and 132 around the centre 100.
		float radius = 4 * getResources().getDisplayMetrics().density;
		float step = radius * 4;
		float startX = (getWidth() - step * (total - 1)) / 2f;
		float y = getHeight() / 2f;
		for (int i = 0; i < total; i++) {
			// An index outside 0 to total - 1 leaves every dot grey.
			paint.setColor(i == index ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(startX + i * step, y, radius, paint);
		}
	}
}
