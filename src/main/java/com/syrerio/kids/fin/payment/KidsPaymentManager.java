/*
 * Drives a payment through the Alipay SDK. startPay stores the plan info and the activity.
 * createPayReq builds the order parameter map and asks the server to sign it, and the signed
 * response reaches start2Pay, which runs PayTask on a new thread. When the SDK reports status
 * "9000", the result string goes to the server for verification, and the inherited checkPayResult
 * then polls the order status. mAliOrderParams, mPayPlanInfo and the base class's activity are
 * shared across these asynchronous steps, so startPay must run first. Several failure paths clear
 * the activity and report false to mOnPayResultListener.
 */
package com.syrerio.kids.fin.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.jsonbean.BizAliPayResultSignVerify;
import com.syrerio.kids.fin.jsonbean.BizAliSign;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.kids.fin.payment.alipay.AliPayPartnerConfig;
import com.syrerio.kids.fin.payment.alipay.BizAlipayContent;
import com.syrerio.kids.fin.payment.alipay.OrderInfoUtil2_0;
import com.syrerio.kids.fin.payment.alipay.PayResult;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Payment manager class.
 */
public class KidsPaymentManager extends SyrerioBasePayment {
	private static final String TAG = "KidsPaymentManager";

	/**
	 * Order parameter map built by createPayReq and read again by start2Pay, which does nothing
	 * while it is null.
	 */
	private Map<String, String> mAliOrderParams = null;

	/**
	 * Shared instance, so order parameters and plan info carry over between calls until the next
	 * startPay replaces them.
	 */
	private static KidsPaymentManager mInstance = null;

	/**
	 * Package-private, so code outside this package obtains the object through getInstance.
	 */
	KidsPaymentManager() {
	}

	/**
	 * Get singleton instance.
	 * 
	 * @return singleton instance.
	 */
	public final static KidsPaymentManager getInstance() {
		// Created lazily on the first call; every later call returns that same object.
		if (null == mInstance) {
			mInstance = new KidsPaymentManager();
		}

		return mInstance;
	}

	/**
	 * 开始支付
	 */
	public void startPay(Activity activity, QueryPayPlanInfoJsonData payPlanInfo) {
		// The plan is stored in the inherited field, where createPayReq reads the order data and
		// checkPayResult later reads the order id and pay type. The activity must be set before
		// createPayReq, because signOrderInfo returns early without one.
		mPayPlanInfo = payPlanInfo;
		// 设置当前activity
		setActivity(activity);
		// 创建订单信息
		createPayReq();
	}

	/**
	 * Handles the signing response. A non-null BizAliSign passes its sign to start2Pay; null data
	 * ends the flow with no callback. Any exception, such as a failed cast of the response data,
	 * clears the activity and reports the exception to the listener as an unpaid result.
	 */
	private void onQuerySign(HttpResponseParams responseParams) {
		try {
			BizAliSign bizContent = (BizAliSign) responseParams
					.getResponseData();
			if (bizContent != null) {
				start2Pay(bizContent.getSign());
			}
		} catch (Exception e) {// 失败，提示用户
			LogUtils.e("onOrderInfoSigned error:" + e);
			setActivity(null);
			if (mOnPayResultListener != null) {
				mOnPayResultListener.onPayResult(false, e);
			}
		}
	}

	/**
	 * Appends the server signature to the order string and launches the SDK payment. With no order
	 * map or an empty sign, it returns without notifying the listener.
	 */
	private void start2Pay(final String sign) {
		try {
			LogUtils.d("start2Pay, sign=" + sign);
			// 支付宝支付前的必须参数检查
			if (mAliOrderParams == null || TextUtils.isEmpty(sign)) {
				return;
			}

			// 过滤后的支付宝支付参数
			String orderParam = OrderInfoUtil2_0
					.buildOrderParam(mAliOrderParams);
			LogUtils.d("onOrderInfoSigned: orderParam=" + orderParam);
			// 排序后的支付宝支付参数
			OrderInfoUtil2_0.getSortedParams(mAliOrderParams);
			// The signature is URL-encoded as UTF-8 and joined as the last parameter; for example,
			// order string "a=1&b=2" with sign "x" gives "a=1&b=2&sign=x".
			String orderInfo = orderParam + "&sign=" + URLEncoder.encode(sign, "UTF-8");
			LogUtils.d("onAlipay: orderInfo=" + orderInfo);
			// 设置支付参数。
			final String payInfo = orderInfo;
			// Read once here, so the SDK uses the activity that was current when the payment
			// started.
			final Activity activity = getActivity();
			// 必须异步调用
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// This runs on the thread started below and waits there for the SDK's result
					// map, so the callbacks that follow also run on that thread.
					PayTask alipay = new PayTask(activity);
					Map<String, String> result = alipay.payV2(payInfo, true);
					PayResult payResult = new PayResult(result);
					LogUtils.i("onAlipay: result=" + result.toString());

					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// 判断resultStatus 为"9000"则代表支付成功，具体状态码代表含义可参考接口文档
					String resultMemo = payResult.getMemo();
					
					LogUtils.d("onAlipayResult: resultStatus="
							+ resultStatus
							+ ", resultInfo=" + resultInfo + ", resultMemo="
							+ resultMemo);
					// Only the exact status string "9000" counts as success and moves on to server
					// verification. Any other status, including null, clears the activity and
					// reports false with the status and info text.
					if (TextUtils.equals(resultStatus, "9000")) {// 支付成功
						LogUtils.i("start2Pay: 支付成功!!!");
						// 校验支付结果唯一性
						checkPayResultSign(resultInfo);
					} else {// 支付失败
						LogUtils.i("start2Pay: 支付失败!!! resultStatus="
								+ resultStatus);
						setActivity(null);
						if (mOnPayResultListener != null) {
							mOnPayResultListener.onPayResult(false, "status="
									+ resultStatus + ", info=" + resultInfo);
						}
					}
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			// Only setup errors, such as the encoding call, reach the catch below, and that catch
			// only logs them.
			payThread.start();

		} catch (Exception e) {
			LogUtils.e("start2Pay error:" + e);
		}
	}

	/**
	 * 创建订单信息
	 */
	private void createPayReq() {
		// Reads the order id, description, product name, amount and pay type from mPayPlanInfo. If
		// startPay passed a null plan, the resulting exception is only logged and no listener is
		// called.
		try {
			String odId = mPayPlanInfo.getOrderId();
			String odInfo = mPayPlanInfo.getPlanDesc();
			String odBody = mPayPlanInfo.getProductName();
			String odMoney = mPayPlanInfo.getMoney();
			int kidsPayType = mPayPlanInfo.getKidsPayType();
			
			LogUtils.d("onAlipay: odId=" + mPayPlanInfo.getOrderId()
					+ ", odInfo=" + odInfo + ", odBody=" + odBody + ", odMoney="
					+ odMoney);

			String bizContent = (new BizAlipayContent(odId, odInfo, odBody,
					odMoney, "YOUR_ALIPAY_SELLER_ID")).toString();
			LogUtils.d("onAlipay: bizContent=" + bizContent);

			// The callback given to the map depends on the plan's pay type. The map is kept for
			// start2Pay, which builds the same order string from it again.
			mAliOrderParams = OrderInfoUtil2_0.buildOrderParamMap(
					AliPayPartnerConfig.KIDS_APP_ID, bizContent,
					AliPayPartnerConfig.getCallback(kidsPayType), false);
			LogUtils.d("onAlipay: params=" + mAliOrderParams);

			String orderParam = OrderInfoUtil2_0
					.buildOrderParam(mAliOrderParams);
			LogUtils.d("onAlipay: orderParam=" + orderParam);

			// The flow continues asynchronously in onQuerySign once the server replies.
			signOrderInfo(orderParam);
		} catch (Exception e) {
			LogUtils.e("onAlipay: error:" + e);
		}
	}

	/**
	 * 对订单信息签名
	 */
	private void signOrderInfo(String orderParam) {
		// Returns with no callback when the order string is empty, no activity is set, or no
		// signing URL is produced.
		Activity activity = getActivity();
		if (TextUtils.isEmpty(orderParam) || activity == null) {
			return;
		}

		String url = SyrerioKidsUrls.getAliOrderInfoSign(orderParam);
		if (TextUtils.isEmpty(url))
			return;

		LogUtils.d("signOrderInfo, url=" + url);
		HttpRequestParams requestParams = new HttpRequestParams(url, null,
				BizAliSign.class, 1, false);
		// The object is created only to issue the request; its response goes to onQuerySign.
		new HttpConnectionManager(activity, requestParams,
				new HttpConnectionManager.OnResponseListener() {

					@Override
					public void onResponse(HttpResponseParams responseParams) {
						LogUtils.d("onResponse: responseParams="
								+ responseParams);
						onQuerySign(responseParams);
					}
				});
	}

	/**
	 * 校验支付结果唯一性
	 */
	private void checkPayResultSign(String result) {
		// The SDK result is URL-encoded into the verify URL. An empty result, a missing activity
		// or an empty URL ends the flow without notifying the listener.
		try {
			if (TextUtils.isEmpty(result))
				return;

			String url = SyrerioKidsUrls.getAliVerifyUrl(URLEncoder.encode(result, "UTF-8"));
			Activity activity = getActivity();
			if (activity == null || TextUtils.isEmpty(url))
				return;

			LogUtils.d("signOrderInfo, url=" + url);

			HttpRequestParams requestParams = new HttpRequestParams(url, null,
					BizAliPayResultSignVerify.class,
					1, false);
			new HttpConnectionManager(activity, requestParams,
					new HttpConnectionManager.OnResponseListener() {

						@Override
						public void onResponse(HttpResponseParams responseParams) {
							LogUtils.d("onResponse: responseParams="
									+ responseParams);
							onResultSignVerify(responseParams);
						}
					});
		} catch (Exception e) {
			LogUtils.e("checkPayResultSign error:" + e);
		}
	}

	/**
	 * 校验支付结果唯一性结果
	 */
	private void onResultSignVerify(HttpResponseParams responseParams) {
		// A failed verification is only logged, and the code goes on to poll the order status
		// either way, so the final outcome comes from onCheckPayResult. A null response, null data
		// or missing activity stops here with no callback.
		if (responseParams != null) {
			BizAliPayResultSignVerify checkVerifyResult = (BizAliPayResultSignVerify) responseParams
					.getResponseData();
			Context context = getActivity();
			if (checkVerifyResult != null && context != null) {
				boolean isCheckVerifyResultOK = checkVerifyResult.isResult();// 包括校验成功支付成功、校验成功支付失败、校验失败
				if (!isCheckVerifyResultOK) {// 判断是否是校验成功
					LogUtils.w("onResultSignVerify:"
							+ context.getResources().getString(
									R.string.stringCheckSignFailed));
				}

				// 检查支付结果（包括正在支付）
				checkPayResult(context);
			}
		}
	}
}
