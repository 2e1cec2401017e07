package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows, so it shows every item inside a scrolling list row
 * instead of scrolling itself.
 */
public class VipGridView extends GridView {

	public VipGridView(Context context) {
		super(context);
	}

	public VipGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VipGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest height a measure spec holds, so the grid asks for the height of all rows.
		int allRows = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// AT_MOST lets the grid take the full height of its rows. The shift keeps the size inside
		// the bits a measure spec leaves beside its two mode bits.
		super.onMeasure(widthMeasureSpec, allRows);
	}
}
