package com.syrerio.mobile.kids.fin.app.application;

import android.content.Context;

/**
 * Shows a toast at once, through ToastUtil's single reused toast, so a new message replaces the
 * one on screen.
 */
public class SyrerioToast extends ToastUtil {

	/**
	 * duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void makeText(Context context, String text, int duration) {
		showMessage(context, text, duration);
	}

	/**
	 * Same as the text form, with the text taken from a string resource.
	 */
	public static void makeText(Context context, int resId, int duration) {
		showMessage(context, resId, duration);
	}
}
