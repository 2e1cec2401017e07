/*
 * Shows a payment dialog for one order and hands the chosen payment method to a payment SDK. The
 * constructor inflates and shows the dialog, fills in the order id and description, hides both
 * payment buttons, shows the Alipay button again when support code 2 is listed, and for code 4
 * initialises the shared Purchase singleton with a listener and the cached paycode. Touch
 * listeners start either onAliItemBuy or the static order method, which relies on the static
 * purchase and mPaycode set by a constructor. The Alipay result arrives on aliHandler, which
 * checks the signature, reports the status to the server and, on success, restarts MainActivity
 * with updated globals.
 */
package com.syrerio.mobile.kids.fin.app.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.MainActivity;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.obj.androidPayResultAjax;
import com.syrerio.mobile.kids.fin.app.obj.loginAjax;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.alipay.AliPayPartnerConfig;
import com.syrerio.mobile.kids.fin.app.tool.alipay.BaseHelper;
import com.syrerio.mobile.kids.fin.app.tool.alipay.Constant;
import com.syrerio.mobile.kids.fin.app.tool.alipay.MobileSecurePayHelper;
import com.syrerio.mobile.kids.fin.app.tool.alipay.MobileSecurePayer;
import com.syrerio.mobile.kids.fin.app.tool.alipay.ResultChecker;
import com.syrerio.mobile.kids.fin.app.tool.cmcc.IAPHandler;
import com.syrerio.mobile.kids.fin.app.tool.cmcc.IAPListener;
import com.syrerio.mobile.kids.fin.app.tool.yeepay.YeePayPartnerConfig;
import com.yeepay.android.plugin.YeepayPlugin;
import com.yeepay.android.plugin.YeepayUtils;

import java.net.URLEncoder;
import java.util.Random;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * 支付对话框
 *
 */
public class DialogPay_Play {
	/**
	 * Static, so each new instance replaces the dialog that the cancel button closes.
	 */
	public static Dialog dialogPay;
	/**
	 * Assigned only when the support codes include 4; order() calls it, and any exception raised
	 * there is caught and printed.
	 */
	public static Purchase purchase;

	Context context;
	Activity activity;
	private long movieId;
	String mv_idx;
	int flag;
	/**
	 * Copied into Globals.FragmentTag after the server accepts an Alipay payment.
	 */
	int key1;
	String orderId;
	String orderInfo;
	String orderMoney;
	String cmccId;
	String support;

	HttpManager HM = new HttpManager();
	loginAjax LA = new loginAjax();

	ImageButton payCancle;

	// 资费paycode
	private static String LEASE_PAYCODE = "";

	private static final String APPID = "";

	private static final String APPKEY = "";
	TextView orderIdView;
	TextView orderInfoView;

	private IAPListener mListener;

	/**
	 * Preference key under which readPaycode and savePaycode keep the paycode in the "data"
	 * preferences file.
	 */
	private static final String PAYCODE = "Paycode";
	private boolean iscmcc = false;
	/**
	 * Static so that the static order() can reach the paycode read in the constructor.
	 */
	private static String mPaycode;

	static String TAG = "Syrerio";
	/**
	 * Request code passed to MobileSecurePayer.pay together with aliHandler.
	 */
	public static final int ITEM0 = 1;
	private EditText mPaycodeView;
	private ProgressDialog mProgress = null;

	/**
	 * Turns cancelling a dialog into a back-key press on the given activity, with a null KeyEvent.
	 */
	public static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Shows the dialog immediately, so callers do not call show themselves; key is stored as flag.
	 */
	public DialogPay_Play(Activity activity, Context context, String orderId,
						  String orderInfo, String orderMoney, String cmccId, String support, long movieId, String mv_idx, int key, int key1) {
		this.context = context;
		this.activity = activity;
		this.movieId = movieId;
		this.mv_idx = mv_idx;
		this.flag = key;
		this.key1 = key1;
		this.orderId = orderId;
		this.orderInfo = orderInfo;
		this.orderMoney = orderMoney;
		this.cmccId = cmccId;
		this.support = support;
		// Writes this order's cmccId into a static field, so it becomes the fallback paycode of
		// readPaycode for every later instance as well.
		this.LEASE_PAYCODE = cmccId;
		LayoutInflater factory = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View payView = factory.inflate(R.layout.dialog_payinfo, null);
		dialogPay = new Dialog(activity, R.style.dialog);
		dialogPay.setContentView(payView);
		dialogPay.show();

		orderIdView = (TextView) payView.findViewById(R.id.order_id);
		orderIdView.setText(orderId);
		orderInfoView = (TextView) payView.findViewById(R.id.order_style);
		orderInfoView.setText(orderInfo);
		ImageButton zhifubaoButton = (ImageButton) payView
				.findViewById(R.id.pay_zhifubao);
		zhifubaoButton.setOnTouchListener(new zhifubaoListener());
		ImageButton cmccButton = (ImageButton) payView
				.findViewById(R.id.pay_cmcc);
		cmccButton.setOnTouchListener(new cmccListener());
		payCancle = (ImageButton) payView.findViewById(R.id.pay_cancle);
		payCancle.setOnTouchListener(new PayCancleListener());

		zhifubaoButton.setVisibility(View.GONE);
		cmccButton.setVisibility(View.GONE);

		// A value longer than one character is read as a list, with '|' turned into '&&' so one
		// split handles both separators; for example "2|4" becomes "2&&4" and splits into "2" and
		// "4". Each entry must parse as an integer, or Integer.parseInt throws out of the
		// constructor.
		if (support != null && support.length() > 1) {
			support = support.replace("|", "&&");
			String[] supports = support.split("&&");
			if (supports.length != 0) {
				int s = supports.length;
				for (int i = 0; i < s; i++) {
					if (Integer.parseInt(supports[i]) == 2) {
						zhifubaoButton.setVisibility(View.VISIBLE);
					}
					if (Integer.parseInt(supports[i]) == 4) {
						iscmcc = true;
						if ("9032".equals("9142")
								|| "9032".equals("9141"))
							cmccButton.setVisibility(View.VISIBLE);
					}
				}
			}
		} else {
			// A one-character code is parsed directly; an empty string leaves both buttons hidden.
			if (!"".equals(support)) {
				if (Integer.parseInt(support) == 2) {
					zhifubaoButton.setVisibility(View.VISIBLE);
				}
				if (Integer.parseInt(support) == 4) {
					iscmcc = true;
					if ("9032".equals("9142")
							|| "9032".equals("9141"))
						cmccButton.setVisibility(View.VISIBLE);
				}
			}
		}
		// Purchase setup runs only when code 4 appeared; setAppInfo is called before init, and a
		// failure in either is printed rather than thrown.
		if (iscmcc) {
			IAPHandler iapHandler = new IAPHandler(activity);
			// Falls back to LEASE_PAYCODE, this order's cmccId, when no paycode has been saved.
			mPaycode = readPaycode();
			mListener = new IAPListener(activity, iapHandler, 2);

			purchase = Purchase.getInstance();

			try {
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				purchase.init(context, mListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	class cmccListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acts on finger lift; returning false leaves the event to the button's own handling.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				order(activity, mListener);
			}
			return false;
		}

	}

	class zhifubaoListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Sends the fixed body "test"; the price is the order amount given to the
				// constructor.
				onAliItemBuy(orderId, orderInfo, "test", orderMoney);
			}
			return false;
		}

	}

	class PayCancleListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// Shows the pressed close icon while the finger is down and restores it on release
				// before cancelling.
				payCancle.setBackgroundResource(R.drawable.close_click);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				payCancle.setBackgroundResource(R.drawable.close);
				dialogPay.cancel();
			}
			return false;
		}

	}

	/**
	 * 支付宝支付
	 */
	private void jumpToAliPay() {
		// Runs the Alipay flow with empty id and texts and a fixed amount of 0.01; detectMobile_sp
		// is called here and again inside onAliItemBuy.
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		mspHelper.detectMobile_sp();
		String orderId = "";
		String orderInfo = "";
		String orderBody = "";
		String orderMoney = "0.01";
		onAliItemBuy(orderId, orderInfo, orderBody, orderMoney);
	}

	/**
	 * Receives the result from MobileSecurePayer; only what == 1 is handled, with msg.obj read as
	 * the result string.
	 */
	private Handler aliHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
					case 1: {
						// 关闭mProgress
						closeProgress();

						BaseHelper.log(TAG, strRet);
						int pay_status;
						try {
							String memo = "memo=";
							int imemoStart = strRet.indexOf("memo=");
							imemoStart += memo.length();
							int imemoEnd = strRet.indexOf(";result=");
							strRet.substring(imemoStart, imemoEnd);
							// A checkSign result of 1 reports failure as status 2, 0 ends handling
							// without contacting the server, and any other value reports success
							// as status 1.
							ResultChecker resultChecker = new ResultChecker(strRet);
							int retVal = resultChecker.checkSign();
							if (retVal == 1) {
								Toast.makeText(
										context,
										context.getResources().getString(
												R.string.check_sign_failed),
										1000).show();
								pay_status = 2;
							} else if (retVal == 0) {
								return;
							} else {
								pay_status = 1;
							}

						} catch (Exception e) {
							// Any exception while checking shows the raw result string and reports
							// failure as status 2.
							e.printStackTrace();
							Toast.makeText(context, strRet, 1000).show();
							pay_status = 2;
						}

						// Reports the outcome to the server with pay type "2"; getJsonResponse
						// returns the parsed reply directly, and a null reply skips all follow-up.
						androidPayResultAjax androidPay = new androidPayResultAjax();
						androidPay.setUrl(Globals.SyreRioApiUrl);
						androidPay.setOrderId(orderId);
						androidPay.setStatus(pay_status);
						androidPay.setPayType("2");
						androidPayResultAjax payResult = (androidPayResultAjax) HM
								.getJsonResponse(androidPay).data;

						if (payResult != null) {
							payResult.getStatus();
							payResult.getInfo();
							// Server status 1 means the payment was accepted: the user becomes
							// type 2, the globals tell MainActivity which fragment and item to
							// open, a new MainActivity is started, AppManager's AppExit runs, and
							// the user info is saved.
							if (payResult.getStatus() == 1) {
								Toast.makeText(context, "", Toast.LENGTH_SHORT)
										.show();
								Globals.SyreRioUserId = payResult.getUserId();
								Globals.syrerioUserType = 2;
								Globals.FragmentTag = key1;
								Globals.playerTag = 1;
								Globals.idx = mv_idx;
								Intent intent = new Intent();
								intent.setClass(context, MainActivity.class);
								activity.startActivity(intent);
								AppManager.getAppManager().AppExit(context);
								Globals.MOVIEID = Globals.movieId;
								Globals.syrerioUserType = 2;
								Utils.saveUserInfo(context,
										Globals.SyreRioUserId,
										Globals.syrerioUserType,
										Globals.syrerioStartTime,
										Globals.lekanendTime);
							} else if (payResult.getStatus() == 2) {
								Toast.makeText(context, payResult.getInfo(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 调用alipay sdk进行付款
	 *
	 * @param out_trade_no 商户网站唯一订单号
	 * @param subject      商品名称
	 * @param body         商品详情
	 * @param price        商品金额
	 */
	public void onAliItemBuy(String out_trade_no, String subject, String body,
							 String price) {
		// Records the order number in the shared AliPayPartnerConfig even if the payment never
		// starts.
		AliPayPartnerConfig.ProductId = out_trade_no;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		// Nothing happens when detectMobile_sp returns false; otherwise the order string is built
		// and signed, the signature is URL-encoded, and the signature and sign type are appended
		// before pay is called.
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			if (!Constant.checkInfo()) {
				// Casts context to Activity, so the instance must be built with an Activity
				// context for this message to show.
				BaseHelper.showDialog(
						(Activity) context,
						"",
						"缺少partner或者seller，请在src/com/alipay/android/appDemo4/PartnerConfig.java中增加。",
						R.drawable.ali_infoicon);
				return;
			}
			try {
				String info = Constant.getOrderInfo(out_trade_no, subject, body,
						price);

				String sign_type = Constant.getSignType();
				String strsign = Constant.sign(sign_type, info);
				strsign = URLEncoder.encode(strsign);

				// 完整的符合支付宝参数规范的订单信息
				info += "&sign=" + "\"" + strsign + "\"" + "&"
						+ Constant.getSignType();

				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info, aliHandler,
						DialogPay_Play.ITEM0, activity);
				// The progress dialog appears only when pay accepted the request; aliHandler
				// dismisses it through closeProgress when the result arrives.
				if (bRet) {
					// 显示“正在支付”进度条
					mProgress = BaseHelper.showProgress(context, null, "",
							false, true);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Dismisses and clears mProgress; a second call does nothing because the field is then null.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jumpToYeepay() {
		String amount = "0.01";
		String productName = "";
		String productDesc = "";
		Random random = new Random();
		// Example: time 1000 and nextInt -12345 give "testbalance-1000-2345", since % keeps the
		// sign of a negative value.
		String orderId = "testbalance-" + System.currentTimeMillis()
				+ random.nextInt() % 10000;

		onYeePayItemBuy(orderId, productName, productDesc, amount);
	}

	/**
	 * 调用易宝支付付款
	 */
	private void onYeePayItemBuy(String orderID, String productName,
								 String productDesc, String amount) {
		// Builds the plugin request; the hmac input joins the customer number, order id, amount,
		// product name and timestamp with "$", and the same timestamp string is sent as the time
		// extra.
		Intent intent = new Intent(context, YeepayPlugin.class);

		// 设置 产品订单Id
		YeePayPartnerConfig.productId = orderID;

		intent.putExtra("customerNumber", "");
		intent.putExtra("requestId", orderID);// 订单号
		intent.putExtra("amount", amount); // 支付金额
		intent.putExtra("productName", productName); // 商品名称
		intent.putExtra("productDesc",
				(productDesc == null ? "" : productDesc)); // 商品描述
		String time = "" + System.currentTimeMillis();
		intent.putExtra("time", time);// 时间戳
		StringBuilder builder = new StringBuilder();
		builder.append("").append("$");
		builder.append(orderID).append("$");
		builder.append(amount).append("$");
		builder.append(productName).append("$");
		builder.append(time);

		String hmac = YeepayUtils.hmacSign(builder.toString(),
				"");// 获取哈希hmac
		intent.putExtra("hmac", hmac);

		// The plugin's result returns to the hosting activity's onActivityResult with request code
		// 200.
		activity.startActivityForResult(intent, 200);
	}

	// 将最新的paycode保存起来
	private void savePaycode(String paycode) {
		// Mode 0 opens the preferences privately; commit writes them synchronously.
		final String PREFERENCE_NAME = "data";
		SharedPreferences.Editor sharedata = context.getSharedPreferences(
				PREFERENCE_NAME, 0).edit();
		sharedata.putString(PAYCODE, paycode);
		sharedata.commit();
	}

	// 读取缓存在本地的paycode
	private String readPaycode() {
		final String PREFERENCE_NAME = "data";
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREFERENCE_NAME, 0);
		String paycode = sharedPreferences.getString(PAYCODE, LEASE_PAYCODE);
		return paycode;
	}

	// 访问Purchase实例进行支付
	public static void order(Context context, OnPurchaseListener listener) {
		// Uses the static purchase and mPaycode, so it charges the paycode of the last instance
		// that set them; any exception, including one from a purchase that was never assigned, is
		// printed and ignored.
		try {
			System.out.println("" + mPaycode);
			purchase.order(context, mPaycode, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
