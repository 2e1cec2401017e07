/*
 * Listener contract for an indicator that is bound to a ViewFlow and also receives its scroll
 * offsets.
 */
package com.syrerio.mobile.kids.fin.app.widgets;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{

	public void setViewFlow(ViewFlow view);
	public void onScrolled(int h, int v, int oldh, int oldv);
	
}
