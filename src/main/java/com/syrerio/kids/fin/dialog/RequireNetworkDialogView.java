package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

/**
 * Keeps every base class behaviour; the overrides only call through to the superclass, so layout
 * and size come from SyrerioBaseDialogView.
 */
public class RequireNetworkDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "RequireNetworkDialogView";

    public RequireNetworkDialogView(Context context, SyrerioBaseDialog parent) {
        super(context, parent);
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        WindowManager.LayoutParams lp = super.getDialogLayoutParams();
        return lp;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
    }
}
