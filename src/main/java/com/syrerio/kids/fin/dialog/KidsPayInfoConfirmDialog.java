/*
 * Payment-confirmation dialog that wraps the given order data in a KidsPayInfoConfirmDialogView
 * and passes that view to initDialog. Both constructors do the same work. The view is created
 * first because initDialog needs it as an argument.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.library.core.SyrerioBaseDialog;

public class KidsPayInfoConfirmDialog extends SyrerioBaseDialog {

	private static final String TAG = "KidsPayInfoConfirmDialog";
	
	public KidsPayInfoConfirmDialog(Context context, QueryPayPlanInfoJsonData orderInfo) {
		mDialogUi = new KidsPayInfoConfirmDialogView(context, this, orderInfo);
		
        initDialog(context, mDialogUi);
	}	
	
	public KidsPayInfoConfirmDialog(Context context, QueryPayPlanInfoJsonData orderInfo, boolean b) {
		mDialogUi = new KidsPayInfoConfirmDialogView(context, this, orderInfo);
		
        initDialog(context, mDialogUi);
	}
	

	@Override
	protected void setContentView(View view, WindowManager.LayoutParams lp) {
		super.setContentView(view, lp);
	}

}
