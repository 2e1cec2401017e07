package com.syrerio.kids.fin.ui.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.jsonbean.PayPlanListInfo;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanListJsonData;
import com.syrerio.kids.fin.payment.KidsPaymentManager;
import com.syrerio.kids.fin.payment.SyrerioBasePayment;
import com.syrerio.kids.fin.view.KidsPaymentActivityView;
import com.syrerio.library.utils.LogUtils;

/**
 * The payment page (action PAYMENT): the server's pay plans in KidsPaymentActivityView. A plan's
 * picture orders the plan and, once the order is confirmed, pays it through KidsPaymentManager; a
 * paid order, or the check button, asks the server for the user's verified payment, which
 * refreshes the user.
 */
public class KidsPaymentActivity extends KidsBaseActivity {

	/**
	 * The log tag of this page.
	 */
	private static final String TAG = "KidsPaymentActivity";

	private KidsPaymentActivityView mPaymentView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPaymentView = new KidsPaymentActivityView();
		setContentView(mPaymentView.getContentView(this));
		mPaymentView.initContentView();
		mPaymentView.setOnViewItemClickListener(new KidsPaymentActivityView.OnViewItemClickListener() {

			@Override
			public void onBackClick() {
				finish();
			}

			@Override
			public void onPlanImageClick(PayPlanListInfo planInfo) {
				// A null plan is ignored and no order is made.
				if (planInfo != null) {
					orderPlan(planInfo.getPlanId());
				}
			}

			@Override
			public void onPayHelpClick() {
				Toast.makeText(KidsPaymentActivity.this, R.string.stringPaymentHelp, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onPayCheckClick() {
				checkVerifiedUser();
			}
		});

		// The listener is registered before any order can be placed. onDestroy sets it back to
		// null.
		KidsPaymentManager.getInstance().setOnPayResultListener(mOnPayResultListener);
		KidsPaymentManager.getInstance().getPayPlanList(this, new SyrerioBasePayment.OnPayPlanListListener() {

			@Override
			public void onPayPlanList(QueryPayPlanListJsonData payPlanList) {
				// A null list leaves the view without plan images.
				if (payPlanList != null) {
					mPaymentView.setPlanImages(payPlanList.getList());
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// This is cleared so that the listener, which refers to this activity, is not left set
		// after the activity ends.
		KidsPaymentManager.getInstance().setOnPayResultListener(null);
		super.onDestroy();
	}

	/**
	 * Orders the plan from the server and shows the order for confirmation; a confirmed order is
	 * paid by onPaymentInfoConfirmed.
	 */
	private void orderPlan(int planId) {
		// Every order made here is marked as the plan list kind before it is confirmed.
		KidsPaymentManager.getInstance().getOrderInfo(this, planId, new SyrerioBasePayment.OnOrderInfoListener() {

			@Override
			public void onOrderInfo(String orderId, QueryPayPlanInfoJsonData info) {
				// The plan list flow; 1 would be a series.
				info.setKidsPayType(SyrerioBasePayment.KIDS_PAY_PLAN_LIST);
				showPaymentConfirmDialog(info);
			}
		});
	}

	/**
	 * Asks the server whether the user has a verified payment; on success the user's info (and
	 * pay state) is read again.
	 */
	private void checkVerifiedUser() {
		UserManager.getInstance().getVerifiedUser(this, new UserManager.OnInfoChangeListener() {

			@Override
			public void onInfoChanged(boolean success, String msg) {
				// hasPay is read when the reply comes in, so the log shows the pay state after the
				// check.
				LogUtils.d("onVerifiedUser: success=" + success + ", msg=" + msg + ", paid=" + UserManager.hasPay());
				if (success) {
					Toast.makeText(KidsPaymentActivity.this, R.string.stringPaymentVerified, Toast.LENGTH_SHORT).show();
				} else {
					// On failure the message from the reply is shown as it is.
					Toast.makeText(KidsPaymentActivity.this, msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Kept in a field so that the same instance is both set and later cleared.
	 */
	private final SyrerioBasePayment.OnPayResultListener mOnPayResultListener = new SyrerioBasePayment.OnPayResultListener() {

		@Override
		public void onPayResult(final boolean isPaied, Object result) {
			LogUtils.d("onPayResult: isPaied=" + isPaied + ", result=" + result);
			// A payment that Alipay does not complete is reported from its own thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isPaied) {
						// A paid result still goes through the server check. That check is what
						// reads the user's pay state again.
						checkVerifiedUser();
					} else {
						Toast.makeText(KidsPaymentActivity.this, R.string.stringPaymentFailed, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	};
}
