/*
 * Shows the order-payment dialog, reveals the payment methods named in the support string, and
 * starts an Alipay or MM purchase from the buttons. The constructor stores the order, shows the
 * static dialogLogin, parses support and, when code 4 is present, sets up the static Purchase
 * singleton with the stored or default paycode. The Alipay path runs from zhifubaoListener through
 * onAliItemBuy, which signs the order and hands it to MobileSecurePayer. The result returns to
 * aliHandler, which verifies it, reports the status to the server and, on success, saves the user
 * and restarts MainActivity. mPaycode, LEASE_PAYCODE and purchase are static, so they are shared
 * by every instance.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.MainActivity;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetResponse;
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

public class DialogPay {
	
	Activity activity;
	Context context;
	ImageButton payCancle;
	TextView orderIdView;
	TextView orderInfoView;
	int key;
	HttpManager HM = new HttpManager();
	loginAjax LA = new loginAjax();
	/**
	 * Replaced on each construction; PayCancleListener cancels whichever instance is current.
	 */
	public static Dialog dialogLogin;
	private boolean iscmcc = false;
	String orderId;
	String orderInfo;
	String support;
	String orderMoney;
	String cmccId;
	
	
	public DialogPay(Activity activity, Context context,String orderId,String orderInfo,String orderMoney,String cmccId,String support,int key){
		this.context = context;
		this.activity = activity;
		this.key=key;
		this.orderId = orderId;
		this.orderInfo = orderInfo;
		this.orderMoney = orderMoney;
		this.cmccId = cmccId;
		this.support = support;
		// Must be set before readPaycode runs, so that a device with no saved paycode falls back
		// to this order's cmcc id.
		LEASE_PAYCODE = cmccId;
		LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View payView = inflate.inflate(R.layout.dialog_payinfo, null);
		dialogLogin = new Dialog(activity,R.style.dialog);
		dialogLogin.setContentView(payView);
		dialogLogin.show();
		
		orderIdView = (TextView)payView.findViewById(R.id.order_id);
		orderIdView.setText(orderId);
		orderInfoView = (TextView)payView.findViewById(R.id.order_style);
		orderInfoView.setText(orderInfo);
		
		ImageButton zhifubaoButton = (ImageButton)payView.findViewById(R.id.pay_zhifubao);
		zhifubaoButton.setOnTouchListener(new zhifubaoListener());
		
		ImageButton cmccButton = (ImageButton)payView.findViewById(R.id.pay_cmcc);
		cmccButton.setOnTouchListener(new cmccListener());
		
		payCancle = (ImageButton)payView.findViewById(R.id.pay_cancle);
		payCancle.setOnTouchListener(new PayCancleListener());
		
		// Both buttons start hidden and are shown only by the codes found in support.
		zhifubaoButton.setVisibility(View.GONE);
		cmccButton.setVisibility(View.GONE);
		// 支付方式：2 为支付宝，4 为移动话费
		if(support != null && support.length() > 1){
			String[] supports = support.replace("|", "&&").split("&&");
		     if(supports.length != 0){
			  int s = supports.length;
			  for(int i = 0; i < s; i++){
		     	if(Integer.parseInt(supports[i])==2){
		     		zhifubaoButton.setVisibility(View.VISIBLE);
		     	}
		     	if(Integer.parseInt(supports[i])==4){
		     		iscmcc = true;
		     		if("9032".equals("9142") || "9032".equals("9141")){
		     			cmccButton.setVisibility(View.VISIBLE);
		     		}
		     	}
			  }
		    }
		}else if(support != null && !"".equals(support)){
			if(Integer.parseInt(support)==2){
				zhifubaoButton.setVisibility(View.VISIBLE);
			}
			if(Integer.parseInt(support)==4){
				iscmcc = true;
				if("9032".equals("9142") || "9032".equals("9141")){
					cmccButton.setVisibility(View.VISIBLE);
				}
			}
		}
		
		
		// MM setup happens only when code 4 was found; otherwise mListener stays null and mPaycode
		// keeps whatever value an earlier instance left.
		if(iscmcc){
			IAPHandler iapHandler = new IAPHandler(activity); 
			mPaycode=readPaycode(); 
			mListener = new IAPListener(activity, iapHandler, 1); 
			//1、初始化参数设置
			purchase = Purchase.getInstance();
			//应用申请的AppID和AppKey
			try {
				purchase.setAppInfo(APPID, APPKEY);
			} catch (Exception e2) {
				e2.printStackTrace();
			}

			//2、初始化计费代码
			try {
				purchase.init(context, mListener);
			} catch (Exception ex) {
				ex.printStackTrace();
			}



		}
	}

	
	/**
	 * Swaps the close image on press and release and cancels the dialog on release; returning
	 * false leaves the event unconsumed.
	 */
	class PayCancleListener implements OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()== MotionEvent.ACTION_DOWN){
				payCancle.setBackgroundResource(R.drawable.close_click);
			}else if(event.getAction()== MotionEvent.ACTION_UP){
				payCancle.setBackgroundResource(R.drawable.close);
				dialogLogin.cancel();
			}
			return false;
		}
	}
	
	/**
	 * On release, starts Alipay with this order's id, description and money, and the fixed body
	 * "test".
	 */
	class zhifubaoListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()== MotionEvent.ACTION_DOWN){
			}else if(event.getAction()== MotionEvent.ACTION_UP){
				onAliItemBuy(orderId, orderInfo, "test", orderMoney);
			}
			return false;
		}
	}
	
	/**
	 * On release, orders through the static purchase using the shared mPaycode and this instance's
	 * listener.
	 */
	class cmccListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()== MotionEvent.ACTION_DOWN){
			}else if(event.getAction()== MotionEvent.ACTION_UP){
				order(activity, mListener); 
			}
			return false;
		}
	}
	
	
	private static final String PAYCODE = "Paycode";

    private static String mPaycode;//当前计费代码，请在初始化成功后使用 //所有支付均使用此默认的计费代码
    private static String LEASE_PAYCODE = ""; //初始计费代码，请务必填入正式计费代码   
    
    private static final String APPID = "";// 应用编号
    private static final String APPKEY = "";// 应用密钥
 	
	public static final int ITEM0 = 1;// 第一个项

	
	public   static  Purchase purchase;
	
	private IAPListener mListener;
	
	  static String TAG="Syrerio";  
		/**
		 * Turns a dialog cancel into a back-key press on the given activity, passing a null
		 * KeyEvent.
		 */
		public  static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
			Activity mcontext;

			public AlixOnCancelListener(Activity context) {
				super();
				mcontext = context;
			}

			public void onCancel(DialogInterface dialog) {
				
				mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
				
			}
		}
		
	    private ProgressDialog mProgress = null;
		
		private EditText mPaycodeView;

	/**
	 * Receives what 1 with the result string from MobileSecurePayer.pay. Any exception in
	 * handling, including a null server response, is printed and dropped.
	 */
	private Handler aliHandler = new Handler() {
			public void handleMessage(Message msg) {  try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					closeProgress();
					BaseHelper.log(TAG, strRet);
					int pay_status;	
					try {				
					String memo="memo=";					
					// If the markers are missing, indexOf gives -1: the start becomes -1+5=4 and
					// the end -1, so substring throws and the catch sets status 2.
					int imemoStart=strRet.indexOf("memo=");					
					imemoStart+=memo.length();					
					int imemoEnd=strRet.indexOf(";result=");
					// 校验 memo 段的位置，格式不符时进入异常分支
					strRet.substring(imemoStart, imemoEnd);
					// 先验签通知
					ResultChecker resultChecker = new ResultChecker(strRet);
					// checkSign 1 reports failure as status 2. checkSign 0 returns with no report
					// and skips super.handleMessage. Any other value reports success as status 1.
					int retVal = resultChecker.checkSign();
					// 验签失败
					if (retVal == 1) {
						Toast.makeText(context, context.getResources().getString(R.string.check_sign_failed), 1000).show();
						pay_status = 2;
					} else {
						if (retVal == 0)
							return;
						pay_status = 1;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, strRet, 1000).show();
					pay_status = 2;
				}
				androidPayResultAjax androidPay =new androidPayResultAjax();
				androidPay.setUrl(Globals.SyreRioApiUrl);
				androidPay.setOrderId(orderId);
				androidPay.setStatus(pay_status);
				// Pay type "2" matches the support code that shows the Alipay button.
				androidPay.setPayType("2");
				// The report is sent synchronously on the handler's thread, and the UI waits until
				// it returns.
				NetResponse Lac = HM.getJsonResponse(androidPay);
				androidPayResultAjax androidPay1 =(androidPayResultAjax) Lac.data;
				if(androidPay1 != null){
					androidPay1.getStatus();
					androidPay1.getInfo();
					Log.d("test", "0000000000000000000000000000" + androidPay1.getStatus() + androidPay1.getInfo());
					// Status 1 adopts the server's user id, starts MainActivity before AppExit
					// clears the activity stack, then marks the user type 2 and saves it.
					if (androidPay1.getStatus() == 1) {
						Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
						Globals.SyreRioUserId = androidPay1.getUserId();
						Globals.FragmentTag = key;
						Intent intent = new Intent();
						intent.setClass(context, MainActivity.class);
						activity.startActivity(intent);
						AppManager.getAppManager().AppExit(context);
						Globals.MOVIEID = Globals.movieId;
						
						Globals.syrerioUserType = 2 ;
						Utils.saveUserInfo(context, Globals.SyreRioUserId, Globals.syrerioUserType, Globals.syrerioStartTime, Globals.lekanendTime);
					}else if(androidPay1.getStatus() == 2){
						Toast.makeText(context, androidPay1.getInfo(), Toast.LENGTH_SHORT).show();
					}
					
				}
					
					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
	  }catch(Exception e){
			e.printStackTrace();
		}
	  }
	};

	/**
	 * Runs a fixed 0.01 purchase with an empty order id through onAliItemBuy.
	 */
	private void jumpToAliPay(){
		
		MobileSecurePayHelper MobileSecurePayHelper=new MobileSecurePayHelper(activity);
		//判断安全支付服务是否安装
		boolean flat=MobileSecurePayHelper.detectMobile_sp();
		String odId = "";
		
		onAliItemBuy(odId, "", "", "0.01");
	}
	
	/**
	 * 使用支付宝支付
	 */
	public void onAliItemBuy(String odId,String odInfo,String odBody,String odMoney) {
		
		// Set before the checks below, so it changes even when the purchase goes no further.
		AliPayPartnerConfig.ProductId = odId;
		
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
		//判断安全支付服务是否安装
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		// Returns without a message when the secure-pay service is not installed.
		if (!isMobile_spExist) {
			return;
		}
		if (!Constant.checkInfo()) {
			BaseHelper.showDialog(activity, "",
					"\u7f3a\u5c11partner\u6216\u8005seller\uff0c\u8bf7\u5728src/com/alipay/android/appDemo4/PartnerConfig.java\u4e2d\u589e\u52a0\u3002",
					R.drawable.ali_infoicon);
			return;
		}
		try {
			// Only the signature is URL-encoded; the final string is orderInfo&sign="..."&
			// followed by the sign type.
			String orderInfo = Constant.getOrderInfo(odId, odInfo, odBody, odMoney);
			String signType = Constant.getSignType();
			String strsign = Constant.sign(signType, orderInfo);
			// 仅需对sign 做URL编码
			strsign = URLEncoder.encode(strsign);

			// 完整的符合支付宝参数规范的订单信息
			String info = orderInfo + "&sign=\"" + strsign + "\"" + "&"
					+ Constant.getSignType();

			MobileSecurePayer msp = new MobileSecurePayer();
			boolean bRet = msp.pay(info, aliHandler, 1, activity);
			// pay returning true means the request was handed off; this progress dialog is closed
			// by closeProgress when aliHandler gets the result.
			if (bRet) {
				// 显示“正在支付”进度条
				mProgress = BaseHelper.showProgress(context, null, "", false, true);
			}
		} catch (Exception e) {
			Toast.makeText(context, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	
	/**
	 * 关闭进度条框
	 * 
	 */
	void closeProgress() {
		// Clearing mProgress makes a repeat call do nothing.
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void jumpToYeepay(){
		String amount = "0.01"; //测试时支付金额
		String orderId = "";
		String productName = "";
		
		String productDesc =	orderId; //测试时列表上主标题
		
		String requestId = ""; //请求号
		
		Random random = new Random();
		// The request id joins the millisecond time and the remainder, which can be negative: for
		// time 1000 and remainder 567 it is "testbalance-1000567".
		requestId = "testbalance" + "-" + System.currentTimeMillis()
		+ (random.nextInt() % 10000);
		
		onYeePayItemBuy(requestId,productName,productDesc,amount);
	}
	
	/**
	 * 使用易宝支付
	 */
	private void onYeePayItemBuy(String odid,String odinfo,String odbody,String odmoney) {
		
		// The hmac covers customerNumber$requestId$amount$productName$time, signed with KEY;
		// productDesc is sent but left out of the signature. The plugin returns to the activity
		// with request code 200.
		Intent intent = new Intent(context, YeepayPlugin.class);
		YeePayPartnerConfig.productId = odid;
		
		intent.putExtra("customerNumber", YeePayPartnerConfig.customerNumber);
		intent.putExtra("requestId", odid);
		intent.putExtra("amount", odmoney);
		intent.putExtra("productName", odinfo);
		// A null body is sent as an empty string.
		String pdes = odbody==null?"":odbody;
		intent.putExtra("productDesc", pdes);
		
		String time = System.currentTimeMillis()+"";
		intent.putExtra("time", time);
		
		StringBuilder builder = new StringBuilder();
		builder.append(YeePayPartnerConfig.customerNumber).append("$");
		builder.append(odid).append("$");
		builder.append(odmoney).append("$");
		builder.append(odinfo).append("$");
		builder.append(time);
		
		String hmac = YeepayUtils.hmacSign(builder.toString(), YeePayPartnerConfig.KEY);
		intent.putExtra("hmac", hmac);

		activity.startActivityForResult(intent, 200);
	}
	
	/**
	 * 保存计费代码
	 * 
	 * @param paycode
	 */
	private void savePaycode(String paycode) {
		SharedPreferences.Editor sharedata;
		sharedata = context.getSharedPreferences("data", 0).edit();
		sharedata.putString(PAYCODE, paycode);
		sharedata.commit();
	}

	/**
	 * 读取计费代码
	 * 
	 * @return String
	 */
	private String readPaycode() {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("data", 0);
		String paycode = sharedPreferences
				.getString(PAYCODE, LEASE_PAYCODE);
		return paycode;
	}

	/**
	 * Static, and depends on purchase and mPaycode set by a constructor that saw code 4. Without
	 * that setup the call fails inside the try, and the error is only printed.
	 */
	public static void order(Context context, OnPurchaseListener listener) {
		try {
			System.out.println(""+mPaycode);
			purchase.order(context, mPaycode, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
