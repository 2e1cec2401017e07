/*
 * Groups static payment hooks for setup, connection, update checks, result checks and sign-in.
 * Every method body here is empty and checkHuawei returns false, so calls routed through it, such
 * as PaymentManager.initPay, have no effect.
 */
package com.syrerio.kids.fin.payment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class Payment {

	public static final void initPay(final Application application) {
	}

	public static final boolean checkHuawei() {
		return false;
	}

	public static final void connect(Activity activity) {
	}

	public static final void checkUpdate(Activity activity) {
	}

	public static final void checkPayResult(Context context) {
	}

	public static final void signOut() {
	}

	public static final void signIn(Activity activity,
			OnInfoChangeListener listener) {
	}

	/**
	 * User info change listener.
	 */
	public interface OnInfoChangeListener {
		public void onInfoChanged(boolean isSignedIn, String userId);
	}

}
