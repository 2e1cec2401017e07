package com.syrerio.mobile.kids.fin.app.application.pay.hwiap;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.syrerio.kids.fin.jsonbean.BizAliSign;
import com.syrerio.mobile.kids.fin.app.activity.SyrerioBaseActivity;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Pays one order with Huawei pay: the server signs the order (payment/hwSign), then Huawei's pay
 * screen is started for a result with request code 4001; the result comes back to the activity's
 * onActivityResult, which hands it to the pay dialog.
 */
public class HuaweiPayManager {

	private static final String TAG = "HuaweiPayManager";

	/** Request code of the pay screen, as the pay dialog expects it. */
	public static final int REQUEST_CODE_PAY = 4001;

	private static final int MSG_ORDER_SIGNED = 1;

	private final SyrerioBaseActivity mActivity;
	private final HuaweiApiClient mClient;
	/**
	 * Insertion order is kept, and the same map, with the sign added, is what the pay screen is
	 * given.
	 */
	private final Map<String, String> mOrder = new LinkedHashMap<String, String>();

	public HuaweiPayManager(SyrerioBaseActivity activity, HuaweiApiClient client) {
		mActivity = activity;
		mClient = client;
	}

	/**
	 * The order: its id (Huawei's requestId), the product's name and description, the amount.
	 */
	public HuaweiPayManager setPayInfo(String orderId, String productName, String productDesc,
			String amount) {
		// Clearing also drops the sign of an earlier order.
		mOrder.clear();
		mOrder.put("requestId", orderId);
		mOrder.put("productName", productName);
		mOrder.put("productDesc", productDesc);
		mOrder.put("amount", amount);
		return this;
	}

	/**
	 * Asks the server to sign the order, sent as its parameters in key order with encoded
	 * values; once signed, starts the pay screen.
	 */
	public void pay() {
		// Encoded copy for the request only; mOrder keeps the raw values for the pay screen. For
		// example, "A B" is sent as "A%20B".
		Map<String, Object> params = new HashMap<String, Object>();
		for (Map.Entry<String, String> entry : mOrder.entrySet()) {
			params.put(entry.getKey(), Uri.encode(entry.getValue()));
		}
		// The map's own order does not matter, since getNoSign sorts the keys.
		String orderParams = HuaweiPayUtils.getNoSign(params);
		Log.d(TAG, "pay: order=" + orderParams);
		new AFinalRequest(SyrerioKidsUrls.getHuaweiPayOrderInfoSign(orderParams), BizAliSign.class,
				mHandler, MSG_ORDER_SIGNED);
	}

	/**
	 * Main looper, so the pay screen is started on the UI thread.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_ORDER_SIGNED) {
				// arg1 0: the request succeeded and obj is the reply
				if (msg.arg1 == 0 && msg.obj != null
						&& !TextUtils.isEmpty(((BizAliSign) msg.obj).getSign())) {
					mOrder.put("sign", ((BizAliSign) msg.obj).getSign());
					// The pay screen is not started for a finishing activity, whose result would
					// have nowhere to go.
					if (!mActivity.isFinishing()) {
						mActivity.startActivityForResult(
								HuaweiPay.HuaweiPayApi.getPayIntent(mClient, mOrder),
								REQUEST_CODE_PAY);
					}
				} else {
					Log.w(TAG, "pay: the order was not signed, " + msg.obj);
				}
			}
		}
	};
}
