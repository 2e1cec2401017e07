/*
 * Shows the detail page for one cartoon and the seasons and episodes under it, and lets the user
 * play, favourite or pay for them. On each resume, getAllMovieList requests the cartoon info. The
 * handler then fills mCartoonData and fires one request per season, and it counts the replies down
 * in mSeasonCount until it can build or refresh the list adapter. Payment taps from the adapter
 * pick a pay dialog, then a parents-verify dialog, and mParentMode records which pay call to run
 * once verification passes. The episode that asked for payment is stored, and playAfterPay plays
 * it after a successful pay and the reload that follows.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.CartoonDetailAdapter;
import com.syrerio.mobile.kids.fin.app.adapter.CartoonDetailAdapter.OnPaymentListener;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.CartoonDetailsInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.Collect;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.CartoonDetails;
import com.syrerio.mobile.kids.fin.app.bean.list.CartoonDetailsList;
import com.syrerio.mobile.kids.fin.app.dialog.LoginHintDialog;
import com.syrerio.mobile.kids.fin.app.dialog.ParentsVerifyDialog;
import com.syrerio.mobile.kids.fin.app.dialog.PlayerTimeUpDialog;
import com.syrerio.mobile.kids.fin.app.dialog.RequirePaymentDialog;
import com.syrerio.mobile.kids.fin.app.dialog.RequirePaymentDialog.OnRequirePaymentDismissListener;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.module.choicepay.widget.DialogNewChoicePay;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class KindsMovieInfoActivity extends SyrerioBaseActivity implements
		OnClickListener {

	/**
	 * Text sizes in design pixels; the pixel size is value * Globals.WIDTH / Globals.gResOriWidth,
	 * as initPopWindow and initView do inline.
	 */
	private static final float DEFAULT_TITLE_TEXT_SIZE = 74.0f;
	private static final float DEFAULT_INFO_TEXT_SIZE = 44.0f;
	private static final float DEFAULT_CONTENT_TEXT_SIZE = 40.0f;

	/**
	 * Aspect of the banner image: height = 320 * WIDTH / 640, i.e. half the screen width (1080 px
	 * wide gives 540 px).
	 */
	private static final int DEFAULT_MOVIEIN_TITLE_HEIGHT = 320;
	private static final int DEFAULT_MOVIEIN_TITLE_WIDTH = 640;

	/**
	 * Design-pixel sizes, scaled in initView by Globals.WIDTH / Globals.gResOriHeight into
	 * mTitleHeight and the popup margins.
	 */
	private static final int DEFAULT_TITLE_BAR_HEIGHT = 103;
	private static final int DEFAULT_POPWIDNOW_TOP_MARGIN = 95;
	private static final int DEFAULT_POPWIDNOW_LEFT_MARGIN= 204;

	private RelativeLayout mLl_root;
	private ImageView mPub_top_btn_left;
	private TextView mPublic_top_text;// 电视剧标题
	private TextView mSeasonInfo;// 电视剧介绍
	private TextView mMoviein_enname, mMoviein_type;
	private ImageButton mMoviein_play, mInfo_show, mCollect_add;
	private RelativeLayout mLliv, mBts_layout;
	private NetworkImageView mSeason_Icon;// 电视剧图标
	private ImageView mProgressBar;
	private AnimationDrawable mAnimationBar;
	private ListView mListGridView;
	private CartoonDetailAdapter mAdapter = null;
	private CartoonDetails mCartoonData = null;
	private CartoonDetailsList mDetailsList;
	private List<CartoonDetailsInfo> mInfo_list;
	private boolean mHasCollected;
	/**
	 * Video ids and tag ids of the cartoon's entries, index-aligned with mCartoonData.getList1()
	 * and getList3(); getMovieListInfo reads videoId by the same index i.
	 */
	private Long[] videoId;
	private Long[] getTagID;
	private String mName;// 电视剧标题
	private String mInfo;// 电视剧介绍
	private String mType;
	private String mEname;
	private Context mContext;
	private Activity mActivity;
	/**
	 * mPos is the list position to scroll to on the first adapter set; mSeasonCount counts season
	 * requests still awaiting a reply.
	 */
	private int mPos, mCount = 0, mSeasonCount = 0;
	private ImageLoader mImageLoader;
	private PopupWindow mDetailPopupWindow;
	private LayoutInflater mInflater;
	private View mPopView;
	
	private LoginHintDialog mLoginDlg;
	/**
	 * Scale from design pixels to screen pixels, set in initView as WIDTH / gResOriHeight; with
	 * WIDTH 720 and gResOriHeight 1080 it is about 0.667, so a 28 px design margin becomes 18 px.
	 */
	private float mWscale = 0.0f;
	
	/**
	 * Which flow is waiting on the parents-verify dialog; mParentMode holds one of these, and
	 * onVerified dispatches on it and then resets it to NONE.
	 */
	private int PARENTS_MODE_NONE 			= 0;
	private int PARENTS_MODE_CENTER 		= 1;
	private int PARENTS_MODE_PAYMENT 		= 2;
	private int PARENTS_MODE_FAST_PAY 		= 3;
	private int PARENTS_MODE_SERIALS_PAY 	= 4;
	
	protected static final String TAG = "KindsMovieInfoActivity";
	/**
	 * Values of msg.what for replies from AFinalRequest, routed through mHandler.
	 */
	protected static final int GET_CARTOON_DETAILS_LIST = 601;
	private static final int GET_MOVIEINFO_LIST_SUCESS 	= 600;
	private static final int GET_COLLECT_STATE 			= 602;
	private static final String SLEEP_TIME_IS_ARRIVE = "sleep_time_is_arrive";
	
	/**
	 * True while a favourite add/cancel request is in flight; onClick refuses a second tap until
	 * the GET_COLLECT_STATE success branch clears it.
	 */
	private boolean mIsCollcecting = false;
	
	/**
	 * Episode list per season, keyed by the season's row index; it is rebuilt on every
	 * getMovieListInfo call.
	 */
	private SparseArray<List<CartoonDetailsInfo>> mSeasonListSparseArray = null;
	private String mMovieName;
	private SparseArray<String> mSeasonNameList = null;
	/**
	 * Pay type per season, keyed by the season's video id cast to int, not by row index;
	 * getMovieListInfo never resets it, so entries persist across reloads.
	 */
	private SparseIntArray mPayTypeList = null;
	
	private String mSeasonName;
	
	/**
	 * Latched true by the first successful pay dismissal, or by checkResumeFromPay; playAfterPay
	 * consumes and clears it.
	 */
	private boolean mPaySuccess = false;
	/**
	 * Guards the play button against repeated taps until playerCheckUserConfigure or onResume
	 * clears it.
	 */
	private boolean mStartingPlayer = false;
	
	private QueryPayPlanInfo mPayPlanInfo = null;
	
	private long mVid;
	
	private int mTitleHeight = 0;;
	private int mTieleHeight;
	private int mPopWindowLeftMargin = 0;;
	private int mPopWindowTopMargin = 0;
	
	/**
	 * The plan chosen in the serials-pay dialog, and the episode (id, index, tag) to play once
	 * payment succeeds; an id or index of 0 means no pending play.
	 */
	private int mPayPlanId = 0;
	private int mPlayAfterPayTagId = 0;
	private int	mPlayAfterPayIdx = 0;
	private long mPlayAfterPayId = 0;
	private long mCartoonId = 0;
	
	private int mParentMode = PARENTS_MODE_NONE;
	
	private RequirePaymentDialog mRequirePaymentDialog = null;
	private DialogNewChoicePay mSerialsPayDialog = null;
	private ParentsVerifyDialog mVerifyDialog = null;
	
	/**
	 * All network replies land here on the main thread; msg.arg1 == 0 is treated as success and
	 * msg.obj holds the parsed bean.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Replies that arrive after the activity starts finishing are dropped, so views are
			// never touched mid-teardown.
			if (KindsMovieInfoActivity.this.isFinishing()) {
				return;
			}
			switch (msg.what) {
			// One season's reply; msg.arg2 carries the index i that getMovieListInfo gave the
			// request, so replies may arrive in any order.
			case GET_CARTOON_DETAILS_LIST:
				// The counter goes down for failures too; otherwise one failed season would keep
				// the page from ever building.
				mSeasonCount--;
				if (msg.arg1 == 0) {
					CartoonDetailsList object = (CartoonDetailsList) msg.obj;
					List<CartoonDetailsInfo> infoList = object.getList();
					mMovieName = object.getName();

					// Season names and episode lists are keyed by row index, but pay types are
					// keyed by the season's video id.
					addSeasonName(msg.arg2, object.getName());
					addPayType((int)object.getVideoId(), object.getPayType());
					addToSeasonList(msg.arg2, infoList);
				} else {
					Log.d(TAG, "获取数据失败");
				}
				// Runs once, when the last outstanding reply is in; with no video ids no request
				// is sent, so this branch is not reached.
				if (mSeasonCount == 0) {
					if (mCartoonData != null) {
						List<List<CartoonDetailsInfo>> seasonList = new ArrayList<List<CartoonDetailsInfo>>();
						int i;
						if (mSeasonListSparseArray != null) {
							for (i = 0; i < mCartoonData.getList1().size(); i++) {
								// Row i stays season i (key i), in step with list1's video ids; a
								// season whose request failed gets an empty row.
								List<CartoonDetailsInfo> lst = mSeasonListSparseArray.get(i, new ArrayList<CartoonDetailsInfo>());
								seasonList.add(lst);
							}
						}
						// Names are read by row index, so a season with a failed request or an
						// empty name leaves a null entry here.
						if (mSeasonNameList != null) {
							List<String> seasonNameList = new ArrayList<String>();;
							for (i = 0; i < seasonList.size(); i++) {
								String s = mSeasonNameList.get(i);
								seasonNameList.add(s);
							}
							mCartoonData.setList2(seasonNameList);
						}
						if (mPayTypeList != null) {
							mCartoonData.setPayTypeList(mPayTypeList);
						}
						mCartoonData.setList(seasonList);
						mLliv.setVisibility(View.VISIBLE);
						// On a reload, the existing adapter is refreshed in place. Only the first
						// build wires the payment and play listeners and scrolls to mPos.
						if (mAdapter != null) {
							mAdapter.updateCartoonList(mCartoonData);
						} else {
							mAdapter = new CartoonDetailAdapter(mHandler, mActivity, mCartoonData);
							mAdapter.setOnPaymentListener(mOnPaymentListener);
							mAdapter.setOnCheckTagAndTimeLimitListener(new CartoonDetailAdapter.OnCheckTagAndTimeLimitListener() {
								@Override
								public void onConfigure(Long movieId, int movieIdx, int tagid) {
									// A tap on an episode goes through the same pre-play check as
									// the play button, with the episode's own id, index and tag.
									verifyUserConfigureBeforePlay(movieId, movieIdx, 1, tagid, false);
								}
							});
							mListGridView.setAdapter(mAdapter);
							mListGridView.setSelection(mPos);
						}
					}
					if (mProgressBar != null) {
						mProgressBar.setVisibility(View.GONE);
					}
					if (mProgressBar != null) {
						Utils.cancleAnimation(mAnimationBar);
					}
					
					// Reached after every full reload, so a pending paid episode starts as soon as
					// the refreshed list is in place.
					playAfterPay();
				}
				break;
			// Top-level cartoon info. It fills mCartoonData's id lists, which getMovieListInfo
			// then reads to fetch each season.
			case GET_MOVIEINFO_LIST_SUCESS:
				if (msg.arg1 == 0) {
					mDetailsList = (CartoonDetailsList) msg.obj;
					if (mDetailsList != null) {
						mInfo_list = mDetailsList.getList();
						mName = mDetailsList.getName();
						mInfo = mDetailsList.getInfo();
						videoId = null;
						getTagID = null;
						// Both arrays are sized to the returned list and filled in the loop below
						// in the same order as getList1() and getList3().
						int size = mInfo_list.size();
						videoId = new Long[size];
						getTagID = new Long[size];
						mCount = 0;
						if (mDetailsList != null)
						for (CartoonDetailsInfo p : mInfo_list) {
							//获取全部集数据
							getTagID[mCount] = (long) p.getTagID();
							videoId[mCount] = p.getVideoId();
							// Appends to the fresh CartoonDetails that getAllMovieList created, so
							// lists don't grow across reloads.
							mCartoonData.getList0().add(p);
							mCartoonData.getList1().add(p.getVideoId());
							mCartoonData.getList3().add((long)p.getTagID());
							mCount++;
						}
						// The last entry whose video id equals Globals.movieId wins; with no match
						// mPos keeps its previous value (0 at first).
						for (int i = 0; i < videoId.length; i++) {
							if (Globals.movieId == videoId[i]) {
								mPos = i;
							}
						}
						
						mName = mDetailsList.getName() == null ? "" : mDetailsList.getName();
						mEname = mDetailsList.getEname() == null ? "" : mDetailsList.getEname();
						mType = mDetailsList.getType() == null ? "" : mDetailsList.getType();
						mInfo = mDetailsList.getInfo() == null ? "" : mDetailsList.getInfo();
						// The blurb is capped for the popup: 300 characters become the first 250
						// plus "...".
						if (mInfo.length() > 250) {
							mInfo = mInfo.substring(0, 250) + "...";
						}
						mPublic_top_text.setText(mName);						
						
						if (mEname != null) {
							// Names longer than 18 characters keep 17 of them plus "...": 20
							// characters become 17 + "...".
							if (mEname.length() > 18) {
								mMoviein_enname.setText("英文名：" + mEname.substring(0, 17) + "...");
							} else {
								mMoviein_enname.setText("英文名：" + mEname);
							}
						}
						mMoviein_type.setText("类型：" + mType);
						mSeasonInfo.setText(mInfo);
						
						mSeason_Icon.setImageUrl(mDetailsList.getImg(), mImageLoader);
						// 1 means favourited and 2 means not; any other value leaves the icon and
						// mHasCollected as they were.
						if (mDetailsList.getCollect() == 1) {
							mHasCollected = true;
							mCollect_add.setBackgroundResource(R.drawable.alread_collect);
						} else if(mDetailsList.getCollect() == 2){
							mHasCollected = false;
							mCollect_add.setBackgroundResource(R.drawable.no_collect);
						}
						if (Utils.isNetworkAvailable(mActivity)) {
							getMovieListInfo(mCartoonData);
						}else {
							showNetworkErrorDialog();
						}
					}
				} else {
					Log.d(TAG, "获取数据失败");
				}
				break;
			// Favourite toggle result; the old mHasCollected decides which icon and toast to show
			// before the flag is flipped.
			case GET_COLLECT_STATE:
				if (msg.arg1 == 0) {
					if (mHasCollected) {
						mCollect_add.setBackgroundResource(R.drawable.no_collect);
						Log.d(TAG, "获取数据失败");
						Toast.makeText(KindsMovieInfoActivity.this, "成功取消收藏",
								3).show();
					} else {
						mCollect_add.setBackgroundResource(R.drawable.alread_collect);
						Log.d(TAG, "成功收藏");
						Toast.makeText(KindsMovieInfoActivity.this, "成功收藏",
								3).show();
					}
					// Both are updated only on success; on failure the icon and mHasCollected keep
					// their old values.
					mIsCollcecting = false;
					mHasCollected = !mHasCollected;
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Fans out one season request per video id in data.getList1() and sets mSeasonCount to how
	 * many replies the handler must collect.
	 */
	private void getMovieListInfo(final CartoonDetails data) {
		if (Utils.isNetworkAvailable(this)) {
			final List<Long> list = data.getList1();
			int size = list.size();
			mSeasonCount = list.size();
			// Cleared before the requests go out so the handler's addToSeasonList and
			// addSeasonName start from empty maps.
			mSeasonListSparseArray = null;
			mSeasonNameList = null;
			if (mSeasonCount > 0)
				mSeasonNameList = new SparseArray<String>(mSeasonCount);
			// Uses videoId[i], which the handler filled in the same order as list1, so index i
			// names the same season in both.
			for (int i = 0; i < size; i++) {
				new AFinalRequest(SyrerioKidsUrls.getChildDetaList(String
						.valueOf(videoId[i])), CartoonDetailsList.class,
						mHandler, GET_CARTOON_DETAILS_LIST, i);
			}
		}else {
			showNetworkErrorDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so setConfigInfo has to run
		// first.
		setConfigInfo();
		setContentView(R.layout.moviein);
		
		StatUtils.gLastContent = StatUtils.ActLastContent.MOVIEPAGE;
		
		// initView must come first: it sets mInflater, mWscale and the popup margins that
		// initPopWindow reads.
		initView();
		initPopWindow();
		
		// The "vid" extra becomes both the global current movie id and the cartoon id used for
		// loading and stats; without it both stay at 0 or their prior value.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mVid = getIntent().getLongExtra("vid", 0);
			Globals.movieId = mVid;
			mCartoonId = mVid;
		}
	}

	/**
	 * Base-class callback after the pay dialog closes. Only the first success is taken; it reloads
	 * the lists, and the handler then calls playAfterPay.
	 */
	@Override
	protected void onPayDialogDismiss(boolean paySuccess) {
		super.onPayDialogDismiss(paySuccess);
		
		if (!mPaySuccess) {
			mPaySuccess = paySuccess;
			if (mPaySuccess) {
				getAllMovieList();
			}
		}
		
	}
	
	/**
	 * Discards the previous data and requests the cartoon info again, showing the loading
	 * animation until the season replies are all in.
	 */
	private void getAllMovieList() {
		if (Utils.isNetworkAvailable(mActivity)) {
			if (mCartoonData != null) {
				mCartoonData = null;;
			}
			if (mDetailsList != null) {
				mDetailsList = null;
			}
			if (mInfo_list != null) {
				mInfo_list = null;
			}			
			// A new container is needed because the handler appends to its lists; reusing the old
			// one would duplicate every entry.
			mCartoonData = new CartoonDetails();
			
			new AFinalRequest(SyrerioKidsUrls.getKidsCartoonInfoUrl(mCartoonId), CartoonDetailsList.class, mHandler, GET_MOVIEINFO_LIST_SUCESS);
			mProgressBar.setVisibility(View.VISIBLE);
			mAnimationBar = (AnimationDrawable) mProgressBar.getDrawable();
			Utils.setAnimation(mAnimationBar);
		} else {
			showNetworkErrorDialog();
		}
	}
	
	/**
	 * Locks the page to portrait and hides the status bar and title bar.
	 */
	private void setConfigInfo() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	// Dismisses the detail popup on any touch-down inside it.
	private OnTouchListener mOnTouchListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			final int action = event.getAction();
			if ((action == MotionEvent.ACTION_DOWN)
					&& (mDetailPopupWindow != null)
					&& (mDetailPopupWindow.isShowing())) {
				mDetailPopupWindow.dismiss();
			}
			return false;
		}
	};
	
	/**
	 * Builds the intro popup once. It is full screen minus the left and top margins and is shown
	 * from onClick; its dismissal restores the info button icon.
	 */
	private void initPopWindow() {
		mPopView = mInflater.inflate(R.layout.moviedetail_info_dlg, null);
		mPopView.setOnTouchListener(mOnTouchListener);
		mDetailPopupWindow = new PopupWindow(mPopView, Globals.WIDTH -mPopWindowLeftMargin,Globals.HEIGHT -mPopWindowTopMargin);
		// Focusable, with a background set and outside touches enabled, so a tap outside the popup
		// dismisses it; the touch listener dismisses it on taps inside.
		mDetailPopupWindow.setFocusable(true);
		mDetailPopupWindow.setBackgroundDrawable(new ColorDrawable(
				Color.TRANSPARENT));
		mDetailPopupWindow.setOutsideTouchable(true);
		mDetailPopupWindow.update();
		mDetailPopupWindow.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				mInfo_show.setBackgroundResource(R.drawable.moviein_infos_def);
			}
		});
		RelativeLayout titleLayout = (RelativeLayout) mPopView.findViewById(R.id.moviein_info_top);
		LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
		titleLp.width = Globals.WIDTH-mPopWindowLeftMargin;
		// The header keeps a 519:189 aspect: a 519 px wide header is 189 px tall.
		titleLp.height = (int) (titleLp.width * 189 / 519.0f);
		titleLayout.setLayoutParams(titleLp);

		mMoviein_enname = (TextView) mPopView.findViewById(R.id.moviein_enname);
		LayoutParams mMoviein_enname_Params = (LayoutParams) mMoviein_enname.getLayoutParams();
		// Margins are design pixels scaled by mWscale; text sizes are scaled by WIDTH /
		// gResOriWidth instead.
		mMoviein_enname_Params.leftMargin = (int) (40.0f * mWscale);
		mMoviein_enname_Params.topMargin = (int) (70.0f * mWscale);
		mMoviein_enname.setLayoutParams(mMoviein_enname_Params);
		mMoviein_enname.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Globals.WIDTH * 44 / Globals.gResOriWidth);

		mMoviein_type = (TextView) mPopView.findViewById(R.id.moviein_type);
		mMoviein_type.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Globals.WIDTH * 44 / Globals.gResOriWidth);
		
		mSeasonInfo = (TextView) mPopView.findViewById(R.id.moviein_info);
		LayoutParams mSeasonInfo_topParams = (LayoutParams) mSeasonInfo.getLayoutParams();
		mSeasonInfo_topParams.leftMargin = (int) (40.0f * mWscale);
		mSeasonInfo_topParams.topMargin = (int) (40.0f * mWscale);
		mSeasonInfo_topParams.rightMargin = (int) (22.0f * mWscale);
		mSeasonInfo.setLayoutParams(mSeasonInfo_topParams);
		mSeasonInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Globals.WIDTH * 40 / Globals.gResOriWidth);
	}

	/**
	 * Finds each view and sizes it from the screen width in Globals; every design size is scaled
	 * to the running screen.
	 */
	private void initView() {
		mImageLoader = VolleyManager.getInstance(this).getImageLoader();
		mInflater = LayoutInflater.from(this);
		
		mWscale = (float) Globals.WIDTH / Globals.gResOriHeight;
		
		mActivity = this;
		mContext = (Context) this.getApplicationContext();
		mLl_root = (RelativeLayout) findViewById(R.id.ll_root);
		mLl_root.setBackgroundResource(R.drawable.kids_center_bg);			
		RelativeLayout publTitle = (RelativeLayout) findViewById(R.id.publ_title);
		// Example: WIDTH 720 and gResOriHeight 1080 give a title bar of 720 * 103 / 1080 = 68 px.
		mTitleHeight = (int) ((float) Globals.WIDTH *  DEFAULT_TITLE_BAR_HEIGHT/ Globals.gResOriHeight);
		mPopWindowTopMargin = (int) ((float) Globals.WIDTH *  DEFAULT_POPWIDNOW_TOP_MARGIN/ Globals.gResOriHeight);
		mPopWindowLeftMargin = (int) ((float) Globals.WIDTH *  DEFAULT_POPWIDNOW_LEFT_MARGIN/ Globals.gResOriHeight);
		
		Log.d(TAG, "initView: mTitleHeight="+mTitleHeight);
		
		LayoutParams titleLp = (LayoutParams) publTitle.getLayoutParams();
		titleLp.width = Globals.WIDTH;
		titleLp.height = mTitleHeight;
		publTitle.setLayoutParams(titleLp);
		
		mTieleHeight = publTitle.getMeasuredHeight();
		
		mLliv = (RelativeLayout) findViewById(R.id.lliv);
		LayoutParams mLliv_Params = (LayoutParams) mLliv.getLayoutParams();
		// Same half-width height as the banner image and the button column, so the three line up.
		mLliv_Params.height = (int) (DEFAULT_MOVIEIN_TITLE_HEIGHT * (float)Globals.WIDTH / (float)DEFAULT_MOVIEIN_TITLE_WIDTH);
		mLliv_Params.setMargins(0, (int)(28.0f * mWscale),0,0);
		mLliv.setLayoutParams(mLliv_Params);
			
		mPub_top_btn_left = (ImageView) findViewById(R.id.pub_top_btn_left);
		RelativeLayout.LayoutParams pub_top_btn_left_params = (RelativeLayout.LayoutParams) mPub_top_btn_left.getLayoutParams();
		pub_top_btn_left_params.height = (int)(57.0f*mWscale);
		pub_top_btn_left_params.width = (int)(76.0f*mWscale);
		pub_top_btn_left_params.leftMargin = (int)(22.0f*mWscale);
		mPub_top_btn_left.setLayoutParams(pub_top_btn_left_params);
		
		mBts_layout = (RelativeLayout) findViewById(R.id.bts_layout);
		RelativeLayout.LayoutParams bts_layout_Params = (RelativeLayout.LayoutParams) mBts_layout.getLayoutParams();
		bts_layout_Params.setMargins((int)(44.0f *mWscale), 0, 0, 0);
		bts_layout_Params.height = (int) (DEFAULT_MOVIEIN_TITLE_HEIGHT * (float)(Globals.WIDTH) / (float)DEFAULT_MOVIEIN_TITLE_WIDTH);
		mBts_layout.setLayoutParams(bts_layout_Params);
		
		mMoviein_play = (ImageButton) findViewById(R.id.moviein_play);
		RelativeLayout.LayoutParams moviein_play_params = (RelativeLayout.LayoutParams) mMoviein_play.getLayoutParams();
		// Play, info and favourite buttons share one square size, 78 design pixels scaled like
		// mWscale.
		moviein_play_params.height = (int) (78 * (float)Globals.WIDTH / Globals.gResOriHeight);
		moviein_play_params.width = (int) (78 * (float)Globals.WIDTH / Globals.gResOriHeight);
		moviein_play_params.setMargins(0, (int) (33.0f * (Globals.WIDTH) / Globals.gResOriHeight), 0, 0);
		mMoviein_play.setLayoutParams(moviein_play_params);

		
		mInfo_show = (ImageButton) findViewById(R.id.info_show);
		RelativeLayout.LayoutParams info_show_params = (RelativeLayout.LayoutParams) mInfo_show.getLayoutParams();
		info_show_params.height = (int) (78 * (float)Globals.WIDTH / Globals.gResOriHeight);
		info_show_params.width = (int) (78 *(float)Globals.WIDTH / Globals.gResOriHeight);
		info_show_params.setMargins(0, (int) (30.0f * (Globals.WIDTH) / Globals.gResOriHeight), 0, 0);
		mInfo_show.setLayoutParams(info_show_params);

		mCollect_add = (ImageButton) findViewById(R.id.collect_add);
		RelativeLayout.LayoutParams collect_add_params = (RelativeLayout.LayoutParams) mCollect_add.getLayoutParams();
		collect_add_params.height = (int) (78* (float)Globals.WIDTH / Globals.gResOriHeight);
		collect_add_params.width = (int) (78 * (float)Globals.WIDTH / Globals.gResOriHeight);
		collect_add_params.setMargins(0,
				(int) ((30 * (Globals.WIDTH) / Globals.gResOriHeight)),
				0,
				(int) (33 * (Globals.WIDTH) / Globals.gResOriHeight));
		mCollect_add.setLayoutParams(collect_add_params);

		mSeason_Icon = (NetworkImageView) findViewById(R.id.moviein_title);
		mSeason_Icon.setScaleType(ScaleType.FIT_XY);
		mSeason_Icon.setDefaultImageResId(R.drawable.mseason_defaulticon);
		RelativeLayout.LayoutParams mSeason_Icon_Params = (RelativeLayout.LayoutParams) mSeason_Icon.getLayoutParams();
		mSeason_Icon_Params.width = Globals.WIDTH;
		mSeason_Icon_Params.height = (int) (DEFAULT_MOVIEIN_TITLE_HEIGHT * (float)(Globals.WIDTH) / DEFAULT_MOVIEIN_TITLE_WIDTH);
		mSeason_Icon.setLayoutParams(mSeason_Icon_Params);

		mProgressBar = (ImageView) findViewById(R.id.progressBar);
		RelativeLayout.LayoutParams progressBar_params = (RelativeLayout.LayoutParams) mProgressBar.getLayoutParams();
		progressBar_params.width = (int) (98 * mWscale);
		progressBar_params.height = (int) (99 * mWscale);
		mProgressBar.setLayoutParams(progressBar_params);

		mPub_top_btn_left
				.setBackgroundResource(R.drawable.public_back_bt_iv);
		mPub_top_btn_left.setOnClickListener(this);
		mMoviein_play.setOnClickListener(this);
		mCollect_add.setOnClickListener(this);
		mInfo_show.setOnClickListener(this);

		mListGridView = (ListView) findViewById(R.id.start_body1);
		LayoutParams mListGridView_Params = (LayoutParams) mListGridView.getLayoutParams();
		mListGridView.setLayoutParams(mListGridView_Params);
		// The gap between rows scales with width: 48 design pixels at the reference width.
		mListGridView.setDividerHeight((int)((float) Globals.WIDTH * 48 / Globals.gResOriWidth));

		mPublic_top_text = (TextView) findViewById(R.id.public_top_text);
		mPublic_top_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) Globals.WIDTH * DEFAULT_TITLE_TEXT_SIZE / Globals.gResOriWidth ));
	}

	/**
	 * Every path must reach onClickEventExit once to pair with the enter call; the early return
	 * below calls it itself.
	 */
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.moviein_play:
			if (!NetworkState.isNetworkAvailable(mActivity)) {
				showNetworkErrorDialog();
				break;
			}									
			// Play needs the entry list filled by the info reply; with it empty the start guard is
			// just cleared.
			if (mCartoonData.getList3() != null && mCartoonData.getList3().size() > 0) {
				if (!mStartingPlayer) {
					mStartingPlayer = true;
					// The play button always starts from index 1 of the current movie, using the
					// cartoon's own tag id.
					Globals.movieIdx = 1;
					verifyUserConfigureBeforePlay(Globals.movieId, (int)Globals.movieIdx, 1, mDetailsList.getTagID(), false);
				}
				
				StatUtils.syrerioUIStat("play", 1, 0, 0, 0, 0, 0, mCartoonId, 0, 1, 0, 0, 0, 2);
			} else {
				mStartingPlayer = false;
			}
			break;
		case R.id.info_show:
			mInfo_show.setBackgroundResource(R.drawable.moviein_info_click);
			mDetailPopupWindow.showAtLocation(mLl_root, Gravity.TOP | Gravity.RIGHT, 0, mPopWindowTopMargin);
			StatUtils.syrerioUIStat("introduction", 1, 0, 0, 0, 0, 0, mCartoonId, 0, 0, 0, 0, 0, 2);
			break;
		case R.id.collect_add:
			if (!NetworkState.isNetworkAvailable(this)) {
				showNetworkErrorDialog();
				// Exit is called here because this return skips the shared call at the end of the
				// method.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			// A positive user id counts as logged in; otherwise the login hint is shown, and its
			// dialog is created once and reused.
			if (Globals.SyreRioUserId > 0) {// 判断是否登录,未登陆则弹出提示框
				if (!mIsCollcecting) {
					mIsCollcecting = true;
		            collect(mHasCollected);
				} else {
					Toast.makeText(KindsMovieInfoActivity.this, "正在操作请稍后", 3).show();
				}
			} else {
				if (mLoginDlg == null) {
					mLoginDlg = new LoginHintDialog(this, R.style.dialog);
				}
				mLoginDlg.show();
			}
			break;
		case R.id.pub_top_btn_left:
			StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, mCartoonId, 0, 0, 0, 0, 0, 2);
			finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	/**
	 * Sends "cancel" when the item is already a favourite and "add" when not, for Globals.movieId;
	 * the handler applies the result.
	 */
	private void collect(final boolean hasCollected){
		String action = "";
		if(hasCollected){
			action = "cancel";
			StatUtils.syrerioUIStat("discollection", 1, 0, 0, 0, 0, 0, mVid, 0, 0, 0, 0, 0, 2);
		} else {
			action = "add";
			StatUtils.syrerioUIStat("collection", 1, 0, 0, 0, 0, 0, mVid, 0, 0, 0, 0, 0, 2);
		}
		new AFinalRequest(SyrerioKidsUrls.getKidsMovieInfoCollect(String.valueOf(Globals.movieId),action),
				Collect.class, mHandler, GET_COLLECT_STATE);		
	}
	
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
	}

	/**
	 * Runs after onCreate and on every return to this page, so the data is always reloaded.
	 * checkResumeFromPay runs first so a completed purchase is known before the reload finishes.
	 */
	public void onResume() {
		super.onResume();
		
		StatUtils.syrerioUIStat("detailspage", 2, 0, 0, 0, 0, 0, mCartoonId, 0, 0, 0, 0, 0, 2);
		
		checkResumeFromPay();
		
		MobclickAgent.onResume(mActivity);
		
		getAllMovieList();
		
		// Clears the play guard in case the player or another page was opened without the check
		// callback resetting it.
		mStartingPlayer = false;
	}

	/**
	 * Dismisses dialogs and the popup, detaches the adapter and drops references to views and
	 * data. Any reply still on its way is then stopped by the handler's isFinishing check.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mLl_root != null) {
			mLl_root.removeAllViews();
			mLl_root = null;
		}
		
		if (mProgressBar != null) {
			mProgressBar.setImageBitmap(null);
			mProgressBar = null;
		}
		if (mLliv != null) {
			mLliv.removeAllViews();
			mLliv = null;
		}
		if (mBts_layout != null) {
			mBts_layout.removeAllViews();
			mBts_layout = null;
		}
		if (mSeason_Icon != null) {
			mSeason_Icon.setImageBitmap(null);
			mSeason_Icon = null;
		}
		mImageLoader = null;
		if (mMoviein_play != null) {
			mMoviein_play.setBackgroundResource(0);
			mMoviein_play = null;
		}
		if (mInfo_show != null) {
			mInfo_show.setBackgroundResource(0);
			mInfo_show = null;
		}
		if (mCollect_add != null) {
			mCollect_add.setBackgroundResource(0);
			mCollect_add = null;
		}
		mPublic_top_text = null;
		mMoviein_enname = null;
		mMoviein_type = null;
		mSeasonInfo = null;
		mAnimationBar = null;
		if (mPub_top_btn_left != null) {
			mPub_top_btn_left.setBackgroundResource(0);
			mPub_top_btn_left = null;
		}
		
		if (mDetailPopupWindow != null) {
			mDetailPopupWindow.dismiss();
			mDetailPopupWindow = null;
		}
		
		if (mLoginDlg != null) {
			mLoginDlg.dismiss();
			mLoginDlg = null;
		}
		
		mInflater = null;
		if (mPopView != null && mPopView instanceof ViewGroup) {
			((ViewGroup)mPopView).removeAllViews();
			mPopView = null;
		}
		
		videoId = null;
		getTagID = null;
		mName = null;
		mType = null;
		mEname = null;
		mInfo = null;
		mDetailsList = null;
		mActivity = null;
		mContext = null;
		// The lists are set to null, not cleared, so the adapter's clear below works on its own
		// state.
		if (mCartoonData != null) {
			mCartoonData.setList(null);
			mCartoonData.setList0(null);
			mCartoonData.setList1(null);
			mCartoonData.setList2(null);
			mCartoonData.setList3(null);
			mCartoonData = null;
		}
		if (mListGridView != null) {
			mListGridView.setAdapter(null);
			mListGridView.removeAllViewsInLayout();
			mListGridView = null;
		}
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter = null;
		}
		
		mSeasonName = null;
		if (mInfo_list != null) {
			mInfo_list.clear();
			mInfo_list = null;
		}
		if (mSeasonListSparseArray != null) {
			mSeasonListSparseArray.clear();
			mSeasonListSparseArray = null;
		}
		mMovieName = null;
		if (mSeasonNameList != null) {
			mSeasonNameList.clear();
			mSeasonNameList = null;
		}
		
		mPayPlanInfo = null;
		
		if (mRequirePaymentDialog != null) {
			mRequirePaymentDialog.dismiss();
			mRequirePaymentDialog = null;
		}
		if (mVerifyDialog != null) {
			mVerifyDialog.dismiss();
			mVerifyDialog = null;
		}
		
		mHandler 	= null;
		videoId 	= null;
		mName 		= null;
		mInfo 		= null;
		System.gc();
	}

	/**
	 * Base-class callback after the pre-play check; only the start guard is cleared here.
	 */
	@Override
	protected void playerCheckUserConfigure(boolean configOk) {
		super.playerCheckUserConfigure(configOk);
		if (mStartingPlayer) {
			mStartingPlayer = false;
		}
	}
	
	/**
	 * Created on the first season reply; the capacity is a hint only. SparseArray.append also
	 * accepts keys out of order, since replies can arrive in any order.
	 */
	private void addToSeasonList(int index, List<CartoonDetailsInfo> lst) {
		if (mSeasonListSparseArray == null) {
			mSeasonListSparseArray = new SparseArray<List<CartoonDetailsInfo>>(mSeasonCount);
		}
		mSeasonListSparseArray.append(index, lst);
	}
	
	/**
	 * Called by the adapter when an episode needs payment; stores the episode for playAfterPay and
	 * opens the serials dialog for payType 1 and the require-payment dialog otherwise.
	 */
	private OnPaymentListener mOnPaymentListener = new OnPaymentListener() {
		@Override
		public void onPay(long id, int idx, int tagId, int payType) {
			mPlayAfterPayId 	= id;
			mPlayAfterPayIdx 	= idx;
			mPlayAfterPayTagId 	= tagId;
			
			if (payType == 1) {	// serials pay
				showSerialsPayDialog(id);
			} else {	// vip or single pay
				showRequirePaymentDialog();
			}
		}
	};
	
	/**
	 * Every pay action from this dialog first needs parent verification; mParentMode records which
	 * action to run after it.
	 */
	private OnRequirePaymentDismissListener mOnRequirePaymentDismissListener = new OnRequirePaymentDismissListener() {
		@Override
		public void onPayment() {
			Log.i(TAG, "go to pay...");
			mParentMode = PARENTS_MODE_PAYMENT;
			showParentVerifyDialog();
		}

		@Override
		public void onFastPay(QueryPayPlanInfo payPlanInfo) {
			mPayPlanInfo = payPlanInfo;
			preFastPay();
		}

		@Override
		public void onDismiss() {
			
		}
	};
	
	/**
	 * Runs the action mParentMode selected only when verification passes; the mode is reset either
	 * way, so a failed check has to start over from the pay dialog.
	 */
	private ParentsVerifyDialog.OnDialogEventListener mOnDialogEventListener = new ParentsVerifyDialog.OnDialogEventListener() {
		@Override
		public void onVerified(boolean bVerified) {
			if (bVerified) {
				if (mParentMode == PARENTS_MODE_PAYMENT) {
					gotoPayment();
				} else if (mParentMode == PARENTS_MODE_FAST_PAY) {
					doFastPay(mPayPlanInfo);
				} else if (mParentMode == PARENTS_MODE_SERIALS_PAY) {
					doSerialsPay(mPayPlanId);
				}
			}
			
			mParentMode = PARENTS_MODE_NONE;
		}
	};
	
	/**
	 * Shows the time-up dialog whenever this receiver gets a broadcast.
	 */
	private BroadcastReceiver mSleepReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new PlayerTimeUpDialog(context).show();
		}
	};
	
	/**
	 * Any previous instance is dismissed and replaced, so at most one require-payment dialog is
	 * open.
	 */
	private void showRequirePaymentDialog() {
		if (mRequirePaymentDialog != null) {
			mRequirePaymentDialog.dismiss();
			mRequirePaymentDialog = null;
		}
		mRequirePaymentDialog = new RequirePaymentDialog(this);
		mRequirePaymentDialog.show();
		mRequirePaymentDialog.setOnRequirePaymentDismissListener(mOnRequirePaymentDismissListener);
	}
	
	/**
	 * Like the other dialogs, the serials-pay dialog replaces any previous one. Its VIP choice
	 * leads to the pay list and its plan choice to doSerialsPay, both after parent verification.
	 */
	private void showSerialsPayDialog(long vid) {
		if (mSerialsPayDialog != null) {
			mSerialsPayDialog.dismiss();
			mSerialsPayDialog = null;
		}
		mSerialsPayDialog = new DialogNewChoicePay(this, vid);
		mSerialsPayDialog.show();
		
		mSerialsPayDialog.setOnSerialsPayDialogListener(new DialogNewChoicePay.OnSerialsPayDialogListener() {
			@Override
			public void onVipPay() {
				Log.i(TAG, "onVipPay...");
				mParentMode = PARENTS_MODE_PAYMENT;
				showParentVerifyDialog();
			}

			@Override
			public void onSerialsPay(int planId) {
				mParentMode = PARENTS_MODE_SERIALS_PAY;
				mPayPlanId = planId;
				showParentVerifyDialog();
			}
		});
	}
	
	/**
	 * A new verify dialog each time, so it always reports to the current mOnDialogEventListener
	 * with a fresh state.
	 */
	private void showParentVerifyDialog() {
		if (mVerifyDialog != null) {
			mVerifyDialog.dismiss();
			mVerifyDialog = null;
		}
		mVerifyDialog = new ParentsVerifyDialog(this);
		mVerifyDialog.setOnDialogEventListener(mOnDialogEventListener);
		mVerifyDialog.show();
	}
	
	/**
	 * Opens the pay list; on return, onResume's checkResumeFromPay decides whether the stored
	 * episode now plays.
	 */
	private void gotoPayment() {
		Intent intent = new Intent(this, PayListActivity.class);	
		startActivity(intent);
	}
	
	private void preFastPay() {
		mParentMode = PARENTS_MODE_FAST_PAY;
		showParentVerifyDialog();
	}
	
	/**
	 * Plays the episode stored by onPay when the payment succeeded, then clears the pending state
	 * so it plays only once.
	 */
	private void playAfterPay() {
		if ((mPlayAfterPayId != 0) && (mPlayAfterPayIdx != 0) && mPaySuccess) {
			verifyUserConfigureBeforePlay(mPlayAfterPayId, mPlayAfterPayIdx, 1, mPlayAfterPayTagId, false);
			mPlayAfterPayTagId = 0;
			mPlayAfterPayIdx = 0;
			mPlayAfterPayId = 0;
			mPaySuccess = false;
		}
	}
	
	/**
	 * Stores a short season label under the row index. It keeps the text from the character after
	 * " 第" if present, otherwise after the last "-"; "Show-A-S2" gives "S2". Names with neither
	 * are stored whole, and null or empty names are not stored.
	 */
	private void addSeasonName( int index, String strName) {
		if (!TextUtils.isEmpty(strName)) {
			Log.d(TAG, "addSeasonName: SeasonName="+strName);
			
			int first = strName.indexOf(" 第");
			if (first < 0) {
				first = strName.lastIndexOf("-");
			}
			
			if (first >= 0) {
				// first + 1 drops the space before "第" or the "-" itself.
				String strSeasonName = strName.substring(first + 1);
				
				Log.d(TAG, "addSeasonName: strSeasonName="+strSeasonName);
					
				if (mSeasonNameList != null) {
					mSeasonNameList.append(index, strSeasonName);
				}
			} else {
				if (mSeasonNameList != null) {
					mSeasonNameList.append(index, strName);
				}
			}
		}
	}
	
	/**
	 * Keyed by video id; a repeated id overwrites the earlier pay type.
	 */
	private void addPayType(int index, int payType) {
		Log.d(TAG, "addPayType: index="+index+", payType="+payType);		
		if (mPayTypeList == null) {
			mPayTypeList = new SparseIntArray();
		}
		mPayTypeList.put(index, payType);
	}
	
	/**
	 * Back from the pay list with an episode pending, user type 1 counts as paid; the reload in
	 * onResume then reaches playAfterPay.
	 */
	private void checkResumeFromPay() {
		if ((mPlayAfterPayId > 0) && (mPlayAfterPayIdx > 0)) {
			mPaySuccess = (Globals.syrerioUserType == 1);
		}
	}
}
