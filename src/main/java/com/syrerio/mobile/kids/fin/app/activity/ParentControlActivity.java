/*
 * Builds the parent control page: it sizes the header, avatar and VIP panel from design sizes,
 * loads the user's info, then fills the content area with a password-input or settings fragment.
 * onCreate creates the handler and mScale before initView, which scales every view and ends by
 * calling initData. initData shows the progress dialog, hides the content and member panels, and
 * creates an AFinalRequest bound to mHandler with code 2. Handler case 2 reads the UserInfo from
 * msg.obj, sets the VIP or non-VIP look, the name and the day count, and swaps in a fragment whose
 * completion callback dismisses the dialog. The choice of fragment depends on Globals.isShowPwdUi
 * as read at creation, and finish() sets that flag back to true.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.UserInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.fragment.ParentControlPwdInputFragment;
import com.syrerio.mobile.kids.fin.app.fragment.ParentControlSettingFragment;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 家长管控中心
 */
@NBSInstrumented
public class ParentControlActivity extends SyrerioBaseActivity{
	public static final String NAME_PWD_ET_STATE = "pwd_state";
	public static final String VALUE_NO_PWDINPUT = "no_pwd";
	private RelativeLayout mPublicNavContainerRl;
	private ImageView mBackedBtn;
	private TextView mTitleText;
	private ImageView mUserHeadIconImg;
	private SyrerioHandler mHandler;
	private TextView mAcountLastDayTextView;
	private TextView mUserNameTextView;
	private FrameLayout mFragmentContent;
	private UserInfo userinfo;
	private UIManager uiManager;
	private NetworkImageView mNoLoginMemberInfoNiv;
	private SyrerioProgressDialog mDialog;
	private AFinalRequest mUserInfoAFinalRequest;

	private RelativeLayout userdetailContainerRl;
	private RelativeLayout mUserstateContainerRl;
	private TextView mVipUserDescriptionTv;
	/**
	 * True when Globals.isShowPwdUi was false at creation; a logged-in user then gets the settings
	 * fragment directly instead of the password input.
	 */
	private boolean isNoPwdInputUi = false; 
	private TextView mVipUserTodayTv;
	private VolleyGsonRequest userInfoRequest;
	private RelativeLayout mVipinfoContainer;
	public static final int CODE_RESULT_FROM_SWITCHINGACCOUNT = 2389;
	private static final String DEFAULT_NET_IMG_URL = "http://res1.kids-media.example/kids/textlink/parents_memberinfo_50.png";
	/**
	 * The sizes below are in design units and are multiplied by mScale or by the width ratio
	 * before use.
	 */
	private static final float DEFAULT_HELLO_TEXT_SIZE = 50.0f;
	private static final int DEFAULT_USERINFO_NOLOGING_IMG_TOP_MARGIN = 32;
	private static final int DEFAULT_USERINFO_NOLOGING_IMG_BOTTOM_MARGIN = 18;
	private static final int DEFAULT_USERINFO_NOLOGING_IMG_LEFT_MARGIN = 32;
	private static final int DEFAULT_USERINFO_NOLOGING_IMG_RIGHT_MARGIN = 38;
	private static final int DEFAULT_USER_HEADERICON_WIDTH = 183;
	private static final int DEFAULT_USER_HEADERICON_HEIGHT = 183;
	private static final int DEFAULT_USER_HEADERICON_LEFT_MARGIN = 26;
	private static final int DEFAULT_USER_HEADERICON_RIGHT_MARGIN = 26;
	private static final float DEFAULT_USER_HEADERICON_TOP_MARGIN = 50.0f;
	private static final float DEFAULT_USER_HEADERICON_BOTTOM_MARGIN = 40.0f;
	private static final int DEFAULT_USERINFO_HEIGHT = 356;
	private static final int DEFAULT_VIP_DESCRIPTION_TOP_MARGIN = 62;
	private static final int DEFAULT_VIP_DAYS_TOP_MARGIN = 92;
	private static final int DEFAULT_VIP_DAYS_TEXT_SIZE = 146;
	private static final int DEFAULT_USERSTATE_HEIGHT = 356;
	private static final int DEFAULT_VIP_DESCRIPTION_TEXT_SIZE = 34;
	/**
	 * Screen width divided by the reference width: for example, 1080 against 720 gives 1.5, so the
	 * 50-unit hello text becomes 75 px.
	 */
	private float mScale;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_parent_control);
		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the fragment
		// area stays visible while typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		StatUtils.gLastContent = StatUtils.ActLastContent.USERCENTREPAGE;
		if (!Globals.isShowPwdUi) {
			isNoPwdInputUi = true;
		}
		// Passes every message to doSomeThingInHandler, which handles only what == 2.
		mHandler = new SyrerioHandler(this){

			@Override
			public void doAnyThingAfterHandler(Message msg) {
				 doSomeThingInHandler(msg);
			}
			
		};
		// Dismisses the progress dialog on a handler error; otherwise it would stay up, because
		// only a fragment callback or a bad status closes it.
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener(){

			@Override
			public void onError(String errorMsg) {
				SyrerioLog.d("error! = " + errorMsg);
				if (mDialog!=null) {
					mDialog.dismiss();
				}
			}
		
		});
		// Must run before initView, since every size there multiplies by mScale.
		mScale = Globals.WIDTH / Globals.gResOriWidth;
		// Fragments passed to replaceUI are placed in the fl_content frame.
		uiManager = new UIManager(R.id.fl_content, this);
		initView();
		
	}
	
	private void initView() {
		mBackedBtn = (ImageView) findViewById(R.id.public_left_bt);
		mBackedBtn.setOnClickListener(this);
		mTitleText = (TextView) findViewById(R.id.public_top_text);
		mTitleText.setText("");
		mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 74*mScale);
		RelativeLayout.LayoutParams publicBackedLp= (LayoutParams) mBackedBtn.getLayoutParams();
		// Back button is 76x57 on a 720-wide design; at width 1080 it becomes 114x85 px.
		publicBackedLp.width = (int) (Globals.WIDTH*76/720.0f);
		publicBackedLp.height = (int) (Globals.WIDTH*57/720.0f);
		mBackedBtn.setLayoutParams(publicBackedLp);
		mPublicNavContainerRl = (RelativeLayout) findViewById(R.id.publ_title);
		RelativeLayout.LayoutParams publicNavLp = (LayoutParams) mPublicNavContainerRl.getLayoutParams();
		publicNavLp.width = Globals.WIDTH;
		// Nav bar height is 96/720 of the width, so 144 px at width 1080.
		publicNavLp.height = (int) (Globals.WIDTH*0.13333333333f);
		mPublicNavContainerRl.setLayoutParams(publicNavLp);
		TextView helloTextView = (TextView) findViewById(R.id.login_hello_tv);
		helloTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_HELLO_TEXT_SIZE*mScale);
		mUserHeadIconImg = (ImageView) findViewById(R.id.login_iv);
		mUserHeadIconImg.setOnClickListener(this);
		mUserNameTextView = (TextView) findViewById(R.id.login_username_tv);
		mUserNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_HELLO_TEXT_SIZE*mScale);
		RelativeLayout.LayoutParams usernameLp = (LayoutParams) mUserNameTextView.getLayoutParams();
		mUserNameTextView.setLayoutParams(usernameLp);
		mNoLoginMemberInfoNiv = (NetworkImageView) findViewById(R.id.niv_memberinfo);
		mAcountLastDayTextView = (TextView) findViewById(R.id.tv_days);
		mVipinfoContainer = (RelativeLayout) findViewById(R.id.rl_vipinfo);
		RelativeLayout.LayoutParams nologinMemberinfoLp = (LayoutParams) mNoLoginMemberInfoNiv.getLayoutParams();
		nologinMemberinfoLp.topMargin = (int) (DEFAULT_USERINFO_NOLOGING_IMG_TOP_MARGIN*mScale);
		nologinMemberinfoLp.bottomMargin = (int) (DEFAULT_USERINFO_NOLOGING_IMG_BOTTOM_MARGIN*mScale);
		nologinMemberinfoLp.leftMargin = (int) (DEFAULT_USERINFO_NOLOGING_IMG_LEFT_MARGIN*mScale);
		nologinMemberinfoLp.rightMargin = (int) (DEFAULT_USERINFO_NOLOGING_IMG_RIGHT_MARGIN*mScale);
		// These lines overwrite the scaled margins just computed, so the member image ends up with
		// zero margins on all sides.
		nologinMemberinfoLp.topMargin = 0;
		nologinMemberinfoLp.bottomMargin = 0;
		nologinMemberinfoLp.leftMargin = 0;
		nologinMemberinfoLp.rightMargin = 0;
		mNoLoginMemberInfoNiv.setLayoutParams(nologinMemberinfoLp);
		// Loads the member info image through Volley's shared image loader.
		mNoLoginMemberInfoNiv.setImageUrl(DEFAULT_NET_IMG_URL, VolleyManager.getInstance(this).getImageLoader());
		mFragmentContent = (FrameLayout) findViewById(R.id.fl_content);
		// The dialog must exist before initData, which shows it.
		mDialog = new SyrerioProgressDialog(this);
		//用户头像部分
		RelativeLayout.LayoutParams userHeadIconLp = (LayoutParams) mUserHeadIconImg.getLayoutParams();
		// Avatar is 183/720 of the screen width on each side, so 274 px at width 1080; its margins
		// use mScale instead.
		userHeadIconLp.width = (int) (Globals.WIDTH*DEFAULT_USER_HEADERICON_WIDTH/720.0f);
		userHeadIconLp.height = (int) (Globals.WIDTH*DEFAULT_USER_HEADERICON_HEIGHT/720.0f);
		userHeadIconLp.leftMargin = (int) (DEFAULT_USER_HEADERICON_LEFT_MARGIN*mScale);
		userHeadIconLp.rightMargin = (int) (DEFAULT_USER_HEADERICON_RIGHT_MARGIN*mScale);
		userHeadIconLp.topMargin = (int) (DEFAULT_USER_HEADERICON_TOP_MARGIN*mScale);
		userHeadIconLp.bottomMargin = (int) (DEFAULT_USER_HEADERICON_BOTTOM_MARGIN*mScale);
		mUserHeadIconImg.setLayoutParams(userHeadIconLp);
		userdetailContainerRl = (RelativeLayout) findViewById(R.id.rl_userinfo);
		RelativeLayout.LayoutParams userdetailLp = (LayoutParams) userdetailContainerRl.getLayoutParams();
		userdetailLp.width = (int) (DEFAULT_USERINFO_HEIGHT*mScale);//注意，这是设置成长宽相等的
		userdetailLp.height = (int) (DEFAULT_USERINFO_HEIGHT*mScale);
		userdetailContainerRl.setLayoutParams(userdetailLp);
		mUserstateContainerRl = (RelativeLayout) findViewById(R.id.layout_userstate);
		RelativeLayout.LayoutParams userstateLp = (LayoutParams) mUserstateContainerRl.getLayoutParams();
		userstateLp.height = (int) (DEFAULT_USERSTATE_HEIGHT*mScale);
		mUserstateContainerRl.setLayoutParams(userstateLp);
		mVipUserDescriptionTv = (TextView) findViewById(R.id.tv_top);
		RelativeLayout.LayoutParams vipuserDescriptionLp = (LayoutParams) mVipUserDescriptionTv.getLayoutParams();
		vipuserDescriptionLp.topMargin = (int) (DEFAULT_VIP_DESCRIPTION_TOP_MARGIN*mScale);
		mVipUserDescriptionTv.setLayoutParams(vipuserDescriptionLp);
		mVipUserDescriptionTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_VIP_DESCRIPTION_TEXT_SIZE*mScale);
		mAcountLastDayTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_VIP_DAYS_TEXT_SIZE*mScale);
		RelativeLayout.LayoutParams vipDaysLp = (LayoutParams) mAcountLastDayTextView.getLayoutParams();
		// Fixes the day-count view's height to its measured text height.
		int height = Utils.getTextHeight(mAcountLastDayTextView);
		vipDaysLp.height = height;
		// Places the day count below the description within a 232-unit band: with mScale 1.5,
		// description height 51, day height 219 and top padding 20, the margin is 348 - 51 - 219 +
		// 20 = 98 px.
		vipDaysLp.topMargin = (int) (232*mScale - Utils.getTextHeight(mVipUserDescriptionTv) - height + Utils.getTextPaddingTop(mAcountLastDayTextView));
		Log.d("ParentControlActivity", "initView, topMargin="+vipDaysLp.topMargin);
		mAcountLastDayTextView.setLayoutParams(vipDaysLp);
		mVipUserTodayTv = (TextView) findViewById(R.id.tv_day_today);
		RelativeLayout.LayoutParams vipuserTodayLp = (LayoutParams) mVipUserTodayTv.getLayoutParams();
		mVipUserTodayTv.setLayoutParams(vipuserTodayLp);
		mVipUserTodayTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40*mScale);
		// Runs last, because it uses mDialog, mFragmentContent and the member panels set up above.
		initData();
	}

	/**
	 * Gives other code holding this activity the same progress dialog that the fragment callbacks
	 * and the error listener dismiss.
	 */
	public Dialog getDialog() {
		return mDialog;
	}
	
	/**
	 * The content frame and both member panels stay hidden until handler case 2 decides which of
	 * them to show.
	 */
	private void initData() {
		mFragmentContent.setVisibility(View.GONE);
		mDialog.show();
			if (mUserInfoAFinalRequest != null) {
				mUserInfoAFinalRequest = null;
			}
			// Code 2 matches the only case handled in doSomeThingInHandler, where the reply
			// arrives as a UserInfo in msg.obj.
			mUserInfoAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getUserInfo(), UserInfo.class, mHandler, 2);
			mVipinfoContainer.setVisibility(View.GONE);
			mNoLoginMemberInfoNiv.setVisibility(View.GONE);
	}



	@Override
	public void onClick(View v) {
		// Enter and exit calls bracket the click handling for the instrumentation agent.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.public_left_bt:
			StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
			finish();
			break;
		case R.id.login_iv:
			StatUtils.syrerioUIStat("usercenterbutton", 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1);
			// Opens the user detail page. The call below is super.finish(), which skips this
			// class's finish(), so Globals.isShowPwdUi is not reset on this path.
			startActivity(new Intent(this, UserDetailActivity.class));
			super.finish();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	
	
	@Override
		protected void onResume() {
			super.onResume();
		}


	@Override
	public void finish() {
		super.finish();
		// Resets the flag after closing, so the next opening of this page starts with the password
		// input unless other code clears it.
		Globals.isShowPwdUi = true;
	}

		/**
		 * Handles the user-info reply; any other message code is ignored.
		 */
		private void doSomeThingInHandler(Message msg) {
		switch(msg.what){
		case 2:
			// The content frame is shown even when the reply is null or its status is below 1.
			mFragmentContent.setVisibility(View.VISIBLE);
			userinfo = (UserInfo) msg.obj;
			// A null result or a status below 1 leaves the page with no fragment. The progress
			// dialog is then dismissed here.
			if (userinfo != null && userinfo.getStatus() >= 1) {
				Utils.saveUserInfo(this, userinfo);
				// Any value other than 1 gets the ordinary avatar and the member info image in
				// place of the VIP panel.
				if(Globals.syrerioUserType == 1){//1为VIP
					mUserHeadIconImg.setBackgroundResource(R.drawable.parents_vipuser_iv);
					mVipinfoContainer.setVisibility(View.VISIBLE);
					mNoLoginMemberInfoNiv.setVisibility(View.GONE);
				}else{
					mUserHeadIconImg.setBackgroundResource(R.drawable.parents_user_iv);
					mNoLoginMemberInfoNiv.setVisibility(View.VISIBLE);
					mVipinfoContainer.setVisibility(View.GONE);
				}
				String name = Globals.syrerioUserName;
				// Names longer than 12 characters are cut to 12 plus "...": a 15-character name
				// shows its first 12 and the ellipsis. A null name is passed on as null.
				if (Globals.syrerioUserName != null && Globals.syrerioUserName.length() > 12) {
					name = Globals.syrerioUserName.substring(0, 12) +"...";
				}
				
				mUserNameTextView.setText(name);
				if (userinfo.getRemainTime() == 0) {
					userinfo.setRemainTime(1);//剩余天数为0时显示为1
				}
				setDayLeftText(String.valueOf(userinfo.getRemainTime()));
				// An empty or null name always gets the password input, whatever isNoPwdInputUi
				// holds.
				if (TextUtils.isEmpty(Globals.syrerioUserName)) {
					//表明游客登陆
					ParentControlPwdInputFragment instance = ParentControlPwdInputFragment.newInstance(uiManager);
					instance.setFragmentOnCompletListener(new ParentControlPwdInputFragment.FragmentOnCompletListener(){
						@Override
						public void onLoad() {
						}
						@Override
						public void onComplet() {
							mDialog.dismiss();
						}
					
					});
					uiManager.replaceUI(instance);
				}else {

					// A named user gets the settings fragment only when the password step was
					// switched off at creation.
					if (isNoPwdInputUi) {
						ParentControlSettingFragment fragment = ParentControlSettingFragment.newInstance(uiManager);
						// The settings fragment takes the listener type declared in
						// ParentControlPwdInputFragment; only onComplet does anything, dismissing
						// the dialog.
						fragment.setFragmentOnCompletListener(new ParentControlPwdInputFragment.FragmentOnCompletListener(){
							@Override
							public void onLoad() {
							}
							@Override
							public void onComplet() {
								mDialog.dismiss();
							}
						});
						uiManager.replaceUI(fragment);
					}else{
					ParentControlPwdInputFragment instance = ParentControlPwdInputFragment.newInstance(uiManager);
					instance.setFragmentOnCompletListener(new ParentControlPwdInputFragment.FragmentOnCompletListener(){
						@Override
						public void onLoad() {
						}
						@Override
						public void onComplet() {
							mDialog.dismiss();
						}
					
					});
					uiManager.replaceUI(instance);
					}
				}
			} else {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}		
	/**
	 * Only one listener is held; each call to setOnActTouchEvent replaces it, and null removes it.
	 */
	private OnActOnTouchEvent mActOnTouchEvent;
	public interface OnActOnTouchEvent{
		void onTouchEvent(MotionEvent event);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is forwarded. The event always goes on to super as well, so the
		// listener cannot consume it.
		if(mActOnTouchEvent!=null && ev.getAction() == MotionEvent.ACTION_DOWN ){
			mActOnTouchEvent.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void setOnActTouchEvent(OnActOnTouchEvent l){
		mActOnTouchEvent = l;
	}
	
	/**
	 * Logs the view's current size and padding (under an "initView" label), then sets the day
	 * count text.
	 */
	private void setDayLeftText(String days){
		Log.d("ParentControlActivity", "initView, height="+mAcountLastDayTextView.getHeight()+
				", viewHeight="+mAcountLastDayTextView.getMeasuredHeight()+
				", topPaddingExt="+mAcountLastDayTextView.getCompoundPaddingTop()+
				", bottomPaddingExt="+mAcountLastDayTextView.getCompoundPaddingBottom()+
				", paddingTop="+mAcountLastDayTextView.getPaddingTop()+
				", paddingBottom="+mAcountLastDayTextView.getPaddingBottom());
		mAcountLastDayTextView.setText(days);
		
	}
}
