/*
 * Shows a download's progress in an UpdateProgressDialogView that the constructor builds and hands
 * to the base dialog's initDialog; callers push OkGo Progress snapshots through updateProgress,
 * and onDestroy dismisses the dialog before the base teardown runs.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;
import com.lzy.okgo.model.Progress;

/**
 * 自定义的应用下载进度对话框.
 */

public class UpdateProgressDialog extends SyrerioBaseDialog {
    private static final String TAG = UpdateProgressDialog.class.getSimpleName();

    public UpdateProgressDialog(Context context) {
        mDialogUi = new UpdateProgressDialogView(context, this);
        initDialog(context, mDialogUi);
    }

    public void updateProgress(Progress progress) {
        if(progress != null && mDialogUi != null) {
            // The cast holds because the constructor always stores an UpdateProgressDialogView in
            // mDialogUi.
            UpdateProgressDialogView progressDialogView = (UpdateProgressDialogView)mDialogUi;
            progressDialogView.updateProgress(progress);
        }
    }

    @Override
    public void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void setContentView(View view, WindowManager.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
    }
}
