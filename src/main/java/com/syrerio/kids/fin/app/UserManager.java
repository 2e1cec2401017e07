/*
 * Keeps the current account's state in static fields and runs the network calls that fill them.
 * Each entry point sends a request, and on status 1 its callback leads into queryUserInfo.
 * onGetUserInfo then copies the answer into the globals, tells any OnInfoChangeListener, and saves
 * the record through SharedPreferencesManager. When no positive id exists, or the query answers
 * with the no-such-user message, an auto-register request sets a new id, fires
 * OnUserIdChangedListener and queries again. Each request carries its context and listener as its
 * request object (a TempUserInfo, or a bare Context for registration), and its callback casts the
 * object back, so the object set on a request and the cast in its callback must match.
 */
package com.syrerio.kids.fin.app;

import android.content.Context;

import com.syrerio.kids.fin.jsonbean.AndroidRegisterAjaxJsonData;
import com.syrerio.kids.fin.jsonbean.AndroidVerifyPaymentJsonData;
import com.syrerio.kids.fin.jsonbean.AppAutoRegisterJsonData;
import com.syrerio.kids.fin.jsonbean.GetUserInfoJsonData;
import com.syrerio.kids.fin.jsonbean.LoginAjaxJsonData;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

/**
 * 乐看用户管理者
 *
 */
public class UserManager {
	private static final String TAG = "UserManager";
	
	/**
	 * Created on the first getInstance call and then reused; the constructor is private, so this
	 * is the only instance.
	 */
	private static UserManager mInstance = null;
	
	private OnUserIdChangedListener mOnUserIdChangedListener = null;
	/**
	 * Taken from every user-info response; onConnectted reads it to decide whether the last answer
	 * came from cache and needs a fresh query.
	 */
	private boolean mIsUserInfoFromCache = false;
    /**
     * -1 means no id yet; updateUserInfo treats any value of 0 or less as absent and registers
     * instead of querying.
     */
    public static long gSyreRioUserId = -1;//乐看用户id
    
    public static String gSyrerioUserName;//乐看用户名
    public static String gSyrerioUserPassword;
    /**
     * Holds the pay status from the server; hasPay counts only 1, which is the value of HAD_PAY.
     */
    public static int gSyrerioUserType = -1;//乐看用户付费状态
    public static String gSyrerioRegisterData;
    public static String gSyrerioLoginData;
    public static String gSyrerioNickName; 
    public static String gSyrerioUserEmail;
    public static String gSyrerioEndTime = ""; //vip到期时间的文本
    public static int gAgeTag = 5826;
    /**
     * Written only by onGetUserInfo and never restored by getUserInfo, so it stays 0 until a query
     * succeeds in this process.
     */
    public static int gRemainTime = 0; //VIP剩余天数
    public static int USER_STATUS; //当前用户的试看权限
    
	public static final int HAD_PAY = 1; //已支付
	public static final int PAST_PAY = 2; //已过期
	public static final int NO_PAY = 3; //未开通
	
	/**
	 * onGetUserInfo compares the response message with this, ignoring case, to detect an id the
	 * server does not know and register again.
	 */
	private static final String MESSAGE_NO_SUCH_ID = "查无此用户";
	
	public static final int STATUC_ERROR = 2;
	
	//用户状态
	public static final int STATUS_NOTLOGIN = 3; 
	public static final int STATUS_KICKOTHERS = 4; 
	public static final int STATUS_BEKICKED	= 5;  
	public static final int STATUS_ACCOUNTTIMEEND	= 6;  
	public static final int STATUS_DENYTIME = 7;
	public static final int STATUS_TOBUY = 8;
	public static final int STATUS_SUC = 1;
	public static final int STATUS_MUSTBUY = 9;
	
	private UserManager() {

	}
	
	public static UserManager getInstance() {
		if(mInstance == null) {
			mInstance = new UserManager();
		}
		
		return mInstance;
	}
	
	public void setOnUserIdChangedListener(OnUserIdChangedListener listener) {
		mOnUserIdChangedListener = listener;
	}
	
	public static void setUserId(long userId) {
		gSyreRioUserId = userId;
	}

	/**
	 * 新建账号（先去注册安卓用户, 再去查询用户信息）
	 */
	public void fillAccount(Context context, String username, String password, OnInfoChangeListener listener) {
		// Flow: register, then onFillAccount, then queryUserInfo, then onGetUserInfo; the listener
		// hears true after a successful query, or false with the server message if registration
		// fails.
		String url = SyrerioKidsUrls.getRegistInfoUrl(username, password);
		HttpRequestParams parmas = new HttpRequestParams(url, null, AndroidRegisterAjaxJsonData.class, 1, false);
		parmas.setObject(new TempUserInfo(context, username, password, listener));
		new HttpConnectionManager(context, parmas, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				onFillAccount(responseParams);
			}
		});
	}
	
	/**
	 * 修改账号（先去验证用户登录是否成功，再去查询用户信息）
	 */
	public void changeAccount(Context context, String username, String password, OnInfoChangeListener listener) {
		// On login status 1, onChangeAccount takes the user id from the login response before
		// querying, so the query and the saved record use the new account.
		String url = SyrerioKidsUrls.getLoginInfo(username, password);
		HttpRequestParams parmas = new HttpRequestParams(url, null, LoginAjaxJsonData.class, 1, false);
		parmas.setObject(new TempUserInfo(context, username, password, listener));
		new HttpConnectionManager(context, parmas, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				onChangeAccount(responseParams);
			}
		});
	}
	
	/**
	 * 购买成功后重新获取用户信息
	 */
	public void getVerifiedUser(Context context, OnInfoChangeListener listener) {
		String url = SyrerioKidsUrls.getUserPayCheckInfo();
		HttpRequestParams parmas = new HttpRequestParams(url, null, AndroidVerifyPaymentJsonData.class, 1, false);
		// No name or password is needed here; only the context and listener travel to
		// onVerifiedUser.
		parmas.setObject(new TempUserInfo(context, null, null, listener));
		new HttpConnectionManager(context, parmas, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				onVerifiedUser(responseParams);
			}
		});
	}

	
	/**
	 * 保存用户信息
	 */
	public static void saveUserInfo(Context context, long userId, int userType, String userName, String endTime, String pwd, int ageTag) {
		LogUtils.d("saveUserInfo: userId=" + gSyreRioUserId + ", name=" + gSyrerioUserName + ", type=" + gSyrerioUserType + ", endTime=" + gSyrerioEndTime + ", ageTag=" + ageTag);
		// A null context skips saving; onGetUserInfo passes null when its request carried no
		// TempUserInfo, and it always passes a null password.
		if(context != null) {
			SyrerioUserInfo info = new SyrerioUserInfo(userId, userType, userName, endTime, pwd, ageTag);
			SharedPreferencesManager.saveUserInfo(context, info);
		}
	}
	
	/**
	 * 获得已保存的用户信息
	 */
	public static void getUserInfo(Context context) {
		SyrerioUserInfo info = SharedPreferencesManager.getUserInfo(context);
		// With nothing saved the globals keep their defaults, for example an id of -1, so
		// updateUserInfo will register.
		if(info != null) {
			gSyreRioUserId = info.syreRioUserId;
			gSyrerioUserType = info.syrerioUserType;
			gSyrerioEndTime = info.syrerioEndTime;
			gSyrerioUserName = info.syrerioUserName;
			gSyrerioUserPassword = info.syrerioPassword;
			gAgeTag = info.syrerioAgeTag;
			LogUtils.d("getUserInfo: userId=" + gSyreRioUserId + ", name=" + gSyrerioUserName + ", type=" + gSyrerioUserType + ", endTime=" + gSyrerioEndTime + ", ageTag=" + gAgeTag);
		}
	}
	
	/**
	 * 连接网络后，若用户信息来自缓存则重新查询
	 */
	public void onConnectted(Context context) {
		// Re-queries only when the last user-info response was served from cache; otherwise the
		// network answer is already current.
		if(mIsUserInfoFromCache) {
			queryUserInfo(context);
		}
	}
	
	/**
	 * 更新用户信息（无用户id时先注册）
	 */
	public void updateUserInfo(Context context) {
		LogUtils.d("updateUserInfo: usrId=" + gSyreRioUserId);
		// An id of 0 also goes to registration, since only positive ids count as existing.
		if(gSyreRioUserId > 0) {
			queryUserInfo(context);
		} else {
			registUserInfo(context);
		}
	}
	
	/**
	 * 更新用户信息（需要等待回调函数）
	 */
	public void updateUserInfo(Context context, OnInfoChangeListener listener) {
		// Does not register first; the query runs with the current id, and the listener is told
		// only if onGetUserInfo reaches its success branch.
		queryUserInfo(context, new TempUserInfo(context, null, null, listener));
	}
	
	/**
	 * 付费成功后更新用户信息
	 */
	public void updateUserPaymentInfo(Context context, long userId) {
		LogUtils.d("updateUserInfo: usrId=" + userId);
		// Set before the query so the record saved by onGetUserInfo carries this id.
		gSyreRioUserId = userId;
		// The listener is null, so nobody is told, but the context still travels so the result can
		// be saved.
		queryUserInfo(context, new TempUserInfo(context, null, null, null));
	}
	
	/**
	 * 登录回调：成功则查询用户信息，失败则通知监听器
	 */
	private void onChangeAccount(HttpResponseParams responseParams) {
		if(responseParams != null) {
			LoginAjaxJsonData data = (LoginAjaxJsonData) responseParams.getResponseData();
			TempUserInfo info = (TempUserInfo) responseParams.getRequestObject();
			if(data != null) {
				// A null response body ends here without calling the listener, so callers may
				// never hear back.
				if(data.getStatus() == 1) {
					gSyreRioUserId = data.getUserId();
					queryUserInfo(info.getContext(), info);
				} else {
					if(info != null) {
						OnInfoChangeListener listener = info.getTempListener();
						if(listener != null) {
							listener.onInfoChanged(false, data.getMsg());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 支付验证回调：成功则查询用户信息，失败则通知监听器
	 */
	private void onVerifiedUser(HttpResponseParams responseParams) {
		if(responseParams != null) {
			AndroidVerifyPaymentJsonData data = (AndroidVerifyPaymentJsonData) responseParams.getResponseData();
			TempUserInfo info = (TempUserInfo) responseParams.getRequestObject();
			// Both the body and the request object are needed; if either is missing the callback
			// does nothing.
			if(data != null && info != null) {
				if(data.getStatus() == 1) {
					gSyreRioUserId = data.getUserId();
					queryUserInfo(info.getContext(), info);
				} else {
					OnInfoChangeListener listener = info.getTempListener();
					if(listener != null) {
						listener.onInfoChanged(false, data.getMsg());
					}
				}
			}
		}
	}
	
	/**
	 * 注册账号回调：成功则查询用户信息，失败则通知监听器
	 */
	private void onFillAccount(HttpResponseParams responseParams) {
		if(responseParams != null) {
			AndroidRegisterAjaxJsonData data = (AndroidRegisterAjaxJsonData) responseParams.getResponseData();
			TempUserInfo info = (TempUserInfo) responseParams.getRequestObject();
			if(data != null) {
				if(data.getStatus() == 1) {
					// Unlike login and payment checks, the id is not taken from the register
					// response; the query runs with whatever gSyreRioUserId already holds. info is
					// dereferenced without a null check here.
					queryUserInfo(info.getContext(), info);
				} else {
					if(info != null) {
						OnInfoChangeListener listener = info.getTempListener();
						if(listener != null) {
							listener.onInfoChanged(false, data.getMsg());
						}
					}
				}
			}
		}
	}
	
	/**
	 * 查询用户信息
	 */
	private void queryUserInfo(Context context) {
		// Wraps the context with a null listener so onGetUserInfo can still save the result.
		queryUserInfo(context, new TempUserInfo(context, null, null, null));
	}
	
	/**
	 * 查询用户信息
	 */
	private void queryUserInfo(Context context, TempUserInfo tempInfo) {
		String url = SyrerioKidsUrls.getUserInfo();
		HttpRequestParams parmas = new HttpRequestParams(url, null, GetUserInfoJsonData.class, 1, true);
		parmas.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));
		if(tempInfo != null) {
			parmas.setObject(tempInfo);
		}
		new HttpConnectionManager(context, parmas, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				onGetUserInfo(responseParams);
			}
		});
	}
	
	/**
	 * 回调查询用户信息
	 */
	private void onGetUserInfo(HttpResponseParams responseParams) {
		Context context = null;
		GetUserInfoJsonData data = null;
		TempUserInfo info = null;
		if(responseParams != null) {
			data = (GetUserInfoJsonData) responseParams.getResponseData();
			info = (TempUserInfo) responseParams.getRequestObject();
			// Recorded before the body is checked, so even a response with no body updates the
			// cache flag.
			mIsUserInfoFromCache = responseParams.isFromCached();
		}

		if(data != null) {
			// On this path no listener is called: registration ends in the one-argument
			// queryUserInfo, which carries no listener, so the caller that started this query
			// never hears back.
			if(data.getMsg().equalsIgnoreCase(MESSAGE_NO_SUCH_ID)) {
				registUserInfo(info.getContext());
			} else {
			// The query does not touch gSyreRioUserId, so the id must already be set before the
			// query is sent.
			gSyrerioUserName = data.getUserName();
			gSyrerioUserType = data.getPayStatus();
			gSyrerioEndTime = data.getEndTime();
			gAgeTag = data.getAgeTag();
			gRemainTime = data.getRemainTime();
			if(info != null) {
				OnInfoChangeListener listener = info.getTempListener();
				if(listener != null) {
					// The listener is called before the record is saved, so it sees the new
					// globals while the stored copy still holds the old ones.
					listener.onInfoChanged(true, null);
				}
				context =info.getContext();
			}
			saveUserInfo(context, gSyreRioUserId, gSyrerioUserType, gSyrerioUserName, gSyrerioEndTime, null, gAgeTag);
			}
		} else {
			// A missing body is only logged; any listener waiting on this query is not called.
			LogUtils.e("onGetUserInfo error: msg=" + responseParams.getResponseMessage());
		}
	}
	
	/**
	 * 注册用户
	 */
	private void registUserInfo(Context context) {
		// Without a context no registration request is made and the id stays as it was.
		if(context != null) {
			String url = SyrerioKidsUrls.getAutoRegisterUrl();
			HttpRequestParams parmas = new HttpRequestParams(url, null, AppAutoRegisterJsonData.class, 1, true);
			parmas.setRequestTag(SyrerioKidsUrls.getAutoRegisterUrlTag());
			// The Context itself is the request object here, not a TempUserInfo; onRegister casts
			// it back to Context.
			parmas.setObject(context);
			new HttpConnectionManager(context, parmas, new HttpConnectionManager.OnResponseListener() {
				
				@Override
				public void onResponse(HttpResponseParams responseParams) {
					LogUtils.d("onResponse: responseParams=" + responseParams);
					onRegister(responseParams);
				}
			});
		}
	}
	
	/**
	 * 注册用户回调函数
	 */
	private void onRegister(HttpResponseParams responseParams) {
		Context context = null;
		AppAutoRegisterJsonData data = null;
		if(responseParams != null) {
			data = (AppAutoRegisterJsonData) responseParams.getResponseData();
			context = (Context) responseParams.getRequestObject();
		}
		
		if(data != null) {
			// The new id is set before the listener fires and before the re-query, so both see it.
			gSyreRioUserId = data.getUserId();
			
			if(mOnUserIdChangedListener != null) {
				mOnUserIdChangedListener.onChanged();
			}
			
			// This follow-up query carries no listener, only the context, so its result is saved
			// silently.
			queryUserInfo(context);
		} else {
			LogUtils.e("onRegister error: msg=" + responseParams.getResponseMessage());
		}

	}

    
    /**
	 * 用户名
	 */
	public static String getUserName() {
		if (gSyrerioUserName == null) {
			// The empty string is stored back, so later direct reads of the field also see ""
			// instead of null.
			gSyrerioUserName = "";
		}
		return gSyrerioUserName;
	}

	/**
	 * VIP到期的日期文本
	 */
	public static String getUserVipEndTime() {
		if (gSyrerioEndTime == null) {
			// As in getUserName, a null value is replaced in the field itself.
			gSyrerioEndTime = "";
		}
		return gSyrerioEndTime;
	}
	
	/**
	 * VIP剩余天数
	 */
	public static int getUserVipEndDays() {
		return gRemainTime;
	}

	/**
	 * 是否付费
	 */
	public static boolean hasPay() {
		// Only 1 counts; 2 (expired), 3 (not opened) and the default -1 all return false.
		return gSyrerioUserType == 1;
	}
	
	/**
	 * Bundles the context, credentials and listener of one request so the response callback can
	 * find them again through getRequestObject.
	 */
	private class TempUserInfo {
		private Context context;
		private String tempName, tempPwd;
		private OnInfoChangeListener tempListener;
		
		public TempUserInfo(Context context, String name, String pwd, OnInfoChangeListener listener) {
			tempName = name;
			tempPwd = pwd;
			tempListener = listener;
			this.context = context;
		}
		
		public Context getContext() {
			return context;
		}
		
		public String getTempName() {
			return tempName;
		}
		
		public String getTempPwd() {
			return tempPwd;
		}
		
		public OnInfoChangeListener getTempListener() {
			return tempListener;
		}
	}
	
	
	/**
	 * id改变监听接口
	 *
	 */
	public interface OnUserIdChangedListener {
		/**
		 * Fired by onRegister after auto-registration stores a new id and before the follow-up
		 * query.
		 */
		public void onChanged();
	}
	
	/**
	 * 用户信息改变监听器接口
	 *
	 */
	public interface OnInfoChangeListener {
		/**
		 * success is true once a query result is applied; it is false, with the server message,
		 * when login, registration or payment verification returns a status other than 1.
		 */
		public void onInfoChanged(boolean success, String msg);
	}
}
