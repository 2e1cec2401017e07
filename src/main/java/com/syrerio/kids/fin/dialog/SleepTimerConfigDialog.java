/*
 * Builds a cancelable dialog around a SleepTimerConfigDialogView, passing the view the given
 * sleep_timer value, and forwards cancellation to that view.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class SleepTimerConfigDialog extends SyrerioBaseDialog {
    private static final String TAG = "SleepTimerConfigDialog";

    public SleepTimerConfigDialog(Context context, int sleep_timer) {
        this(context, sleep_timer, false);
    }

    public SleepTimerConfigDialog(Context context, int sleep_timer, boolean fullscreen) {
        // The view is created before initDialog because initDialog receives it.
        mDialogUi = new SleepTimerConfigDialogView(context, this, sleep_timer);
        initDialog(context, mDialogUi, fullscreen);
        setCancelable(true);

    }

    @Override
    protected void setContentView(View view, WindowManager.LayoutParams params) {
        super.setContentView(view, params);

    }

    /**
     * Cancellation reaches the view only when mDialogUi is set; otherwise the call does nothing.
     */
    protected void onDialogCanceled() {
        if (mDialogUi != null) {
            mDialogUi.onDialogCanceled();
        }
    }

}
