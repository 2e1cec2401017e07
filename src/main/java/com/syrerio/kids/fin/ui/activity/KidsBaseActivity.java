/*
 * Base activity for the kids app's screens. On the first create in the process it sets up shared
 * globals: screen data, the UI scale and the cookie query string. It tracks a payment across
 * leaving and resuming the screen, builds the parent-validation and payment dialogs, and routes
 * parsed Syrerio URIs to a web view, a browser, the payment page or a details page. Opening a
 * details page is a chain of asynchronous steps: startDetailsPage, then requestEpisodeList, then
 * onEpisodeListResult, then validateVideoPlay and the parent-settings check, and finally a page
 * switch or a validation dialog.
 */
package com.syrerio.kids.fin.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.ParentSettingsManager;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.dialog.CumulativeTimeOutDialog;
import com.syrerio.kids.fin.dialog.KidsPayInfoConfirmDialog;
import com.syrerio.kids.fin.dialog.ParentValidationDialog;
import com.syrerio.kids.fin.dialog.RequirePayDialog;
import com.syrerio.kids.fin.dialog.SerialsPayDialog;
import com.syrerio.kids.fin.dialog.SleepTimeOutDialog;
import com.syrerio.kids.fin.jsonbean.GetTvListInfoJsonData;
import com.syrerio.kids.fin.jsonbean.KidsColumnInfoData;
import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.kids.fin.payment.KidsPaymentManager;
import com.syrerio.kids.fin.payment.PaymentManager;
import com.syrerio.kids.fin.utils.KidsPageSwitcher;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.SyrerioBaseFragmentActivity;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.protocol.SyrerioUriParser;
import com.syrerio.library.protocol.OnSyrerioUriParserListener;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.NetworkUtils;

import java.util.List;
import java.util.Set;

public class KidsBaseActivity extends SyrerioBaseFragmentActivity {
	
	/**
	 * Result codes passed to OnValidationResultListener.onResult. This class itself only produces
	 * OK, DATETIMELIMIT, TIMEOUT and CANCEL. VIP is only checked for, in startDetailsPage.
	 */
	public static final int VALIDATION_RESULT_OK = 0;
	public static final int VALIDATION_RESULT_VIP = 1;
	public static final int VALIDATION_RESULT_AGELIMIT = 2;
	public static final int VALIDATION_RESULT_DATETIMELIMIT = 3;
	public static final int VALIDATION_RESULT_TIMEOUT = 4;
	public static final int VALIDATION_RESULT_CANCEL = 5;

	private static final String TAG = "KidsBaseActivity";
	
	/**
	 * Passed to setResult in finish when nonzero; 0 leaves the activity result untouched.
	 */
	protected int mResultCode = 0;
	
	/**
	 * Set by onPaymentInfoConfirmed just before the payment starts; onResume sees it and calls
	 * onResumeAfterPayment, which clears it.
	 */
	protected boolean mIsPaymentInProgress = false;
	
	/**
	 * Snapshot of the user id and pay type taken by saveUserInfo before a payment, so
	 * isUserInfoChanged can compare against the globals afterwards.
	 */
	private long mUserId;
	private int mUserPayType;

	/**
	 * Makes onResumeAfterCreate run exactly once, on the first onResume after each onCreate.
	 */
	private boolean mResumeAfterCreate = false;

	private ParentValidationDialog mParentValidationDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initApp();
		
		mResumeAfterCreate = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// When returning from a payment, the user snapshot is compared first and the result is
		// handed to the subclass hook.
		if (mIsPaymentInProgress) {
			boolean userInfoChanged = isUserInfoChanged();
			onResumeAfterPayment(userInfoChanged);
		}
		if (mResumeAfterCreate) {
			mResumeAfterCreate = false;
			onResumeAfterCreate();
		}
	}
	
	/**
	 * Every activity calls this from onCreate, but the static Globals.gIsAppInit flag limits the
	 * setup to the first call in the process.
	 */
	private void initApp() {
		if (!Globals.gIsAppInit) {
			Globals.gIsAppInit = true;
			
			AppUtils.getAppUuid(this);
			// Runs before the AppUtils.SCREEN_* values are read by the cookie string and the scale
			// calculation below.
			AppUtils.getScreenInfo(this);
			
			SyrerioUserBehaviorStat.getAppOpenTime();
			
			String versionName = AppUtils.getVersionName(this);
			
			int entranceId = AppUtils.getEntranceId(this);
			PaymentManager.updatePayTypeWithEntranceId(entranceId);
			// COOKIE starts with "&" so it can always follow the userId parameter added by
			// getUrlWithCookies. Only the OS release and model are URI-encoded; the version name,
			// MAC address, UUID and IP are appended as they are.
			SyrerioKidsUrls.COOKIE = "&ck_version=" + versionName + "&ck_width=" + AppUtils.SCREEN_WIDTH + "&ck_height=" + AppUtils.SCREEN_HEIGHT 
					+ "&ck_platform=" + Globals.CK_PLATFORM + "&ck_sysVer=" + Uri.encode(Build.VERSION.RELEASE) + "&ck_ua=" + Uri.encode(Build.MODEL)
					+ "&version=" + versionName + "&site=5&entranceID=" + entranceId 
					+ "&ck_did=" + NetworkUtils.getMacAddress(this) + "&ck_idfvdid=" + AppUtils.getAppUuid(this) 
					+ "&ip=" + NetworkUtils.gLocalIpAddr;
			
			LogUtils.d("initApp: Version=" + versionName+", Entrance=" + entranceId + ", Screen[" + AppUtils.SCREEN_WIDTH + ", " + AppUtils.SCREEN_HEIGHT + ", " + AppUtils.SCREEN_DENSITY + "], COOKIE=" + SyrerioKidsUrls.COOKIE);
			
			// Platform "3" scales by the shorter screen side against 1080, so 1280x720 gives
			// 720/1080 ≈ 0.667. Platform "4" scales by the longer side against 1920, so 1280x720
			// gives 1280/1920 ≈ 0.667. Any other platform leaves gScale as it was.
			if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
				Globals.gScale = Math.min(AppUtils.SCREEN_WIDTH, AppUtils.SCREEN_HEIGHT) / 1080f;
			} else
			if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
				Globals.gScale = Math.max(AppUtils.SCREEN_WIDTH, AppUtils.SCREEN_HEIGHT) / 1920f;
			}
		}
	}
	
	protected void startKidsCenterPage() {
		Intent intent = new Intent("com.syrerio.kids.fin.intent.action.KIDSCENTER");
		startActivity(intent);
	}
	
	protected void startPaymentPage() {
        Intent intent = new Intent("com.syrerio.kids.fin.intent.action.PAYMENT");
        startActivity(intent);
	}
	
	/**
	 * On confirmation, the flag and the user snapshot are set before startPay, so the onResume
	 * after the payment screen can detect a login or pay-type change.
	 */
	protected void onPaymentInfoConfirmed(boolean confirmed, QueryPayPlanInfoJsonData orderInfo) {
		if (confirmed) {
			mIsPaymentInProgress = true;
			saveUserInfo();
			LogUtils.d("PAYMENT-DEBUG, 2 call, startPay.");
			KidsPaymentManager.getInstance().startPay(this, orderInfo);
		} else {
			LogUtils.d("onPaymentInfoConfirmed, canceled!!!");
		}
	}
	
	/**
	 * Subclasses that override this should still clear the flag (for example by calling super);
	 * otherwise every later resume is treated as a return from payment.
	 */
	protected void onResumeAfterPayment(boolean userInfoChanged) {
		mIsPaymentInProgress = false;
	}	
	
	protected void saveUserInfo() {
		mUserId = UserManager.gSyreRioUserId;
		mUserPayType = UserManager.gSyrerioUserType;
	}

	/**
	 * True when either the user id or the pay type differs from the snapshot taken by
	 * saveUserInfo.
	 */
	protected boolean isUserInfoChanged() {
		return (mUserId != UserManager.gSyreRioUserId || mUserPayType != UserManager.gSyrerioUserType);
	}
	
	@Override
	protected void finishApp() {
		SyrerioPlayerTimeManager.destroy();
		super.finishApp();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the low 16 bits hold the request code. FragmentActivity packs a fragment index into
		// the upper bits for requests started from fragments.
		int code = requestCode & 0xFFFF;
		LogUtils.d("onActivityResult: requestCode=" + requestCode + ", request=" + code + ", resultCode=" + resultCode + ", data=" + data);

		switch (code) {
		// Request 101 returning result 10 shows the sleep-timeout dialog; other request codes and
		// results are ignored here.
		case 101:
			if (resultCode == 10) {
				showSleepTimeOutDialog();
			}
			break;
			
		}
	}
	
	protected String getUrlWithCookies(String url) {
		String urlWithCookies = "";
		if (url != null) {
			try {
				Uri uri = Uri.parse(url);
				Set<String> params = uri.getQueryParameterNames(); 
				if (params != null && params.size() > 0) {
					urlWithCookies = url + "&userId=" + UserManager.gSyreRioUserId + SyrerioKidsUrls.COOKIE;
				} else {
					urlWithCookies = url + "?userId=" + UserManager.gSyreRioUserId + SyrerioKidsUrls.COOKIE;
				}			
			} catch (Exception ex) {
				LogUtils.w("getUrlWithCookies error: " + ex);
				urlWithCookies = url + "?userId=" + UserManager.gSyreRioUserId + SyrerioKidsUrls.COOKIE;
			}
		}
		return urlWithCookies;
	}

	protected void showWebPage(int pageId, String url, boolean fullScreen) {
		Intent intent = new Intent("com.syrerio.kids.fin.intent.action.WEBVIEW");
		intent.putExtra("webUrl", url);
		intent.putExtra("pageId", pageId);
		intent.putExtra("isFullScreen", fullScreen);
		startActivity(intent);
	}

	/**
	 * The intent carries only the URL as data and no explicit action.
	 */
	protected void launchBrowser(String webUrl) {
		LogUtils.i("launchBrowser: url=" + webUrl);
		Intent intent = new Intent();
		intent.setData(Uri.parse(webUrl));
		startActivity(intent);
	}	
	
	/**
	 * Parses the URI with a null request object. Web links open the in-app web view with cookies
	 * added, passing needSelector as the full-screen flag. Player and details links open a details
	 * page; details always use episode 1. Payment links optionally require parent validation
	 * first. Browser links open externally with cookies added. Player-list and topic links are
	 * ignored.
	 */
	protected void parseSyrerioUri(Object requestObj, String uri) {
		SyrerioUriParser.parse(null, uri, new OnSyrerioUriParserListener() {
			
			@Override
			public void onWebView(String webUrl, boolean needSelector, boolean isSpecial, Object requestObj) {
				showWebPage(0, getUrlWithCookies(webUrl), needSelector);
			}
			
			@Override
			public void onPlayerList(long vid, boolean isNew, Object requestObj) {
			}
			
			@Override
			public void onPlayer(long vid, int vidx, int cop, boolean isPlayHistory, Object requestObj) {
				startDetailsPage(vid, vidx);
			}
			
			@Override
			public void onPayment(boolean validate) {
				if (validate) {
					showParentValidationDialog(new OnValidationResultListener() {
						
						@Override
						public void onResult(int result) {
							if (result == VALIDATION_RESULT_OK) {
								startPaymentPage();
							}
						}
					});
				} else {
					startPaymentPage();
				}
			}
			
			@Override
			public void onDetails(long vid, boolean isNew, Object requestObj) {
				startDetailsPage(vid, 1);
			}
			
			@Override
			public void onBrowser(boolean isNew, Object requestObj, String webUrl) {
				launchBrowser(getUrlWithCookies(webUrl));
			}

			@Override
			public void onTopic(int topicId, boolean isWeb, Object requestObj, String webUrl) {
			}
		});
	}
	
	/**
	 * cop carries the pay type from the episode-list response; episodeInfo may be null.
	 */
	public interface OnEpisodeInfoListener {
		public void onEpisodeInfo(long vid, int cop, KidsEpisodeInfo episodeInfo);
	}
	
	/**
	 * EpisodesParams is attached to the request so the response handler can recover the vid, the
	 * episode index and the listener. The request tag is an MD5 of the URL.
	 */
	protected void requestEpisodeList(long vid, int vidx, OnEpisodeInfoListener listener) {
		String url = SyrerioKidsUrls.getKidsCartoonListInfo(vid);
		LogUtils.d("requestEpisodeList:url=" + url);
		HttpRequestParams requestParams = new HttpRequestParams(url, null, GetTvListInfoJsonData.class, 1, true);
		requestParams.setObject(new EpisodesParams(vid, vidx, listener));
		requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));
		new HttpConnectionManager(this, requestParams, new HttpConnectionManager.OnResponseListener() {
			
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				onEpisodeListResult(responseParams);
			}
		});
	}
	
	@Override
	public void finish() {
		// Only a nonzero mResultCode overrides the activity result before finishing.
		if (mResultCode != 0) {
			setResult(mResultCode);
		}
		super.finish();
	}
	
    public interface OnValidationResultListener {
    	public void onResult(int result);
    }
    
    /**
     * At most one parent-validation dialog exists at a time; while one is open, further calls do
     * nothing. Clicking a button reports confirmation (which == 0) to onParentValidationResult. It
     * then drops the reference so a later call can create a new dialog.
     */
    public void showParentValidationDialog() {
    	if (mParentValidationDialog == null) {
    		mParentValidationDialog = new ParentValidationDialog(this);
    		mParentValidationDialog.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {
				
				@Override
				public void onClick(int which) {
					
					onParentValidationResult(which == 0);
                    mParentValidationDialog = null;
				}
			});
    	}
	}

    public void showParentValidationDialog(final OnValidationResultListener listener) {
    	showParentValidationDialog(listener, false);
    }
    
    /**
     * Same single-dialog guard as the no-listener version, but the click maps which == 0 to
     * VALIDATION_RESULT_OK and any other button to VALIDATION_RESULT_CANCEL. isEcho is passed
     * through to the dialog.
     */
    public void showParentValidationDialog(final OnValidationResultListener listener, boolean isEcho) {
    	if (mParentValidationDialog == null) {
            mParentValidationDialog = new ParentValidationDialog(this, isEcho);
            mParentValidationDialog.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {
				
				@Override
				public void onClick(int which) {
                    if (listener != null) {
                        listener.onResult(which == 0 ? VALIDATION_RESULT_OK : VALIDATION_RESULT_CANCEL);
                    }
                    mParentValidationDialog = null;
				}
			});
        }
    }
    
    /**
     * Hook for subclasses; the base version does nothing.
     */
    protected void onResumeAfterCreate() {
    }

    /**
     * Hook for the no-listener parent-validation dialog; the base version does nothing.
     */
    protected void onParentValidationResult(boolean confirmed) {
    }    
    
    public void showPaymentConfirmDialog(QueryPayPlanInfoJsonData orderInfo) {
    	showPaymentConfirmDialog(orderInfo, false);
    }
    
    /**
     * Button 0 counts as confirming the order; any other button reaches onPaymentInfoConfirmed as
     * a cancel.
     */
    public void showPaymentConfirmDialog(final QueryPayPlanInfoJsonData orderInfo, boolean isEcho) {
    	KidsPayInfoConfirmDialog confirmDlg = new KidsPayInfoConfirmDialog(this, orderInfo, isEcho);
    	confirmDlg.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {
			
			@Override
			public void onClick(int which) {
				onPaymentInfoConfirmed(which == 0, orderInfo);
			}
		});
    }
    
    public void showRequirePaymentDialog(SyrerioBaseDialog.OnDialogClickListener listener) {
    	showRequirePaymentDialog(listener, false);
    }

    /**
     * The caller's listener receives the dialog's clicks directly.
     */
    public void showRequirePaymentDialog(SyrerioBaseDialog.OnDialogClickListener listener, boolean isEcho) {
    	RequirePayDialog payDlg = new RequirePayDialog(this, isEcho);
    	payDlg.setOnDialogClickListener(listener);
    }

    public interface OnSerialsPayDialogListener {
    	public void onResult(int which, int productId);
    }
    
    public void showSerialsPayDialog(long vid, OnSerialsPayDialogListener listener) {
    	showSerialsPayDialog(vid, listener, false);
    }
    
    /**
     * A product purchase is reported as which = 2 with its productId, through
     * OnVodPayPlanListener. A click with which == 2 is therefore suppressed so it is not reported
     * a second time. Other clicks are reported with productId 0.
     */
    public void showSerialsPayDialog(long vid, final OnSerialsPayDialogListener listener, boolean isEcho) {
    	final SerialsPayDialog dlg = new SerialsPayDialog(this, vid, isEcho);
    	dlg.setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {
			
			@Override
			public void onClick(int which) {
				if (which != 2) {
					if (listener != null) {
						listener.onResult(which, 0);
					}
				}
			}
		});
    	
    	dlg.setOnVodPayPlanListener(new SerialsPayDialog.OnVodPayPlanListener() {
			
			@Override
			public void onVodPay(int productId) {
                if (listener != null) {
                    listener.onResult(2, productId);
                }				
			}
		});
    }
    
    public void showCumulativeTimeOutDialog() {
    	showCumulativeTimeOutDialog(false);
    }
    
    public void showCumulativeTimeOutDialog(boolean isEcho) {
    	new CumulativeTimeOutDialog(this, isEcho);
    }

    public void showSleepTimeOutDialog() {
    	showSleepTimeOutDialog(false);
    }
    
    public void showSleepTimeOutDialog(boolean isEcho) {
    	new SleepTimeOutDialog(this, isEcho);
    }

    /**
     * Only users for whom UserManager.hasPay() is true go through the parent-settings check.
     * Everyone else gets VALIDATION_RESULT_OK at once.
     */
    public void validateVideoPlay(KidsColumnInfoData info, OnValidationResultListener listener) {
    	if (UserManager.hasPay()) {
    		
    		validateParentSettings(info, listener);
    		
    	} else {
    		if (listener != null) {
    			listener.onResult(VALIDATION_RESULT_OK);
    		}
    	}
    }
    
    /**
     * Carries the column info and the listener through the asynchronous parent-settings request as
     * its request object.
     */
    private class ValidateSettingsParams {
    	KidsColumnInfoData info;
    	OnValidationResultListener l;
    	
    	ValidateSettingsParams(KidsColumnInfoData info, OnValidationResultListener l) {
    		this.info = info;
    		this.l = l;
    	}
    	
    	public KidsColumnInfoData getInfo() {
    		return info;
    	}
    	
    	public OnValidationResultListener getListener() {
    		return l;
    	}
    }
    
    /**
     * The settings request is asynchronous. The result arrives in onValidateParentSettings with
     * the same ValidateSettingsParams instance.
     */
    public void validateParentSettings(KidsColumnInfoData info, OnValidationResultListener listener) {
    	ParentSettingsManager.getInstance().getParentCtrlSettings(this, new ValidateSettingsParams(info, listener), new ParentSettingsManager.OnParentSettingsReceivedListener() {
			
			@Override
			public void onReceived(Object requestObj) {
	           onValidateParentSettings((ValidateSettingsParams)requestObj);
			}
		});
    }
    
    /**
     * Reports exactly one result per call. Outside the allowed play date and time gives
     * DATETIMELIMIT. Inside it, an exceeded cumulative play time gives TIMEOUT. Otherwise the
     * result is OK. A null params object produces no callback.
     */
    private void onValidateParentSettings(ValidateSettingsParams sp) {
    	if (sp != null) {
    		sp.getInfo();
    		OnValidationResultListener listener = sp.getListener();
    		
    		boolean validationOK = true;
    		ParentSettingsManager pm = ParentSettingsManager.getInstance();
    		if (pm.isPlayingDateTime()) {
                if (pm.isCumulativeTimeout()) {
                    if (listener != null) {
                        listener.onResult(VALIDATION_RESULT_TIMEOUT);
                    }
                    validationOK = false;
                }
    		} else {
    			if (listener != null) {
                    listener.onResult(VALIDATION_RESULT_DATETIMELIMIT);
                }
    			validationOK = false;
    		}
    		
    		if (validationOK && listener != null) {
                listener.onResult(VALIDATION_RESULT_OK);
    		}
    	}
    }
    
    /**
     * Fetches the chosen episode, copies its fields into a KidsColumnInfoData and validates
     * playback. OK switches pages with request code 41. VIP asks for parent validation and then
     * opens the payment page. Other results, and a null episode, do nothing.
     */
    private void startDetailsPage(long vid, int vidx) {
    	requestEpisodeList(vid, vidx, new OnEpisodeInfoListener() {
			
			@Override
			public void onEpisodeInfo(long vid, int payType, KidsEpisodeInfo episodeInfo) {
				if (episodeInfo != null) {
					
					final KidsColumnInfoData info = new KidsColumnInfoData();
					int idx = episodeInfo.getVidx();
					int free = episodeInfo.getFree();
					int playable = episodeInfo.getPlayable();
					int tag = episodeInfo.getTagID();
					info.setVidx(idx);
					info.setVid(vid);
					info.setPlayable(playable);
					info.setVlTag(tag);
					info.setFree(free);
					info.setPayType(payType);
					info.setPreview(episodeInfo.getPreview());
					
					// The item type is fixed to 3 for pages opened through a Syrerio URI.
					info.setItype(3);
					
					LogUtils.d("startDetailsPage,onEpisodeInfo: vid=" + vid + ", idx=" + idx + ", free=" + free + ", playable=" + playable + ", tag=" + tag);
					
					validateVideoPlay(info, new OnValidationResultListener() {
						
						@Override
						public void onResult(int result) {
							
							if (result == VALIDATION_RESULT_OK) {
								LogUtils.d("VIENNETTA-onItemClick: validation ok, timeStamp=" + System.currentTimeMillis());
								KidsPageSwitcher.switchToForResult(KidsBaseActivity.this, 41, false, info);
							} else if (result == VALIDATION_RESULT_VIP) {
								showParentValidationDialog(new OnValidationResultListener() {
									
									@Override
									public void onResult(int result) {
										if (result == VALIDATION_RESULT_OK) {
											startPaymentPage();
										}
									}
								});
							}
						}
					});
				}
			}
		});
    }
    
    /**
     * Carries the vid, the 1-based episode index and the listener through the episode-list
     * request.
     */
    private class EpisodesParams {
    	long vid;
    	int vidx;
    	OnEpisodeInfoListener l;
    	
    	EpisodesParams(long vid, int vidx, OnEpisodeInfoListener l) {
    		this.vid = vid;
    		this.vidx = vidx;
    		this.l = l;
    	}
    	
    	public long getVid() {
    		return vid;
    	}
    	
    	public int getVidx() {
    		return vidx;
    	}
    	
    	public OnEpisodeInfoListener getListener() {
    		return l;
    	}
    }
    
	/**
	 * vidx is 1-based, so vidx 3 selects list.get(2), and vidx 0 or below selects the first entry.
	 * An index past the list's end, or an empty list, throws; the exception is caught and logged,
	 * and the listener is not called. A null list gives the listener a null episode.
	 */
	@SuppressWarnings("unchecked")
    private void onEpisodeListResult(HttpResponseParams responseParams) {
		try {
			if (responseParams != null) {
				GetTvListInfoJsonData responseData = (GetTvListInfoJsonData)responseParams.getResponseData();
				EpisodesParams episodes = (EpisodesParams)responseParams.getRequestObject();
				if (responseData != null && episodes != null) {
					List<KidsEpisodeInfo> list = responseData.getList();
					long vid = episodes.getVid();
					int idx = episodes.getVidx();
					// The pay type from the response is what the listener receives as cop.
					int cop = responseData.getPayType();
					
					int selectIndex = 0;
					if (idx > 0) {
						selectIndex = idx - 1;
					}
					
					KidsEpisodeInfo episodeInfo = list != null ? list.get(selectIndex) : null;
					LogUtils.d("onEpisodeListResult: vid=" + vid + ", vidx=" + idx + ", data=" + list);
					OnEpisodeInfoListener l = episodes.getListener();
					if (l != null) {
						l.onEpisodeInfo(vid, cop, episodeInfo);
					}
				}
			}
		} catch (Exception ex) {
			LogUtils.e("onEpisodeListResult error: " + ex);
		}
	}
}
