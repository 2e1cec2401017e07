/*
 * Shows a payment dialog for one order and takes the payment through one of three channels: the
 * Huawei HMS pay client, Alipay, or the Purchase SDK on the cmcc path. checkPayMode picks the
 * visible buttons from the entrance checks and the mSupport codes, and prepares the cmcc purchase.
 * The Alipay path is a chain of asynchronous steps: the server signs the order, PayTask runs on a
 * worker thread, the server checks the result signature, and the server then records the payment.
 * Each reply arrives on mAlipayHandler or mPayHandler and is routed by its message code. The
 * Huawei path joins the same chain once its pay result is passed into onHuaweiConnectionResult,
 * and a confirmed payment updates Globals and reports success to the dismiss listener.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.pay.HuaweiPay;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.SyrerioBaseActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.kids.fin.payment.alipay.AliPayPartnerConfig;
import com.syrerio.kids.fin.jsonbean.BizAliSign;
import com.syrerio.kids.fin.payment.alipay.BizAlipayContent;
import com.syrerio.mobile.kids.fin.app.application.pay.ali.BizAlipayResultSignCheck;
import com.syrerio.kids.fin.payment.alipay.OrderInfoUtil2_0;
import com.syrerio.kids.fin.payment.alipay.PayResult;
import com.syrerio.mobile.kids.fin.app.tool.cmcc.IAPHandler;
import com.syrerio.mobile.kids.fin.app.application.pay.cmcc.IAPListener;
import com.syrerio.mobile.kids.fin.app.application.pay.cmcc.PayResultAjax;
import com.syrerio.mobile.kids.fin.app.application.pay.hwiap.HuaweiPayManager;
import com.syrerio.mobile.kids.fin.app.application.pay.hwiap.HuaweiPayUtils;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/**
 * Two handlers split the work: mAlipayHandler takes the Alipay result and both servers' signature
 * replies, and mPayHandler takes the payment-record reply and the status that payAndCheck re-sends
 * to itself.
 */
@NBSInstrumented
public class DialogPay extends Dialog implements android.view.View.OnClickListener{
	
	/**
	 * Credentials handed to Purchase.setAppInfo in checkPayMode, before purchase.init is called.
	 */
	private static final String APPID ="YOUR_MM_APP_ID";
    private static final String APPKEY ="YOUR_MM_APP_KEY";
    /**
     * Message code for the payment-record reply on mPayHandler. It is kept apart from the status
     * values 1 and 2, which payAndCheck re-sends on the same handler, so a record reply is never
     * mistaken for a status.
     */
    private static final int MSG_SUCCESS_CODE = 999999;
    private static final String TAG = "DialogPay";
    
    /**
     * Message codes on mAlipayHandler. Code 1 is used for the PayTask result posted from the
     * worker thread in onOrderInfoSigned.
     */
    private static final int MSG_ALI_SIGN = 0x02;
    private static final int MSG_ALI_RESULT_SIGN = 0x03;
    private static final int MSG_HUAWEI_RESULT_SIGN = 0x04;
	
	/**
	 * Key handed to IAPListener together with mPayHandler when the cmcc purchase is prepared.
	 */
	public static final int PAY_KEY = 0x4;																																													//支付代码
	private static final String PAYCODE = "Paycode";
	private Purchase purchase;																																													//计费SDK实例
	private String mPaycode;																						//计费用的
	/**
	 * Static, so all dialogs share it. init and updateLayout overwrite it with mCmccId, and
	 * readPaycode falls back to it when the preferences hold no stored pay code.
	 */
	private static String LEASE_PAYCODE = "30000275899903";
    /**
     * Set by checkPayMode from the support codes. When both 2 and 4 are listed, the later code in
     * the list decides the value.
     */
    private boolean isCmcc;

    /**
     * Set when the Huawei button is pressed before the client is connected. onConnected then
     * starts the payment and clears the flag.
     */
    private boolean mHuaweiPayWaitForConnection = false;

	private Activity mActivity;
	private IAPListener mListener;
	private PayResultAjax mPayResult;
	private String mOrderId;
	private String mOrderMoney;
	private String mOrderInfo;
	private String mCmccId;
	private String mSupport;
	private String mProductName;
	private Handler mPayHandler;
	private ProgressDialog mProgress;
	
	private ImageButton mAliPayBtn;
	private ImageButton mPayCmccBtn;
	private ImageButton mPayCancelBtn;
    private ImageButton mHuaweiPayBtn;
	
	private TextView mOrderIdTextView;
	private TextView mOrderInfoTextView;
	
	private VolleyGsonRequest mCheckPayMentRequest;
	private AFinalRequest mCheckPayMentAFinalRequest;
	
	private VolleyGsonRequest mCheckPayResultSignRequest;
	private AFinalRequest mCheckPayResultSignAFinalRequest;
	
	private VolleyGsonRequest mOrderInfoSignRequest;
	private AFinalRequest mOrderInfoSignAFinalRequest;
    /**
     * Defaults to 2. It selects the Alipay callback through AliPayPartnerConfig.getCallback, and a
     * value of 1 also sends the VOD pay-complete stat after a successful Alipay result.
     */
    private int mPayType = 2;

    private HuaweiApiClient mHuaweiClient = null;
    /**
     * Kept from onAlipay until onOrderInfoSigned, so the string sent with the server's signature
     * is rebuilt from exactly the parameters that were signed.
     */
    private Map<String,String> mAliOrderParams = null;
	
	public DialogPay(Activity context, String orderId, String name, String info, String money, String cmccId, String support,
            int payType) {
		super(context, R.style.dialog);
		mActivity = context;
		mOrderId = orderId;
		mOrderInfo = info;
		mOrderMoney = money;
		mCmccId = cmccId;
		mSupport = support;
		mProductName = name;
        mPayType = payType;
		// Created before init because checkPayMode passes it into IAPListener. Handler() binds to
		// the constructing thread's looper, so the dialog must be built on a looper thread such as
		// the main thread. Every message goes to payAndCheck.
		mPayHandler = new Handler()  
        {  
            public void handleMessage(Message msg) {   
            	 super.handleMessage(msg);   
            	 payAndCheck(msg);
            }   
        }; 
		init();
	}

	public DialogPay(Activity context, String orderId, String name, String info, String money, String cmccId, String support) {
	    // Uses pay type 2, the same as the field default.
	    this(context, orderId, name, info, money, cmccId, support, 2);
	}

	@Override
	public void show() {
		super.show();
		// Sends one page-view stat each time the dialog is shown.
		StatUtils.syrerioUIStat("payorderpage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, Globals.gPayPlanId, Globals.gCenterModelToPlayer);
	}
	
	@Override
    public void dismiss() {
        super.dismiss();
        // Disconnects and drops the Huawei client after the dialog closes, so the next
        // initHuaweiPay builds a new one.
        deinitHuaweiPay();
    }
	
	private void init(){
		// Makes the cmcc id from the caller the fallback pay code before checkPayMode reads it.
		LEASE_PAYCODE = mCmccId;
		// Sizes below are for a 720-pixel-wide screen and are scaled by width. For example, on a
		// 1080-wide screen the scale is 1.5, so the 57-pixel top bar becomes 85 pixels.
		float scale = getScreenScaled();
		setContentView(R.layout.dialog_userpay);
		RelativeLayout mTop = (RelativeLayout) findViewById(R.id.paster_top);
		RelativeLayout.LayoutParams param0 = (RelativeLayout.LayoutParams) mTop.getLayoutParams();
		param0.height = (int)(57*scale);
		param0.topMargin = (int)(9*scale);
		mTop.setLayoutParams(param0);
		
		TextView title = (TextView) findViewById(R.id.textView2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale);
		
		TextView orderlabel = (TextView) findViewById(R.id.textView1);
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) orderlabel.getLayoutParams();
		param1.topMargin = (int)(16*scale);
		orderlabel.setLayoutParams(param1);
		orderlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32*scale);

		
		TextView typelabel = (TextView) findViewById(R.id.textView3);
		typelabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32*scale);
		
		TextView paylabel = (TextView) findViewById(R.id.textView5);
		paylabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32*scale);
		
		mOrderIdTextView = (TextView) findViewById(R.id.order_id);
		mOrderIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22*scale);
		mOrderIdTextView.setText(mOrderId);
		
		mOrderInfoTextView = (TextView) findViewById(R.id.order_style);
		mOrderInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22*scale);
		mOrderInfoTextView.setText(mOrderInfo);

		mHuaweiPayBtn = (ImageButton)findViewById(R.id.huawei_pay_button_id);
		LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) mHuaweiPayBtn.getLayoutParams();
		param5.width = (int) (240*scale);
		param5.height = (int) (100*scale);
		mHuaweiPayBtn.setLayoutParams(param5);
		mHuaweiPayBtn.setOnClickListener(this);
		
		mAliPayBtn = (ImageButton)findViewById(R.id.pay_zhifubao);
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) mAliPayBtn.getLayoutParams();
		param2.width = (int) (240*scale);
		param2.height = (int) (100*scale);
		mAliPayBtn.setLayoutParams(param2);
		mAliPayBtn.setOnClickListener(this);
		
		mPayCmccBtn = (ImageButton)findViewById(R.id.pay_cmcc);
		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) mPayCmccBtn.getLayoutParams();
		param3.width = (int) (240*scale);
		param3.height = (int) (100*scale);
		mPayCmccBtn.setLayoutParams(param3);
		mPayCmccBtn.setOnClickListener(this);
		
		mPayCancelBtn = (ImageButton)findViewById(R.id.pay_cancle);
		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mPayCancelBtn.getLayoutParams();
		param4.width = (int) (44*scale);
		param4.height = (int) (46*scale);
		mPayCancelBtn.setLayoutParams(param4);
		mPayCancelBtn.setOnClickListener(this);

		// Both channel buttons start hidden, and checkPayMode reveals only the ones the order
		// supports.
		mAliPayBtn.setVisibility(View.GONE);
		mPayCmccBtn.setVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
		// The buttons must be bound first because checkPayMode changes their visibility.
		// initHuaweiPay does nothing unless the entrance is Huawei.
		checkPayMode();
		initHuaweiPay(mActivity);
	}

	/**
	 * Rebuilds the content view with an integer scale and a window of 442×461 design units. For
	 * example, a 1080-wide screen gives 1080/442 = 2, so the window is 884×922 pixels.
	 */
	private void updateLayout(){
		LEASE_PAYCODE = mCmccId;
		int scale = getScreenScale();
		WindowManager.LayoutParams lp =new WindowManager.LayoutParams((int)(442*scale),(int)(461*scale));
		RelativeLayout disbtn=(RelativeLayout)View.inflate(mActivity,R.layout.dialog_userpay, null);
		getWindow().setContentView(disbtn, lp);
		
		RelativeLayout mTop = (RelativeLayout) disbtn.findViewById(R.id.paster_top);
		RelativeLayout.LayoutParams param0 = (RelativeLayout.LayoutParams) mTop.getLayoutParams();
		param0.height = 57*scale;
		mTop.setLayoutParams(param0);
		
		TextView title = (TextView) disbtn.findViewById(R.id.textView2);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30*scale);
		
		TextView orderlabel = (TextView) disbtn.findViewById(R.id.textView1);
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) orderlabel.getLayoutParams();
		param1.topMargin = 16*scale;
		orderlabel.setLayoutParams(param1);
		orderlabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32*scale);

		
		TextView typelabel = (TextView) disbtn.findViewById(R.id.textView3);
		typelabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32*scale);
		
		TextView paylabel = (TextView) disbtn.findViewById(R.id.textView5);
		paylabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32*scale);
		
		mOrderIdTextView = (TextView) disbtn.findViewById(R.id.order_id);
		mOrderIdTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22*scale);
		mOrderIdTextView.setText(mOrderId);
		
		mOrderInfoTextView = (TextView) disbtn.findViewById(R.id.order_style);
		mOrderInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22*scale);
		mOrderInfoTextView.setText(mOrderInfo);

		mAliPayBtn = (ImageButton)disbtn.findViewById(R.id.pay_zhifubao);
		LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) mAliPayBtn.getLayoutParams();
		param2.width = 240*scale;
		param2.height = 100*scale;
		mAliPayBtn.setLayoutParams(param2);
		mAliPayBtn.setOnClickListener(this);
		
		mPayCmccBtn = (ImageButton)disbtn.findViewById(R.id.pay_cmcc);
		LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) mPayCmccBtn.getLayoutParams();
		param3.width = 240*scale;
		param3.height = 100*scale;
		mPayCmccBtn.setLayoutParams(param3);
		mPayCmccBtn.setOnClickListener(this);
		
		mPayCancelBtn = (ImageButton)disbtn.findViewById(R.id.pay_cancle);
		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) mPayCancelBtn.getLayoutParams();
		param4.width = 44*scale;
		param4.height = 46*scale;
		mPayCancelBtn.setLayoutParams(param4);
		mPayCancelBtn.setOnClickListener(this);

		mAliPayBtn.setVisibility(View.GONE);
		mPayCmccBtn.setVisibility(View.GONE);
		setCanceledOnTouchOutside(false);
		
		checkPayMode();
	}
	/**
     * 检测计费类型
     */
    private void checkPayMode() {
        // On the Huawei entrance only the Huawei button shows, and the support codes and the cmcc
        // setup are skipped.
        if (Utils.isEntranceIdHuawei())	{ 			
			if (mHuaweiPayBtn != null) {
				mHuaweiPayBtn.setVisibility(View.VISIBLE);
			}
			if (mAliPayBtn != null) {
				mAliPayBtn.setVisibility(View.GONE);
			}
			if (mPayCmccBtn != null) {
				mPayCmccBtn.setVisibility(View.GONE);
			}
		}
		else {
    		if (mHuaweiPayBtn != null) {
    			mHuaweiPayBtn.setVisibility(View.GONE);
    		}
    
    		// Multi-code form: for example, "2|4" becomes "2&&4" and splits into ["2","4"]. Code 2
    		// shows Alipay, and code 4 marks cmcc and shows its button only on the cmcc entrance.
    		// Any entry that is not a number throws NumberFormatException, which is not caught
    		// here.
    		if (mSupport != null && mSupport.length() > 1) {
    			String[] supports =  mSupport.replace("|", "&&").split("&&");
    			for(int i=0; i<supports.length; i++){
    				if(Integer.parseInt(supports[i]) == 2) {
    					mAliPayBtn.setVisibility(View.VISIBLE);
    					isCmcc = false;
                    }
                    if(Integer.parseInt(supports[i]) == 4) {
                    	isCmcc = true;
    					if (Utils.isEntranceIdCmcc()) {
	    					mPayCmccBtn.setVisibility(View.VISIBLE);
    					}
                    }
    			}
    		} 
    		else if(!TextUtils.isEmpty(mSupport)) {
    			if(Integer.parseInt(mSupport) == 2) {
					mAliPayBtn.setVisibility(View.VISIBLE);
					isCmcc = false;
                }
                if(Integer.parseInt(mSupport) == 4) {
                	isCmcc = true;
					if (Utils.isEntranceIdCmcc()) {
    					mPayCmccBtn.setVisibility(View.VISIBLE);
					}
                }
    		}
            // Prepares the cmcc purchase: it reads the pay code, builds the listener that reports
            // to mPayHandler, and sets the app info before init. Each SDK call is caught on its
            // own, so a failing setAppInfo still lets init run.
            if (isCmcc) {   
            	IAPHandler iapHandler = new IAPHandler(mActivity);
                mPaycode = readPaycode();    
                mListener = new IAPListener(mActivity, iapHandler, PAY_KEY, mPayHandler);
                 
                purchase = Purchase.getInstance();     
                try{      
                    purchase.setAppInfo(APPID, APPKEY);   
                } catch (Exception e) {
                    e.printStackTrace();
                }    
                
                try{
                	purchase.init(mActivity, mListener);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
		}
    }    
    
    private String readPaycode(){    
        // Reads the "data" preferences in private mode (0), returning the stored pay code or
        // LEASE_PAYCODE when none is stored.
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("data", 0);
        String paycode = sharedPreferences.getString(PAYCODE, LEASE_PAYCODE);	//获得存入"Paycode"中的值,
        return paycode;    
    }

	@Override
	public void onClick(View v) {
		// The trace enter and exit calls bracket the whole switch, so every click that enters also
		// reaches the exit.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.pay_cancle:
			if(mOnPayDialogDismissListener != null) {
				mOnPayDialogDismissListener.onDismiss(false);
			}
			super.dismiss();
			break;
        case R.id.huawei_pay_button_id:
            StatUtils.syrerioUIStat("alipay", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, Globals.gPayPlanId, Globals.gCenterModelToPlayer);

            // If the client is connected, it pays at once. If it is connecting, the flag defers
            // the payment to onConnected. If it is idle, deinitHuaweiPay clears it so the null
            // check below builds a new client.
            if(mHuaweiClient != null) {
                if (mHuaweiClient.isConnected()) {
                    onHuaweiPay(mOrderId, mOrderInfo, mProductName, mOrderMoney);
                } else {
                    if (!mHuaweiClient.isConnecting()) {
                        deinitHuaweiPay();
                    } else {
                        mHuaweiPayWaitForConnection = true;
                    }
                }
            }

            // Also reached right after deinitHuaweiPay above. The new client pays from onConnected
            // because the flag is set before it connects.
            if (mHuaweiClient == null) {
                mHuaweiPayWaitForConnection = true;
                initHuaweiPay(mActivity);
            }
            break;
		case R.id.pay_zhifubao:
		    StatUtils.syrerioUIStat("alipay", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, Globals.gPayPlanId, Globals.gCenterModelToPlayer);
            onAlipay(mOrderId, mOrderInfo, mProductName, mOrderMoney);
			break;
		case R.id.pay_cmcc:
			// Uses the pay code and listener prepared in checkPayMode.
			order(mActivity, mListener);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	 /*
     *根据计费代码计费
     */
    private void order(Activity act, OnPurchaseListener listener){
        
        try{    
            System.out.println("cmccId======================"+mPaycode);
            // Starts the carrier purchase for mPaycode. The outcome is delivered to the listener,
            // and exceptions are only printed.
            purchase.order(act, mPaycode, listener);  
            
        } catch (Exception e) { 
            e.printStackTrace();
        }
    }

    private void initHuaweiPay(final Context context) {
        // Guarded so that repeated calls never build a second client while one exists.
        if (Utils.isEntranceIdHuawei() && mHuaweiClient == null) {
            Log.i(TAG,"initHuaweiPay...");
            mHuaweiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPay.PAY_API)
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.i(TAG, "HuaweiApiClient连接失败，错误码：" +
                                    result.getErrorCode() + ", msg:" + result.toString());
                            // The error is resolved with request code 1000, whose result
                            // onHuaweiConnectionResult handles. The context is cast to
                            // SyrerioBaseActivity, so callers must pass that type.
                            if (HuaweiApiAvailability.getInstance()
                                    .isUserResolvableError(result.getErrorCode())) {
                                HuaweiApiAvailability.getInstance()
                                        .resolveError((SyrerioBaseActivity) context, result.getErrorCode(), 1000);
                            }
                        }
                    }).addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.i(TAG, "HuaweiApiClient 连接断开");
                            if(mHuaweiClient != null) {
                                // Reconnects right away when the connection is suspended.
                                mHuaweiClient.connect();
                            }
                        }
                        @Override
                        public void onConnected() {
                            Log.i(TAG, "HuaweiApiClient 连接成功");
                            // The flag is cleared before paying, so a later reconnect does not
                            // start a second payment.
                            if (mHuaweiPayWaitForConnection) {
                                mHuaweiPayWaitForConnection = false;
                                onHuaweiPay(mOrderId, mOrderInfo, mProductName, mOrderMoney);
                            }
                        }
                    }).build();
            // Connects asynchronously, and the outcome arrives in the callbacks above.
            mHuaweiClient.connect();
        }
    }

    private void deinitHuaweiPay(){
        if (mHuaweiClient != null) {
            mHuaweiClient.disconnect();
            mHuaweiClient = null;
        }
    }

    /**
     * Handles two activity results: the Huawei pay result under 4001, and the outcome of the
     * resolveError call under 1000.
     */
    public void onHuaweiConnectionResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4001) { //Intent来自HuaweiApiClient返回
            if (resultCode == Activity.RESULT_OK) {
                Log.d(TAG,"onHuaweiConnectionResult: 支付调用成功, 获取支付完成信息...");
                PayResultInfo payResultInfo = HuaweiPay.HuaweiPayApi.getPayResultInfoFromIntent(data);
                if(payResultInfo != null) {
                    Map<String,Object> params = new HashMap<String, Object>();
                    // 成功
                    if (payResultInfo.getReturnCode() == 0) {
                        params.put("returnCode", payResultInfo.getReturnCode());
                        params.put("userName", payResultInfo.getUserName());
                        params.put("orderID", payResultInfo.getOrderID());
                        params.put("amount", payResultInfo.getAmount());
                        params.put("errMsg", payResultInfo.getErrMsg());
                        params.put("time", payResultInfo.getTime());
                        params.put("requestId", payResultInfo.getRequestId());
                        Log.i(TAG, "商户名称: " + payResultInfo.getUserName());
                        Log.i(TAG, "订单编号: " + payResultInfo.getOrderID());
                        Log.i(TAG, "支付金额: " + payResultInfo.getAmount());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        String time = payResultInfo.getTime();
                        // The time is read as epoch milliseconds and used only for the log line. A
                        // value that is not a number is logged and ignored.
                        if (time != null) {
                            try {
                                Date curDate = new Date(Long.valueOf(time));
                                String str = formatter.format(curDate);
                                Log.i(TAG, "交易时间: " + str);
                            } catch (NumberFormatException e) {
                                Log.i(TAG, "交易时间解析出错 time: " + time);
                            }
                        }

                        Log.i(TAG, "商户订单号: " + payResultInfo.getRequestId());
                        // Builds the unsigned parameter string from the map, then appends the
                        // Uri-encoded sign and the signature type so the server can check them
                        // together.
                        String resultParams = HuaweiPayUtils.getNoSign(params);
                        String resultParamsWithSign = resultParams + "&sign="
                                + Uri.encode(payResultInfo.getSign())
                                + "&signType=RSA256";
                        checkHuaweiPayResultSign(resultParamsWithSign);
                    } else if (30000 == payResultInfo.getReturnCode()) {
                        Log.i(TAG, "支付失败：用户取消" + payResultInfo.getErrMsg());
                    } else {
                        Log.i(TAG, "支付失败：" + payResultInfo.getErrMsg());
                    }
                }
            } else {
                Log.i(TAG, "resultCode为0, 用户未登录");
            }
        } else if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // A result of 0 reconnects, but only when the client is neither connecting nor
                // connected. Results 13, 8 and others are only logged.
                int result = data.getIntExtra("intent.extra.RESULT", 0);
                if (result == 0) {
                    Log.i(TAG, "错误成功解决");
                    if (!mHuaweiClient.isConnecting() && !mHuaweiClient.isConnected()) {
                        mHuaweiClient.connect();
                    }
                } else if (result == 13) {
                    Log.i(TAG, "解决错误过程被用户取消");
                } else if (result == 8) {
                    Log.i(TAG, "发生内部错误，重试可以解决");
                } else {
                    Log.i(TAG, "未知返回码");
                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
            }
        }
    }

    /**
     * Does nothing unless the client is connected. Callers pass the product name as odBody, and
     * setPayInfo takes it before odInfo.
     */
    private void onHuaweiPay(String odId, String odInfo, String odBody, String odMoney) {
        if (mHuaweiClient != null) {
            if (mHuaweiClient.isConnected()) {
                new HuaweiPayManager((SyrerioBaseActivity) mActivity, mHuaweiClient)
                        .setPayInfo(odId, odBody, odInfo, odMoney).pay();
            }
        }
    }

    /**
     * First step of the Alipay chain. It builds the business content with the partner id and the
     * order parameter map, then asks the server to sign the order string. Any exception is logged
     * and the chain stops.
     */
    private void onAlipay(String odId, String odInfo, String odBody, String odMoney){
		try{
			Log.d(TAG, "onAlipay: odId=" + odId + ", odInfo=" + odInfo + ", odBody=" + odBody + ", odMoney=" + odMoney);
			BizAlipayContent bizContent = new BizAlipayContent(odId, odInfo, odBody, odMoney, "YOUR_ALIPAY_PARTNER_ID");
			String content = bizContent.toString();
			Log.d(TAG, "onAlipay: bizContent=" + content);
			// The callback depends on mPayType, so the two pay types are notified at different
			// endpoints.
			mAliOrderParams = OrderInfoUtil2_0.buildOrderParamMap(AliPayPartnerConfig.KIDS_APP_ID, content, AliPayPartnerConfig.getCallback(mPayType));
			Log.d(TAG, "onAlipay: params=" + mAliOrderParams);
			String orderParam = OrderInfoUtil2_0.buildOrderParam(mAliOrderParams);
			Log.d(TAG, "onAlipay: orderParam=" + orderParam);
			signOrderInfo(orderParam);
        } catch (Exception e) {
            Log.e(TAG, "onAlipay: error:" + e);
        }
	}

	/**
	 * Receives the PayTask result map posted with code 1.
	 */
	private void onAlipayResult(Message msg) {
		if (msg != null) {
			PayResult result = new PayResult((Map<String, String>) msg.obj);
			String resultInfo = result.getResult();// 同步返回需要验证的信息
			String resultStatus = result.getResultStatus();
			String resultMemo = result.getMemo();
			Log.d(TAG, "onAlipayResult: resultStatus=" + resultStatus + ", resultInfo=" + resultInfo + ", resultMemo=" + resultMemo);
			// Only the status "9000" counts as success. It then sends resultInfo to the server for
			// a signature check, which decides the recorded payment status.
			if (TextUtils.equals(resultStatus, "9000")) {
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
				checkAlipayResultSign(resultInfo);
				if (mPayType == 1) {
				    StatUtils.sendStat2(StatUtils.getVodPayCompleteUrl());
				}
			} else {
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void setOnPayDialogDismissListener(OnPayDialogDismissListener l) {
		mOnPayDialogDismissListener = l;
	}
	
	/**
	 * Notified with false on cancel and with true once payAndCheck confirms the payment.
	 */
	private OnPayDialogDismissListener mOnPayDialogDismissListener = null;
	
	public interface OnPayDialogDismissListener {
		void onDismiss(boolean successful);
	}



    /**
     * Created as a field, so it exists before the constructor body and init run. It binds to the
     * looper of the thread that builds the dialog.
     */
    private Handler mAlipayHandler = new Handler() {
        @SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
        	super.handleMessage(msg);   
        	if (msg.what == 1) {
        		onAlipayResult(msg);
        	} else if (msg.what == MSG_ALI_SIGN) {
				onOrderInfoSigned(msg);
			} else if (msg.what == MSG_ALI_RESULT_SIGN) {
				onCheckAlipayResultSign(msg);
            } else if (msg.what == MSG_HUAWEI_RESULT_SIGN) {
                onCheckHuaweiPayResultSign(msg.obj);
            }
        }
    };

    /**
     * Sends the Huawei result string to the server for a signature check. Unlike the Alipay check,
     * the string is not run through URLEncoder here, because only its sign part was encoded by the
     * caller.
     */
    private void checkHuaweiPayResultSign(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                Log.d(TAG, "checkHuaweiPayResultSign: result=" + result);
                String url = SyrerioKidsUrls.getCheckHuaweiPayResultSignUrl(result);
                if (!TextUtils.isEmpty(url)) {
                    if (mCheckPayResultSignAFinalRequest != null) {
                        mCheckPayResultSignAFinalRequest = null;
                    }
                    // The reply comes back on mAlipayHandler as MSG_HUAWEI_RESULT_SIGN and is
                    // parsed with the same check type as the Alipay reply.
                    mCheckPayResultSignAFinalRequest = new AFinalRequest(url, BizAlipayResultSignCheck.class, mAlipayHandler, MSG_HUAWEI_RESULT_SIGN);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "checkAlipayResultSign error:" + e);
        }
    }

	private void checkAlipayResultSign(String result) {
		try {
			if (!TextUtils.isEmpty(result)) {
			    // The raw result is UTF-8 URL-encoded because it is placed inside the request URL.
			    String url = SyrerioKidsUrls.getCheckAlipayResultSignUrl(URLEncoder.encode(result, "UTF-8"));
				if (!TextUtils.isEmpty(url)) {
					if (mCheckPayResultSignAFinalRequest != null) {
						mCheckPayResultSignAFinalRequest = null;
					}
					mCheckPayResultSignAFinalRequest = new AFinalRequest(url, BizAlipayResultSignCheck.class, mAlipayHandler, MSG_ALI_RESULT_SIGN);

				}
			}
		} catch (Exception e) {
			Log.w(TAG, "checkAlipayResultSign error:" + e);
		}
	}

    /**
     * Maps the server's check to a payment status: 1 if the signature was verified, otherwise 2
     * with a toast. The payment record is sent in both cases.
     */
    private void onCheckHuaweiPayResultSign(Object object) {
        try {
            if (object != null) {
                BizAlipayResultSignCheck bizResult = (BizAlipayResultSignCheck) object;
                if (bizResult != null) {
                    int pay_status = 2;
                    boolean result = bizResult.getResult();
                    if (result) {// 支付成功
                        pay_status = 1;
                        Log.i(TAG, "支付成功");
                    } else { //支付成功，但是签名校验失败
                        SyrerioToast.makeText(mActivity, "支付成功，但是签名校验失败", 1);
                    }

                    if (mCheckPayMentAFinalRequest != null) {
						mCheckPayMentAFinalRequest = null;
					}
					// The record reply arrives on mPayHandler as MSG_SUCCESS_CODE and is handled
					// by payAndCheck.
					mCheckPayMentAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getCheckPayMentUrl(mOrderId, mCmccId, pay_status, 2), PayResultAjax.class, mPayHandler, MSG_SUCCESS_CODE);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "onCheckHuaweiPayResultSign: obj=" + object + ", error=" + e);
        }
    }
	
	/**
	 * Alipay counterpart of onCheckHuaweiPayResultSign. It gives the same status 1 or 2, and the
	 * failure toast is taken from a string resource.
	 */
	private void onCheckAlipayResultSign(Message msg) {
		try {
			BizAlipayResultSignCheck bizResult = (BizAlipayResultSignCheck)msg.obj;
			if (bizResult != null) {
				int pay_status = 2;
				boolean result = bizResult.getResult();
				if (result) {// 支付成功
					pay_status = 1;
				} else { //支付成功，但是签名校验失败
					SyrerioToast.makeText(mActivity, mActivity.getResources().getString(R.string.check_sign_failed), 1);
				}

				if (mCheckPayMentAFinalRequest != null) {
					mCheckPayMentAFinalRequest = null;
				}
				mCheckPayMentAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getCheckPayMentUrl(mOrderId, mCmccId, pay_status, 2), PayResultAjax.class, mPayHandler, MSG_SUCCESS_CODE);
			}
		} catch (Exception e) {
			Log.w(TAG, "onCheckAlipayResultSign, error:" + e + ", msg=" + msg);
		}
	}
	
	/**
	 * Requests the server signature for the order string. An empty string or URL ends the chain
	 * without a callback.
	 */
	private void signOrderInfo(String orderParams) {
        if(!TextUtils.isEmpty(orderParams)){
        	String url = SyrerioKidsUrls.getAliOrderInfoSign(orderParams);
        	if (!TextUtils.isEmpty(url)) {
                Log.d(TAG, "signOrderInfo, url=" + url);
        		if (mOrderInfoSignAFinalRequest != null) {
				    mOrderInfoSignAFinalRequest = null;
				}
				mOrderInfoSignAFinalRequest = new AFinalRequest(url, BizAliSign.class, mAlipayHandler, MSG_ALI_SIGN);
        	}
        }
	}

	/**
	 * Receives the server's signature. With no stored parameters or an empty sign, nothing more
	 * happens.
	 */
	private void onOrderInfoSigned(Message msg) {
		try {
			BizAliSign result = (BizAliSign) msg.obj;
			if (result != null) {
				String sign = result.getSign();
				Log.d(TAG, "onOrderInfoSigned, sign=" + sign);
				if (mAliOrderParams != null && !TextUtils.isEmpty(sign)) {
                    String orderParam = OrderInfoUtil2_0.buildOrderParam(mAliOrderParams);
                    Log.d(TAG, "onOrderInfoSigned: orderParam=" + orderParam);
                    OrderInfoUtil2_0.getSortedParams(mAliOrderParams);
                    // The sign is URL-encoded and appended last, after the same parameter string
                    // that was sent for signing.
                    String orderInfo = orderParam + "&sign=" + URLEncoder.encode(sign, "UTF-8");
                    Log.d(TAG, "onAlipay: orderInfo=" + orderInfo);
                    final String payInfo = orderInfo;
                    // PayTask.payV2 blocks until the user finishes in the Alipay UI, so it runs on
                    // its own thread. Its result map is posted back with code 1 so that
                    // onAlipayResult runs on the handler's thread.
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            PayTask alipay = new PayTask(mActivity);
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Log.i(TAG, "onAlipay: result=" + result.toString());
                            // 需异步调用一次
                            Message msg = new Message();
                            msg.what = 1;
                            msg.obj = result;
                            mAlipayHandler.sendMessage(msg);
                        }
                    };
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "onOrderInfoSigned error:" + e);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Two steps on the same handler: MSG_SUCCESS_CODE stores the server reply, then its status is
	 * re-sent as the message code. 1 confirms the payment, and 2 shows the server's info text.
	 */
	protected void payAndCheck(Message msg) {
		switch(msg.what){  
        case 1:  
        	SyrerioToast.makeText(mActivity, "验证支付结果：支付成功！", 0); 
        	// Depends on mPayResult having been stored by the MSG_SUCCESS_CODE step. It then marks
        	// the user as paid, saves the user info and notifies the listener with true.
        	Globals.SyreRioUserId = mPayResult.getUserId();
        	Globals.FragmentTag = 4;
        	if(isShowing()){
        		cancel();
        	}
        	Globals.MOVIEID = Globals.movieId;
        	Globals.syrerioUserType = 1;
        	Utils.saveUserInfo(mActivity);
			StatUtils.syrerioPaymentStat();
			if(mOnPayDialogDismissListener != null) {
				mOnPayDialogDismissListener.onDismiss(true);
			}
			super.dismiss();
        	break;  
        case 2:
        	SyrerioToast.makeText(mActivity, "验证支付结果：" + mPayResult.getInfo(), 0); 
        	break;  
        case MSG_SUCCESS_CODE:
        	mPayResult = (PayResultAjax) msg.obj;
            if (mPayResult != null) {
            	// The status value becomes the next message code, so only 1 or 2 lead to an action
            	// in this switch.
            	mPayHandler.sendEmptyMessage(mPayResult.getStatus());
            }
            break;
		}
    }
	
	/**
	 * Integer scale against a 442-pixel design width. For example, 1080 gives 2 and 720 gives 1,
	 * while a null activity gives 0.
	 */
	private int getScreenScale(){
		int scale = 0;
		if(mActivity != null){
			WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);   
			Display display = wm.getDefaultDisplay();  
			DisplayMetrics dm = new DisplayMetrics();   
			display.getMetrics(dm);   
			scale = dm.widthPixels/442;
		}
		Log.d(TAG, "getScreenScale: scale=" + scale);
		return scale;
	}

	/**
	 * Float scale against a 720-pixel design width. For example, 1080 gives 1.5, while a null
	 * activity gives 0.
	 */
	private float getScreenScaled(){
		float scale = 0;
		if(mActivity != null){
			WindowManager wm = (WindowManager)mActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			scale = dm.widthPixels/720f;
		}
		Log.d(TAG, "getScreenScale: scale=" + scale);
		return scale;
	}
	
	/**
	 * Dismisses and releases the progress dialog. Any exception from dismiss is printed and not
	 * rethrown.
	 */
	private void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
