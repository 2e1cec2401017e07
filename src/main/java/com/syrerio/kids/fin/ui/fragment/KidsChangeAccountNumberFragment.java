/*
 * Lets a user switch to another account by typed account and password, or by QQ, Weibo or Huawei
 * sign-in, with Huawei offered only when Payment.checkHuawei() allows it. Each path except Huawei
 * logs in to the server through NetInterfaceRequestManager and, on success, refreshes the user
 * info. onItemLoginSuccess then tells the host. Failures show a message in mTextPrompt through
 * setErrorTextPrompt, and each button click hides that message first. Third-party results arrive
 * in onActivityResult, which forwards them to the Tencent and SsoHandler objects created by
 * qqLogin and sinaLogin.
 */
package com.syrerio.kids.fin.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.NetInterfaceRequestManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.payment.Payment;
import com.syrerio.library.utils.LogUtils;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.net.URLEncoder;

import org.json.JSONObject;

public class KidsChangeAccountNumberFragment extends KidsBaseUserFragment {
	private final String TAG = "ChangeAccountNumber";
	/**
	 * Action of the broadcast that onItemLoginSuccess sends when no listener is set and the
	 * fragment has no context.
	 */
	public static final String CHANGE_ACCOUNT_BROADCAST = "KidsChangeAccountNumber";
	public static final String FragmentTag = "KidsChangeAccountNumberFragment";

	/**
	 * Set by the host through setItemClickListener to learn that a login finished.
	 */
	public interface OnItemClickListener {
		public void onItemLoginSuccess();
	}

	/**
	 * Application context, used for network calls so they do not hold the activity;
	 * onItemLoginSuccess clears it after the fallback broadcast.
	 */
	private Context mAppContent;
	/**
	 * Kept so onActivityResult can pass the Weibo authorization result back; each sinaLogin
	 * replaces it.
	 */
	private SsoHandler mSsoHandler = null;
	private Oauth2AccessToken mAccessToken = null;
	/**
	 * Created lazily by qqLogin and reused for later QQ logins.
	 */
	private Tencent mTencent = null;
	// 登录提示
	private TextView mTextPrompt = null;

	public KidsChangeAccountNumberFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance survives configuration changes, so pending network callbacks still reach
		// this fragment's fields.
		setRetainInstance(true);
		mAppContent = getActivity().getApplicationContext();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parentcontrol_change_account, container,
				false);
		mTextPrompt = (TextView) view.findViewById(R.id.textPrompt);
		Drawable sDrawable = getContext().getResources().getDrawable(R.drawable.parent_control_user_login_register_error);
		// setCompoundDrawables draws with the drawable's own bounds, so without this 30 by 30 box
		// the error icon would not appear.
		sDrawable.setBounds(0,0,30,30);
		mTextPrompt.setCompoundDrawables(sDrawable,null,null,null);

		final EditText textUserName = (EditText) view
				.findViewById(R.id.userName);
		final EditText textUserPassword = (EditText) view
				.findViewById(R.id.userPassword);

		final ImageButton btnLogin = (ImageButton) view.findViewById(R.id.login);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String strUserName = textUserName.getText().toString()
						.trim();
				String strUserPassword = textUserPassword.getText()
						.toString().trim();
				// Trimming first means input made only of spaces counts as empty.
				if (strUserName.length() == 0 || strUserPassword.length() == 0) {
					setErrorTextPrompt("账号和密码不能为空");
					return;
				}

				try {
					// Values are URL encoded as UTF-8, so "a b" becomes "a+b"; if encoding throws,
					// the trimmed raw values are sent instead.
					strUserName = URLEncoder.encode(strUserName, "UTF-8");
					strUserPassword = URLEncoder.encode(strUserPassword, "UTF-8");
				} catch (Exception ex) {
				}

				mTextPrompt.setVisibility(View.GONE);
				// Disabled while the request runs so repeated taps cannot start more logins; it is
				// re-enabled only on failure, so it stays off after success.
				btnLogin.setEnabled(false);
				NetInterfaceRequestManager.login(mAppContent,
				strUserName, strUserPassword,
				new UserManager.OnInfoChangeListener() {
					@Override
					public void onInfoChanged(boolean bOK,final String msg) {
						if (bOK) {
							// The refresh listener ignores bOK, so success is reported once the
							// refresh answers, whatever its outcome.
							NetInterfaceRequestManager.updateUserInfo(mAppContent,new UserManager.OnInfoChangeListener(){
								@Override
								public void onInfoChanged(boolean bOK, String msg) {
									onItemLoginSuccess();
								}
							});
						}
						else {
							setErrorTextPrompt("您的账号或密码错误");
							btnLogin.setEnabled(true);
						}
					}
				});
			}
		});

		ImageButton qqBtn = (ImageButton) view.findViewById(R.id.qq_login);
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTextPrompt.setVisibility(View.GONE);
				qqLogin();
			}
		});

		ImageButton sinaBtn = (ImageButton) view.findViewById(R.id.sina_login);
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTextPrompt.setVisibility(View.GONE);
				sinaLogin();
			}
		});
		// The Huawei button and its label are made visible and wired only here; otherwise they
		// stay as the layout sets them.
		if(Payment.checkHuawei()){
			ImageButton hwBtn = (ImageButton) view.findViewById(R.id.huawei_login);
			hwBtn.setVisibility(View.VISIBLE);
			hwBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mTextPrompt.setVisibility(View.GONE);
					huaweiLogin();
				}
			});

			TextView tv = (TextView) view.findViewById(R.id.huawei_textview);
			tv.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// QQ 的登陆监听
	private IUiListener mQQLoginListener = new IUiListener() {
		@Override
		public void onError(UiError arg0) {
		}

		@Override
		public void onCancel() {
		}

		// A null or empty JSON result counts as failure; otherwise the token data goes to
		// qqLoginSyrerio.
		@Override
		public void onComplete(Object arg0) {
			JSONObject jsonObject = (JSONObject) arg0;
			if( arg0 == null || jsonObject.length() == 0 ){
				setErrorTextPrompt("QQ登录失败");
				LogUtils.d("返回为空，QQ登录失败");
			} else {
				LogUtils.d("QQ登录成功!!!");
				qqLoginSyrerio(jsonObject);
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// QQ 登录与 AppBar 的请求码
		if (requestCode == 11101
				|| requestCode == 10102) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					mQQLoginListener);
		}
		// Once a Weibo login has been started, every result is also offered to its handler,
		// whatever the request code.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void setItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	protected OnItemClickListener mListener = null;
	/**
	 * With no listener, a broadcast goes out only when the fragment has lost its context, as after
	 * a late callback; if the listener is null but a context still exists, nothing is reported.
	 */
	private void onItemLoginSuccess() {
		if (mListener != null) {
			mListener.onItemLoginSuccess();
		} else if( mListener == null && getContext() == null){
			Intent intent = new Intent(CHANGE_ACCOUNT_BROADCAST);
			mAppContent.sendBroadcast(intent);
			mAppContent = null;
		}
	}

	/**
	 * An empty message leaves the prompt as it was.
	 */
	private void setErrorTextPrompt( String errorPrompt ){
		if (errorPrompt.length() > 0) {
			mTextPrompt.setVisibility(View.VISIBLE);
			mTextPrompt.setText(errorPrompt);
		}
	}

	private void qqLogin() {
		if (mTencent == null) {
			mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
		}
		// A valid existing session is logged out first, so every tap starts a fresh QQ
		// authorization with scope "all".
		if(mTencent.isSessionValid()) {
			mTencent.logout(getActivity());
		}
		mTencent.login(this, "all", mQQLoginListener);
	}

	private void qqLoginSyrerio(JSONObject jsonObject) {
		try {
			LogUtils.d("qqLogin: response received");
			// getString throws when a key is missing; the exception is caught below, and no
			// message is then shown.
			String access_token = jsonObject.getString("access_token");
			String expires_in = jsonObject.getString("expires_in");
			String openid = jsonObject.getString("openid");
			// All three values must be non-empty; they are stored on mTencent before the server
			// login, which gets the token and openid.
			if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires_in)
					&& !TextUtils.isEmpty(openid)) {
				mTencent.setAccessToken(access_token, expires_in);
				mTencent.setOpenId(openid);

				NetInterfaceRequestManager.qqLogin(
						mAppContent,access_token, openid, "",
						new NetInterfaceRequestManager.HttpRequestCallback() {
							@Override
							public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
								if (result.isSucess) {
									NetInterfaceRequestManager.updateUserInfo(mAppContent,new UserManager.OnInfoChangeListener() {
										@Override
										public void onInfoChanged(boolean bOK, final String msg) {
											onItemLoginSuccess();
										}
									});
								}
								else {
									setErrorTextPrompt("QQ登录失败");
								}
							}
						});
			}
		} catch (Exception ex) {
		}
	}

	private void sinaLogin() {
		// 创建授权认证信息
		mSsoHandler = new SsoHandler(getActivity());
		mSsoHandler.authorize(new WbAuthListener() {
			@Override
			public void onSuccess(Oauth2AccessToken token) {
				mAccessToken = token;
				// Only a valid session is saved with AccessTokenKeeper and passed on; an invalid
				// one ends without a message, as does cancel.
				if (mAccessToken.isSessionValid()) {
					// 保存 Token
					AccessTokenKeeper.writeAccessToken(getActivity(),
							mAccessToken);
					LogUtils.d("SelfWbAuthListener" + "mAccessToken uid ="
							+ mAccessToken.getUid());
					sinaLoginSyrerio(mAccessToken.getToken(), mAccessToken.getUid());
				}
			}

			@Override
			public void cancel() {
			}

			@Override
			public void onFailure(WbConnectErrorMessage errorMessage) {
				setErrorTextPrompt("新浪登录失败");
			}
		});
	}

	private void sinaLoginSyrerio(String access_token, String uid) {
		try {
			LogUtils.d( "sinaLogin: uid=" + uid);
			// Both the token and uid must be non-empty; otherwise no request is made and no
			// message is shown.
			if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(uid)) {
				NetInterfaceRequestManager.sinaLogin(
						getContext(), access_token, uid,
						new NetInterfaceRequestManager.HttpRequestCallback() {
							@Override
							public void onResponse(NetInterfaceRequestManager.HttpRequestResult result) {
								if (result.isSucess) {
									NetInterfaceRequestManager.updateUserInfo(
											getContext(),new UserManager.OnInfoChangeListener() {
										@Override
										public void onInfoChanged(boolean bOK,
												String msg) {
											onItemLoginSuccess();
										}
									});
								}
								else {
									setErrorTextPrompt("新浪登录失败");
								}
							}
						});
			}
		} catch (Exception ex) {
		}
	}

	private void huaweiLogin() {
		// The sign-in result is reported directly, with no server login or user info refresh as in
		// the other paths.
		Payment.signIn(getActivity(), new Payment.OnInfoChangeListener() {
			@Override
			public void onInfoChanged(boolean sucess, String msg) {
				if (sucess) {
					onItemLoginSuccess();
				} else {
					setErrorTextPrompt("华为登录失败");
				}
			}
		});
	}

	private void huaweiLoginSyrerio(String access_token, String uid){
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener sends any later success to the broadcast branch of
		// onItemLoginSuccess, provided the context is gone by then.
		mListener = null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	protected void finalize() {
	}
}
