/*
 * Builds a BabyInfoDialogView in the chosen mode and hands it to the base dialog through
 * initDialog. Normal mode can be cancelled, and first-start mode cannot.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class BabyInfoDialog extends SyrerioBaseDialog {
	private static final String TAG = "BabyInfoDialog";
	
	public BabyInfoDialog(Context context) {
		this(context, BabyInfoDialogView.MODE_NORMAL);
	}
	
	public BabyInfoDialog(Context context, int mode) {
        mDialogUi = new BabyInfoDialogView(context, this, mode);
        // Cancelability follows the requested mode, and the view can still switch itself to
        // first-start mode when no info is stored.
        setCancelable(mode == BabyInfoDialogView.MODE_NORMAL);
		initDialog(context, mDialogUi);
    }

    public BabyInfoDialog(Context context, boolean startFlag) {
        // A true startFlag gives normal mode and a cancelable dialog; false gives first-start mode
        // and a dialog that cannot be cancelled.
        mDialogUi = new BabyInfoDialogView(context, this, !startFlag ? BabyInfoDialogView.MODE_FIRST_START : BabyInfoDialogView.MODE_NORMAL);
        setCancelable(startFlag);
		initDialog(context, mDialogUi);
    }

    @Override
    protected void setContentView(View content, WindowManager.LayoutParams params) {
        super.setContentView(content, params);
    }
}
