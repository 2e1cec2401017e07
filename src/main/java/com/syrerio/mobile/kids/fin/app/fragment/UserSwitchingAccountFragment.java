/*
 * Two requests run in a chain through one handler. login sends the sign-in tagged MSG_LOGIN, and
 * only a reply with status 1 starts the user info request tagged MSG_GET_USERINFO. The progress
 * dialog and the disabled login button last across both requests. A wrong-credential reply or a
 * failed request dismisses the dialog and enables the button again, while the final reply leaves
 * the page. Failed requests reach the error listener set in initView.
 */
package com.syrerio.mobile.kids.fin.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrerio.kids.fin.jsonbean.LoginAjaxJsonData;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.UserDetailActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.UserInfo;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.utils.UIManager;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

/**
 * Switches to an existing account: the parent signs in with user name and password (loginAjax);
 * the account's user becomes the app's user, its info is fetched and saved, and the page closes
 * with the result UserDetailActivity refreshes on.
 */
public class UserSwitchingAccountFragment extends BaseFragment {

	/**
	 * These what codes tell doSomeThingInHandle whether a reply is the sign-in or the user info.
	 */
	private static final int MSG_LOGIN = 1;
	private static final int MSG_GET_USERINFO = 2;

	private EditText mUserNameEdit;
	private EditText mPasswordEdit;
	private TextView mPromptText;
	private ImageButton mLoginBtn;
	private SyrerioHandler mHandler;
	private SyrerioProgressDialog mDialog;

	@Override
	protected View initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mBaseView = View.inflate(getActivity(), R.layout.fragment_user_switchaccount, null);
		mUserNameEdit = (EditText) findViewById(R.id.userName);
		mPasswordEdit = (EditText) findViewById(R.id.userPassword);
		mPromptText = (TextView) findViewById(R.id.textPrompt);
		mLoginBtn = (ImageButton) findViewById(R.id.login);
		mLoginBtn.setOnClickListener(this);

		// Each reply comes to this handler and is routed by its what code in doSomeThingInHandle.
		mHandler = new SyrerioHandler(getActivity()) {
			@Override
			public void doAnyThingAfterHandler(Message msg) {
				doSomeThingInHandle(msg);
			}
		};
		// A failed request closes the progress dialog and lets the parent try again.
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {
			@Override
			public void onError(String errorMsg) {
				mDialog.dismiss();
				showPrompt("网络异常，请稍后再试");
				mLoginBtn.setEnabled(true);
			}
		});
		mDialog = new SyrerioProgressDialog(getActivity());
		return mBaseView;
	}

	@Override
	protected void initData() {
		mPromptText.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.login) {
			login();
		}
	}

	private void login() {
		// Both fields are trimmed, so input of only spaces counts as empty and shows the prompt
		// without sending anything.
		String userName = mUserNameEdit.getText().toString().trim();
		String password = mPasswordEdit.getText().toString().trim();
		if (userName.length() == 0 || password.length() == 0) {
			showPrompt("账号和密码不能为空");
			return;
		}
		// A prompt left from an earlier attempt is hidden before the new one starts.
		mPromptText.setVisibility(View.GONE);
		// Disabled until the request fails, so the form is not sent twice.
		mLoginBtn.setEnabled(false);
		mDialog.show();
		new AFinalRequest(SyrerioKidsUrls.getLoginUrl(userName, password), LoginAjaxJsonData.class,
				mHandler, MSG_LOGIN);
	}

	private void doSomeThingInHandle(Message msg) {
		switch (msg.what) {
		case MSG_LOGIN:
			LoginAjaxJsonData login = (LoginAjaxJsonData) msg.obj;
			// A null reply or any status other than 1 is treated as wrong credentials, and the
			// page stays open for another try.
			if (login != null && login.getStatus() == 1) {
				// The global id is set before the save and the next request, neither of which is
				// given a user id here.
				Globals.SyreRioUserId = login.getUserId();
				Utils.saveUserInfo(getActivity());
				new AFinalRequest(SyrerioKidsUrls.getUserInfo(), UserInfo.class, mHandler,
						MSG_GET_USERINFO);
			} else {
				mDialog.dismiss();
				showPrompt("您的账号或密码错误");
				mLoginBtn.setEnabled(true);
			}
			break;
		case MSG_GET_USERINFO:
			mDialog.dismiss();
			Utils.saveUserInfo(getActivity(), (UserInfo) msg.obj);
			Activity activity = getActivity();
			// The result is set before onBackPressed so it is in place when the page closes.
			activity.setResult(UserDetailActivity.REQUEST_CODE_USERSWITCHACCOUNT_REFURBISH);
			// Back closes the page the way its back button does.
			activity.onBackPressed();
			break;
		default:
			break;
		}
	}

	private void showPrompt(String text) {
		mPromptText.setText(text);
		mPromptText.setVisibility(View.VISIBLE);
	}

	/**
	 * Fragments are made here so each one carries its manager and the tag that UIManager finds it
	 * by.
	 */
	public static UserSwitchingAccountFragment newInstance(UIManager uiManager) {
		UserSwitchingAccountFragment fragment = new UserSwitchingAccountFragment();
		fragment.setUiManager(uiManager);
		fragment.mTag = "UserSwitchingAccountFragment";
		return fragment;
	}
}
