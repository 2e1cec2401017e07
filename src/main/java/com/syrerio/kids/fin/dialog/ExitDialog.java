/*
 * Exit dialog that builds its ExitDialogView before calling initDialog, which takes that view.
 * Each override only calls the base class, so all behavior comes from the shared dialog code.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class ExitDialog extends SyrerioBaseDialog {
	private static final String TAG = "ExitDialog";
	
	public ExitDialog(Context context) {
		mDialogUi = new ExitDialogView(context, this);
		
        initDialog(context, mDialogUi);
	}

	@Override
	protected void setContentView(View view, WindowManager.LayoutParams lp) {
		super.setContentView(view, lp);
	}

	@Override
	public void onPositiveClick() {
		super.onPositiveClick();

	}

	@Override
	public void onNegativeClick() {
		super.onNegativeClick();

	}
}
