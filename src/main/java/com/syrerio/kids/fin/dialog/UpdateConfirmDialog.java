/*
 * Creates an update-confirmation dialog: the constructor builds an UpdateConfirmDialogView bound
 * to this dialog before passing it to initDialog.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class UpdateConfirmDialog extends SyrerioBaseDialog {

	private static final String TAG = "UpdateConfirmDialog";

	public UpdateConfirmDialog(Context context) {
		mDialogUi = new UpdateConfirmDialogView(context, this);
		initDialog(context, mDialogUi);
	}
	
	@Override
    protected void setContentView(View view, WindowManager.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
	}

}
