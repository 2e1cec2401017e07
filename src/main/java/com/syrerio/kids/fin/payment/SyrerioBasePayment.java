/*
 * Provides shared server calls for payment: fetching a plan list, fetching order info for a plan
 * or a series, and polling an order's paid status. Order-info responses replace mPayPlanInfo and
 * are forwarded, with the plan id carried in PaymentParams, to the caller's OnOrderInfoListener.
 * checkPayResult builds its status query from mPayPlanInfo. onCheckPayResult either reports
 * success or re-posts the query through mHandler until the retries run out, then reports
 * ERROR_CODE_PAYMENT_CHECK. cancelPay sets a flag that stops further polling, and mActivity holds
 * the activity that a subclass pays from.
 */
package com.syrerio.kids.fin.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.jsonbean.AndroidPayResultJsonData;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanListJsonData;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

/**
 * Payment manager class.
 */
public class SyrerioBasePayment {
	private static final String TAG = "SyrerioBasePayment";

	/**
	 * Sent as the result of onPayResult(false, ...) when polling ends without a paid status.
	 */
	public static final int ERROR_CODE_PAYMENT_CHECK = 1001;

		public static final int KIDS_PAY_PLAN_LIST = 2;
		public static final int KIDS_PAY_PLAN_SERIALS = 1;
		public static final int DANGBEI_YUNOS_PAY_REQUEST_CODE = 100;
		public static final int HUAN_PAY_REQUEST_CODE = 101;

	/**
	 * With TIME_COUNT 3 and TIME_DELAY 3000 ms, an unpaid order is queried once plus three
	 * retries, so about nine seconds of delay pass before failure is reported.
	 */
	private static final int MESSAGE_QUERY_PAY_RESULT = 1;
	private static final int TIME_COUNT = 3;
	private static final int TIME_DELAY = 3000;
	/**
	 * Package-visible so subclasses such as KidsPaymentManager can set it. Each order-info
	 * response replaces it, and cancelPay clears it.
	 */
	QueryPayPlanInfoJsonData mPayPlanInfo = null;
	OnPayResultListener mOnPayResultListener = null;
	boolean mIsCanceled = false;
	/**
	 * Retries used so far. It is reset to 0 on a paid result, on the final failure and by
	 * cancelPay.
	 */
	private int mCheckCount = 0;
	private Activity mActivity = null;

	/**
	 * Created without an explicit Looper, so it binds to the looper of the thread that constructs
	 * this object. Delayed poll messages arrive here and go to onMessage.
	 */
	Handler mHandler = new Handler() {
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onMessage(msg);
		}

	};

	/**
	 * Pay listener.
	 */
	public interface OnPayResultListener {
		public void onPayResult(boolean isPaied, Object result);
	}

	/**
	 * Order info listener.
	 */
	public interface OnOrderInfoListener {
		public void onOrderInfo(String orderId, QueryPayPlanInfoJsonData payPlanInfo);
	}

	/**
	 *  Pay plan list listener.
	 */
	public interface OnPayPlanListListener {
		public void onPayPlanList(QueryPayPlanListJsonData payPlanList);
	}

	/**
	 * Set pay listener.
	 * 
	 * @param onPayResultListener
	 */
	public void setOnPayResultListener(
			OnPayResultListener onPayResultListener) {
		mOnPayResultListener = onPayResultListener;
	}
	
	/**
	 * Get serials pay plan info.
	 */
	public void getSerialsPayPlanInfo(Context context, final int seriesId, final OnOrderInfoListener listener) {
		// The series id is stored as the plan id in PaymentParams, which travels with the request
		// and comes back through getRequestObject in onOrderInfo.
		String url = SyrerioKidsUrls.getSerialsPayPlanOrderInfo(seriesId);
		LogUtils.d("getSerialsPayPlanInfo:url=" + url);

		HttpRequestParams requestParams = new HttpRequestParams(url, null,
				QueryPayPlanInfoJsonData.class, 1,
				false);
		requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));
		PaymentParams paymentParams = new PaymentParams(context, listener);
		paymentParams.setPayPlanId(seriesId);
		requestParams.setObject(paymentParams);
		new HttpConnectionManager(context, requestParams,
				new HttpConnectionManager.OnResponseListener() {

					@Override
					public void onResponse(HttpResponseParams responseParams) {
						LogUtils.d("onResponse: responseParams="
								+ responseParams);
						onOrderInfo(responseParams);
					}
				});
	}

	/**
	 * Get pay plan list.
	 */
	public void getPayPlanList(Context context, final OnPayPlanListListener listener) {
		String url = SyrerioKidsUrls.getPayListInfo();
		LogUtils.d("getPayPlanList:url=" + url);

		HttpRequestParams requestParams = new HttpRequestParams(url, null,
				QueryPayPlanListJsonData.class, 1,
				false);
		requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));
		new HttpConnectionManager(context, requestParams,
				new HttpConnectionManager.OnResponseListener() {

					@Override
					public void onResponse(HttpResponseParams responseParams) {
						LogUtils.d("onResponse: responseParams="
								+ responseParams);
						onPayPlanList(responseParams, listener);
					}
				});
	}

	/**
	 * Get order info.
	 */
	public void getOrderInfo(Context context, final int payPlanId, final OnOrderInfoListener listener) {
		// With a null context no request is made and the listener is never called.
		if (context != null) {
			String url = SyrerioKidsUrls.getPayOrderInfo(payPlanId);
			HttpRequestParams requestParams = new HttpRequestParams(url, null,
					QueryPayPlanInfoJsonData.class,
					1, false);
			PaymentParams paymentParams = new PaymentParams(context, listener);
			paymentParams.setPayPlanId(payPlanId);
			requestParams.setObject(paymentParams);
			new HttpConnectionManager(context, requestParams,
					new HttpConnectionManager.OnResponseListener() {

						@Override
						public void onResponse(
								HttpResponseParams responseParams) {
							LogUtils.d("onResponse: responseParams="
									+ responseParams);
							onOrderInfo(responseParams);
						}
					});
		}
	}

	/**
	 * Check pay result.
	 */
	public void checkPayResult(Context context) {
		// Skips the query when cancelled, without a context, or without order info. The context
		// rides along as the request object so onCheckPayResult can reschedule with it.
		boolean isCanceled = mIsCanceled;
		if (!isCanceled && context != null && mPayPlanInfo != null) {
			String url = SyrerioKidsUrls.getYunPayInfo(mPayPlanInfo.getOrderId(), 1, mPayPlanInfo.getKidsPayType());
			HttpRequestParams requestParams = new HttpRequestParams(url, null,
					AndroidPayResultJsonData.class,
					1, false);
			requestParams.setObject(context);
			new HttpConnectionManager(context, requestParams,
					new HttpConnectionManager.OnResponseListener() {

						@Override
						public void onResponse(
								HttpResponseParams responseParams) {
							LogUtils.d("onResponse: responseParams="
									+ responseParams);
							onCheckPayResult(responseParams);
						}
					});
		}
	}

	/**
	 * Cancel pay.
	 */
	public void cancelPay() {
		// Clearing mPayPlanInfo makes any pending delayed check do nothing. onCheckPayResult also
		// drops responses that arrive after this.
		mIsCanceled = true;
		mPayPlanInfo = null;
		mCheckCount = 0;
	}

	/**
	 * mPayPlanInfo is cleared first, so a failed response leaves no earlier order behind. The
	 * listener fires only when both the response data and PaymentParams are present, so a failed
	 * fetch produces no callback.
	 */
	void onOrderInfo(HttpResponseParams responseParams) {
		PaymentParams paymentParams = null;
		mPayPlanInfo = null;
		if (responseParams != null) {
			mPayPlanInfo = (QueryPayPlanInfoJsonData) responseParams
					.getResponseData();
			paymentParams = (PaymentParams) responseParams.getRequestObject();
			if (mPayPlanInfo != null && paymentParams != null) {
				mPayPlanInfo.setPlanId(paymentParams.getPayPlanId());
			}
		}
		if (paymentParams != null && mPayPlanInfo != null) {
			OnOrderInfoListener listener = paymentParams.getListener();
			if (listener != null) {
				listener.onOrderInfo(mPayPlanInfo.getOrderId(), mPayPlanInfo);
			}
		}
	}

	void onCheckPayResult(HttpResponseParams responseParams) {
		boolean isCancel = mIsCanceled;
		if (isCancel) {
			return;
		}

		if (responseParams != null) {
			AndroidPayResultJsonData payResult = (AndroidPayResultJsonData) responseParams
					.getResponseData();
			if (payResult != null) {
				// Only status 1 counts as paid. Success clears the activity, notifies the listener
				// and resets the counter.
				boolean isPaied = (payResult.getStatus() == 1);
				if (isPaied) {
					setActivity(null);
					if (mOnPayResultListener != null) {
						mOnPayResultListener.onPayResult(true, payResult);
					}
					mCheckCount = 0;
				} else {
					Context context = (Context) responseParams
							.getRequestObject();
					isCancel = mIsCanceled;
					if (context != null && !isCancel) {
						// For example, the first unpaid reply raises the count to 1 and schedules
						// a retry, as do the second and third replies. The fourth unpaid reply
						// finds 3, which is not below TIME_COUNT, and reports failure.
						if (mCheckCount < TIME_COUNT) {
							mCheckCount++;// 自增，三秒继续请求
							Message msg = mHandler.obtainMessage(
									MESSAGE_QUERY_PAY_RESULT, context);
							mHandler.sendMessageDelayed(msg, TIME_DELAY);
						} else {
							setActivity(null);
							if (mOnPayResultListener != null) {
								mOnPayResultListener.onPayResult(false,
										ERROR_CODE_PAYMENT_CHECK);
							}
							mCheckCount = 0;
						}
					}
				}
			}
		}
	}

	/**
	 * Runs the next status query with the context saved in the message, keeping the same cancel
	 * and plan checks.
	 */
	void onMessage(Message msg) {
		if (msg != null && msg.what == MESSAGE_QUERY_PAY_RESULT) {
			Context context = (Context) msg.obj;
			checkPayResult(context);// 三秒后继续请求服务器，获取支付结果
		}
	}

	void startPay(Context context) {

	};

	/**
	 * Returns the same activity as getActivity; it is null once a flow ends through
	 * setActivity(null).
	 */
	Context getContext() {
		return mActivity;
	}

	Activity getActivity() {
		return mActivity;
	}
	
	void setActivity(Activity activity) {
		mActivity = activity;
	}
	
	/**
	 * A null response gives no callback. If the cast fails or the listener itself throws, the
	 * catch calls the listener a second time with null.
	 */
	private void onPayPlanList(HttpResponseParams responseParams, OnPayPlanListListener listener) {
		QueryPayPlanListJsonData payPlanList = null;
		if (responseParams != null) {
			try {
				payPlanList = (QueryPayPlanListJsonData) responseParams
						.getResponseData();
				if (listener != null) {
					listener.onPayPlanList(payPlanList);
				}
			} catch (Exception e) {
				LogUtils.e("onPayPlanList error: " + e);
				if (listener != null) {
					listener.onPayPlanList(null);
				}
			}
		}
	}

}
