/*
 * Builds a dialog whose content is a CumulativeTimeOutDialogView, passing that view and a
 * cancelable flag to the base dialog's initDialog.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class CumulativeTimeOutDialog extends SyrerioBaseDialog {
	private static final String TAG = "CumulativeTimeOutDialog";

    public CumulativeTimeOutDialog(Context context) {
		// The one-argument form makes the dialog impossible to cancel.
		this(context, false);
    }

    public CumulativeTimeOutDialog(Context context, boolean cancelable) {
        mDialogUi = new CumulativeTimeOutDialogView(context, this);
		initDialog(context, mDialogUi, cancelable);
    }

    @Override
    protected void setContentView(View content, WindowManager.LayoutParams params) {
        super.setContentView(content, params);
    }
}
