/*
 * Runs the parents' home page: it sizes its widgets to the screen, then builds three kinds of
 * request, each given mHandler and a message code: the column list, the watch record, and one
 * content request per column. Replies come back through doSomeThingInhandler, which routes each
 * one to an init method that stores the data in mAdapter and sets a finish flag. checkLoadFinish
 * waits until all three flags are set. It then rebuilds mContentContainerLl as a header plus one
 * view per adapter row, and hides the looping loading animation. Later resumes clear the flags and
 * counter and load everything again.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.ParentsCenterHasLoginAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.PercentagedInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnContentList;
import com.syrerio.mobile.kids.fin.app.bean.list.ColumnList;
import com.syrerio.mobile.kids.fin.app.bean.list.PercentagedList;
import com.syrerio.mobile.kids.fin.app.dialog.UserCusMsgDialog;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.mobile.kids.fin.app.widgets.WatchRecordView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Arrays;
import java.util.List;

@NBSInstrumented
public class ParentsCenterHomePageActivity extends SyrerioBaseActivity implements
		View.OnClickListener {

	private SyrerioBaseActivity mContext;

	/**
	 * The three message codes are passed to each AFinalRequest and matched in
	 * doSomeThingInhandler, so each code must stay unique within this handler.
	 */
	private static final int MSG_GET_COLUMN_CONTENT = 100;// 一级列表的内容
	private static final int MSG_GET_HOMEPAGE_LISTINFO = 200; // 获取家长中心首页一级列表
	private static final int MSG_GET_WATCHROCORD_LISTINFO = 202; // 获取家长中心的观看记录

	private List<ColumnInfo> mColumnList; // 首页的一级列表
	private List<PercentagedInfo> mPercentagedInfoList;
	/**
	 * Holds one content reply per column, stored in the slot given by the index built into its
	 * request, so the column order holds whatever order the replies arrive in.
	 */
	private ColumnContentList[] mColumnContentArray;

	private VolleyGsonRequest mColumnContentInfo;

	private SyrerioHandler mHandler;

	private AFinalRequest mHomePageListInfoRequest;
	private AFinalRequest mColumnContentInfoRequest;
	private AFinalRequest mWatchRecordRequest;

	private VolleyGsonRequest mHomePageListInfo; // 获取首页一级列表
	private VolleyGsonRequest mWatchRecord; // 获取观看记录

	/**
	 * Each flag is set by one load step; checkLoadFinish renders only once all three are true, and
	 * onResume resets them before a reload.
	 */
	private boolean isHomePageListFinish = false;
	private boolean isHomePageColumnListFinish = false;
	private boolean isHomePageWatchRecordFinish = false;

	private LinearLayout mContentContainerLl;

	private ImageButton mIbtnBackToChildMode;
	private UserCusMsgDialog mUserCusMsg;

	// 记录是否需要根据当前状态刷新
	public static boolean isNeedRefresh = false;

	private RelativeLayout mProgressBarContainerRl;
	private ImageView mProgressBar;
	private AnimationDrawable mAnimDrawable;
	/**
	 * Counts column-content replies received since the last reset; it is compared with the column
	 * count to tell when all of them are in.
	 */
	private int count;

	private Bundle mSavedInstanceState;

	private ParentsCenterHasLoginAdapter mAdapter;
	/** 默认的首页大图宽与高 **/
	private static final int DEFAULT_PARENTS_TOPVIEW_WIDTH = 724;
	private static final int DEFAULT_PARENTS_TOPVIEW_HEIGHT = 318;
	/** 默认的首页vip图片宽与高 **/
	private static final int DEFAULT_PARENTS_VIP_WIDTH = 371;
	private static final int DEFAULT_PARENTS_VIP_HEIGHT = 158;
	
	/** 默认的进入儿童模式按钮宽与高 **/
	private static final int DEFAULT_KIDS_BUTTON_WIDTH = 210;
	private static final int DEFAULT_KIDS_BUTTON_HEIGHT = 192;
	
	/** 观看记录，用户信息的上边距 **/
	public static final int DEFAULT_VIEWS_MARGIN_TOPANDBOTTOM = 40;
	
	/** 默认的家长中心等待小人的宽高 **/
	private static final int DEFAULT_LOADING_WIDTH = 98;
	private static final int DEFAULT_LOADING_HEIGHT = 99;
	
	
	/**
	 * Ratio of the screen width to the landscape reference width, used to scale the 40-unit top
	 * margins.
	 */
	private float mScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		super.setContentView(R.layout.activity_parentscenterhomepage);
		mContext = this;
		
		StatUtils.gLastContent = StatUtils.ActLastContent.HOMEPAGE;
		// Set before initView and the list builders, which all read it for margins.
		mScale = Globals.WIDTH / Globals.gResOriLandWidth;

		mHandler = new SyrerioHandler(mContext) {
			@Override
			public void doAnyThingAfterHandler(Message msg) {
				doSomeThingInhandler(msg);
			}
		};

		// On a handler error the loading animation is only hidden; no flag is set, so the content
		// container stays hidden.
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {
					@Override
					public void onError(String errorMsg) {
						SyrerioLog.d("error! = " + errorMsg);
						dissProgress();
					}
				});

		initView();

		// Skipped when a refresh is pending, because onResume will then call initData itself; this
		// avoids loading twice.
		if (!isNeedRefresh) {
			initData();
		}

	}

	private void initView() {
		mIbtnBackToChildMode = (ImageButton) findViewById(R.id.ibtn_backtoChildMode);
		mIbtnBackToChildMode.setOnClickListener(this);
		
		/** 根据屏幕分辨率重新设置按钮大小比例 **/
		RelativeLayout.LayoutParams kidsLp = ((RelativeLayout.LayoutParams) mIbtnBackToChildMode.getLayoutParams());
		// Scales the 210x192 reference size by screen width over reference width; a screen twice
		// the reference width gives a 420x384 button.
		kidsLp.width = (int) (Globals.WIDTH * DEFAULT_KIDS_BUTTON_WIDTH / Globals.gResOriWidth);
		kidsLp.height = (int) (Globals.WIDTH * DEFAULT_KIDS_BUTTON_HEIGHT / Globals.gResOriWidth);
		mIbtnBackToChildMode.setLayoutParams(kidsLp);

		mContentContainerLl = (LinearLayout) findViewById(R.id.ll_content_container);

		mProgressBarContainerRl = (RelativeLayout) findViewById(R.id.rl_progressbar_container);
		RelativeLayout.LayoutParams progressContainerLp = (RelativeLayout.LayoutParams) mProgressBarContainerRl.getLayoutParams();
		// The progress container covers the whole screen.
		progressContainerLp.width = Globals.WIDTH;
		progressContainerLp.height = Globals.HEIGHT;
		mProgressBarContainerRl.setLayoutParams(progressContainerLp);

		mProgressBar = (ImageView) findViewById(R.id.iv_progressbar);
		RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams) mProgressBar.getLayoutParams());
		// Both sides are scaled by width over the reference height, so the 98x99 figure keeps its
		// proportions.
		lp.width = (int) (Globals.WIDTH * DEFAULT_LOADING_WIDTH / Globals.gResOriHeight);
		lp.height = (int) (Globals.WIDTH * DEFAULT_LOADING_HEIGHT / Globals.gResOriHeight);
		mProgressBar.setLayoutParams(lp);

		// Assumes the layout gives iv_progressbar an AnimationDrawable; the cast fails otherwise.
		mAnimDrawable = (AnimationDrawable) mProgressBar.getDrawable();
	}

	private void initData() {
		// The content stays hidden until checkLoadFinish shows it, and a new adapter drops any
		// data from the previous load.
		mContentContainerLl.setVisibility(View.GONE);
		showProgress();
		mAdapter = new ParentsCenterHasLoginAdapter(mContext);
		
		if (mHomePageListInfoRequest != null) {
			mHomePageListInfoRequest = null;
		}

		// The column-list reply arrives as MSG_GET_HOMEPAGE_LISTINFO, and handling it starts the
		// per-column content requests. The watch record request below is built independently of
		// it.
		mHomePageListInfoRequest = new AFinalRequest(SyrerioKidsUrls.getParentsHomePageUrl(), ColumnList.class, mHandler,
				MSG_GET_HOMEPAGE_LISTINFO);
		SyrerioLog.d(SyrerioKidsUrls.getParentsHomePageUrl());
		
		getWatchRecord();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only when the back press actually finishes this activity is the kids center opened in
		// its place.
		if (super.isFinishing()) {
			startActivity(new Intent(this, KidsCenterActivity.class));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Globals.isShowPwdUi = true;

		// Resets the counter and all flags first, so replies from the new load are counted from
		// zero and the old flags cannot pass checkLoadFinish early.
		if (isNeedRefresh) {
			count = 0;
			isHomePageListFinish = false;
			isHomePageColumnListFinish = false;
			isHomePageWatchRecordFinish = false;
			initData();
		}
		isNeedRefresh = true;
		
		StatUtils.syrerioUIStat("homepage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);

	}

	public void getWatchRecord() {
		if (mWatchRecordRequest != null) {
			mWatchRecordRequest = null;
		}

		mWatchRecordRequest = new AFinalRequest(SyrerioKidsUrls.getPercentagedListUrl(true), PercentagedList.class, mHandler,
				MSG_GET_WATCHROCORD_LISTINFO);
		SyrerioLog.d(SyrerioKidsUrls.getPercentagedListUrl(true));
	}

	public void initHomePageList(ColumnList list) {
		// A null or empty list returns before isHomePageListFinish is set, so checkLoadFinish
		// cannot pass and the loading animation keeps running.
		if (list == null || list.getList().size() == 0) {
			return;
		}
			mColumnList = list.getList();
				
			// Records the indexes of columns whose type the adapter does not accept, packed at the
			// front and padded with -1.
			int[] notypeArray = new int[mColumnList.size()];
			Arrays.fill(notypeArray, -1);
			
			int j = 0;
			for (int i = 0; i < mColumnList.size(); i++) {
				int type = mColumnList.get(i).getType();
				if (!ParentsCenterHasLoginAdapter.checkTypeInArray(type)) {
					notypeArray[j] = i;
					j++;
				}			
			}
			
			// Removes from the highest index down, so earlier indexes stay valid. For example,
			// with rejects at 1 and 3 the array is [1,3,-1,-1]: the loop skips the -1 slots,
			// removes 3, then removes 1.
			for (int i = notypeArray.length - 1; i >= 0; i--) {
				if (notypeArray[i] != -1) {
					mColumnList.remove(notypeArray[i]);
				}
			}
			
			mAdapter.setColumnList(mColumnList);
			
			if (mColumnContentInfo != null) {
				mColumnContentInfo.cancelRequest();
				mColumnContentInfo = null;
			}
			// One request per remaining column; the loop index i is built into each request and
			// comes back as msg.arg2, which selects the array slot.
			mColumnContentArray = new ColumnContentList[list.getList().size()];
			for (int i = 0; i < list.getList().size(); i++) {
				ColumnInfo colinfo = list.getList().get(i);

				mColumnContentInfoRequest = new AFinalRequest(SyrerioKidsUrls.getColumnContentUrl(colinfo.getId()),
						ColumnContentList.class, mHandler, MSG_GET_COLUMN_CONTENT, i);
				SyrerioLog.d(SyrerioKidsUrls.getColumnContentUrl(colinfo.getId()));
			}

			// Set after all column requests are created; checkLoadFinish still waits for the
			// content and watch record flags.
			isHomePageListFinish = true;
			checkLoadFinish();
	}

	public void initHomePageColumnList(ColumnContentList list, int index) {
		count++;
		mColumnContentArray[index] = list;
		// Finishes only when the number of replies equals the column count, whatever order they
		// arrived in. A reply with a null object is dropped by the handler and not counted.
		if (count == mColumnList.size()) {
			isHomePageColumnListFinish = true;
			mAdapter.setColumnContentList(mColumnContentArray);
			checkLoadFinish();
		}
	}

	/**
	 * Sets its flag before storing the list; the flag matters only to checkLoadFinish, which runs
	 * after the adapter has the data.
	 */
	public void initWatchRecord(PercentagedList list) {
		isHomePageWatchRecordFinish = true;
		mPercentagedInfoList = list.getList();
		mAdapter.setPercentagedInfoList(mPercentagedInfoList);
		checkLoadFinish();
	}

	private void checkLoadFinish() {
		if (isHomePageListFinish && isHomePageColumnListFinish && isHomePageWatchRecordFinish) {
			// Clears views from a previous load so a refresh does not stack a second header and
			// second set of rows.
			if (mContentContainerLl != null && mContentContainerLl.getChildCount() > 0) {
				mContentContainerLl.removeAllViews();
			}

			mContentContainerLl.setVisibility(View.VISIBLE);
			// The header is added first and the adapter rows after it, which fixes their order in
			// the vertical container.
			setListViewHeader();
			setAdapter();
			dissProgress();
		}

	}

	private void setAdapter() {
		for(int i =0; i < mAdapter.getCount(); i++){
			// Each row is built with no recycled view. Its layout params are cast to
			// LinearLayout.LayoutParams, so the adapter must give every row params of that type.
			View view = mAdapter.getView(i, null, mContentContainerLl);
			LinearLayout.LayoutParams viewLp = (LinearLayout.LayoutParams)view.getLayoutParams();
			viewLp.topMargin = (int)(DEFAULT_VIEWS_MARGIN_TOPANDBOTTOM * mScale);
			
			mContentContainerLl.addView(view,viewLp);
		}
	}

	private void setListViewHeader() {
		if (mContext != null) {
			LinearLayout headLl = new LinearLayout(mContext);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			headLl.setLayoutParams(lp);
			headLl.setOrientation(LinearLayout.VERTICAL);

			// Stacks the control panel above the watch record as a single first child of the
			// content container.
			headLl.addView(getParentsControlView());
			headLl.addView(getWatchRecordView());
			
			mContentContainerLl.addView(headLl);
		}

	}

	private View getParentsControlView() {
		ParentsControlViewContainer topViewContainer = new ParentsControlViewContainer();
		topViewContainer.container = View.inflate(mContext, R.layout.item_parents_topview, null);
		// Height keeps the 724:318 reference ratio at full screen width; a width of 1448 gives
		// 636.
		LinearLayout.LayoutParams containerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (Globals.WIDTH * DEFAULT_PARENTS_TOPVIEW_HEIGHT / (float) DEFAULT_PARENTS_TOPVIEW_WIDTH));
		topViewContainer.container.setLayoutParams(containerLp);

		topViewContainer.ib_paretents_center_cartoon = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_cartoon);
		topViewContainer.ib_paretents_center_info = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_info);
		topViewContainer.ib_paretents_center_setting = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_setting);
		topViewContainer.ib_paretents_center_vip = (ImageButton) topViewContainer.container.findViewById(R.id.ib_paretents_center_vip);
		
		RelativeLayout.LayoutParams vipLp = (RelativeLayout.LayoutParams) topViewContainer.ib_paretents_center_vip.getLayoutParams();
		vipLp.height = (int) (Globals.WIDTH * DEFAULT_PARENTS_VIP_HEIGHT / (float) DEFAULT_PARENTS_TOPVIEW_WIDTH);
		LinearLayout lowerLayout = (LinearLayout) topViewContainer.container.findViewById(R.id.ll_sel_info_container);

		RelativeLayout.LayoutParams lowerLp = (RelativeLayout.LayoutParams) lowerLayout.getLayoutParams();
		// Places the lower block so that two VIP-button heights fit below it. With width 1448 the
		// VIP height is 316, so the margin is 636 - 632 = 4.
		lowerLp.topMargin = containerLp.height - vipLp.height * 2;
		lowerLayout.setLayoutParams(lowerLp);
		topViewContainer.ib_paretents_center_vip.setLayoutParams(vipLp);

		topViewContainer.ib_paretents_center_cartoon.setOnClickListener(this);
		topViewContainer.ib_paretents_center_setting.setOnClickListener(this);
		topViewContainer.ib_paretents_center_info.setOnClickListener(this);
		topViewContainer.ib_paretents_center_vip.setOnClickListener(this);
		// The info dialog is created here, so it exists only once the header has been built; the
		// info button that shows it is created in the same call.
		mUserCusMsg = new UserCusMsgDialog(mContext);

		return topViewContainer.container;
	}

	private View getWatchRecordView() {
		WatchRecordView watchRecordViewContainer = new WatchRecordView(mContext);
		watchRecordViewContainer.setSource(mPercentagedInfoList);
		LinearLayout.LayoutParams watchrecordLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Uses the same scaled top margin as the adapter rows below it.
		watchrecordLp.topMargin = (int) (DEFAULT_VIEWS_MARGIN_TOPANDBOTTOM * mScale);
		
		View view = watchRecordViewContainer.getView();
		view.setLayoutParams(watchrecordLp);
		return view;
	}

	@Override
	public void onClick(View view) {
		NBSEventTraceEngine.onClickEventEnter(view, this);
		super.onClick(view);
		Intent intent = null;
		
		switch (view.getId()) {
		// Leaving for child mode finishes this page; the other buttons open their screen on top of
		// it.
		case R.id.ibtn_backtoChildMode:
			StatUtils.syrerioUIStat("model", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
			intent = new Intent(this, KidsCenterActivity.class);
			startActivity(intent);
			super.finish();
			break;

		case R.id.ib_paretents_center_setting:
			mContext.startActivity(new Intent(mContext, ParentControlActivity.class));
			StatUtils.syrerioUIStat("modelbutton", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
			break;
		case R.id.ib_paretents_center_vip:
			// Stores the page the payment flow was entered from before starting it.
			Globals.gSyrerioPageToPay = "ParentsHomePage";
			mContext.startActivity(new Intent(mContext, PayListActivity.class));
			StatUtils.syrerioUIStat("payment-plan", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
			break;
		case R.id.ib_paretents_center_cartoon:
			mContext.startActivity(new Intent(mContext, FilterCartoonActivity.class));
			StatUtils.syrerioUIStat("choosecartoon", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
			break;
		case R.id.ib_paretents_center_info:
			mUserCusMsg.show();
			StatUtils.syrerioUIStat("information", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	private void doSomeThingInhandler(Message msg) {
		switch (msg.what) {

		case MSG_GET_COLUMN_CONTENT:
			// Replies with a null object are ignored for every code, so the matching flag never
			// gets set and the page keeps waiting.
			if (msg.obj != null) {
				initHomePageColumnList((ColumnContentList) msg.obj, msg.arg2);
			}
			break;
		case MSG_GET_HOMEPAGE_LISTINFO:
			if (msg.obj != null) {
				initHomePageList((ColumnList) msg.obj);
			}
			break;

		case MSG_GET_WATCHROCORD_LISTINFO:
			if (msg.obj != null) {
				initWatchRecord((PercentagedList) msg.obj);
			}
			break;
		default:
			break;
		}
	}

	private void showProgress() {
		// Acts only when the image is hidden, so a repeat call does not restart the animation;
		// dissProgress likewise acts only when it is visible.
		if (mProgressBar != null && mProgressBar.getVisibility() == View.GONE) {
			mProgressBar.setVisibility(View.VISIBLE);

			// Loops the animation until dissProgress cancels it through the same handler.
			mAnimDrawable.setOneShot(false);
			Utils.startAnimation(mHandler, mAnimDrawable);
		}
	}

	private void dissProgress() {
		if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
			mProgressBar.setVisibility(View.GONE);

			Utils.cancleAnimation(mHandler);
		}
	}

	/**
	 * Takes one of the View visibility constants.
	 */
	public void setChildModeBtnVisible(int visible) {
		mIbtnBackToChildMode.setVisibility(visible);
	}

	/**
	 * Holds the inflated control panel and its four buttons while getParentsControlView sets their
	 * sizes and listeners; a new one is made on each call.
	 */
	class ParentsControlViewContainer {
		View container;
		ImageButton ib_paretents_center_cartoon;
		ImageButton ib_paretents_center_setting;
		ImageButton ib_paretents_center_info;
		ImageButton ib_paretents_center_vip;
	}
	
}
