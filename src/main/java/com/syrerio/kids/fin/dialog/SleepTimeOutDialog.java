/*
 * Sets up a cancelable dialog whose content is a SleepTimeOutDialogView. It creates that view and
 * hands it to the base class initDialog.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class SleepTimeOutDialog extends SyrerioBaseDialog {
    private static final String TAG = "SleepTimeOutDialog";

    /**
     * Defaults to a non-fullscreen dialog.
     */
    public SleepTimeOutDialog(Context context) {
        this(context, false);
    }

    public SleepTimeOutDialog(Context context, boolean fullscreen) {
        // The view must exist before initDialog, which receives it.
        mDialogUi = new SleepTimeOutDialogView(context, this);
        initDialog(context, mDialogUi, fullscreen);

        setCancelable(true);
    }

    protected void setContentView(View view, WindowManager.LayoutParams params) {
        super.setContentView(view, params);
    }
}
