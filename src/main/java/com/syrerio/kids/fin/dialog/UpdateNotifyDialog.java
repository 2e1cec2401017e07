/*
 * Creates the update-notice dialog: the constructor keeps the AppUpdateInfo and hands it to a new
 * UpdateNotifyDialogView before initDialog runs, so the view holds the data from the start.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.kids.fin.xmlparser.bean.AppUpdateInfo;
import com.syrerio.library.core.SyrerioBaseDialog;

public class UpdateNotifyDialog extends SyrerioBaseDialog {
	
	private static final String TAG = "UpdateNotifyDialog";

	private AppUpdateInfo mInfo = null;
	
	public UpdateNotifyDialog(Context context, AppUpdateInfo info) {
		mInfo = info;
		mDialogUi = new UpdateNotifyDialogView(context, this, mInfo);
		initDialog(context, mDialogUi);
	}
	
	@Override
    protected void setContentView(View view, WindowManager.LayoutParams layoutParams) {
		super.setContentView(view, layoutParams);
	}

}
