/*
 * Dialog wrapper that creates a RequireNetworkDialogView bound to itself before initDialog
 * receives it, using the two-argument initDialog with no immersive flag.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class RequireNetworkDialog extends SyrerioBaseDialog {
    private static final String TAG = "RequireNetworkDialog";

    public RequireNetworkDialog(Context context) {
        mDialogUi = new RequireNetworkDialogView(context, this);
        initDialog(context, mDialogUi);
    }

    @Override
    protected void setContentView(View v, WindowManager.LayoutParams params) {
        super.setContentView(v, params);
    }
}
