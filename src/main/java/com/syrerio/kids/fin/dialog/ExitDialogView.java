/*
 * Content view for the exit dialog. Every override calls straight through to
 * SyrerioBaseDialogView, so the layout, window size and click handling are whatever the base class
 * provides.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

public class ExitDialogView extends SyrerioBaseDialogView {
	private static final String TAG = "ExitDialogView";
	
	public ExitDialogView(Context context, SyrerioBaseDialog dialog) {
		super(context, dialog);
	}
	
	@Override
	public WindowManager.LayoutParams getDialogLayoutParams() {
	    return super.getDialogLayoutParams();
    }
	
	@Override
	public void updateLayoutParams() {
		super.updateLayoutParams();
	}

	@Override
    protected void initView(Context context) {
		// No layout of its own is inflated here, so mRootLayout is left as the base class sets it.
		super.initView(context);
	}

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
    }

    @Override
    protected void onNegativeClick() {
        super.onNegativeClick();
    }
}
