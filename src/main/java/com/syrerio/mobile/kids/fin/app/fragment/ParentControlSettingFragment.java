/*
 * Shows and edits a child's parental-control settings: the allowed weekday range, the allowed hour
 * range, the per-play duration, the content language and the age groups. initData requests the
 * stored settings, and doSomeThingInHandle receives them on mHandler, keeps them in mSettingData
 * and fills the views. Every later edit writes straight into that same object. Weekday and hour
 * edits go through a popup list placed by getDisplayTopLeftRect, and TYPE_CLICK records which of
 * the four fields the popup is editing. Submitting checks both ranges, then either sends
 * mSettingData at once or first passes through a payment dialog, a payment activity or a fast-pay
 * request, each of which can end in onSubmit.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.SyrerioBaseActivity;
import com.syrerio.mobile.kids.fin.app.activity.ParentControlActivity;
import com.syrerio.mobile.kids.fin.app.activity.PayListActivity;
import com.syrerio.mobile.kids.fin.app.adapter.DateTimeSettingsAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.AgeTagList;
import com.syrerio.mobile.kids.fin.app.bean.item.PayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ParentalCtrlSetting;
import com.syrerio.mobile.kids.fin.app.dialog.DialogPay;
import com.syrerio.mobile.kids.fin.app.dialog.NewSelectdayDialog;
import com.syrerio.mobile.kids.fin.app.dialog.RequirePaymentDialog;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@NBSInstrumented
public class ParentControlSettingFragment extends BaseFragment{
	/**
	 * Gets onLoad just before the settings request is made and onComplet once its response is
	 * handled; may stay null.
	 */
	private ParentControlPwdInputFragment.FragmentOnCompletListener mFragmentOnCompletListener;
	/**
	 * Receives both the settings load and the submit response, told apart by
	 * MSG_GET_CONTROLSETTING_SUCCESS and MSG_SUBMIT_PARENTCRTOL_SUCCESS.
	 */
	private SyrerioHandler mHandler;
	/**
	 * Age buttons currently selected, other than the first catch-all child; an empty list means
	 * every age group is allowed. It stays null until initAgeLimitation runs after a successful
	 * load, which is why reset and setAgeLitmit check it first.
	 */
	private List<View> mSelViews;
	private VolleyGsonRequest mParentalCtrlSettingRequest;
	private AFinalRequest mParentalCtrlSettingAFinalRequest;

	/**
	 * 点击了before还是back 周期还是时间
	 * 110开始周期 220结束周期 330开始时间 440结束时间
	 */
	private int TYPE_CLICK = 110;
	private final static int TYPE_CLICK_WEEK_BEFORE = 110;
	private final static int TYPE_CLICK_WEEK_BACK = 220;
	private final static int TYPE_CLICK_TIME_BEFORE = 330;
	private final static int TYPE_CLICK_TIME_BACK = 440;

	/**
	 * Weekday labels indexed by day minus one, so day 1 maps to the first entry and day 7 to the
	 * last; a day outside 1 to 7 would index out of bounds.
	 */
	private final static String[] weekStrArray = {"一" ,"二" ,"三" ,"四" ,"五" ,"六" ,"日"};
	/**
	 * Minutes per play for each duration button, by child index in mDurationContainerLl; index 0
	 * stores 0.
	 */
	private final static int[] playerTimeOutArray = {0 ,15 ,30 ,45 ,60 ,90};
	
	
	/**
	 * Null until the first load response arrives; holds every edit made on this screen and is the
	 * object that onSubmit sends.
	 */
	private ParentalCtrlSetting mSettingData;
	private static final String TAG = "";
	/**
	 * Title text size in pixels at the reference width, multiplied by mScale in initView.
	 */
	private final static float DEFAULT_TITLE_TEXTSIZE = 55f;
	private final static int DEFAULT_CLICKBUTTON_WIDTH = 107;
	private final static int DEFAULT_CLICKBUTTON_HEIGHT = 66;
	/**
	 * Child index of the duration button shown as chosen; that child is disabled, so
	 * setPlayerTimeOutLimit re-enables it before disabling the new one.
	 */
	private int mVideoTimeOutLitmitIndex;
	private SyrerioProgressDialog mDialog;

	private static final int MSG_GET_CONTROLSETTING_SUCCESS = 333;
	private static final int MSG_SUBMIT_PARENTCRTOL_SUCCESS = 334;

	private TextView mTimeStartTv;
	private TextView mWeekDayStartTv;
	private TextView mWeekDayEndTv;
	private TextView mTimeEndTv;
	private ImageView mTimeStartIbtn;
	private ImageView mTimeEndIbtn;
	private ImageView mWeekDayStartIbtn;
	private ImageView mWeekDayEndIbtn;

	private RelativeLayout mWeekBeforeContainerRl;
	private RelativeLayout mWeekBackContainerRl;
	private RelativeLayout mTimeBeforeContainerRl;
	private RelativeLayout mTimeBackContainerRl;

	private LinearLayout mDurationContainerLl;
	private ImageButton mDurationNoneIbtn;
	private ImageButton mDuration15Ibtn;
	private ImageButton mDuration30Ibtn;
	private ImageButton mDuration45Ibtn;
	private ImageButton mDuration60Ibtn;
	private ImageButton mDuration90Ibtn;

	private LinearLayout mLanguageContainerLl;
	private ImageButton mLanguageNoneIbtn;
	private ImageButton mLanguageEnIbtn;
	private ImageButton mLanguageCnIbtn;

	private LinearLayout mAgeContainerLl;
	private ImageButton mAgeNoneIbtn;
	private ImageButton mAgeTwoIbtn;
	private ImageButton mAgeFiveIbtn;
	private ImageButton mAgeNineIbtn;

	//重置 提交
	private ImageView mResetIbtn;
	private ImageView mSubmitIbtn;


	/**
	 * what code used only by mRequestHandler for the fast-pay plan lookup.
	 */
	private static final int MSG_GET_PAYPLAN_INFO = 6000;

	/**
	 * 请求付费信息参数
	 */
	private VolleyGsonRequest mPayPlanInfoRequest = null;
	private AFinalRequest mPayPlanInfoAFinalRequest = null;

	/**
	 * 是否提交前有等待支付
	 */
	private boolean mIsSubmitWaitingPay = false;

	/*
	 * 时间周期选择弹窗
	 */
	private PopupWindow mDateTimeSettings = null;

	private View mDateTimeSettingsView = null;
	private RelativeLayout mDateTimeButtonsContainer = null;
	private RelativeLayout mRootView = null;

	/**
	 * Popup sizes in pixels, computed once in initDateTimeSettings and read by
	 * getDisplayTopLeftRect; they stay 0 until the popup is first built.
	 */
	private int mWeekSettingsWidth = 0;
	private int mTimeSettingsWidth = 0;
	private int mDateTimeSettingsHeight = 0;
	private Button mAmButton = null;
	private Button mPmButton = null;
	private ListView mDateTimeList = null;
	private DateTimeSettingsAdapter mDateTimeSettingsAdapter = null;

	/**
	 * Sizes at the reference width Globals.gResOriWidth; initDateTimeSettings scales each one by
	 * Globals.WIDTH over that width.
	 */
	private static final int DEFAULT_DATE_TIME_SETTINGS_WIDTH = 360;
	private static final int DEFAULT_DATE_TIME_SETTINGS_CONTAINER_WIDTH = 160;
	private static final int DEFAULT_DATE_TIME_SETTINGS_HEIGHT = 400;
	private static final int DEFAULT_DATE_TIME_LIST_HORIZONTAL_MARGIN = 24;
	private static final int DEFAULT_DATE_TIME_LIST_VERTICAL_MARGIN = 18;
	private static final int DEFAULT_DATE_BUTTON_WIDTH = 150;
	private static final int DEFAULT_DATE_BUTTON_HEIGHT = 100;
	private static final int DEFAULT_DATE_BUTTON_VERTICAL_MARGIN = 44;

	/*
	 * 付费dialog
	 */
	private RequirePaymentDialog mRequirePaymentDialog = null;

	/**
	 * 付费信息
	 */
	private QueryPayPlanInfo mPayPlanInfo = null;
	
	@SuppressLint("HandlerLeak")
	private Handler mRequestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_PAYPLAN_INFO:
				if (msg.arg1 == 0) {
					PayPlanInfo payInfo = (PayPlanInfo) msg.obj;
					showPayInfoDialog(payInfo);
				} else {
					Toast.makeText(getActivity() ,"网络异常，取消付费" ,Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * Ratio of the screen width to the reference width, set in initView and used to scale the
	 * titles and header images.
	 */
	private float mScale;

	private NewSelectdayDialog.SelectDataAndTimeClickInterface mDateClickListener = new NewSelectdayDialog.SelectDataAndTimeClickInterface() {
		@Override
		public void onclick(int index, boolean isAmTimer) {
		}
	};
	
	@Override
	protected View initView(LayoutInflater inflater ,ViewGroup container , Bundle savedInstanceState){
		mBaseView = View.inflate(getActivity() , R.layout.fragment_parent_controlsetting ,null);
	
		mScale = Globals.WIDTH/Globals.gResOriWidth;
		StatUtils.gLastContent = StatUtils.ActLastContent.HOMEPAGE;

		// Registers a hook that copies touch coordinates into Globals while a user id is set; the
		// cast requires the host to be ParentControlActivity.
		ParentControlActivity act = (ParentControlActivity) getActivity();
		act.setOnActTouchEvent(new ParentControlActivity.OnActOnTouchEvent() {
			
			@Override
			public void onTouchEvent(MotionEvent ev) {
				if (Globals.SyreRioUserId > 0) {
					Globals.touchX = ev.getX();
					Globals.touchY = ev.getY();
				}
			}
		});

		// Routes handled messages into doSomeThingInHandle. On an error only the progress dialog
		// is dismissed, so the screen keeps whatever it was showing.
		mHandler = new SyrerioHandler(getActivity()){
			@Override
			public void doAnyThingAfterHandler(Message msg) {
				doSomeThingInHandle(msg);
			}
		};
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {
			@Override
			public void onError(String str) {
				SyrerioLog.d("error! = " + str);
				if(mDialog != null){
					mDialog.dismiss();
				}
			}
		});
		
		// Each option button gets one seventh of the screen width at a 107 by 66 aspect; for
		// example, WIDTH 1070 gives 152 by 93, since 152*66/107 is 93.75 truncated.
		int width = (int) (Globals.WIDTH / 7f);
		int height = width * 66 / 107;
		mRootView = (RelativeLayout) findViewById(R.id.parents_mg_rl);
		mWeekDayStartTv = (TextView) findViewById(R.id.day_before);
		mWeekDayStartIbtn = (ImageView) findViewById(R.id.week_before_iv);
		// The four picker arrows use touch listeners rather than click listeners, so the popup
		// opens on ACTION_DOWN.
		mWeekDayStartIbtn.setOnTouchListener(mOnTouchListener);
		
		mWeekDayEndTv = (TextView) findViewById(R.id.day_back);
		mWeekDayEndIbtn = (ImageView) findViewById(R.id.week_back_iv);
		mWeekDayEndIbtn.setOnTouchListener(mOnTouchListener);
		
		mTimeStartTv = (TextView) findViewById(R.id.time_before);
		mTimeStartIbtn = (ImageView) findViewById(R.id.time_before_iv);
		mTimeStartIbtn.setOnTouchListener(mOnTouchListener);
		
		mTimeEndTv = (TextView) findViewById(R.id.time_back);
		mTimeEndIbtn = (ImageView) findViewById(R.id.time_back_iv);
		mTimeEndIbtn.setOnTouchListener(mOnTouchListener);

		int containerWidth = (int) (Globals.WIDTH /3f );
		int containerHeight = (int) (containerWidth / 2f);

		mWeekBeforeContainerRl = (RelativeLayout) findViewById(R.id.rl_mg_week_before);
		mWeekBackContainerRl = (RelativeLayout) findViewById(R.id.rl_mg_week_back);
		mTimeBeforeContainerRl = (RelativeLayout) findViewById(R.id.rl_mg_time_before);
		mTimeBackContainerRl = (RelativeLayout) findViewById(R.id.rl_mg_time_back);

		mDurationContainerLl = (LinearLayout) findViewById(R.id.ll_duration_container);
		mDurationNoneIbtn = (ImageButton) findViewById(R.id.duration_none);
		mDuration15Ibtn = (ImageButton) findViewById(R.id.duration_15);
		mDuration30Ibtn = (ImageButton) findViewById(R.id.duration_30);
		mDuration45Ibtn = (ImageButton) findViewById(R.id.duration_45);
		mDuration60Ibtn = (ImageButton) findViewById(R.id.duration_60);
		mDuration90Ibtn = (ImageButton) findViewById(R.id.duration_90);
		// All option buttons share this fragment's onClick, which dispatches on view id.
		mDurationNoneIbtn.setOnClickListener(this);
		mDuration15Ibtn.setOnClickListener(this);
		mDuration30Ibtn.setOnClickListener(this);
		mDuration45Ibtn.setOnClickListener(this);
		mDuration60Ibtn.setOnClickListener(this);
		mDuration90Ibtn.setOnClickListener(this);
		
		mLanguageContainerLl = (LinearLayout) findViewById(R.id.ll_language_container);
		mLanguageNoneIbtn = (ImageButton) findViewById(R.id.language_none);
		mLanguageEnIbtn = (ImageButton) findViewById(R.id.language_en);
		mLanguageCnIbtn = (ImageButton) findViewById(R.id.language_ch);
		mLanguageNoneIbtn.setOnClickListener(this);
		mLanguageEnIbtn.setOnClickListener(this);
		mLanguageCnIbtn.setOnClickListener(this);
		
		mAgeContainerLl = (LinearLayout) findViewById(R.id.ll_age_container);
		mAgeNoneIbtn = (ImageButton) findViewById(R.id.age_duration_none);
		mAgeTwoIbtn = (ImageButton) findViewById(R.id.age_duration_2);
		mAgeFiveIbtn = (ImageButton) findViewById(R.id.age_duration_5);
		mAgeNineIbtn = (ImageButton) findViewById(R.id.age_duration_9);

		mAgeNoneIbtn.setOnClickListener(this);
		mAgeTwoIbtn.setOnClickListener(this);
		mAgeFiveIbtn.setOnClickListener(this);
		mAgeNineIbtn.setOnClickListener(this);
		
		mResetIbtn = (ImageView) findViewById(R.id.iv_manager_reset);
		mSubmitIbtn = (ImageView) findViewById(R.id.iv_manager_submit);
		mResetIbtn.setOnClickListener(this);
		mSubmitIbtn.setOnClickListener(this);

		RelativeLayout.LayoutParams ibtnParams=(RelativeLayout.LayoutParams) mResetIbtn.getLayoutParams();
		// Reset and submit are a quarter of the screen wide at a 151 by 61 aspect; for WIDTH 1208
		// that is 302 by 122.
		ibtnParams.width=(int) (Globals.WIDTH * 0.25f);
		ibtnParams.height=(int) (Globals.WIDTH * 0.25f * 61/151);
		mResetIbtn.setLayoutParams(ibtnParams);

		RelativeLayout.LayoutParams ibtnParams1=(RelativeLayout.LayoutParams) mSubmitIbtn.getLayoutParams();
		ibtnParams1.width=(int) (Globals.WIDTH * 0.25f);
		ibtnParams1.height=(int) (Globals.WIDTH * 0.25f * 61/151);
		mSubmitIbtn.setLayoutParams(ibtnParams1);

		mDialog = new SyrerioProgressDialog(getActivity());
		
		// Applies the computed button size to every child of the three option rows; child order is
		// also the index that the set...Litmit methods use.
		for (int i = 0; i < mDurationContainerLl.getChildCount(); i++) {
			View view = mDurationContainerLl.getChildAt(i);
			if (view != null) {
				LinearLayout.LayoutParams gLp = (LinearLayout.LayoutParams) view.getLayoutParams();
				gLp.width=width;
				gLp.height=height;
				view.setLayoutParams(gLp);
			}

		}
		
		for (int i = 0; i < mLanguageContainerLl.getChildCount(); i++) {
			View view = mLanguageContainerLl.getChildAt(i);
			if (view != null) {
				LinearLayout.LayoutParams gLp = (LinearLayout.LayoutParams) view.getLayoutParams();
				gLp.width=width;
				gLp.height=height;
				view.setLayoutParams(gLp);
			}
		}
		
		for (int i = 0; i < mAgeContainerLl.getChildCount(); i++) {
			View view = mAgeContainerLl.getChildAt(i);
			if (view != null) {
				LinearLayout.LayoutParams gLp = (LinearLayout.LayoutParams) view.getLayoutParams();
				gLp.width=width;
				gLp.height=height;
				view.setLayoutParams(gLp);
			}
		}
		TextView tv_limit_timeout = (TextView) findViewById(R.id.tv_limit_timeout);
		TextView tv_limit_time = (TextView) findViewById(R.id.tv_limit_time);
		TextView tv_limit_language = (TextView) findViewById(R.id.tv_limit_language);
		TextView tv_limit_age = (TextView) findViewById(R.id.tv_limit_age);

		// The size is set in raw pixels, so it scales with mScale and not with the system font
		// scale.
		float scale = DEFAULT_TITLE_TEXTSIZE * mScale;
		tv_limit_timeout.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
		tv_limit_time.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
		tv_limit_language.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);
		tv_limit_age.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale);

		ImageView iv_de_1 = (ImageView) findViewById(R.id.iv_de_1);
		ImageView iv_de_2 = (ImageView) findViewById(R.id.iv_de_2);
		ImageView iv_de_3 = (ImageView) findViewById(R.id.iv_de_3);
		ImageView iv_de_4 = (ImageView) findViewById(R.id.iv_de_4);

		// Header images start from their pixel sizes at the reference width, scaled by mScale and
		// then enlarged by 1.8.
		float imgscale = 1.8f;
		RelativeLayout.LayoutParams imgDeLp = (RelativeLayout.LayoutParams) iv_de_1.getLayoutParams();
		imgDeLp.width = (int) (300 * mScale * imgscale);
		imgDeLp.height = (int) (39 * mScale * imgscale);
		iv_de_1.setLayoutParams(imgDeLp);

		imgDeLp = (RelativeLayout.LayoutParams) iv_de_2.getLayoutParams();
		imgDeLp.width = (int) (299 * mScale * imgscale);
		imgDeLp.height = (int) (39 * mScale * imgscale);
		iv_de_2.setLayoutParams(imgDeLp);

		imgDeLp = (RelativeLayout.LayoutParams) iv_de_3.getLayoutParams();
		imgDeLp.width = (int) (326 * mScale * imgscale);
		imgDeLp.height = (int) (40 * mScale * imgscale);
		iv_de_3.setLayoutParams(imgDeLp);

		imgDeLp = (RelativeLayout.LayoutParams) iv_de_4.getLayoutParams();
		imgDeLp.width = (int) (328 * mScale * imgscale);
		imgDeLp.height = (int) (38 * mScale * imgscale);
		iv_de_4.setLayoutParams(imgDeLp);
		
		return mBaseView;
	}
	
	/**
	 * 当用户点击控制面板时，弹出选择日期对话框
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_DOWN opens the popup. TYPE_CLICK is set before getDisplayTopLeftRect
			// because that method picks the popup width from it, and before any list tap because
			// updateDateTimeSettings writes to the field it names. Returning false leaves the
			// event unconsumed.
			int id = v.getId();
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				float x = event.getX();
				float y = event.getY();
				if (id == R.id.week_before_iv) {
					TYPE_CLICK = 110;
					Rect p = getDisplayTopLeftRect(v);
					// Arguments are show, week mode, and the screen position computed for the
					// popup.
					showDateTimeSettings(true, true, p.left, p.top);
				} else if (id == R.id.week_back_iv) {
					TYPE_CLICK = 220;
					Rect p = getDisplayTopLeftRect(v);
					showDateTimeSettings(true, true, p.left, p.top);
				} else if (id == R.id.time_before_iv) {
					TYPE_CLICK = 330;
					Rect p = getDisplayTopLeftRect(v);
					showDateTimeSettings(true, false, p.left, p.top);
				} else if (id == R.id.time_back_iv) {
					TYPE_CLICK = 440;
					Rect p = getDisplayTopLeftRect(v);
					showDateTimeSettings(true, false, p.left, p.top);
				}
			}
			return false;
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		StatUtils.syrerioUIStat("controlpage", 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
		
		// 付费
		if (mIsSubmitWaitingPay) {
			// Set by gotoPayment before leaving for PayListActivity. The submit is retried only if
			// the user type became 1 in the meantime, and the flag is cleared either way so a
			// later resume does not resubmit.
			Log.d(TAG, "return from pay!!!");
			if (Globals.syrerioUserType == 1) {
				onSubmit();
			}
			
			mIsSubmitWaitingPay = false;
		}
	}

	@Override
	protected void initData() {
		// onLoad fires before the request is made; onComplet follows in doSomeThingInHandle
		// whatever the response status.
		if(mFragmentOnCompletListener != null){
			mFragmentOnCompletListener.onLoad();
		}
		if (mParentalCtrlSettingAFinalRequest != null) {
			mParentalCtrlSettingAFinalRequest = null;
		}
		// The request is given mHandler and MSG_GET_CONTROLSETTING_SUCCESS, the pair that
		// doSomeThingInHandle switches on to fill the screen.
		mParentalCtrlSettingAFinalRequest =new AFinalRequest(SyrerioKidsUrls.getParentCtrlInfoUrl(),ParentalCtrlSetting.class,mHandler,MSG_GET_CONTROLSETTING_SUCCESS);
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		// Each option row maps a button to its child index in its container, so the index passed
		// must match the layout order.
		switch(v.getId()){
		// 语言控制配置
		case R.id.language_none:
			setLanguageLitmit(0);
			break;
		case R.id.language_en:
			setLanguageLitmit(1);
			break;
		case R.id.language_ch:
			setLanguageLitmit(2);
			break;
		// 年龄段配置
		case R.id.age_duration_none:
			setAgeLitmit(0);
			break;
		case R.id.age_duration_2:
			setAgeLitmit(1);
			break;
		case R.id.age_duration_5:
			setAgeLitmit(2);
			break;
		case R.id.age_duration_9:
			setAgeLitmit(3);
			break;
		// 每次播放配置
		case R.id.duration_none:
			setPlayerTimeOutLimit(0);
			break;
		case R.id.duration_15:
			setPlayerTimeOutLimit(1);
			break;
		case R.id.duration_30:
			setPlayerTimeOutLimit(2);
			break;
		case R.id.duration_45:
			setPlayerTimeOutLimit(3);
			break;
		case R.id.duration_60:
			setPlayerTimeOutLimit(4);
			break;
		case R.id.duration_90:
			setPlayerTimeOutLimit(5);
			break;
		case R.id.week_before_iv:
			TYPE_CLICK = 110;
			break;
		case R.id.week_back_iv:
			TYPE_CLICK = 220;
			Globals.touchX -= 130 * Utils.getDensity(getActivity());
			break;
		case R.id.time_before_iv:
			TYPE_CLICK = 330;
			break;
		case R.id.time_back_iv:
			TYPE_CLICK = 440;
			Globals.touchX -= 180 * Utils.getDensity(getActivity());
			break;
		case R.id.iv_manager_reset:
			// A null mSelViews means the settings never loaded, so there is nothing to reset.
			// Reset restores days 1 to 7, hours 0 to 24 and index 0 of each option row, and sends
			// nothing until submit.
			if (mSelViews == null) {
				break;
			}
			mSettingData.setStartTime(0);
	        mSettingData.setEndTime(24);
	        mSettingData.setStartDay(1);
	        mSettingData.setEndDay(7);

			// Refreshes the four labels from the values just set; for example, the end time shows
			// "24:00".
			initTimeLimitation();
			setAgeLitmit(0);
			setLanguageLitmit(0);
			setPlayerTimeOutLimit(0);
			break;
		case R.id.iv_manager_submit:
			// Both ranges must pass before any payment check. The payment dialog appears only when
			// parental control is marked not free and the user type is not 1; otherwise the
			// settings are sent at once.
			if (checkWeekDay() && checkTimer()) {
				if (Globals.gParentControlIsNotFree  && Globals.syrerioUserType != 1) {
					showRequirePaymentDialog();
				}
				else {
					onSubmit();
				}
			}
			else {
				// The early return still closes the trace event opened at the top, keeping enter
				// and exit calls paired.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}

			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private boolean checkTimer(){
		// Equal hours are rejected, so 8 to 8 fails, while checkWeekDay accepts a start day equal
		// to the end day.
		if (mSettingData.getStartTime() >= mSettingData.getEndTime()) {
			SyrerioToast.makeText(getActivity(), "开始时间不能大于等于结束时间", Toast.LENGTH_LONG);
			return false;
		}
		
		return true;
	}
	
	private boolean checkWeekDay(){
		// A single day such as 3 to 3 passes; only a start after the end fails, with a toast.
		if (mSettingData.getStartDay() > mSettingData.getEndDay()) {
			SyrerioToast.makeText(getActivity(), "开始日期不能大于结束日期", Toast.LENGTH_LONG);
			return false;
		}
		
		return true;
	}
	/**
	 * 每次播放时间控制配置
	 */
	private void setPlayerTimeOutLimit(int litmitIndex){
		// Re-enables the previous choice, then disables the new one; the disabled child marks the
		// current selection. litmitIndex must be 0 to 5 to match playerTimeOutArray; for example,
		// 3 stores 45 minutes.
		mDurationContainerLl.getChildAt(mVideoTimeOutLitmitIndex).setEnabled(true);
		mDurationContainerLl.getChildAt(litmitIndex).setEnabled(false);
		mVideoTimeOutLitmitIndex = litmitIndex;
		mSettingData.setCumulativeTime(playerTimeOutArray[litmitIndex]);
	}
	
	/**
	 * 语言控制配置
	 */
	private int mLanguageLitmitIndex;
	/**
	 * Uses the same enabled/disabled marking as the duration row. Indexes 0, 1 and 2 are stored
	 * unchanged as the language value, and any other index leaves the value untouched.
	 */
	private void setLanguageLitmit(int litmitIndex){
		mLanguageContainerLl.getChildAt(mLanguageLitmitIndex).setEnabled(true);
		mLanguageContainerLl.getChildAt(litmitIndex).setEnabled(false);
		mLanguageLitmitIndex = litmitIndex;
		switch (litmitIndex) {
			case 0:
				mSettingData.setLanguage(0);
				break;
			case 1:
				mSettingData.setLanguage(1);
				break;
			case 2:
				mSettingData.setLanguage(2);
				break;
		}
	}
	
	/**
	 * 年龄控制配置
	 */
	private int mAgeLitmitIndex;
	private void setAgeLitmit(int litmitIndex){
		// Age buttons use the selected state, not the enabled state, and act as toggles. Child 0
		// is the catch-all, and children 1 to 3 map to age tags 0 to 2 in id order, which is why m
		// is the index minus one.
		if (mSelViews == null) {
			return;
		}
		View view = mAgeContainerLl.getChildAt(litmitIndex);
		// Tapping child 0 when it is already selected unselects it here, but selAll reselects it
		// below, so it cannot be turned off directly.
		boolean change = view.isSelected() ? false : true;
		if(litmitIndex == 0 && !view.isSelected()){
			view.setSelected(true);
		} else {
			view.setSelected(change);
		}

		mAgeLitmitIndex = litmitIndex;
		int m = litmitIndex - 1;
		switch (litmitIndex) {
			case 0:
				selAll();
				break;
			case 1:
			case 2:
			case 3:
				if (change) {
					mSelViews.add(mAgeContainerLl.getChildAt(litmitIndex));
				} else {
					if (mSelViews.contains(mAgeContainerLl.getChildAt(litmitIndex))) {
						mSelViews.remove(mAgeContainerLl.getChildAt(litmitIndex));
					}
				}
				// The tapped tag takes the new state, and every other tag whose button is
				// unselected is disabled, so tags left on from the catch-all state are cleared.
				// Trace from all allowed: tapping child 2 sets tag 1 to 1 and tags 0 and 2 to 0.
				for (int i = 0; i < mSettingData.getAgeTaglist().size(); i++) {
					if (i == m) {
						mSettingData.getAgeTaglist().get(i).setAble(change ? 1 : 0);
					}
					else {
						if (!mAgeContainerLl.getChildAt(i + 1).isSelected()) {
							mSettingData.getAgeTaglist().get(i).setAble(0);
						}
					}
				}
				
				// Selecting every group one by one collapses back to the catch-all: the three
				// buttons are cleared, child 0 is selected and all tags are enabled. This relies
				// on the tag list having one entry per button after the first.
				if (mSelViews.size() == mSettingData.getAgeTaglist().size()) {
					for (View v : mSelViews) {
						v.setSelected(false);
					}
					mSelViews.clear();
					mAgeContainerLl.getChildAt(0).setSelected(true);
					for (int i = 0; i < mSettingData.getAgeTaglist().size(); i++) {
						mSettingData.getAgeTaglist().get(i).setAble(1);
					}
				} else {
					mAgeContainerLl.getChildAt(0).setSelected(false);
				}
				
				// Deselecting the last chosen group also falls back to all groups, so this path
				// never leaves every tag disabled.
				if (mSelViews.size() == 0) {
					selAll();
				}

				break;
		}
	}
	
	private void selAll() {
		// Puts the age row in its catch-all state: child 0 selected, every tag enabled and no
		// single group selected.
		mAgeContainerLl.getChildAt(0).setSelected(true);
		for (int i = 0; i < mSettingData.getAgeTaglist().size(); i++) {
			mSettingData.getAgeTaglist().get(i).setAble(1);
		}
		
		for (View v : mSelViews) {
			v.setSelected(false);
		}
		mSelViews.clear();
	}

	protected void doSomeThingInHandle(Message msg) {
		// Only these two message codes are handled; any other what is ignored.
		switch(msg.what){
		case MSG_GET_CONTROLSETTING_SUCCESS :
			mSettingData = (ParentalCtrlSetting) msg.obj;
			// Only status 1 fills the screen. Any other status leaves the views and mSelViews
			// untouched, yet onComplet still fires below.
			if (mSettingData.getStatus() == 1) {
				// Sorting by id lines up tag i with age button i+1 in the later index arithmetic.
				List<AgeTagList> taglist = mSettingData.getAgeTaglist();
				Comparator<AgeTagList> compTag=new SortTag(); 
				Collections.sort(taglist , compTag);
				mSettingData.setAgeTaglist(taglist);
				initTimeLimitation();
				initPlayerTimeOutLimitation();
				initAgeLimitation();
				initLanguageLimitation();

				// Stored globally in milliseconds; 30 minutes becomes 1,800,000.
				Globals.cumulativeTime = mSettingData.getCumulativeTime() * 60 * 1000;
			}
			
			if(mFragmentOnCompletListener != null){
				mFragmentOnCompletListener.onComplet();
			}
			break;
			// 保存控制面板信息
		case MSG_SUBMIT_PARENTCRTOL_SUCCESS :
			// The progress dialog opened by onSubmit is dismissed before the status is checked;
			// status 1 replaces the default failure text with the success text.
			mDialog.dismiss();
			ParentalCtrlSetting msg1 = (ParentalCtrlSetting) msg.obj;
			StringBuilder msgString = new StringBuilder("网络信号不好导致修改失败，请重试");
			if (msg1.getStatus() == 1) {
				msgString.replace(0, msgString.length(), "修改成功！");
			}
			
			SyrerioToast.makeText(getActivity(), msgString.toString(), Toast.LENGTH_LONG);
			break;
		}
	}
	
	/**
	 * Orders tags by ascending id; equal ids compare as 0, and Collections.sort keeps their
	 * relative order.
	 */
	private class SortTag implements Comparator<AgeTagList>{  
		  
	    @Override  
	    public int compare(AgeTagList s1 , AgeTagList s2) {  
	        int id1 = s1.getId();  
	        int id2 = s2.getId();  
	        if(id1 > id2)  
	            return 1;  
	        else if(id1 < id2)  
	            return -1;  
	        return 0;  
	    }

	}
	
	private void initLanguageLimitation() {
		// Only disables the loaded choice, so the other buttons keep whatever enabled state they
		// already have. Values outside 0 to 2 disable no button and leave the index at its prior
		// value.
		int i = mSettingData.getLanguage();
		switch (i) {
		case 0:
			mLanguageLitmitIndex = 0;
			mLanguageNoneIbtn.setEnabled(false);
			break;
		case 1:
			mLanguageLitmitIndex = 1;
			mLanguageEnIbtn.setEnabled(false);
			break;
		case 2:
			mLanguageLitmitIndex = 2;
			mLanguageCnIbtn.setEnabled(false);
			break;
		}
	}
	
	private void initPlayerTimeOutLimitation(){
		// Maps the stored minutes back to a button index; any value not in playerTimeOutArray
		// falls back to index 0.
		int time = mSettingData.getCumulativeTime();
		int litmitIndex = 0;
		switch (time) {
		case 0:
			litmitIndex = 0;
			break;
		case 15:
			litmitIndex = 1;
			break;
		case 30:
			litmitIndex = 2;
			break;
		case 45:
			litmitIndex = 3;
			break;
		case 60:
			litmitIndex = 4;
			break;
		case 90:
			litmitIndex = 5;
			break;
		}
		mDurationContainerLl.getChildAt(litmitIndex).setEnabled(false);
		mVideoTimeOutLitmitIndex = litmitIndex;
	}
	
	private void initTimeLimitation() {
		// Days are 1-based, and hours are shown as the bare number plus ":00"; for example, start
		// 9 shows "9:00".
		mWeekDayStartTv.setText("星期" + weekStrArray[mSettingData.getStartDay() -1]);
		mWeekDayEndTv.setText("星期" + weekStrArray[mSettingData.getEndDay() -1]);

		mTimeStartTv.setText(mSettingData.getStartTime() + ":00");
		mTimeEndTv.setText(mSettingData.getEndTime() + ":00");
	}
	
	private void initAgeLimitation() {
		// Rebuilt on each load. Each enabled tag selects button i+1 and records it, and
		// mAgeLitmitIndex ends as the button of the last enabled tag.
		mSelViews = new ArrayList<View>();
		for (int i = 0; i < mSettingData.getAgeTaglist().size(); i++) {
			AgeTagList taglist = mSettingData.getAgeTaglist().get(i);
			if (taglist.getAble() == 1) {
				mAgeLitmitIndex = i + 1;
				mAgeContainerLl.getChildAt(i + 1).setSelected(true);
				mSelViews.add(mAgeContainerLl.getChildAt(i + 1));
			}
			
		}
		
		// When every tag is enabled, the row is shown as the catch-all instead of three separate
		// selections, the same state setAgeLitmit collapses to.
		if (mSelViews.size() == mSettingData.getAgeTaglist().size()) {
			mAgeContainerLl.getChildAt(0).setSelected(true);
			mAgeLitmitIndex = 0;
			for (View v : mSelViews) {
				v.setSelected(false);
			}
			mSelViews.clear();
		}
	}

	/**
	 * The tag and UIManager are set here, on the new instance, before it is returned.
	 */
	public static ParentControlSettingFragment newInstance(UIManager uiManager) {
		ParentControlSettingFragment fragment = new ParentControlSettingFragment();
		fragment.mTag = "ParentControlSettingFragment";
		fragment.setUiManager(uiManager);
		return fragment;
	}
	
	public void setFragmentOnCompletListener(ParentControlPwdInputFragment.FragmentOnCompletListener fragmentOnCompletListener){
		mFragmentOnCompletListener = fragmentOnCompletListener;
	}

	/*
	 * 显示时间周期选择dialog
	 */
	private void showDateTimeSettings(boolean show,boolean isWeek,int x,int y){
		// Builds the popup on first use, then resizes and repositions it on every call; show false
		// only dismisses it.
		if (show) {
			if (mDateTimeSettings == null) {
				initDateTimeSettings();
			}

			updateDateTimeSettingsView(isWeek, x, y);
		}
		else {
			if (mDateTimeSettings != null) {
				mDateTimeSettings.dismiss();
			}
		}
	}

	/*
	 * 初始化时间选择dialog
	 */
	private void initDateTimeSettings(){
		// Every size is a reference-width constant scaled by Globals.WIDTH over
		// Globals.gResOriWidth. When the two widths are equal, the time popup is 360 by 400 and
		// the week popup is 200 wide.
		if (mDateTimeSettings == null) {
			Log.d("viennetta", "initDateTimeSettings!!!");
			mTimeSettingsWidth = (int)(Globals.WIDTH * DEFAULT_DATE_TIME_SETTINGS_WIDTH / Globals.gResOriWidth);
			mWeekSettingsWidth = (int)(Globals.WIDTH * 200 / Globals.gResOriWidth);
			mDateTimeSettingsHeight = (int)(Globals.WIDTH * DEFAULT_DATE_TIME_SETTINGS_HEIGHT / Globals.gResOriWidth);

			mDateTimeSettingsView = ((LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popview_date_time_settings, null);
			mDateTimeButtonsContainer = (RelativeLayout)mDateTimeSettingsView.findViewById(R.id.date_time_buttons_layout_id);
			RelativeLayout.LayoutParams containerLp = (RelativeLayout.LayoutParams)mDateTimeButtonsContainer.getLayoutParams();
			containerLp.width = (int)(Globals.WIDTH * DEFAULT_DATE_TIME_SETTINGS_CONTAINER_WIDTH / Globals.gResOriWidth);
			mDateTimeButtonsContainer.setLayoutParams(containerLp);

			mAmButton = (Button)mDateTimeSettingsView.findViewById(R.id.am_button_id);
			RelativeLayout.LayoutParams amLp = (RelativeLayout.LayoutParams)mAmButton.getLayoutParams();
			amLp.width = (int)(Globals.WIDTH * DEFAULT_DATE_BUTTON_WIDTH / Globals.gResOriWidth);
			amLp.height = (int)(Globals.WIDTH * DEFAULT_DATE_BUTTON_HEIGHT / Globals.gResOriWidth);
			mAmButton.setLayoutParams(amLp);
			// AM starts selected, which matches adapter mode 0 for time edits.
			mAmButton.setSelected(true);
			mAmButton.setOnClickListener(mOnClickListener);

			mPmButton = (Button)mDateTimeSettingsView.findViewById(R.id.pm_button_id);
			RelativeLayout.LayoutParams pmLp = (RelativeLayout.LayoutParams)mPmButton.getLayoutParams();
			pmLp.width = (int)(Globals.WIDTH * DEFAULT_DATE_BUTTON_WIDTH / Globals.gResOriWidth);
			pmLp.height = (int)(Globals.WIDTH * DEFAULT_DATE_BUTTON_HEIGHT / Globals.gResOriWidth);
			pmLp.topMargin = (int)(Globals.WIDTH * DEFAULT_DATE_BUTTON_VERTICAL_MARGIN / Globals.gResOriWidth);
			mPmButton.setLayoutParams(pmLp);
			mPmButton.setSelected(false);
			mPmButton.setOnClickListener(mOnClickListener);

			mDateTimeList = (ListView)mDateTimeSettingsView.findViewById(R.id.date_time_settings_list_id);
			RelativeLayout.LayoutParams listLp = (RelativeLayout.LayoutParams)mDateTimeList.getLayoutParams();
			listLp.leftMargin = (int)(Globals.WIDTH * DEFAULT_DATE_TIME_LIST_HORIZONTAL_MARGIN / Globals.gResOriWidth);
			listLp.rightMargin = listLp.leftMargin;
			listLp.topMargin = (int)(Globals.WIDTH * DEFAULT_DATE_TIME_LIST_VERTICAL_MARGIN / Globals.gResOriWidth);
			listLp.bottomMargin = listLp.topMargin;
			mDateTimeList.setLayoutParams(listLp);
			mDateTimeList.setVerticalScrollBarEnabled(false);
			mDateTimeList.setDividerHeight(2);
			// Row height follows the screen scale; with WIDTH equal to gResOriWidth it is 364/7 =
			// 52, minus 1.71, truncated to 50.
			int itemHeight = (int)((Globals.WIDTH * 364 / (7f * Globals.gResOriWidth)) - 1.7142857f);
			mDateTimeSettingsAdapter = new DateTimeSettingsAdapter(getActivity(), itemHeight);
			mDateTimeSettingsAdapter.setOnItemClickListener(mOnItemClickListener);
			mDateTimeList.setAdapter(mDateTimeSettingsAdapter);

			// Created at the time width; updateDateTimeSettingsView resizes it for week mode. A
			// background drawable is set so that touches outside the popup can dismiss it.
			mDateTimeSettings = new PopupWindow(mDateTimeSettingsView, mTimeSettingsWidth, mDateTimeSettingsHeight);
			mDateTimeSettings.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			mDateTimeSettings.setOutsideTouchable(true);

			mDateTimeSettings.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
				}
			});
		}
	}

	/*
	 * 更新时间选择dialog
	 */
	private void updateDateTimeSettingsView(boolean isWeek,int x,int y){
		if (mDateTimeSettings != null) {
			Log.d("viennetta", "updateDateTimeSettingsView: weekSettings="+isWeek+", xPos="+x+", yPos="+y);

			// Week mode hides the AM/PM buttons and uses adapter mode 2 with the narrower width.
			// Time mode shows them and always starts at AM, mode 0, whatever was chosen the last
			// time.
			if (isWeek) {
				mDateTimeButtonsContainer.setVisibility(View.GONE);
				mDateTimeSettingsAdapter.setMode(2);
				mDateTimeSettings.update(x, y, mWeekSettingsWidth, mDateTimeSettingsHeight);
			}
			else {
				mDateTimeButtonsContainer.setVisibility(View.VISIBLE);
				mAmButton.setSelected(true);
				mPmButton.setSelected(false);
				mDateTimeSettingsAdapter.setMode(0);
				mDateTimeSettings.update(x, y, mTimeSettingsWidth, mDateTimeSettingsHeight);
			}

			// Placed against the root layout's window at the absolute x and y from
			// getDisplayTopLeftRect.
			mDateTimeSettings.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, x, y);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			NBSEventTraceEngine.onClickEventEnter(view, this);
			int id = view.getId();
			if (id == R.id.am_button_id) {
				changeAmPm(true);
			}
			else if (id == R.id.pm_button_id) {
				changeAmPm(false);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};

	private void changeAmPm(boolean isAm){
		// Modes 0 and 1 select the AM and PM hour lists; the button selection is kept in step with
		// the mode so that isAmMode later matches what the user saw.
		if (mDateTimeSettingsAdapter != null) {
			if (isAm) {
				mAmButton.setSelected(true);
				mPmButton.setSelected(false);
				mDateTimeSettingsAdapter.setMode(0);
			}
			else {
				mAmButton.setSelected(false);
				mPmButton.setSelected(true);
				mDateTimeSettingsAdapter.setMode(1);
			}
		}
	}

	private DateTimeSettingsAdapter.OnItemClickListener mOnItemClickListener = new DateTimeSettingsAdapter.OnItemClickListener() {

		@Override
		public void onClick(int position) {
			onDateTimeSettingsClicked(position);
		}
	};

	private void onDateTimeSettingsClicked(int position){
		// The chosen value is written and the popup closes after every tap, so each opening edits
		// one field.
		if (mDateTimeSettingsAdapter != null) {
			updateDateTimeSettings(position, mDateTimeSettingsAdapter.isAmMode());
		}

		if (mDateTimeSettings != null) {
			mDateTimeSettings.dismiss();
		}
	}

	private void updateDateTimeSettings(int position, boolean am){
		// TYPE_CLICK was set by the touch listener when the popup opened. Week positions are
		// 0-based and stored as position+1. PM hours add 12, so PM position 2 stores 14, and
		// labels come from NewSelectdayDialog's AM or PM array at the same position.
		switch (TYPE_CLICK) {
			case TYPE_CLICK_WEEK_BEFORE:
				mSettingData.setStartDay(position + 1);
				mWeekDayStartTv.setText("星期" + weekStrArray[position]);
				break;
			case TYPE_CLICK_WEEK_BACK:
				mSettingData.setEndDay(position + 1);
				mWeekDayEndTv.setText("星期" + weekStrArray[position]);
				break;
			case TYPE_CLICK_TIME_BEFORE:
				if (am) {
					mSettingData.setStartTime(position);
					mTimeStartTv.setText(NewSelectdayDialog.amTimeArray[position]);
				}
				else {
					mSettingData.setStartTime(position + 12);
					mTimeStartTv.setText(NewSelectdayDialog.pmTimeArray[position]);
				}
				break;
			case TYPE_CLICK_TIME_BACK:
				if (am) {
					mSettingData.setEndTime(position);
					mTimeEndTv.setText(NewSelectdayDialog.amTimeArray[position]);
				}
				else {
					mSettingData.setEndTime(position + 12);
					mTimeEndTv.setText(NewSelectdayDialog.pmTimeArray[position]);
				}
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Dropping the reference makes the next show rebuild the popup through
		// initDateTimeSettings.
		if (mDateTimeSettings != null) {
			mDateTimeSettings.dismiss();
			mDateTimeSettings = null;
		}
	}
	
	private Rect getDisplayTopLeftRect(View view){
		Rect rect = new Rect();
		// getGlobalVisibleRect overwrites the frame just read, so rect ends up holding the view's
		// visible bounds in screen coordinates.
		view.getWindowVisibleDisplayFrame(rect);
		view.getGlobalVisibleRect(rect);

		int left = rect.left;
		int right = rect.right;
		int top = rect.top;
		int bottom = rect.bottom;
		// Free space on each side is measured to the screen edges Globals.WIDTH and
		// Globals.HEIGHT.
		int rightSpace = Globals.WIDTH - right;
		int leftSpace = left;
		int topSpace = top;
		int bottomSpace = Globals.HEIGHT - bottom;
		Log.d("viennetta", new StringBuilder("getDisplayTopLeftRect: left=").append(left)
										.append(", top=").append(top)
										.append(", right=").append(right)
										.append(", bottom=").append(bottom)
										.toString());
		int maxHorizontalSpace = Math.max(leftSpace ,rightSpace);
		int maxVerticalSpace = Math.max(topSpace, bottomSpace);
		int minHorizontalSpace = Math.min(leftSpace ,rightSpace);
		int minVerticalSpace = Math.min(topSpace, bottomSpace);
		// Week fields use the narrower week popup width, chosen from TYPE_CLICK, which the caller
		// must set first.
		int popWidth = mTimeSettingsWidth;
		if (TYPE_CLICK == TYPE_CLICK_WEEK_BEFORE || TYPE_CLICK == TYPE_CLICK_WEEK_BACK) {
			popWidth = mWeekSettingsWidth;
		}

		rect.left = 0;
		rect.top = 0;
		rect.bottom = 0;
		rect.right = 0;

		// The popup starts at the view's right edge unless only the larger side has room and that
		// side is the left, in which case it starts at the view's left edge. Example: with WIDTH
		// 1080, a view from 100 to 300 and week width 200, left space 100 fails and right space
		// 780 fits, so x is 300.
		if (minHorizontalSpace >= popWidth) {
			rect.left = right;
		} else if (maxHorizontalSpace >= popWidth) {
			if (maxHorizontalSpace == left) {
				rect.left = left;
			} else {
				rect.left = right;
			}
		} else {
			rect.left = right;
		}
		
		// The popup starts below the view unless only the larger, upper space fits, in which case
		// it starts at the view's top. When neither vertical space fits, both coordinates are
		// overwritten to pin the popup to the bottom-right corner of the screen.
		if (minVerticalSpace >= mDateTimeSettingsHeight) {
			rect.top = bottom;
		} else if (maxVerticalSpace >= mDateTimeSettingsHeight) {
			if (maxVerticalSpace == top) {
				rect.top = top;
			} else {
				rect.top = bottom;
			}
		} else {
			rect.left = Globals.WIDTH - popWidth;
			rect.top = Globals.HEIGHT- mDateTimeSettingsHeight;
		}

		return rect;
	
	}

	private void onSubmit(){
		// The progress dialog stays up until the MSG_SUBMIT_PARENTCRTOL_SUCCESS response arrives
		// or the handler's error listener dismisses it. The request URL is built from the whole of
		// mSettingData.
		mDialog.show();
		new AFinalRequest(SyrerioKidsUrls.getSetParentControlSettingUrl(mSettingData),ParentalCtrlSetting.class,mHandler,MSG_SUBMIT_PARENTCRTOL_SUCCESS);
		StringBuffer sb = new StringBuffer();
		sb.append(mSettingData.getStartDay());
		sb.append("-");
		sb.append(mSettingData.getEndDay());
		sb.append("-");
		sb.append(mSettingData.getStartTime());
		sb.append("-");
		sb.append(mSettingData.getEndTime());
		sb.append("-");
		sb.append(mSettingData.getCumulativeTime());
		sb.append("-");
		sb.append(mSettingData.getLanguage());
		sb.append("-");
		for(AgeTagList tag : mSettingData.getAgeTaglist()){
			sb.append(tag.getId());
			sb.append("-");
			sb.append(tag.getAble());
		}
		StatUtils.syrerioUIStat("controlok", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
	}

	private void showRequirePaymentDialog() {
		// At most one payment dialog exists at a time; onDismiss below clears the reference when
		// it closes.
		if (mRequirePaymentDialog != null) {
			mRequirePaymentDialog.dismiss();
			mRequirePaymentDialog = null;
		}

		mRequirePaymentDialog = new RequirePaymentDialog(getActivity());
		mRequirePaymentDialog.show();
		// Full payment leaves for PayListActivity and resubmits on resume; fast pay fetches the
		// plan and resubmits after a successful pay dialog.
		mRequirePaymentDialog.setOnRequirePaymentDismissListener(new RequirePaymentDialog.OnRequirePaymentDismissListener() {
			@Override
			public void onPayment() {
				//go to pay
				Log.i(TAG, "go to pay...");
				gotoPayment();
			}

			@Override
			public void onFastPay(QueryPayPlanInfo payPlanInfo) {
				doFastPay(payPlanInfo);
			}

			@Override
			public void onDismiss() {
				mRequirePaymentDialog = null;
			}
		});
	}

	private void gotoPayment(){
		// Set before the activity starts so that onResume knows to retry the submit on return.
		mIsSubmitWaitingPay = true;
		Intent intent = new Intent(getActivity(), PayListActivity.class);
		startActivity(intent);
	}

	private void doFastPay(QueryPayPlanInfo payPlanInfo){
		// With a null plan or no network nothing happens and no submit follows. The plan is kept
		// so that showPayInfoDialog can read its support value.
		if (payPlanInfo != null) {
			mPayPlanInfo = payPlanInfo;
			if (Utils.isNetworkAvailable(getActivity())) {

				if (mPayPlanInfoAFinalRequest != null) {
					mPayPlanInfoAFinalRequest = null;
				}

				mPayPlanInfoAFinalRequest = new AFinalRequest(
						SyrerioKidsUrls.getPayPlanUrl(payPlanInfo.getPlanId()),
						PayPlanInfo.class,
						mRequestHandler,
						MSG_GET_PAYPLAN_INFO);
			}
		}
	}

	private void showPayInfoDialog(PayPlanInfo payInfo){
		// Globals.support keeps its previous value when no plan was stored.
		if (mPayPlanInfo != null) {
			Globals.support = mPayPlanInfo.getSupport();
		}
		Globals.gPayPlanId = payInfo.getPlanId();
		DialogPay dialog = new DialogPay(getActivity(), payInfo.getOrderId(),
				payInfo.getProductName(), payInfo.getPlanDesc(),
				payInfo.getMoney(), payInfo.getCmccId() , Globals.support);
		dialog.setOnPayDialogDismissListener(new DialogPay.OnPayDialogDismissListener() {
			@Override
			public void onDismiss(boolean paySuccess) {
				onPayDialogDismiss(paySuccess);
			}
		});
		dialog.show();

		// The host keeps this dialog until onPayDialogDismiss clears it.
		SyrerioBaseActivity activity = (SyrerioBaseActivity) getActivity();
		if (activity != null) {
			activity.setPayDialog(dialog);
		}
	}

	private void onPayDialogDismiss(boolean paySuccess){
		// Only a successful payment sends the settings; otherwise the edits stay on screen unsent.
		if (paySuccess) {
			onSubmit();
		}

		SyrerioBaseActivity activity = (SyrerioBaseActivity) getActivity();
		if (activity != null) {
			activity.setPayDialog(null);
		}
	}

}
