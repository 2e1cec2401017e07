/*
 * Gives the sleep timeout dialog its scaled window size and inflates its fixed layout. It adds no
 * listeners or data of its own, and its update and destroy hooks only call the base class.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

public class SleepTimeOutDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "SleepTimeOutDialogView";

    /**
     * Scaled once at class initialization. With gScale 0.5 the window is 506 by 381, because 381.5
     * is truncated.
     */
    private static final int DIALOG_WIDTH = (int) (1012 * Globals.gScale);
    private static final int DIALOG_HEIGHT = (int) (763 * Globals.gScale);

    public SleepTimeOutDialogView(Context context, SyrerioBaseDialog dialog) {
        super(context, dialog);
    }

    protected void initView(Context context) {
        super.initView(context);
        mRootLayout = View.inflate(context, R.layout.dialog_sleep_timeout, null);
    }

    /**
     * Keeps the base params and overrides only width and height.
     */
    public WindowManager.LayoutParams  getDialogLayoutParams() {
        WindowManager.LayoutParams params = super.getDialogLayoutParams();
        params.width = DIALOG_WIDTH;
        params.height = DIALOG_HEIGHT;

        return params;
    }

    public void updateLayoutParams() {
        super.updateLayoutParams();
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
