/*
 * Shows the parent-facing watch history. On create it sizes the title bar, back button, loading
 * spinner and bottom image from the screen width, starts the spinner, and builds a request for the
 * percentaged list that reports back through mHandler. When the handler gets a result, the grid
 * adapter is filled and the spinner is hidden. Once the window gains focus, the grid height and
 * item size are worked out from the measured height of a reference view, so initView must already
 * have stored the nav bar and image layout params.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.WatchRecordAdapter;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.list.PercentagedList;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 观看记录
 */
@NBSInstrumented
public class ParentsWatchRecordActivity extends SyrerioBaseActivity implements
		View.OnClickListener {

	private static final int DEFAULT_GRIDVIEW_VER_SPACE = 22;

	private static final String IMG_URL_NOTLOGIN = "http://res1.media.example/kids/textlink/iphone_history_banner_3.070.png";
	private static final String IMG_URL_HASLOGIN = "http://res1.media.example/kids/textlink/androidphone_history_banner2_3.070.png";

	/**
	 * Message code handed to the request and matched in handleMessage; any other what value is
	 * ignored.
	 */
	private static final int MSG_GET_WATCHROCORD_LISTINFO = 300;
	private static final int DEFAULT_LOADING_WIDTH = 98;
	private static final int DEFAULT_LOADING_HEIGHT = 99;
	private static final int DEFAULT_IMG_BOTTOM_HEIGHT = 280;
	private static final float DEFAULT_IMG_BOTTOM_WIDTH = 1080.0f;

	/**
	 * Computed once when the class is loaded, from Globals.WIDTH at that moment; a width of 720
	 * gives 240, and the item height reuses the same value.
	 */
	private static final int DEFAULT_WATCHRECORD_ITEMWIDTH = (int) (Globals.WIDTH / 3.0f);
	private static final int DEFAULT_WATCHRECORD_ITEMHEIGHT = DEFAULT_WATCHRECORD_ITEMWIDTH;
	private static final int DEFAULT_WATCHRECORD_ITEMMARGIN = 0;

	private AFinalRequest mWatchRecordVolleyAFinalRequest;
	private VolleyGsonRequest mWatchRecordVolleyRequest;
	private ImageView mPublicBackBtn;
	private RelativeLayout mPublicNavContainerRl;
	private GridView mRecordGv;
	private TextView mTitleText;

	/** 记录适配器 **/
	private WatchRecordAdapter mRecordAdapter;

	/**
	 * A message with arg1 == 1 is treated as a network failure and only shows a toast, so the
	 * spinner stays up; a success message with a null obj does nothing.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.arg1 == 1) {
				Toast.makeText(ParentsWatchRecordActivity.this,
						"访问网络失败，请检查网络状态！", Toast.LENGTH_LONG).show();
			} else {
				switch (msg.what) {
				case MSG_GET_WATCHROCORD_LISTINFO:
					if (msg.obj != null) {
						// A non-null obj must be a PercentagedList, otherwise the cast throws.
						initWatchRecord((PercentagedList) msg.obj);
						dissProgress();
					}

					break;
				}
			}
		}
	};
	private float mScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_parentswatchrecord);
		StatUtils.gLastContent = StatUtils.ActLastContent.HISTORYPAGE;
		// Ratio of the real screen width to the width the resources were drawn for; the text size,
		// margins and spacing below are multiplied by it.
		mScale = Globals.WIDTH / Globals.gResOriWidth;
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatUtils.syrerioUIStat("cartoonrecordpage", 2, 0, 0, 0, 0, 0, 0L, 0L,
				0, 0, 0, 0, 1);
	}

	private void initView() {
		mTitleText = (TextView) findViewById(R.id.public_top_text);
		mTitleText.setText("动画记录");
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mScale * 74f);
		mPublicBackBtn = (ImageView) findViewById(R.id.public_left_bt);
		mPublicBackBtn.setOnClickListener(this);
		RelativeLayout.LayoutParams publicBackedLp = (RelativeLayout.LayoutParams) mPublicBackBtn
				.getLayoutParams();
		// Sizes scale from a 720-pixel-wide design: on a 720 screen the button is 76 by 57 and the
		// nav bar below is 96 high.
		publicBackedLp.width = (int) (Globals.WIDTH * 76 / 720f);
		publicBackedLp.height = (int) (Globals.WIDTH * 57 / 720f);
		mPublicBackBtn.setLayoutParams(publicBackedLp);
		mPublicNavContainerRl = (RelativeLayout) findViewById(R.id.top_public);
		publicNavLp = (RelativeLayout.LayoutParams) mPublicNavContainerRl
				.getLayoutParams();
		publicNavLp.width = Globals.WIDTH;
		publicNavLp.height = (int) (Globals.WIDTH * 0.13333334f);
		mPublicNavContainerRl.setLayoutParams(publicNavLp);

		mRecordAdapter = new WatchRecordAdapter(ParentsWatchRecordActivity.this);
		mRecordAdapter.setType(2);

		mProgressBar = (ImageView) findViewById(R.id.iv_progressbar);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgressBar
				.getLayoutParams();
		// Both sides divide by gResOriHeight, so the spinner keeps its 98:99 shape at any screen
		// width.
		lp.width = (int) (Globals.WIDTH * DEFAULT_LOADING_WIDTH / Globals.gResOriHeight);
		lp.height = (int) (Globals.WIDTH * DEFAULT_LOADING_HEIGHT / Globals.gResOriHeight);
		mProgressBar.setLayoutParams(lp);
		mAnimDrawable = (AnimationDrawable) mProgressBar.getDrawable();

		mBottomImg = (ImageView) findViewById(R.id.iv_bottom);
		imgLp = (RelativeLayout.LayoutParams) mBottomImg.getLayoutParams();
		imgLp.width = Globals.WIDTH;
		// Keeps the 280:1080 image ratio; a width of 720 gives 720 * 0.2593 = 186.67, truncated to
		// 186.
		imgLp.height = (int) (imgLp.width * (DEFAULT_IMG_BOTTOM_HEIGHT
				/ DEFAULT_IMG_BOTTOM_WIDTH));
		mBottomImg.setLayoutParams(imgLp);
		mRecordGv = (GridView) findViewById(R.id.gv_record);
		mRecordGv.setSelector(R.color.transparent);
	}

	/**
	 * Kept from initView so onWindowFocusChanged can subtract the nav bar height without reading
	 * it again.
	 */
	private RelativeLayout.LayoutParams publicNavLp;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// 窗口加载完毕之后，按实际可用高度设置GridView的高度和子项尺寸
			int realScreenHeight = findViewById(R.id.iv_test).getHeight();
			// The grid gets what remains after the nav bar and bottom image, e.g. 1200 - 96 - 186
			// = 918 before the top margin is taken off.
			int gvHeight = realScreenHeight
					- publicNavLp.height
					- imgLp.height;
			RelativeLayout.LayoutParams recordGvLp = (RelativeLayout.LayoutParams) mRecordGv
					.getLayoutParams();
			recordGvLp.topMargin = (int) (30f * mScale);
			recordGvLp.leftMargin = (int) (82f * mScale);
			recordGvLp.rightMargin = (int) (82f * mScale);
			recordGvLp.height = gvHeight - recordGvLp.topMargin;
			mRecordGv.setLayoutParams(recordGvLp);
			mRecordGv.setHorizontalSpacing((int) (34f * mScale));
			mRecordGv.setGravity(Gravity.CENTER_HORIZONTAL);
			mRecordGv.setPadding(0, 0, 0, 0);
			mRecordGv.setClickable(false);
			int itemTopMargin = 20;
			// Four rows fit the grid height: with mScale 1.5 the top margin is 45, so 918 - 45 =
			// 873, 873 / 4 = 218 in integer division, and 218 - 15 gives 203.
			int itemheight = (int) (recordGvLp.height / 4 - mScale * 10f);
			int itemwidth = DEFAULT_WATCHRECORD_ITEMWIDTH;
			// This branch runs on every focus gain, so the item size is recomputed each time the
			// window comes back to the front.
			mRecordAdapter.setItemSize(itemwidth, itemheight, itemTopMargin);
		}
	}

	/**
	 * Looks up the platform dimension by name and returns 0 when no such resource id is found.
	 */
	private int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	private void initData() {
		// The spinner starts before the request is built so it is visible while waiting; only the
		// success path of mHandler hides it.
		showProgress();
		if (mWatchRecordVolleyAFinalRequest != null) {
			mWatchRecordVolleyAFinalRequest = null;
		}

		// The request receives mHandler and MSG_GET_WATCHROCORD_LISTINFO, the pair handleMessage
		// checks for its result.
		mWatchRecordVolleyAFinalRequest = new AFinalRequest(
				SyrerioKidsUrls.getPercentagedListUrl(false),
				PercentagedList.class, mHandler,
				MSG_GET_WATCHROCORD_LISTINFO);

		SyrerioLog.d(SyrerioKidsUrls.getPercentagedListUrl(false));
	}

	protected void initWatchRecord(PercentagedList list) {
		// A null or empty list leaves the grid without an adapter, so nothing new is shown.
		if (list.getList() != null && list.getList().size() > 0) {
			mRecordAdapter.setSource(list.getList());
			mRecordGv.setAdapter(mRecordAdapter);
		}
	}

	private ImageView mProgressBar;
	private AnimationDrawable mAnimDrawable;
	private ImageView mBottomImg;
	private RelativeLayout.LayoutParams imgLp;

	/**
	 * Only acts when the spinner is GONE, so repeated calls do not restart the animation; the
	 * animation is set to loop until cancelled.
	 */
	private void showProgress() {
		if (mProgressBar != null) {
			if (mProgressBar.getVisibility() == View.GONE) {
				mProgressBar.setVisibility(View.VISIBLE);
				mAnimDrawable.setOneShot(false);
				Utils.startAnimation(mHandler, mAnimDrawable);
			}
		}
	}

	/**
	 * Mirrors showProgress: it only acts when the spinner is visible, and cancels the animation
	 * through the same handler used to start it.
	 */
	private void dissProgress() {
		if (mProgressBar != null) {
			if (mProgressBar.getVisibility() == View.VISIBLE) {
				mProgressBar.setVisibility(View.GONE);
				Utils.cancleAnimation(mHandler);
			}
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Only the back button is registered with this listener; it logs a return event, then
		// leaves as the system back key would.
		switch (v.getId()) {
		case R.id.public_left_bt:
			StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0,
					0, 0, 1);
			onBackPressed();

			break;

		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onDestroy() {
		if (mHandler != null) {
			mHandler = null;
		}
		super.onDestroy();
	}

}
