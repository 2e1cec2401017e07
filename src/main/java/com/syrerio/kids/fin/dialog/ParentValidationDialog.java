/*
 * Dialog wrapper that creates a ParentValidationDialogView bound to itself before passing it to
 * initDialog; the one-argument constructor uses non-immersive mode.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class ParentValidationDialog extends SyrerioBaseDialog {
    private static final String TAG = "ParentValidationDialog";

    public ParentValidationDialog(Context context) {
        this(context, false);
    }

    public ParentValidationDialog(Context context, boolean immersive) {
        mDialogUi = new ParentValidationDialogView(context, this);
        initDialog(context, mDialogUi, immersive);
    }

    @Override
    protected void setContentView(View v, WindowManager.LayoutParams params) {
        super.setContentView(v, params);
    }
}
