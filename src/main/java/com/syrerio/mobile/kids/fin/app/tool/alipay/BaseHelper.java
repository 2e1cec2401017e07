package com.syrerio.mobile.kids.fin.app.tool.alipay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

/**
 * Small helpers of the Alipay payment: log lines and the dialogs shown meanwhile.
 */
public class BaseHelper {

	public static void log(String tag, String info) {
		Log.i(tag, info);
	}

	/**
	 * A message with an icon and one OK button.
	 */
	public static void showDialog(Activity context, String title, String message, int icon) {
		// The context must be an Activity, because an AlertDialog needs a window. A null listener
		// on OK just closes the dialog.
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	public static ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		// The dialog is returned so the caller can dismiss it once the payment answers.
		return ProgressDialog.show(context, title, message, indeterminate, cancelable);
	}
}
