/*
 * Gates the parent-control settings screen behind the account password. initView inflates the
 * layout, scales its text and margins to the screen width, and builds a handler that passes each
 * message to doSomeThingInHandle. initData shows a "no user info" panel when no user name is
 * stored and wraps that step in the optional listener's onLoad and onComplet calls. Tapping submit
 * sends the trimmed password to the check URL through an AFinalRequest tagged
 * MSG_GET_CHECK_PWD_SUCCESS. A status of 1 in the reply swaps in ParentControlSettingFragment,
 * while the two other buttons open the account activity and close the host activity.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.UserSwitchingAccountAndPerfectUserInfoActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioToast;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.CheckUserPassword;
import com.syrerio.mobile.kids.fin.app.bean.item.UserInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class ParentControlPwdInputFragment extends BaseFragment {
	/**
	 * Sizes and margins here are pixel values for the reference width; initView multiplies each by
	 * mScale before applying it.
	 */
	private static final int DEFAULT_TOP_MARGIN = 296;
	private static final int DEFAULT_PWDINFO_TOP_MARGIN = 269;
	private static final int DEFAULT_PWDINFO_LEFTRIGHT_MARGIN = 54;
	private static final float DEFAULT_PWDINPUT_TOP_MARGIN = 94f;
	private static final float DEFAULT_PWDINPUT_LEFTRIGHT_MARGIN = 184f;
	private static final float DEFAULT_PWDSUBMIT_TOP_MARGIN = 84f;
	private static final int DEFAULT_IBTN_CONTAINER_TOP_MARGIN = 130;
	private static final float DEFAULT_PWDINFO_TEXT_SIZE = 54f;
	private static final float DEFAULT_INPUTPWD_TEXT_SIZE = 40f;
	private EditText mPwdEditText;
	private ImageView mSubmitImg;

	/**
	 * Ratio of screen width to the reference width, set in initView; for example, a width of 2160
	 * against 1080 gives 2, so the 269 info-text top margin becomes 538 px.
	 */
	private float mScale;

	private RelativeLayout mRootContainer;
	private RelativeLayout mNoUserInfoContainer;//登录后无用户信息页面

	private ImageButton mImperfectuserinfoIbtn;//完善资料btn
	private ImageButton mChangeAccountIbtn;//切换账号btn
	/**
	 * The image buttons take this fraction of the screen width, and their height keeps the 151:61
	 * width-to-height ratio of the two constants below.
	 */
	public static final float IMGBUTTON_SCALE = 0.25f;
	public static final int IMGBUTTON_WIDTH = 151;
	public static final int IMGBUTTON_HEIGHT = 61;

	private TextView mNoUserinfoTv;//登录后无用户信息文本
	private TextView mPwdInfoTv;//父母进入儿童模式密码设置页面提示文本


	private SyrerioProgressDialog mDialog;

	private AFinalRequest mUserInfoAFinalRequest;
	private VolleyGsonRequest userInfoRequest;

	/**
	 * Result code given to the password-check request; doSomeThingInHandle matches it to read a
	 * CheckUserPassword.
	 */
	private static final int MSG_GET_CHECK_PWD_SUCCESS = 201;

	private FragmentOnCompletListener mFragmentOnCompletListener;

	// handler
	private SyrerioHandler mHandler;

	/** 当前UI是否是（家长控制）密码设置界面时判断的用户是否完成个人信息码的key */
	public static final String CODE_IS_USERINFO = "isUserFullInfo";

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StatUtils.gLastContent = StatUtils.ActLastContent.HOMEPAGE;
		mBaseView = View.inflate(getActivity(), R.layout.fragment_parent_pwdinput, null);
		// The handler and dialog created below must exist before any click, because onClick and
		// the error listener both use them.
		mScale = Globals.WIDTH / Globals.gResOriWidth;

		// new Handler
		mHandler = new SyrerioHandler(getActivity()) {

			@Override
			public void doAnyThingAfterHandler(Message msg) {
				doSomeThingInHandle(msg);
			}
		};
		
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {

			@Override
			public void onError(String error) {
				SyrerioLog.d("error! = " + error);
				// A failed request still has to close the progress dialog that onClick opened.
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});

		mDialog = new SyrerioProgressDialog(getActivity());

		// 初始化view
		mRootContainer = (RelativeLayout) findViewById(R.id.rl_root_container);
		mPwdEditText = (EditText) findViewById(R.id.into_pas_et);
		mSubmitImg = (ImageView) findViewById(R.id.sure);
		mSubmitImg.setOnClickListener(this);

		mNoUserInfoContainer = (RelativeLayout) findViewById(R.id.rl_nouserinfo_container);
		mImperfectuserinfoIbtn = (ImageButton) findViewById(R.id.ib_imperfectuserinfo);
		mChangeAccountIbtn = (ImageButton) findViewById(R.id.ib_change_account);

		mImperfectuserinfoIbtn.setOnClickListener(this);
		mChangeAccountIbtn.setOnClickListener(this);
		// 不同分辨率的屏幕会造成按钮变形，这里手动调整按钮的大小
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mImperfectuserinfoIbtn.getLayoutParams();
		lp1.width = (int) (Globals.WIDTH * IMGBUTTON_SCALE);
		// With WIDTH 1080 the width is 270 and the height is 1080*0.25*61/151 = 109.07, cast to
		// 109, so the button keeps its image ratio on any screen.
		lp1.height = (int) (Globals.WIDTH * IMGBUTTON_SCALE * IMGBUTTON_HEIGHT / IMGBUTTON_WIDTH);
		mImperfectuserinfoIbtn.setLayoutParams(lp1);

		LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mChangeAccountIbtn.getLayoutParams();
		lp2.width = lp1.width;
		lp2.height = lp1.height;
		mChangeAccountIbtn.setLayoutParams(lp2);

		mNoUserinfoTv = (TextView) findViewById(R.id.tv_nouserinfo_content);

		// 根据屏幕分辨率动态设置控件的大小（位置）
		mPwdInfoTv = (TextView) findViewById(R.id.top_tv_1);
		mPwdInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_PWDINFO_TEXT_SIZE * mScale);
		RelativeLayout.LayoutParams rl_lp0 = (RelativeLayout.LayoutParams) mPwdInfoTv.getLayoutParams();
		rl_lp0.topMargin = (int) (DEFAULT_PWDINFO_TOP_MARGIN * mScale);// 距顶部
		rl_lp0.leftMargin = (int) (DEFAULT_PWDINFO_LEFTRIGHT_MARGIN * mScale);
		rl_lp0.rightMargin = rl_lp0.leftMargin;
		mPwdInfoTv.setLayoutParams(rl_lp0);
		// 密码输入
		mPwdEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_INPUTPWD_TEXT_SIZE * mScale);
		RelativeLayout.LayoutParams rl_lp1 = (RelativeLayout.LayoutParams) mPwdEditText.getLayoutParams();
		rl_lp1.topMargin = (int) (DEFAULT_PWDINPUT_TOP_MARGIN * mScale);
		rl_lp1.leftMargin = (int) (DEFAULT_PWDINPUT_LEFTRIGHT_MARGIN * mScale);
		rl_lp1.rightMargin = rl_lp1.leftMargin;
		mPwdEditText.setLayoutParams(rl_lp1);
		// 提交按钮
		RelativeLayout.LayoutParams rl_lp2 = (RelativeLayout.LayoutParams) mSubmitImg.getLayoutParams();
		rl_lp2.topMargin = (int) (DEFAULT_PWDSUBMIT_TOP_MARGIN * mScale);
		// The submit image reuses the first button's computed size, so all three buttons match.
		rl_lp2.width = lp1.width;
		rl_lp2.height = lp1.height;
		mSubmitImg.setLayoutParams(rl_lp2);
		// 无用户信息时的提示文本
		RelativeLayout.LayoutParams rl_lp3 = (RelativeLayout.LayoutParams) mNoUserinfoTv.getLayoutParams();
		rl_lp3.topMargin = (int) (DEFAULT_TOP_MARGIN * mScale);
		mNoUserinfoTv.setLayoutParams(rl_lp3);

		SyrerioLog.d("width & height =" + Globals.WIDTH + ":" + Globals.HEIGHT);
		LinearLayout rl_btn_container = (LinearLayout) findViewById(R.id.rl_btn_container);
		RelativeLayout.LayoutParams rl_lp = (RelativeLayout.LayoutParams) rl_btn_container.getLayoutParams();
		rl_lp.topMargin = (int) (DEFAULT_IBTN_CONTAINER_TOP_MARGIN * mScale);
		rl_btn_container.setLayoutParams(rl_lp);

		return mBaseView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatUtils.syrerioUIStat("controlpasspage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);

	}
	

	@Override
	protected void initData() {
		// The root stays hidden while the panel is chosen and is shown again before onComplet, so
		// the listener's two calls bracket the visibility change.
		mRootContainer.setVisibility(View.GONE);
		if (mFragmentOnCompletListener != null) {
			mFragmentOnCompletListener.onLoad();
		}
		// 取用户信息看是否完整
		if (TextUtils.isEmpty(Globals.syrerioUserName)) {
			mNoUserInfoContainer.setVisibility(View.VISIBLE);
		} else {
			mNoUserInfoContainer.setVisibility(View.GONE);
		}
		mRootContainer.setVisibility(View.VISIBLE);
		if (mFragmentOnCompletListener != null) {
			mFragmentOnCompletListener.onComplet();
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sure:
			// The dialog is shown before validation, so the empty-password branch has to dismiss
			// it itself.
			mDialog.show();
			hideInputManager();
			StatUtils.syrerioUIStat("confirm", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);

			// 判断密码是否正确，若正确显示进入密码设置界面
			String pwd = mPwdEditText.getText().toString().trim();
			// Trimming first makes a whitespace-only entry count as empty, which shows the toast
			// and sends no request.
			if(!TextUtils.isEmpty(pwd)){
				
				if (mUserInfoAFinalRequest != null) {
					mUserInfoAFinalRequest = null;
				}
				// The password becomes part of the check URL, and mHandler is given so the reply
				// arrives in doSomeThingInHandle under MSG_GET_CHECK_PWD_SUCCESS.
				mUserInfoAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getCheckUserPasswordUrl(pwd), CheckUserPassword.class, mHandler,
						MSG_GET_CHECK_PWD_SUCCESS);
			}else{
				SyrerioToast.makeText(getActivity(), "密码不能为空！", Toast.LENGTH_SHORT);
				mDialog.dismiss();
			}

			break;
		case R.id.ib_imperfectuserinfo:

			// 完善用户信息
			StatUtils.syrerioUIStat("completeinfobutton", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);

			// Opens the account activity in complete-info mode, tagged with this page as its
			// source, then finishes the host activity.
			Intent intent2 = new Intent(getActivity(), UserSwitchingAccountAndPerfectUserInfoActivity.class);
			intent2.putExtra("code_switchingaccount", UserSwitchingAccountAndPerfectUserInfoActivity.CODE_PERFECTUSERINFO);
			intent2.putExtra("source_page", UserSwitchingAccountAndPerfectUserInfoActivity.VALUE_PAGE_PWDINPUT);
			getActivity().startActivity(intent2);
			getActivity().finish();
			break;
		case R.id.ib_change_account:
			StatUtils.syrerioUIStat("changeaccountbutton", 1, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, 0, 0, 1);

			// 切换用户
			Intent intent = new Intent(getActivity(), UserSwitchingAccountAndPerfectUserInfoActivity.class);
			intent.putExtra("code_switchingaccount", UserSwitchingAccountAndPerfectUserInfoActivity.CODE_SWITCHINGACCOUNT);
			intent.putExtra("source_page", UserSwitchingAccountAndPerfectUserInfoActivity.VALUE_PAGE_PWDINPUT);
			getActivity().startActivityForResult(intent, 2389);
			getActivity().finish();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * 隐藏输入法
	 */
	private void hideInputManager() {
		// Uses the password field's window token, so this works only once the view is attached.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(mPwdEditText.getWindowToken(), 0);
	}
	
	/**
	 * 抽取出来的handle处理函数
	 * 
	 * @param msg
	 */
	private void doSomeThingInHandle(Message msg) {
		switch (msg.what) {
		// This path expects msg.obj to be a UserInfo, and it only saves it locally.
		case 2:
			// 此时直接接收数据解析json，转成用户对象，更新用户个人信息
			UserInfo info = (UserInfo) msg.obj;
			Utils.saveUserInfo(getActivity(), info);

			break;

		// A status of 1 means the password was accepted; any other status logs the server message
		// and shows a "wrong password" toast, and the screen stays as it is.
		case MSG_GET_CHECK_PWD_SUCCESS:
			CheckUserPassword item = (CheckUserPassword) msg.obj;
			if(item.getStatus() == 1){
				// replaceUI relies on the UIManager set by newInstance, and the next screen gets
				// that same manager.
				mUiManager.replaceUI(ParentControlSettingFragment.newInstance(mUiManager));
				// Clearing Globals.isShowPwdUi records that the password screen has been passed.
				Globals.isShowPwdUi = false;//进入儿童模式密码设置界面置为false
			}else{
				SyrerioLog.d("error = "+item.getMsg());
				Toast.makeText(getActivity(), "密码错误！", Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed on both the accepted and the rejected path.
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Set this before initData runs; if it is null, initData skips both callbacks.
	 */
	public void setFragmentOnCompletListener(FragmentOnCompletListener l) {
		mFragmentOnCompletListener = l;
	}
	
	/**
	 * onLoad is called before the user-info check in initData and onComplet after the root is
	 * visible again.
	 */
	public interface FragmentOnCompletListener {
		void onLoad();

		void onComplet();
	}

	/**
	 * Use this factory rather than the constructor, because it sets the UIManager and the tag
	 * "ParentControlPwdInputFragment" that the rest of the class expects.
	 */
	public static ParentControlPwdInputFragment newInstance(UIManager uiManager) {
		ParentControlPwdInputFragment fragment = new ParentControlPwdInputFragment();
		fragment.setUiManager(uiManager);
		fragment.mTag = "ParentControlPwdInputFragment";
		return fragment;
	}
}
