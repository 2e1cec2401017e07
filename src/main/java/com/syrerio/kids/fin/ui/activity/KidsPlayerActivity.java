/*
 * Hosts the kids video details and player screen, serving as the callback target for the player
 * view obtained from KidsVideoPlayerView.getInstance(). The view asks for play URLs, video info,
 * recommendations, collection changes, full screen, volume and payment through the
 * IKidsVideoPlayerView methods. This activity turns those requests into HTTP calls, dialogs or
 * payment pages and hands the results back to the view. Setup is split in two: onCreate binds the
 * view to the layout, and the first window focus initializes the player and reads the launch
 * bundle. The pending video recorded before a payment is replayed in onResumeAfterPayment, and
 * platform "3" alone drives window orientation and full-screen flags here.
 */
package com.syrerio.kids.fin.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.kids.fin.commercials.KidsCommercialsManager;
import com.syrerio.kids.fin.commercials.OnCommercialsPageListener;
import com.syrerio.kids.fin.dialog.SleepTimerConfigDialog;
import com.syrerio.kids.fin.jsonbean.ChangeCollectionJsonData;
import com.syrerio.kids.fin.jsonbean.GetTvInfoJsonData;
import com.syrerio.kids.fin.jsonbean.GetTvListInfoJsonData;
import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;
import com.syrerio.kids.fin.jsonbean.PayPlanListInfo;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanListJsonData;
import com.syrerio.kids.fin.jsonbean.VideoRecommendInfo;
import com.syrerio.kids.fin.jsonbean.VideoRecommendJsonBean;
import com.syrerio.kids.fin.payment.KidsPaymentManager;
import com.syrerio.kids.fin.payment.SyrerioBasePayment;
import com.syrerio.kids.fin.ui.fragment.KidsFavoriteFragment;
import com.syrerio.kids.fin.ui.fragment.KidsHomeFragment;
import com.syrerio.kids.fin.ui.view.IKidsVideoPlayerView;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.kids.fin.utils.SyrerioUserBehaviorStat;
import com.syrerio.kids.fin.view.KidsVideoPlayerView;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.media.net.SyrerioQueryVideoFile;
import com.syrerio.library.media.net.bean.SyrerioVideoParams;
import com.syrerio.library.media.net.bean.QueryVideoFileBean;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

/**
 * Set as the view's implementation in onCreate, so every request the player view makes through
 * IKidsVideoPlayerView lands in the overrides below.
 */
public class KidsPlayerActivity extends KidsBaseActivity implements IKidsVideoPlayerView {
	private static final String TAG = "KidsPlayerActivity";

	/**
	 * Registered in onCreate together with ACTION_TIME_TICK; onBroadcastReceiver routes intents
	 * with this action to onWifiApStateChanged.
	 */
	private static final String WIFI_AP_STATE_CHANGED_ACTION = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	/**
	 * Most methods check this for null, but onCumulativeTimeOut, onSleepTime, requestPayment and
	 * the payment dialogs call isPlayerMode on it directly, so they rely on onCreate having set
	 * it.
	 */
	private KidsVideoPlayerView mKidsVideoPlayerView = null;
	/**
	 * Source of the music stream volume read on first focus and on volume keys, and written by
	 * updateSystemVolume.
	 */
	private AudioManager mAudioManager = null;

	/**
	 * Video id and episode index stored once parent validation passes, just before a payment flow
	 * starts; zero means nothing is pending, and onPaymentInfoConfirmed resets both to zero when
	 * payment is not confirmed.
	 */
	private long mAfterPayVideoId = 0;
	private int mAfterPayVideoIdx = 0;
	/**
	 * True from the end of onCreate until the first focus gain, so player initialization and
	 * intent parsing run once, after the window has focus.
	 */
	private boolean mIsOnCreate = false;

	/**
	 * Mute state from the previous updateSystemVolume call; together with mCurrentVolume it lets
	 * an unmute that arrives with volume 0 restore the earlier level.
	 */
	private boolean mIsAudioMute = false;
	/**
	 * Music stream volume captured at the moment of muting.
	 */
	private int mCurrentVolume;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for as long as this window is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		SyrerioUserBehaviorStat.sendDetailsPageOpenStat();
		
		setContentView(R.layout.activity_kids_details_player);

		LogUtils.d("VIENNETTA-onCreate: timeStamp=" + System.currentTimeMillis());
		
		// Both actions are told apart in onBroadcastReceiver: time ticks refresh the clock,
		// hotspot state changes go to the view.
		setIntentFilterActions(Intent.ACTION_TIME_TICK, WIFI_AP_STATE_CHANGED_ACTION);

		mKidsVideoPlayerView = KidsVideoPlayerView.getInstance();
		// From here on, the view's requests call back into this activity.
		mKidsVideoPlayerView.setViewImplement(this);

		LogUtils.d("VIENNETTA-onCreate: ok， timeStamp=" + System.currentTimeMillis());
		
		mIsOnCreate = true;

		// Only the details layout is bound now; the player itself is initialized on first window
		// focus.
		mKidsVideoPlayerView.initDetailsView(findViewById(R.id.details_player_root_id));

		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Does nothing unless advertising mode is enabled.
		startCommercialsManager();
	}

	@Override
	protected void onResumeAfterCreate() {
		super.onResumeAfterCreate();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.d("onResume...");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared view is destroyed only when the activity is really finishing, so a plain
		// pause keeps the player state.
		if (isFinishing()) {
			KidsVideoPlayerView.destroy();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Passes this activity to the player time manager's saveInstance, then tears down the
		// commercials manager.
		SyrerioPlayerTimeManager.getInstance().saveInstance(this);
		
		KidsCommercialsManager.onDestroy();
	}

	@Override
	protected void onBroadcastReceiver(Intent intent) {
		super.onBroadcastReceiver(intent);

		if (intent.getAction() == Intent.ACTION_TIME_TICK) {
			// The clock refresh only takes effect in sensor landscape (see updateSystemTime).
			updateSystemTime();
		} else if (intent.getAction().equalsIgnoreCase(WIFI_AP_STATE_CHANGED_ACTION)) {
			onWifiApStateChanged();
		}
	}

	@Override
	protected void onResumeAfterPayment(boolean paySuccess) {
		super.onResumeAfterPayment(paySuccess);

		// Only a successful payment replays the pending video; for example, after paying for video
		// 42 episode 3, setVideoInfo(42, 3, false) reloads it without refreshing the season list.
		if (paySuccess) {
			if (mKidsVideoPlayerView != null) {
				if (mAfterPayVideoId != 0) {
					mKidsVideoPlayerView.setVideoInfo(mAfterPayVideoId, mAfterPayVideoIdx, false);
				} else {
					LogUtils.d("onResumeAfterPayment: mAfterPayVideoId=" + mAfterPayVideoId);
				}
			}
		}
	}

	@Override
	protected void onPaymentInfoConfirmed(boolean confirmed, QueryPayPlanInfoJsonData info) {
		super.onPaymentInfoConfirmed(confirmed, info);

		// A declined confirmation clears the pending video so that a later
		// onResumeAfterPayment(true) does not reload it.
		if (!confirmed) {
			mAfterPayVideoId = 0;
			mAfterPayVideoIdx = 0;
		}
	}

	@Override
	protected void onWifiStatusChanged(int networkType) {
		super.onWifiStatusChanged(networkType);

		if (mKidsVideoPlayerView != null) {
			mKidsVideoPlayerView.onWifiStatusChanged(networkType);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		LogUtils.d("onWindowFocusChanged: hasFocus=" + hasFocus);
		if (hasFocus) {
			if (mIsOnCreate) {
				// Cleared before initialization so later focus gains take the else branch.
				mIsOnCreate = false;

				mKidsVideoPlayerView.initDetailsPlayerView();
				mKidsVideoPlayerView.initPlayer();
				// Gives the view both the current and the maximum music volume so it starts in
				// step with the system.
				mKidsVideoPlayerView.setCurrentVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC), mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));

				// Read only after the player is initialized, because it sets the video on the
				// view.
				getIntentVideoInfo();
			} else {
				if (mKidsVideoPlayerView != null) {
					if (mKidsVideoPlayerView.isPlayerMode()) {
						// Later focus gains in player mode re-apply the same full-screen UI flags
						// that changeFullScreen sets.
						getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
					}
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		LogUtils.d("onConfigurationChanged: newConfig=" + newConfig);

		// The display metrics are only logged.
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics metrisc = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrisc);

		LogUtils.d("onConfigurationChanged: width=" + metrisc.widthPixels + ", height=" + metrisc.heightPixels);

		// Only platform "3" forwards orientation to the view; any other platform returns after
		// logging, and orientations other than portrait or landscape are ignored.
		if (!Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
			return;
		}
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			if (mKidsVideoPlayerView != null) {
				mKidsVideoPlayerView.screenOrientationChanged(false);
			}
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (mKidsVideoPlayerView != null) {
				mKidsVideoPlayerView.screenOrientationChanged(true);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down the view gets the raw screen position so it can hide its episode
		// list; the event is still dispatched normally in every case.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (mKidsVideoPlayerView != null) {
				mKidsVideoPlayerView.hidePlayerEpisodeListIfNeed((int) ev.getRawX(), (int) ev.getRawY());
			}
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		// Back in player mode leaves full screen instead of closing, and on platform "3" the view
		// is also switched to portrait; outside player mode the activity closes through
		// onBackPressedEx. With no view, back does nothing.
		if (mKidsVideoPlayerView != null) {
			if (mKidsVideoPlayerView.isPlayerMode()) {
				setFullScreen(false);
				if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
					mKidsVideoPlayerView.screenOrientationChanged(false);
				}
			} else {
				onBackPressedEx();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The volume is read after super.onKeyDown has run, and its result is returned unchanged.
		boolean result = super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			if (mKidsVideoPlayerView != null) {
				mKidsVideoPlayerView.setCurrentVolume(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			}
		}

		return result;
	}

	@Override
	public void getVideoPlayUrl(long vid, int videoIdx) {
		// Fetches the stream file for the episode; the view receives it through
		// updateVideoFileParams.
		queryVideoFile(vid, videoIdx);
	}

	@Override
	public void getVideoInfo(long vid, int videoIdx, boolean updateSeasonList) {
		// videoIdx is not passed on; info is fetched by video id only.
		requestVideoInfo(vid, updateSeasonList);
	}

	@Override
	public void getEpisodeList(long vid) {
		
	}

	@Override
	public void getRelativeList(long vid, int number) {
		// number is not used; recommendations are fetched by video id only.
		requestRecommends(vid);
	}

	@Override
	public void setCollection(boolean collect, long vid, int number) {
		// number is not used; the request carries only the video id and the collect flag.
		setVideoCollection(collect, vid);
	}

	@Override
	public void setFullScreen(boolean fullScreen) {
		changeFullScreen(fullScreen);
	}

	@Override
	public void updateSystemVolume(boolean isMute, int volume) {
		// Worked case: muting while the stream is at 7 stores 7 and sets 0; a later call with
		// isMute false and volume 0 while still muted restores 7. Any unmute with a non-zero
		// volume uses that volume as given.
		int currentVolume = volume;
		if (isMute) {
			mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume = 0;
		} else if (mIsAudioMute && volume == 0) {
			currentVolume = mCurrentVolume;
		}
		if (mKidsVideoPlayerView != null) {
			mKidsVideoPlayerView.setCurrentVolume(currentVolume);
		}
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_VIBRATE);
		// Stored last so the next call compares against this call's mute state.
		mIsAudioMute = isMute;
	}

	@Override
	public void requestPayment(final long vid, final int vidx, int payPlan) {
		// Plan 1 asks the user to pick in the serials dialog: type 3 leads to the payment page,
		// type 2 to an on-demand purchase with the chosen plan id, and any other type fails. Other
		// plans go straight to parent validation and then the payment page.
		if (payPlan == 1) {
			showSerialsPayDialog(vid, new OnSerialsPayDialogListener() {
				@Override
				public void onResult(int type, final int payPlanId) {
					// Each paid path first requires parent validation; a result other than 0
					// reports payFailed to the view.
					if (type == 3) {
						showParentValidationDialog(new OnValidationResultListener() {
							@Override
							public void onResult(int res) {
								if (res == 0) {
									// Recorded before leaving for payment so onResumeAfterPayment
									// can reload this episode.
									mAfterPayVideoId = vid;
									mAfterPayVideoIdx = vidx;

									startPaymentPage();
								} else {
									if (mKidsVideoPlayerView != null) {
										mKidsVideoPlayerView.payFailed();
									}
								}
							}
						});
					} else if (type == 2) {
						showParentValidationDialog(new OnValidationResultListener() {
							@Override
							public void onResult(int res) {
								if (res == 0) {
									mAfterPayVideoId = vid;
									mAfterPayVideoIdx = vidx;

									startVodPay(payPlanId);
								} else {
									if (mKidsVideoPlayerView != null) {
										mKidsVideoPlayerView.payFailed();
									}
								}
							}
						});
					} else {
						if (mKidsVideoPlayerView != null) {
							mKidsVideoPlayerView.payFailed();
						}
					}
				}
			}, mKidsVideoPlayerView.isPlayerMode());
		} else {
			showParentValidationDialog(new OnValidationResultListener() {
				@Override
				public void onResult(int res) {
					if (res == 0) {
						mAfterPayVideoId = vid;
						mAfterPayVideoIdx = vidx;

						if (mKidsVideoPlayerView != null) {
							// The statistics event depends on whether the view is showing its
							// trial-end screen.
							if (mKidsVideoPlayerView.isTrialEndShown()) {
								SyrerioUserBehaviorStat.sendDetailsTrialVipPaymentOpenStat(vid, vidx);
							} else {
								SyrerioUserBehaviorStat.sendDetailsPaymentOpenStat(vid, vidx, mKidsVideoPlayerView.isPlayerMode());
							}
						}

						startPaymentPage();
					} else {
						if (mKidsVideoPlayerView != null) {
							mKidsVideoPlayerView.payFailed();
						}
					}
				}
			}, mKidsVideoPlayerView.isPlayerMode());
		}
	}

	@Override
	public void onDetailsBack() {
		onBackPressedEx();
	}

	@Override
	public void onCumulativeTimeOut() {
		// The dialog is shown in player or details style according to the view's current mode.
		showCumulativeTimeOutDialog(mKidsVideoPlayerView.isPlayerMode());
	}

	@Override
	public void onSleepTimeOut() {
		// Sets the inherited result code to 10 before closing, marking the exit as caused by the
		// sleep timer.
		mResultCode = 10;
		onBackPressedEx();
	}

	@Override
	public void onSleepTime(final int timeIndex) {
		// The sleep timer settings open only after parent validation returns 0; any other result
		// does nothing.
		showParentValidationDialog(new OnValidationResultListener() {
			@Override
			public void onResult(int res) {
				if (res == 0) {
					showSleepTimeConfigDialog(timeIndex, mKidsVideoPlayerView.isPlayerMode());
				}
			}
		}, mKidsVideoPlayerView.isPlayerMode());
		
	}

	@Override
	public void reportVideoTime(long vid, int vidx, int hour, int duration, int flag) {
		// Sets the home fragment's static update flag before reporting.
		KidsHomeFragment.gUpdatePlayerRecords = true;
		
		String url = SyrerioKidsUrls.getInsertUserWatchUrl(vid, vidx, hour, duration, flag);
		LogUtils.d("reportVideoTime: url=" + url);
		// No response listener is given, so the watch report's outcome is not handled here.
		new HttpConnectionManager(new HttpRequestParams(url));
	}

	private void startCommercialsManager() {
		// Without advertising mode no listener is registered, so commercial actions are not
		// handled.
		if (!KidsCommercialsManager.gSyrerioAdvMode) {
			return;
		}
		KidsCommercialsManager.getInstance().setOnCommercialsPageListener(new OnCommercialsPageListener() {

			@Override
			public void onBrowser(int flag, boolean vip, String url) {
				
			}

			@Override
			public void onDetails(int flag, long vid, boolean vip) {
				// A details target starts at episode 1, while a player target keeps its given
				// episode index.
				changeToPlay(vid, 1);
			}

			@Override
			public void onPlayer(int flag, long vid, int vidx, int hour, boolean vip) {
				changeToPlay(vid, vidx);
			}

			@Override
			public void onPlayerList(int flag, long vid, boolean vip) {
				
			}

			@Override
			public void onTopic(int flag, int vid, boolean vip, String url) {
				
			}

			@Override
			public void onWebView(int flag, String url, boolean vip, boolean deepurl) {
				if (mKidsVideoPlayerView != null) {
					// Web commercials are shown inside the player view rather than in a separate
					// browser.
					mKidsVideoPlayerView.showCommercialWebView(flag, url);
				}
			}

			@Override
			public void onPayment(boolean vip) {
				// Opening payment from a commercial also requires parent validation returning 0;
				// on failure nothing happens and no video is recorded for replay.
				showParentValidationDialog(new OnValidationResultListener() {

					@Override
					public void onResult(int res) {
						if (res == 0) {
							startPaymentPage();
						}
					}
				}, mKidsVideoPlayerView.isPlayerMode());
			}
		});
	}

	private void showSleepTimeConfigDialog(int timeIndex, boolean playerMode) {
		new SleepTimerConfigDialog(this, timeIndex, playerMode).setOnDialogClickListener(new SyrerioBaseDialog.OnDialogClickListener() {
			@Override
			public void onClick(int type) {
				// Types below 2 are ignored; the rest map to sleep indices from 0, for example
				// type 2 gives 0 and type 5 gives 3.
				if (type >= 2) {
					int index = type - 2;
					LogUtils.d("showSleepTimeConfigDialog: type=" + type + ", index=" + index);
					if (mKidsVideoPlayerView != null) {
						mKidsVideoPlayerView.updateSleepTime(index);
					}
				}
			}
		});
	}

	private void changeFullScreen(boolean fullScreen) {
		// Platform "3" drives the window itself: UI flags, the full-screen window flag and the
		// requested orientation. Platform "4" only tells the view, and other platforms do nothing.
		if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
			if (fullScreen) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} else if (Globals.CK_PLATFORM.equalsIgnoreCase("4")) {
			if (mKidsVideoPlayerView != null) {
				mKidsVideoPlayerView.screenOrientationChanged(fullScreen);
			}
		}
	}

	private boolean isFullScreen() {
		boolean fullScreen = false;
		if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
			int orientation = getRequestedOrientation();
			if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				fullScreen = true;
			}
		}
		return fullScreen;
	}

	private void updateSystemTime() {
		int orientation = getRequestedOrientation();
		// Only sensor landscape, the orientation changeFullScreen requests, refreshes the clock;
		// fixed landscape does not.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			if (mKidsVideoPlayerView != null) {
				mKidsVideoPlayerView.updateSystemTime();
			}
		}
	}

	private void onWifiApStateChanged() {
		if (mKidsVideoPlayerView != null) {
			mKidsVideoPlayerView.onWifiApChanged();
		}
	}

	private void getIntentVideoInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getBundleExtra("detailsBundle");
			// Defaults apply when the bundle or a key is missing: video 0, episode 1, details
			// mode.
			long playerVid = 0;
			int playerIdx = 1;
			boolean playerMode = false;

			if (bundle != null) {
				playerVid = bundle.getLong("playerVid", 0);
				playerIdx = bundle.getInt("playerIdx", 1);
				playerMode = bundle.getBoolean("playerMode", false);
			}
			if (mKidsVideoPlayerView != null) {
				// The view is switched to the launch mode before loading, and the first load asks
				// for the season list as well.
				mKidsVideoPlayerView.screenOrientationChanged(playerMode);
				mKidsVideoPlayerView.setVideoInfo(playerVid, playerIdx, true);
			}
			
			// On platform "3" the window is also put into the launch mode; other platforms rely on
			// the view alone.
			if (Globals.CK_PLATFORM.equalsIgnoreCase("3")) {
				setFullScreen(playerMode);
			}
		}
	}

	private void changeToPlay(long vid, final int videoIdx) {
		// Uses the three-argument requestEpisodeList overload with a listener, not the
		// SeasonParams version in this class, and switches the view to the returned episode.
		requestEpisodeList(vid, videoIdx, new OnEpisodeInfoListener() {
			@Override
			public void onEpisodeInfo(long vid, int videoIdx, KidsEpisodeInfo episode) {
				if (mKidsVideoPlayerView != null) {
					mKidsVideoPlayerView.changeToVideo(vid, videoIdx, episode);
				}
			}
		});
	}

	private void setVideoCollection(final boolean collect, final long videoId) {
		String url = SyrerioKidsUrls.getChangeCollectionUrl(videoId, collect);

		HttpRequestParams requestParams = new HttpRequestParams(url, null, ChangeCollectionJsonData.class, 1, false);
		// The request object carries the video id and collect flag so onVideoCollection knows what
		// was asked.
		requestParams.setObject(new ChangeCollectionJsonData(videoId, collect));
		new HttpConnectionManager(this, requestParams, new HttpConnectionManager.OnResponseListener() {
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				onVideoCollection(responseParams);
			}
		});
	}

	private void onVideoCollection(HttpResponseParams responseParams) {
		if (responseParams == null) {
			return;
		}
		ChangeCollectionJsonData responseData = (ChangeCollectionJsonData) responseParams.getResponseData();
		if (responseData == null) {
			return;
		}
		// Only status 1 counts as success; any other status, or a missing response, leaves the
		// view unchanged.
		if (responseData.getStatus() == 1) {
			ChangeCollectionJsonData requestData = (ChangeCollectionJsonData) responseParams.getRequestObject();
			if (requestData != null) {
				long videoId = requestData.getVideoId();
				boolean collect = requestData.isCollect();

				// 1 = collected, 2 = not collected
				int collection = 2;
				if (collect) {
					collection = 1;
				}
				if (mKidsVideoPlayerView != null) {
					mKidsVideoPlayerView.onCollectStateChanged(collection);
				}

				// Marks the favorites list as stale after a successful change.
				KidsFavoriteFragment.gUpdateFavorite = true;
			}
		}
	}

	/**
	 * Carries the video id and season flag through the request so onVideoInfoResult can read them
	 * back from the response.
	 */
	private class VideoInfoParams {
		long vid;
		boolean updateSeasonList;

		VideoInfoParams(long vid, boolean updateSeasonList) {
			this.vid = vid;
			this.updateSeasonList = updateSeasonList;
		}
	}

	private void requestVideoInfo(long videoId, boolean updateSeasonList) {
		String url = SyrerioKidsUrls.getKidsCartoonInfoUrl(videoId);
		LogUtils.d("requestVideoInfo:url=" + url);

		HttpRequestParams requestParams = new HttpRequestParams(url, null, GetTvInfoJsonData.class, 1, true);
		// Read back in onVideoInfoResult via getRequestObject.
		requestParams.setObject(new VideoInfoParams(videoId, updateSeasonList));
		requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));

		new HttpConnectionManager(this, requestParams, new HttpConnectionManager.OnResponseListener() {
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				onVideoInfoResult(responseParams);
			}
		});
	}

	/**
	 * A null response leaves updateSeasonList false, so no season requests go out; any exception,
	 * including a failed cast, is logged and swallowed.
	 */
	private void onVideoInfoResult(HttpResponseParams responseParams) {
		try {
			long vid = 0;
			boolean updateSeasonList = false;
			List<KidsEpisodeInfo> episodeList = null;
			int seasonNum = 0;
			if (responseParams != null) {
				GetTvInfoJsonData responseData = (GetTvInfoJsonData) responseParams.getResponseData();
				VideoInfoParams requestParams = (VideoInfoParams) responseParams.getRequestObject();
				vid = requestParams.vid;
				updateSeasonList = requestParams.updateSeasonList;
				if (responseData != null) {
					seasonNum = responseData.getSeasonNumber();
					LogUtils.d("onVideoInfoResult: vid=" + vid + ", name=" + responseData.getName() + ", seasonNum=" + seasonNum);
					episodeList = responseData.getList();

					if (mKidsVideoPlayerView != null) {
						mKidsVideoPlayerView.updateVideoInfo(vid, responseData, updateSeasonList);
					}
				}
			}
			if (updateSeasonList) {
				// One list request goes out per non-null episode entry, each with count set to the
				// season total; for example seasonNum 3 with three entries sends three requests,
				// each keyed by that entry's video id.
				if (seasonNum > 0 && episodeList != null) {
					long videoId;
					int seasonId;
					SeasonParams params;
					for (KidsEpisodeInfo episode : episodeList) {
						if (episode != null) {
							videoId = episode.getVideoId();
							seasonId = episode.getSeasonId();
							params = new SeasonParams();
							params.id = seasonId;
							params.vid = videoId;
							params.count = seasonNum;
							requestEpisodeList(params);
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtils.e("onVideoInfoResult error: " + e);
		}
	}

	/**
	 * Request object for one season list request: id is the entry's season id, vid the video id
	 * used in the URL, count the total season number.
	 */
	private class SeasonParams {
		int id;
		long vid;
		int count;
	}

	private void requestEpisodeList(SeasonParams params) {
		String url = SyrerioKidsUrls.getKidsCartoonListInfo(params.vid);
		LogUtils.d("requestEpisodeList:url=" + url);

		HttpRequestParams requestParams = new HttpRequestParams(url, null, GetTvListInfoJsonData.class, 1, true);
		requestParams.setObject(params);
		requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));

		new HttpConnectionManager(this, requestParams, new HttpConnectionManager.OnResponseListener() {
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				onEpisodeListResult(responseParams);
			}
		});
	}

	private void onEpisodeListResult(HttpResponseParams responseParams) {
		if (responseParams == null) {
			return;
		}
		try {
			GetTvListInfoJsonData responseData = (GetTvListInfoJsonData) responseParams.getResponseData();
			SeasonParams requestData = (SeasonParams) responseParams.getRequestObject();
			if (responseData != null) {
				List<KidsEpisodeInfo> list = responseData.getList();
				LogUtils.d("onEpisodeListResult: vid=" + requestData.vid + ", data=" + list);
				if (mKidsVideoPlayerView != null) {
					// The requested video id tells the view which season the list belongs to.
					mKidsVideoPlayerView.updateSeasonList(requestData.vid, responseData);
				}
			}
		} catch (Exception e) {
			LogUtils.e("onEpisodeListResult error: " + e);
		}
	}

	private void requestRecommends(long vid) {
		String url = SyrerioKidsUrls.getKidsCartoonRecommendsList(vid);
		LogUtils.d("requestRecommends:url=" + url);

		HttpRequestParams requestParams = new HttpRequestParams(url, null, VideoRecommendJsonBean.class, 1, true);
		// The video id is stored as a boxed Long and unboxed in onRecommendsList.
		requestParams.setObject(vid);
		requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(url));

		new HttpConnectionManager(this, requestParams, new HttpConnectionManager.OnResponseListener() {
			@Override
			public void onResponse(HttpResponseParams responseParams) {
				LogUtils.d("onResponse: responseParams=" + responseParams);
				onRecommendsList(responseParams);
			}
		});
	}

	private void onRecommendsList(HttpResponseParams responseParams) {
		if (responseParams == null) {
			return;
		}
		try {
			VideoRecommendJsonBean responseData = (VideoRecommendJsonBean) responseParams.getResponseData();
			// A request object that is not a Long throws here and is caught below.
			long requestData = (Long) responseParams.getRequestObject();
			if (responseData != null) {
				LogUtils.d("onRecommendsList: vid=" + requestData);
				List<VideoRecommendInfo> list = responseData.getDatas();
				if (mKidsVideoPlayerView != null) {
					mKidsVideoPlayerView.updateRecommends(requestData, list);
				}
			}
		} catch (Exception e) {
			LogUtils.e("onRecommendsList error: " + e);
		}
	}

	private void startFastPay() {
		KidsPaymentManager.getInstance().getPayPlanList(this, new SyrerioBasePayment.OnPayPlanListListener() {
			@Override
			public void onPayPlanList(QueryPayPlanListJsonData listData) {
				if (listData == null) {
					return;
				}
				List<PayPlanListInfo> list = listData.getList();
				if (list == null) {
					return;
				}

				PayPlanListInfo info = list.get(0);
				if (info == null) {
					return;
				}

				KidsPaymentManager.getInstance().getOrderInfo(KidsPlayerActivity.this, info.getPlanId(), new SyrerioBasePayment.OnOrderInfoListener() {
					@Override
					public void onOrderInfo(String payId, QueryPayPlanInfoJsonData info) {
						if (info != null) {
							info.setKidsPayType(2);
							showPaymentConfirmDialog(info, mKidsVideoPlayerView.isPlayerMode());
						}
					}
				});
			}
		});
	}

	/**
	 * Fetches the serials plan info for the chosen plan id, marks it as pay type 1 and shows the
	 * payment confirmation dialog in the view's current mode; a null result shows nothing.
	 */
	private void startVodPay(int payId) {
		KidsPaymentManager.getInstance().getSerialsPayPlanInfo(this, payId, new SyrerioBasePayment.OnOrderInfoListener() {
			@Override
			public void onOrderInfo(String payId, QueryPayPlanInfoJsonData info) {
				if (info != null) {
					info.setKidsPayType(1);
					showPaymentConfirmDialog(info, mKidsVideoPlayerView.isPlayerMode());
				}
			}
		});
	}

	/**
	 * Runs the base back handling directly, skipping this class's player-mode check in
	 * onBackPressed.
	 */
	private void onBackPressedEx() {
		super.onBackPressed();
	}

	private void queryVideoFile(long vid, int videoIdx) {
		SyrerioVideoParams params = new SyrerioVideoParams(vid, videoIdx, "1", "0", UserManager.gSyreRioUserId, "1", 0, "player");
		new SyrerioQueryVideoFile(this, SyrerioKidsUrls.getMovieData(params), new SyrerioQueryVideoFile.OnQueryVideoFileListener() {
			@Override
			public void onQueryVideoFile(QueryVideoFileBean queryVideoFileBean) {
				if (queryVideoFileBean != null) {
					String status = queryVideoFileBean.getStatus();
					// A missing or empty status defaults to 2, so only a status of "1" passes the
					// file parameters to the view.
					int i = 2;
					if (!TextUtils.isEmpty(status)) {
						i = Integer.parseInt(status);
					}
					if (i == 1) {
						if (mKidsVideoPlayerView != null) {
							mKidsVideoPlayerView.updateVideoFileParams(queryVideoFileBean);
						}
					}
				} else {
					// A null result is only logged; the view is not told.
					LogUtils.e("SyrerioQueryVideoFile return error!!!");
				}
			}
		}).start();
	}
}
