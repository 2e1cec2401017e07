/*
 * Holds the app-wide payment type as a mutable static that starts as PAY_TYPE_TDC and is changed
 * from an entrance id. initPay forwards to Payment.initPay.
 */
package com.syrerio.kids.fin.payment;

import android.app.Application;
import android.text.TextUtils;

import com.syrerio.kids.fin.app.Globals;

/**
 * Base payment manager class.
 */
public class PaymentManager {
	private static final String TAG = "PaymentManager";
	
	public static final int PAY_TYPE_TDC = 2; // 乐客小人国
	public static final int PAY_TYPE_ALI = 1;

	public static final int PAY_TYPE_HUAN = 3;
	public static final int PAY_TYPE_DANGBEI = 4; // Dangbei & YUNOS

	/**
	 * Read and written statically by any caller. updatePayTypeWithEntranceId only ever moves it to
	 * PAY_TYPE_DANGBEI or PAY_TYPE_HUAN.
	 */
	public static int gSyrerioPayType = PAY_TYPE_TDC; // 默认是乐客小人国
	
	/** 支付SDK集成 */
	public static final void initPay(final Application application) {
		Payment.initPay(application);
	}
	
	/**
	 * 根据入口ID更新支付类型
	 * 
	 * @param entranceId
	 */
	public static void updatePayTypeWithEntranceId(int entranceId) {
		// The id is also stored globally as a string. An id matching none of the three listed
		// values leaves the pay type as it was; for example, 100 keeps PAY_TYPE_TDC.
		Globals.ENTRANCEID = String.valueOf(entranceId);
		if (!TextUtils.isEmpty(Globals.ENTRANCEID)) {
			if ("9623".equalsIgnoreCase(Globals.ENTRANCEID)
					|| "9637".equalsIgnoreCase(Globals.ENTRANCEID)) {
				gSyrerioPayType = PAY_TYPE_DANGBEI;
			} else if ("9618".equalsIgnoreCase(Globals.ENTRANCEID)) {
				gSyrerioPayType = PAY_TYPE_HUAN;
			}
		}
	}
}
