package com.syrerio.mobile.kids.fin.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

/**
 * Flips through its child views one at a time; a FlowIndicator hears of each switch.
 */
public class ViewFlow extends ViewFlipper {

	/**
	 * Told when another view is shown.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	public ViewFlow(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor, so a ViewFlow declared in XML needs it.
	 */
	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
