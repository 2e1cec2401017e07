/*
 * Shows a topic web page in a WebView and turns taps on its links into app navigation, reading the
 * action name and query parameters from each tapped URL. Query values are copied into shared
 * fields of Globals (movieId, movieIdx, videoType), which the later steps read instead of passing
 * them along. A play link starts a movie-list request whose reply comes back through
 * SyrerioHandler; doSomeThingInHandle then shows a payment dialog or hands off to
 * verifyUserConfigureBeforePlay. The same handler also applies parental age-tag and time-window
 * settings before starting the player, and a progress dialog is shown while a link is handled.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.application.SyrerioHandler;
import com.syrerio.mobile.kids.fin.app.application.SyrerioLog;
import com.syrerio.mobile.kids.fin.app.application.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.AgeTagList;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.TVListInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.GetTVList;
import com.syrerio.mobile.kids.fin.app.bean.list.ParentalCtrlSetting;
import com.syrerio.mobile.kids.fin.app.dialog.AgeLimitDialog;
import com.syrerio.mobile.kids.fin.app.dialog.RequirePaymentDialog;
import com.syrerio.mobile.kids.fin.app.dialog.SleepTimeLimitDialog;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyGsonRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ParentsCenterWebTopicActivity extends SyrerioBaseActivity  {
    
	/**
	 * Message codes that tell handler replies apart: 999 is passed with the movie-list request,
	 * and 1000 is matched by the parental-settings branch of doSomeThingInHandle.
	 */
	private static final int MSG_GET_USERSEETTING_SUCCESS = 1000;
	private static final int MSG_GET_CARTOON_DETAILS_LIST = 999;

	/**
	 * Intent extra key whose value initData loads into the WebView.
	 */
	public static final String WEB_URL = "webUrl";
	
	private String mTag = "ParentCenter";
	private SyrerioBaseActivity mContext;
	private RelativeLayout mPublicNavContainerRl;
	private WebView mWebContent;
	private RelativeLayout mRootContainerRl;
	private SyrerioProgressDialog mDialog;
	/**
	 * Tag ID of the chosen episode, set from the movie-list reply; it is compared with the
	 * parental age tags and passed on to verifyUserConfigureBeforePlay.
	 */
	private int mVideoTagID;
	private AFinalRequest mCheckVideoIsPlayAbleAFinalRequest;
	private VolleyGsonRequest mParentalCtrlSettingRequest;
	private VolleyGsonRequest mCheckVideoIsPlayAbleRequest;
	private SyrerioHandler mHandler;
	/**
	 * Read from the intent extras and sent with the page statistics in onResume; it stays 0 when
	 * the extra is absent.
	 */
	private int mColumnId = 0;
	private float mScale;
	private ImageView mTurnBack;
	private Bundle mPlayerBundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.fragment_parentscenter_webtopic);
		mContext = this;
        // Every message reaches doSomeThingInHandle through this subclass; the error listener
        // dismisses the progress dialog so it does not stay on screen after a failed request.
        mHandler = new SyrerioHandler(mContext) {
			@Override
			public void doAnyThingAfterHandler(Message message) {
				doSomeThingInHandle(message);
			}
		};
		mHandler.setOnHandlerErrorListener(new SyrerioHandler.OnHandlerErrorListener() {
			@Override
			public void onError(String errorMsg) {
				SyrerioLog.d("error! = " + errorMsg);
				if (mDialog != null) {
					mDialog.dismiss();
				}
			}
		});
		
		// Only this generation's own start measured the screen; under the program its screens are entered here.
		Utils.getScreenResolution(this);
		// Ratio used to scale design-pixel sizes to this screen; for example a ratio of 0.5 makes
		// the 98-pixel back button 49 pixels and the 134-pixel top bar 67 pixels, with the int
		// casts dropping fractions.
		mScale = Globals.WIDTH / Globals.gResOriWidth;
		mWebContent = (WebView) findViewById(R.id.wb_content);
		mRootContainerRl = (RelativeLayout) findViewById(R.id.rl_root_container);
		mTurnBack = (ImageView) findViewById(R.id.iv_onbacked);
		mTurnBack.setOnClickListener(this);
		RelativeLayout.LayoutParams publicBackedLp = (RelativeLayout.LayoutParams) mTurnBack
				.getLayoutParams();
		publicBackedLp.width = (int) (mScale * 98);
		publicBackedLp.height = (int) (mScale * 98);
		publicBackedLp.rightMargin = (int) (mScale * 30);
		mTurnBack.setLayoutParams(publicBackedLp);
		
		mPublicNavContainerRl = (RelativeLayout) findViewById(R.id.rl_top_container);
		ViewGroup.LayoutParams publicNavLp = mPublicNavContainerRl.getLayoutParams();
		publicNavLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		publicNavLp.height = (int) (mScale * 134);
		mPublicNavContainerRl.setLayoutParams(publicNavLp);
		
		// The dialog is created before initData loads the page, because the web view client calls
		// mDialog.show() as soon as a link is tapped.
		initWebView();
		mDialog = new SyrerioProgressDialog(mContext);
		initData();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
       //专题
       StatUtils.syrerioUIStat("specialpage", 2, 0, 0, 0, 0, 0, 0L, 0L, 0, 0, mColumnId, 0, 1);
    }

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		WebSettings webSettings = mWebContent.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setUseWideViewPort(true);

		webSettings.setLoadWithOverviewMode(true);
		// No cache, plus cleared cache and history, so each opening fetches the page again; the
		// initial scale of 25 percent works with the overview mode set above.
		mWebContent.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebContent.clearCache(true);
		mWebContent.clearHistory();
		mWebContent.setInitialScale(25);
		mWebContent.setWebViewClient(new CustomwebViewClient());
	}

	class CustomwebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading an empty URL, and nothing else
			// happens, not even the dialog.
			if(TextUtils.isEmpty(url)) {
				return true;
			}
			mDialog.show();
			try {
				// Everything after the first '?' is taken as the query; without a '?', indexOf
				// gives -1, so the whole URL is parsed. For "a.action?videoId=12&idx=3" the map
				// gets videoId=12 and idx=3; pieces without exactly one '=' are skipped, and a
				// repeated key keeps its last value.
				String param = url.substring(url.indexOf('?') + 1, url.length());
				String[] split = param.split("&");
				// 循环查找参数名称和值
				HashMap<String, String> allRequestParam = new HashMap<String, String>();
				for (int i = 0; i < split.length; i++) {
					String[] split2 = split[i].split("=");
					if (split2.length == 2) {
						System.out.println(split2[0] + "  " + split2[1]);
						allRequestParam.put(split2[0], split2[1]);
					}
				}
				String openUrl = null;
				Iterator<Map.Entry<String, String>> iterator = allRequestParam
						.entrySet().iterator();
				// A non-numeric videoId, idx or videoType throws, and the outer catch returns
				// false so the WebView loads the URL itself; Globals fields already set from
				// earlier keys keep their new values.
				while (iterator.hasNext()) {
					Map.Entry<String, String> next = iterator.next();
					String key = next.getKey();
					if (key.equals("videoId")) {
						Globals.movieId = Long.valueOf(next.getValue());
					}
					if (key.equals("idx")) {
						Globals.movieIdx = Long.valueOf(next.getValue());
					}
					if (key.equals("videoType")) {
						Globals.videoType = Integer.valueOf(next.getValue());
					}
					if (key.equals("openUrl")) {
						openUrl = next.getValue();
						openUrl = Utils.getUrlAddUserId(openUrl);
					}
				}
				// The action is picked by substring, in this order, so a URL that contains more
				// than one action name takes the first match.
				int visitWebViewType = 0;
				if (url.indexOf("openMovieDetail.action") != -1) {
					visitWebViewType = 1;
				} else if (url.indexOf("initPlay_p.action") != -1) {
					visitWebViewType = 2;
				} else if (url.indexOf("openUrlInBrowser.action") != -1) {
					visitWebViewType = 3;
				}
				System.out.println("webview视频访问类型======="
						+ visitWebViewType);
				// Case 1 opens the detail screen with the parsed movie id, case 2 starts the play
				// checks, and case 3 loads openUrl in this same WebView; any other URL returns
				// false and the WebView loads it normally.
				switch (visitWebViewType) {
				case 1:
					Intent intent = new Intent(mContext, KindsMovieInfoActivity.class);
					Bundle bundleEntry = new Bundle();
					bundleEntry.putLong("vid", Globals.movieId);
					intent.putExtras(bundleEntry);
					mContext.startActivity(intent);
					mDialog.dismiss();
					return true;
				case 2:
					checkCartoonBeforePlay();
					// The dialog is dismissed as soon as the request is built; the reply branch in
					// doSomeThingInHandle dismisses it again.
					mDialog.dismiss();
					return true;
				case 3:
					try {
						mWebContent.loadUrl(openUrl);
						mDialog.dismiss();
					} catch (Exception e) {
						e.printStackTrace();
					}
					mDialog.dismiss();
					return true;
				default:
					break;
				}
			} catch (Exception e) {
				mDialog.dismiss();
				return false;
			}
			mDialog.dismiss();
			return false;
		}
	}

	protected void initData() {
		// The URL and column id come from the starting intent; a null URL leaves the WebView
		// empty.
		Bundle extras = getIntent().getExtras();
		String url = extras.getString(WEB_URL);
		mColumnId = extras.getInt("columnId");
		Log.d(mTag, "weburl=" + url);
		if (url != null) {
			mWebContent.loadUrl(url);
			float density = Utils.getDensity(mContext);
			Log.d(mTag, "density=" + density);
		}
	}

	@Override
	public void onClick(View v) {
		// The trace-engine enter and exit calls bracket the whole click handling, including the
		// parent class's onClick.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_onbacked:
			onBackPressed();
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
    /**
     * Sorts the age tags by ascending id, in place, then walks them: the video's own tag with able
     * 1 returns the current result, and with able 0 sets it to false; another tag for which
     * checkAgeFromAge holds and whose able is 1 returns true at once. An empty list gives true.
     * With tags 1 (able 1) and 2 (able 0) and video tag 2, tag 1 returns true if
     * checkAgeFromAge(1, 2) holds, otherwise tag 2 makes the result false.
     */
    private boolean checkVideoPlayAble(List<AgeTagList> ageTaglist) {
        // 先按年龄段排序
        Comparator<AgeTagList> compTag = new SortTag();
        Collections.sort(ageTaglist, compTag);
        boolean isPlayAble = true; // 父控中无设置时默认为true
        for (int i = 0; i < ageTaglist.size(); i++) {
            int tagid = ageTaglist.get(i).getId();
            int ableTmp = ageTaglist.get(i).getAble();
            if (tagid == mVideoTagID) {
                if (ableTmp == 1) {
                    return isPlayAble;
                } else if (ableTmp == 0) {
                    isPlayAble = false;
                }
            } else {
                if (AgeTagList.checkAgeFromAge(tagid, mVideoTagID) && ableTmp == 1) {
                    return true;
                }
            }
        }
        return isPlayAble;
    }

    /**
     * Orders tags by ascending id, with equal ids comparing as 0.
     */
    private class SortTag implements Comparator<AgeTagList> {
        public int compare(AgeTagList s1, AgeTagList s2) {
            int age1 = s1.getId();
            int age2 = s2.getId();
            if (age1 > age2) {
                return 1;
            } else if (age1 < age2) {
                return -1;
            }
            return 0;
        }
    }
	
	@Override
	public void onDestroy() {
		// Handler replies that arrive after this find mContext null, and the movie-list branch
		// then only logs and dismisses the dialog.
		mContext = null;
		super.onDestroy();
	}
	
	/**
	 * Builds the movie-list request for Globals.movieId with mHandler and
	 * MSG_GET_CARTOON_DETAILS_LIST, which doSomeThingInHandle matches when the reply comes back.
	 */
	public void checkCartoonBeforePlay() {
		if (null != mCheckVideoIsPlayAbleAFinalRequest) {
			mCheckVideoIsPlayAbleAFinalRequest = null;
		}
		mCheckVideoIsPlayAbleAFinalRequest = new AFinalRequest(SyrerioKidsUrls.getMovieListInfo(Globals.movieId),
				GetTVList.class, mHandler, MSG_GET_CARTOON_DETAILS_LIST);
	}
	
	protected void doSomeThingInHandle(Message message) {
		switch (message.what) {
		case MSG_GET_USERSEETTING_SUCCESS:
			ParentalCtrlSetting mSettingData = (ParentalCtrlSetting) message.obj;
            // The age check comes first; the time window is checked only once the video's tag is
            // allowed.
            if (!checkVideoPlayAble(mSettingData.getAgeTaglist())) {
                mDialog.dismiss();
                // 年龄超限提示框
                new AgeLimitDialog(mContext);
            } else {
            	int startDay = mSettingData.getStartDay();
                int endDay = mSettingData.getEndDay();
                int startTimeHour = mSettingData.getStartTime();
                int endTimeHour = mSettingData.getEndTime();
                int cumulativeTime = mSettingData.getCumulativeTime(); // 分钟
                // 当前时间
                int currentDay = Utils.getCurrentDay();
                int currentHour = Utils.getCurrentHour();
                // The limit is given in minutes and stored in milliseconds, so 30 minutes becomes
                // 1,800,000.
                Globals.cumulativeTime = cumulativeTime * 60 * 1000; // 毫秒
                int timelimitValue = 1;// 表示不在播放时间段里
                // Days match inclusive at both ends, hours include the start and exclude the end:
                // with hours 8 to 20, 19 o'clock plays and 20 o'clock shows the sleep-time dialog.
                if (currentDay >= startDay && currentDay <= endDay) {
                    if (currentHour >= startTimeHour && currentHour < endTimeHour) {
                        timelimitValue = 0;
                    }
                }
                Log.d("setting", "timelimitValue =" + timelimitValue);
                if (timelimitValue == 0) {// 在播放时间段里
                    // The player receives all values as strings, with the movie fields taken from
                    // Globals as parsed from the tapped link.
                    mPlayerBundle = new Bundle();
                    mPlayerBundle.putString("movieId", Globals.movieId+"");
                    mPlayerBundle.putString("movieIdx", Globals.movieIdx+"");
                    mPlayerBundle.putString("movieType", Globals.videoType+"");
                    mPlayerBundle.putString("userId", Globals.SyreRioUserId+"");
                    mPlayerBundle.putString("movieAudio", "1");
                    mPlayerBundle.putString("uuid", "1");
                    mPlayerBundle.putString("type", Globals.videoType+"");
                    mPlayerBundle.putString("backact", "main");
                    Intent intent = new Intent(mContext, SyrerioPlayerActivity.class);
                    intent.putExtras(mPlayerBundle);
                    startActivity(intent);
                } else {
                    // 提示框
                    new SleepTimeLimitDialog(mContext).show();
                }
    			mDialog.dismiss();
            }
			
			break;
		case MSG_GET_CARTOON_DETAILS_LIST:
			GetTVList movieListInfo = (GetTVList)message.obj;
			List<TVListInfo> gettDetailsTvListBeans = movieListInfo.getList();
			int tmpIdx = 0;
			if (null != gettDetailsTvListBeans) {
				// movieIdx counts from 1, so idx 3 reads list position 2; a null list or an index
				// out of range does nothing beyond dismissing the dialog below.
				tmpIdx = (int) (Globals.movieIdx - 1);
				if (tmpIdx >= 0 && tmpIdx < gettDetailsTvListBeans.size()) {
					int playable = gettDetailsTvListBeans.get(tmpIdx).getPlayable();
					mVideoTagID = gettDetailsTvListBeans.get(tmpIdx).getTagID();
					if (mContext != null) {
						// A playable value of 2 opens the payment dialog and marks the topic page
						// as the place payment started from; any other value goes on to the
						// parental checks.
						if (playable == 2) {
							mDialog.dismiss();
							// 需要购买，跳入购买对话框
							Globals.gSyrerioPageToPay = "TopicPage";
							RequirePaymentDialog paymentDialog = new RequirePaymentDialog(
									mContext);
							paymentDialog.show();
							paymentDialog
									.setOnRequirePaymentDismissListener(new RequirePaymentDialog.OnRequirePaymentDismissListener() {
										
										@Override
										public void onPayment() {
											startActivity(new Intent(mContext, PayListActivity.class));
										}
										
										@Override
										public void onFastPay(QueryPayPlanInfo payPlanInfo) {
											doFastPay(payPlanInfo);
										}
										
										@Override
										public void onDismiss() {
										}
									});
						} else {
							// The flag is set before the hand-off so the shared Globals record
							// that this play came from this center screen.
							Globals.gCenterModelToPlayer = 1;
							mContext.verifyUserConfigureBeforePlay(
									Globals.movieId, (int)Globals.movieIdx, Globals.videoType, mVideoTagID, false);
						}
					}else{
						mDialog.dismiss();
						SyrerioLog.d("webtopic act == null ");
					}
				}
			}
			// Every path through this branch ends with the dialog dismissed, including a missing
			// or out-of-range episode.
			mDialog.dismiss();
			break;
		default:
			break;
		}
	}
}
