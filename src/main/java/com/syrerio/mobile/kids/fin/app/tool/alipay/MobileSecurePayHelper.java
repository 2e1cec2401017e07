package com.syrerio.mobile.kids.fin.app.tool.alipay;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether Alipay's secure payment service, which MobileSecurePayer hands orders to, is on
 * the device.
 */
public class MobileSecurePayHelper {

	/** Package of Alipay's secure payment service. */
	public static final String SECURE_PAY_PACKAGE = "com.alipay.android.app";

	private final Context context;

	public MobileSecurePayHelper(Context context) {
		this.context = context;
	}

	public boolean detectMobile_sp() {
		try {
			// A package that is not installed throws NameNotFoundException. Flags 0 asks for no
			// extra package details.
			context.getPackageManager().getPackageInfo(SECURE_PAY_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
