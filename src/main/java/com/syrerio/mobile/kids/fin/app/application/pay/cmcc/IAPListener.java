package com.syrerio.mobile.kids.fin.app.application.pay.cmcc;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.tool.cmcc.IAPHandler;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.PurchaseCode;

/**
 * Listens to the China Mobile purchase SDK. The SDK's answers are shown through the IAPHandler;
 * a paid order is reported to the server (androidPayResultAjax, with payType the pay key), whose
 * PayResultAjax reply goes to the pay handler.
 */
public class IAPListener implements OnPurchaseListener {

	private static final String TAG = "IAPListener";

	/** The pay handler's message for a PayResultAjax reply (DialogPay's MSG_SUCCESS_CODE). */
	private static final int MSG_PAY_RESULT = 999999;

	/** Status of a paid order in androidPayResultAjax. */
	private static final int PAY_STATUS_PAID = 1;

	private final IAPHandler mIAPHandler;
	private final int mPayKey;
	private final Handler mPayHandler;

	/**
	 * payKey is the pay type of China Mobile in androidPayResultAjax (DialogPay.PAY_KEY); the
	 * activity is the paying screen, which the SDK itself is given.
	 */
	public IAPListener(Activity activity, IAPHandler iapHandler, int payKey, Handler payHandler) {
		// The activity is not kept; the callbacks need only the handlers and the pay key.
		mIAPHandler = iapHandler;
		mPayKey = payKey;
		mPayHandler = payHandler;
	}

	@Override
	public void onInitFinish(int code) {
		Log.d(TAG, "onInitFinish: code=" + code);
		// Only a failed init is shown; a successful one is only logged.
		if (code != PurchaseCode.INIT_OK) {
			mIAPHandler.obtainMessage(IAPHandler.INIT_FINISH, "移动支付初始化失败：" + code).sendToTarget();
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> result) {
		Log.d(TAG, "onBillingFinish: code=" + code + ", result=" + result);
		// A null result is treated like an order that did not go through.
		if (code == PurchaseCode.ORDER_OK && result != null) {
			String tradeId = result.get(OnPurchaseListener.TRADEID);
			String payCode = result.get(OnPurchaseListener.PAYCODE);
			// The server's PayResultAjax decides the payment, and it reaches mPayHandler as
			// MSG_PAY_RESULT.
			new AFinalRequest(SyrerioKidsUrls.getCheckPayMentUrl(tradeId, payCode, mPayKey,
					PAY_STATUS_PAID), PayResultAjax.class, mPayHandler, MSG_PAY_RESULT);
		} else {
			// Every other code is shown to the user together with the code.
			mIAPHandler.obtainMessage(IAPHandler.BILL_FINISH, "支付未完成：" + code).sendToTarget();
		}
	}
}
