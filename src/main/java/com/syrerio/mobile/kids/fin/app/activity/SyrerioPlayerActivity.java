/*
 * Plays one episode of a series at a time in a full-screen player. It first loads the episode list
 * and stores each episode's playable flag. It then asks a server for the current episode's
 * details, builds a stream path and starts it in the platform VideoView, switching to Vitamio's
 * VideoView for the same path if that view reports an error. Most timing runs through mHandler
 * messages: a once-a-second progress loop per player, a clock update, a 10-second play-time budget
 * tick, a sleep countdown and the delayed hiding of the controller bars. When an episode ends or
 * next/previous is pressed, the target episode's playable flag decides the outcome: 1 loads and
 * plays it, 2 pauses and shows the payment dialog. Lifecycle methods save and restore the
 * position, and finish() stops both players and clears the handler.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.SyrerioKidsUrls;
import com.syrerio.mobile.kids.fin.app.bean.item.MovieData;
import com.syrerio.mobile.kids.fin.app.bean.item.QueryPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.TVListInfo;
import com.syrerio.mobile.kids.fin.app.bean.list.GetTVList;
import com.syrerio.mobile.kids.fin.app.dialog.ParentsVerifyDialog;
import com.syrerio.mobile.kids.fin.app.dialog.PlayerTimerConfigureDialog;
import com.syrerio.mobile.kids.fin.app.dialog.RequirePaymentDialog;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.statistic.SyrerioPlayerStatist;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.library.core.ui.widget.SyrerioSeekBar;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.Vitamio;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

@NBSInstrumented
public class SyrerioPlayerActivity extends SyrerioBaseActivity implements View.OnClickListener{
	private static final String TAG = "SyrerioPlayerActivity";
	
	/**
	 * Message codes for the what field of mHandler; each case in mHandler.handleMessage is keyed
	 * by one of these, and removeHanderMsg clears most of them by the same values before dropping
	 * the handler.
	 */
	protected static final int PROGRESS_CHANGED = 306;
	
	protected static final int START_LOAD_DIMSS = 304;
	
	protected static final int START_LOAD_SHOW = 305;
	
	protected static final int PLAY_LOAD_DIMSS = 307;
	
	protected static final int PLAY_LOAD_SHOW = 308;
	
	protected static final int HIDE_CONTROLER = 310;
	
	protected static final int PROGRESS_CHANGED1 = 309;
	
	private static final int GET_MOVIElIST_SUCCESS = 301;
	
	private static final int STREAM_MUSIC_CUTDOWN = 311;
	
	private static final int STREAM_MUSIC_ADD = 312;
	
	protected static final int PLAY_INFO = 313;
	
	protected static final int NET_ERROR = 314;
	
	private static final int START_TO_GET_MOVIE_DATA = 302;
	
	private static final int UPDATE_SYSTEM_TIME = 317;
	
	private static final int PLAYER_TIMER_COUNT = 318;
	
	protected static final int PLAYER_SLEEP_REPORT_TIME = 3316;
	
	public static final int COMPARE_CURRENT_TIME = 3350;
	
    /**
     * Sizes in pixels of the reference layout; init multiplies them by Globals.WIDTH /
     * Globals.gResOriWidth and passes the result to setTextSize with unit 0, which is
     * TypedValue.COMPLEX_UNIT_PX, so text keeps its proportion on every screen width.
     */
    private static final float DEFAULT_TITLE_TEXT_SIZE = 54;
	
	private static final float DEFAULT_INFO_TEXT_SIZE = 34;
	
	private static final int DEFAULT_BOTTOM_BAR_HEIGHT = 150;
	
	private static final int DEFAULT_CONTROL_BAR_HEIGHT = 124;
	
	private static final int PLAYER_TIMER_DELAY = 10 * 1000;
	
	/**
	 * Both scales are set to the same value in setPlayerConfig, which onCreate runs before init,
	 * so every width and height in init, initLoading and initPlayerControl is scaled by one
	 * factor.
	 */
	private float mWscale = 0;
	private float mHscale = 0;
	private SyrerioPlayerStatist mPlayer_statist = null;
	/**
	 * Set true after a user seek or a language switch; while true, the next PROGRESS_CHANGED tick
	 * neither hides the buffering spinner nor restarts the sleep countdown, and that tick clears
	 * it again once the position is within the duration.
	 */
	private boolean isChangeSeekBar = false;
	private boolean isControllerShow = false;
	/**
	 * Decides whether showController also shows the bottom bar; START_LOAD_SHOW clears it while
	 * the full loading screen is up, and START_LOAD_DIMSS, pause and paywall paths set it.
	 */
	private boolean isPlayingStale = false;
	protected int mMinutes = 0;
	protected int mSeconds = 0;
	private boolean isSleep = false;
	// 是否是历史播放
	private boolean mFromHistory = true;
	/**
	 * Static so they survive the activity: finish() stores the episode just played, and the next
	 * startPlayMovie compares against them to decide whether playback resumes from the saved
	 * position.
	 */
	private static long mLastVideoId = 0;
	private static int mLastVideoIdx = 0;
	private int mListSize;
	/**
	 * Parallel arrays filled from the episode list in list order; entry j of mPlayable is the
	 * playable flag of the episode whose index is mMovieIdx[j], and mCanplay receives the value
	 * looked up for a target episode.
	 */
	private int[] mMovieIdx;
	private int[] mPlayable;
	private int mCanplay;
	private ImageView mBack,mBtn_play_pause,mBtn_play_next,mProgress_img,mBtn_play_front,mBtn_play_voice,mProgress_animation,mLoading_iv,mBtn_language;
	private TextView mSleep_seting,mMovie_num,mMovie_name,mCurrent_time;
	private TextView mHas_played;
	private SyrerioSeekBar mVoise_seekbar;
	private SeekBar mSeekbar;						// 播放进度
	private VideoView mVideo_view;
	private io.vov.vitamio.widget.VideoView mVitamio_view;
	private RelativeLayout mPlayer_top,mPlayer_bottom,mPlayer_control,mLayout_loading,mVideo_lay;
	private AnimationDrawable mAni_loading,mProgressBar,mAni_progress;
	/**
	 * Last audible volume; VoiceChangeListener only updates it for nonzero levels, so unmuting
	 * with the voice button restores the level that was playing before mute.
	 */
	private static int mVolume = 0;
	public AudioManager mAudiomanage;				// 音频控制器
	private int mCurrentVolume;						// 当前音量
	private int mMaxVolume;
	/**
	 * Resume position in milliseconds; processMovieData sets it from the server's spent value,
	 * onPrepared copies it to mPlay_post_back and zeroes it, and the platform onError restores it
	 * so the Vitamio retry starts at the same point.
	 */
	private static int mPlay_post;
	private int mPlay_post_back;
	private int mPos = 0;
	private String mMv_url_file;
	private int mOld_duration;
	private int mDuration;
	private long mMv_id;
	private String mMv_type = "4";
	private String mMv_idx = "0";
	private String mMv_mutiaudio = "0";
	private String mUser_id = "";
	private String mUuid = "";
	private RequestQueue mRequestQueue;
	private boolean mPlayerError = false;
	private boolean isFinish = false;
	private int mFLAG = 1;
	private int mHour = 0;
	// 视频的时长（秒为单位）
	private int mMaxDuration;
	int mStaTopau = 0;
	private MovieData mMv_data;
	private PlayerTimerConfigureDialog configureDialog;
	private ParentsVerifyDialog mVerifyDialog;
	private RequirePaymentDialog mPaymentDialog;
	private long mSyrerioUserId = 0;
	private int mSyrerioUserType = 0;
	/**
	 * Created on the main thread without a Looper argument, so it binds to the main looper and
	 * every case below runs on the UI thread; the lint warning is suppressed for the anonymous
	 * subclass that holds the activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 接受消息处理消息，此Handler会与当前主线程一块运行
			switch (msg.what) {
			case GET_MOVIElIST_SUCCESS:
				// Only arg1 == 0 is handled; any other value is dropped without a log or retry.
				if(msg.arg1 == 0){
					GetTVList infoList = (GetTVList) msg.obj;
					if (infoList != null) {
						mVideoId = infoList.getVideoId();
						mListmovie = infoList.getList();
						// Every list entry is copied so later lookups by nextIdx or by the current
						// index can search the arrays without touching the list objects; mAgeTag
						// ends up holding the tag of the last entry.
						mListSize = mListmovie.size();
						mMovieIdx = new int[mListSize];
						mPlayable = new int[mListSize];
						int j = 0;
						for (TVListInfo p : mListmovie) {
							mPlayable[j] = p.getPlayable();
							mMovieIdx[j] = p.getIdx();
							mAgeTag = p.getTagID();
							j++;
						}
						
						// The edge checks compare strings, so with 12 episodes an index of "1"
						// marks the first and "12" the last; both flags steer the previous and
						// next buttons and the end-of-episode path.
						if (mMv_idx.equals("1")) {
							mBtn_play_front.setBackgroundResource(R.drawable.first);
							is_first_idx = true;
						} else if (mMv_idx.equals("" + mListSize)) {
							mBtn_play_next.setBackgroundResource(R.drawable.last);
							is_last_idx = true;
						}
						
						// The details request is sent as a separate message rather than called
						// directly, so it runs after this case returns.
						if (mHandler != null) {
							mHandler.sendEmptyMessage(START_TO_GET_MOVIE_DATA);
						}
					}else{
					    Log.d(TAG, "获取剧集索引失败");
					}
				}
				break;

			case START_TO_GET_MOVIE_DATA:
				// Repeated here because PlayNextMovie and PlayFrontMovie send this message
				// directly; they change mMv_idx after sending it, but the message runs only after
				// they return, so the request below already sees the new index.
				if (mMv_idx.equals("1")) {
					mBtn_play_front.setBackgroundResource(R.drawable.first);
					is_first_idx = true;
				} else if (mMv_idx.equals("" + mListSize)) {
					mBtn_play_next.setBackgroundResource(R.drawable.last);
					is_last_idx = true;
				}
				
				startGetMovieData();
				break;
			case START_LOAD_DIMSS:
				// 视频开始播放，加载动画消失，结束
				if (mLayout_loading != null) {
					Log.e("loadingLinearLayout", "GONE");
					mLayout_loading.setVisibility(View.GONE);
				}
				if (mAni_loading != null) {
					Utils.cancleAnimation(mAni_loading);
				}

				if (mAni_progress != null) {
					Utils.cancleAnimation(mAni_progress);
				}

				// The bottom bar is brought back only when the controller was showing, since
				// playMovie and PlayNextMovie hide it while loading.
				if(isControllerShow){
					mPlayer_bottom.setVisibility(View.VISIBLE);
				}
				
				isPlayingStale = true;
				break;
				
			case START_LOAD_SHOW:
				// 加载动画展示
				if (mLayout_loading != null) {
					mLayout_loading.setVisibility(View.VISIBLE);
				}

				// Starts both loading animations and clears isPlayingStale, so a controller shown
				// while loading omits the bottom bar.
				Utils.setAnimation(mAni_loading);
				Utils.setAnimation(mAni_progress);
				isPlayingStale = false;
				break;

			case PROGRESS_CHANGED:
				// One-second progress loop for the platform player; pending copies are removed
				// first so only one chain of this message runs at a time, and the case reschedules
				// itself at the end unless a branch breaks out.
				if (mVideo_view != null) {
					if(mHandler.hasMessages(PROGRESS_CHANGED)){
						mHandler.removeMessages(PROGRESS_CHANGED);
					}
					setDurationText();
					int playtime = mVideo_view.getCurrentPosition();
					// Stall detection: an advancing position resets the counter, hides the small
					// spinner and restarts the sleep countdown and the play-time budget; an
					// unchanged position pauses the sleep countdown and counts ticks while the
					// player reports playing.
					if (mOld_duration != playtime) {
						mLoadingPendingCount = 0;
						if (mProgress_animation.getVisibility() == View.VISIBLE && !isChangeSeekBar) {
							mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
						}
						
						if (!isChangeSeekBar) {
							startSleepMsg();
						}
						startPlayerTimerCount(true);
						mOld_duration = playtime;
					} else {
						CanceleSleepMsg();
						// With the counter starting at 0, six unchanged playing ticks raise it to
						// 6, and the seventh sees 6 > 5, shows the spinner and stops the budget
						// clock, so the spinner appears after about seven seconds without
						// progress.
						if (mLoadingPendingCount > 5) {
							startPlayerTimerCount(false);
							if (mProgress_animation.getVisibility() == View.GONE) {
								mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
							}

							mLoadingPendingCount = 0;
						} else if(mVideo_view.isPlaying()){
							mLoadingPendingCount++;
						}
					}
					
					// The seekbar max is the duration in milliseconds, so the raw position is used
					// before it is turned into seconds for the label.
					mSeekbar.setProgress(playtime);
					playtime = playtime / 1000;
					
					if(playtime <= mMaxDuration){
						// When the position in seconds reaches the stored duration, the duration
						// is lowered by one so the next tick exceeds it and enters the
						// end-of-episode branch; for 120 s the label shows 02:00 and one tick
						// later the episode is treated as finished.
						if (playtime == mMaxDuration && playtime != 0) {
							mMaxDuration -= 1;
						}
						
                        String strCurrentPos = getFormattedTime(playtime, false);
                        mHas_played.setText(strCurrentPos);

						System.out.println("mVideo_view当前播放时间："
								+ mVideo_view.getCurrentPosition());
						isChangeSeekBar = false;
					}else if(mMaxDuration != 0){
				        startPlayerTimerCount(false);
				        if(mHandler != null){
				            mHandler.removeMessages(PROGRESS_CHANGED);
				        }
				        
				        mPlayer_statist.reportUserWatchVideo();
				        
                        // On the last episode the activity closes; the break skips the reschedule
                        // at the end of the case.
                        if (is_last_idx) {
                            finish();
                            break;
                        } else {
                            if (mVideo_view != null) {
                                mVideo_view.pause();
                            }
                            
                            if (Utils.isNetworkAvailable(SyrerioPlayerActivity.this)) {
                                int i = 0;
                                // Finds the playable flag of the episode whose index equals
                                // nextIdx; if no entry matches, mCanplay keeps whatever value it
                                // had from an earlier lookup.
                                for (i = 0; i <= mListmovie.size() - 1; i++) {
                                    if (mMovieIdx[i] == mMv_data.nextIdx) {
                                        mCanplay = mPlayable[i];
                                    }
                                }
    
                                // A flag of 1 loads the next episode, 2 shows the payment dialog;
                                // with any other value the player simply stays paused while the
                                // loop keeps ticking.
                                if (mCanplay == 1) {
                                    // START_LOAD_SHOW and PLAY_LOAD_DIMSS only run after this case
                                    // returns, so the loading layout and animations are also
                                    // switched on directly to show the full loading screen at
                                    // once.
                                    mHandler.sendEmptyMessage(START_LOAD_SHOW);
                                    mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
                                    mLayout_loading.setVisibility(View.VISIBLE);
                                    mAni_loading.start();
                                    mAni_progress.start();
                                    mDurationTextView.setText("00:00");
                                    mHas_played.setText("00:00");
                                    PlayNextMovie();
                                } else if (mCanplay == 2) {
                                    isPlayingStale = true;
                                    if (mVideo_view != null) {
                                        mVideo_view.pause();
                                        mVideo_view.stopPlayback();
                                    }
                                    mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
                                    if (!isPaused) {
                                        isPaused = !isPaused;
                                    }
                                    mPlayer_statist.setStatistics(false);
                                    
                                    // 显示支付通知
                                    payToNotice(true);
                                    // After the paywall the loop stops here without rescheduling;
                                    // reStartPlay or a new playMovie starts it again.
                                    break;
                                }
                            } else {
                                // Without network the next episode cannot be fetched, so an error
                                // dialog is shown and the player closes.
                                showNetworkErrorDialog();
                                finish();
                                break;
                            }
                        }
					}
					mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000);
				}
				
				break;
				
			case PLAY_LOAD_SHOW:
				// Shows the small buffering spinner only if it is hidden, and drives its
				// AnimationDrawable; PLAY_LOAD_DIMSS keeps that reference to stop it later.
				if (mProgress_animation.getVisibility() == View.GONE) {
					mProgress_animation.setVisibility(View.VISIBLE);
					mProgressBar = (AnimationDrawable) mProgress_animation.getDrawable();
					Utils.setQuickAnimation(mProgressBar);
				}
				
				break;
							
			case PLAY_LOAD_DIMSS:
				mProgress_animation.setVisibility(View.GONE);
				if (mProgressBar != null) {
					Utils.cancleAnimation(mProgressBar);
				}
				break;
							
				
			case HIDE_CONTROLER:
				hideController();
				break;
			// Vitamio counterpart of PROGRESS_CHANGED: it updates the seekbar and label the same
			// way but has no stall detection, and it reschedules after the if/else unless a break
			// leaves the case.
			case PROGRESS_CHANGED1:
				setDurationText();
				int currentPos = (int) mVitamio_view.getCurrentPosition();
				mSeekbar.setProgress(currentPos);
				currentPos = currentPos / 1000;
				if(currentPos <= mMaxDuration){
                    String strCurrentPos = getFormattedTime(currentPos, false);
                    mHas_played.setText(strCurrentPos);
				}else if(mMaxDuration != 0){
	                startPlayerTimerCount(false);
	                
	                if(mHandler != null){
	                    mHandler.removeMessages(PROGRESS_CHANGED1);
	                }		                
	                mPlayer_statist.reportUserWatchVideo();
	                
	                // Same end-of-episode handling as the platform loop, applied to the Vitamio
	                // view.
	                if (is_last_idx) {
	                    finish();
	                    break;
	                } else {
	                    if (mVitamio_view != null) {
	                        mVitamio_view.pause();
	                    }
	                    
	                    if (Utils.isNetworkAvailable(SyrerioPlayerActivity.this)) {
	                        int i = 0;
	                        for (i = 0; i <= mListmovie.size() - 1; i++) {
	                            if (mMovieIdx[i] == mMv_data.nextIdx) {
	                                mCanplay = mPlayable[i];
	                            }
	                        }
	
	                        if (mCanplay == 1) {
	                            mHandler.sendEmptyMessage(START_LOAD_SHOW);
	                            mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
	                            mLayout_loading.setVisibility(View.VISIBLE);
	                            mAni_loading.start();
	                            mAni_progress.start();
	                            mDurationTextView.setText("00:00");
	                            mHas_played.setText("00:00");
	                            PlayNextMovie();
	                        } else if (mCanplay == 2) {
	                            isPlayingStale = true;
	                            if (mVitamio_view != null) {
	                                mVitamio_view.pause();
	                                mVitamio_view.stopPlayback();
	                            }
	                            mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
	                            if (!isPaused) {
	                                isPaused = !isPaused;
	                            }
	                            mPlayer_statist.setStatistics(false);
	                            
	                            // 显示支付通知
	                            payToNotice(true);
	                        }
	                    } else {
	                        showNetworkErrorDialog();
	                        finish();
	                        break;
	                    }
	                }
				}	    
                mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED1, 1000);
				break;
			case STREAM_MUSIC_CUTDOWN:
				// 按下音量减号，改变音量大小
				mCurrentVolume = mAudiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
				if (mCurrentVolume > 0)
					mCurrentVolume--;
				else
					mCurrentVolume = 0;

				mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						mCurrentVolume, AudioManager.FLAG_VIBRATE);// 设置音量
				// 保持进度条同步
				mVoise_seekbar.setProgress(mCurrentVolume);
				break;

			case STREAM_MUSIC_ADD:
				// 按下音量加号，改变音量大小
				mCurrentVolume = mAudiomanage
						.getStreamVolume(AudioManager.STREAM_MUSIC);// 获取当前值
				if (mCurrentVolume < mMaxVolume)
					mCurrentVolume++;
				else
					mCurrentVolume = mMaxVolume;

				mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC,
						mCurrentVolume, AudioManager.FLAG_VIBRATE);
				// 保持进度条同步
				mVoise_seekbar.setProgress(mCurrentVolume);
				break;
			case PLAY_INFO:
				// The platform MediaPlayer inside VideoView is fetched by reflection because
				// VideoView does not expose it; a null result means buffering events are not
				// tracked.
				if (mMediaPlayer == null) {
					mMediaPlayer = getMediaPlayer();
				}
				if (mMediaPlayer != null) {
					// 添加监听器监听视频播放允许停顿或缓冲
					mMediaPlayer
							.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
								@Override
								public boolean onInfo(
										android.media.MediaPlayer mp, int what,
										int extra) {
									// Buffering start shows the spinner and pauses both the sleep
									// countdown and the play-time budget; buffering end hides it,
									// shows the controller if the view is visible and resumes the
									// budget.
									switch (what) {
									case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START:
										Log.i(TAG, "onInfo-缓冲开始……");
										// 状态置为正在缓冲
										mPlayer_statist.setBufferingState(true);
										if (mProgress_animation.getVisibility() == View.GONE) {
											mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
										}
										
										CanceleSleepMsg();
										startPlayerTimerCount(false);
										break;
									case android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END:
										Log.i(TAG, "onInfo-缓冲结束……  seekLock  ");
										// 状态置为非缓冲
										mPlayer_statist.setBufferingState(false);
										
										if (mProgress_animation.getVisibility() == View.VISIBLE) {
											mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
										}

										if (mVideo_view.isShown() &&
												!SyrerioPlayerActivity.this.isFinishing()) {
											showController(isPlayingStale);
										}
										
										startPlayerTimerCount(true);
										break;
									}
									// Returning false reports the event as not handled by this
									// listener.
									return false;
								}
							});
				}
				break;

			case UPDATE_SYSTEM_TIME:
				// The clock on the top bar refreshes every second; init sends the first message
				// and removeHanderMsg ends the chain.
				if (mCurrent_time != null) {
					mCurrent_time.setText(getCurrentTime());
				}
				mHandler.sendEmptyMessageDelayed(UPDATE_SYSTEM_TIME, 1000);
				break;
			case PLAYER_TIMER_COUNT:
			    // One tick of the play-time budget; checkPlayerTimer reschedules itself every 10
			    // seconds while time is left.
			    checkPlayerTimer();
			    break;
			case PLAYER_SLEEP_REPORT_TIME:
				// Sleep countdown: it advances only while a player is playing; otherwise the
				// message is dropped without rescheduling and startSleepMsg starts it again from
				// the next progress tick.
				if ((mVideo_view != null && mVideo_view
						.isPlaying())
						|| (mVitamio_view != null && mVitamio_view
								.isPlaying())) {
					// Example: with mSleepTime 2 the label shows 00:02, 00:01 and 00:00 on three
					// ticks, the value reaches -1, and the fourth tick falls to the else branch,
					// which stops the countdown and lets checkSleepTimerUp close the player.
					if (Globals.mSleepTime >= 0 && Globals.isSleep_modle == true) {

						Globals.player_time += 1;
						setMySleepText();
						System.out.println("Globals.mSleepTime="
								+ Globals.mSleepTime
								+ ",Globals.player_time="
								+ Globals.player_time);
						Globals.mSleepTime--;
						mHandler.sendEmptyMessageDelayed(PLAYER_SLEEP_REPORT_TIME, 1000);
					} else {
						mHandler.removeMessages(PLAYER_SLEEP_REPORT_TIME);
						isSleep = true;
						Globals.isSleep_modle = false;
						checkSleepTimerUp();
					}
				}
				break;
			case COMPARE_CURRENT_TIME:
				  // Sent 10 seconds after a prepare or a user seek: if playback still reports
				  // playing but the seekbar progress still equals the currentPlayTime snapshot,
				  // the player jumps 10,000 ms ahead and the spinner is hidden.
				  if(mVideo_view != null && mVideo_view.isPlaying() && currentPlayTime == mSeekbar.getProgress()){ 
                      mVideo_view.seekTo(currentPlayTime + 10000);
				      if(mProgress_animation.getVisibility() == View.VISIBLE){
			              // 隐藏缓冲图片
			              mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
				      }
                  }
				  
				  if(mVitamio_view != null && mVitamio_view.isPlaying() && currentPlayTime == mSeekbar.getProgress()){
                      mVitamio_view.seekTo(currentPlayTime + 10000);
                      if (mProgress_animation.getVisibility() == View.VISIBLE) {
                          // 隐藏缓冲图片
                          mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
                      }
                  }
				  
				break;
			}
		}
	};

	/**
	 * Edge flags kept in step with mMv_idx; they are set when the index is "1" or equals the list
	 * size and cleared by PlayNextMovie and PlayFrontMovie.
	 */
	protected boolean is_first_idx;// 是否为第一集
	protected boolean is_last_idx;// 是否为最后一集
	boolean move_play_seekbar = false;
	private MediaPlayer mMediaPlayer;
	/**
	 * Play-time budget state: mPlayerTimerLeft is milliseconds left (-1 turns the budget off),
	 * mStartTimeMillis is the time of the last tick, and mTimePlayed is what checkPlayerTimer has
	 * counted since the clock last started.
	 */
	private long mPlayerTimerLeft = 0;
	private long mStartTimeMillis = 0;
	private long mTimePlayed = 0;
	private boolean mPlayerTimerRunning = false;
	/**
	 * Position saved by onPause and used by resumePlayerState to seek back after the screen
	 * returns.
	 */
	private int mPossitionBack = 0;
	// 是否是初始化，如果是初始化，则跳过获取播放器状态步骤
	private boolean isFarstInit = false;
	protected String mReportFlag;
	// 此Context对象不能进行弹出对话框等操作
	private Context mContext;
	private String mFile = null;
	private float mScale = 0;
	/**
	 * Set by onPause when a player was playing, and by the payment flow when playback was running
	 * before it; resumePlayerState then restarts playback instead of leaving it paused.
	 */
	protected boolean isScreeOff_PlayerState = false;
	private boolean isSilence = false;
	private List<TVListInfo> mListmovie = null;
	private MovieData movieData;
	private long mVideoId = 0;
	// 此值用于判断进度条转动情况，如果连续多次不变，则显示缓冲图片
	private int mLoadingPendingCount = 0;
	/**
	 * Seek target applied once in onPrepared and then reset to 0; playMovie only stores it when
	 * the requested position is nonzero.
	 */
	private int mOnPreparedSeek = 0;
	/**
	 * True while the "cn/" track path is in use; the language button builds the other path and
	 * flips it.
	 */
	private boolean isLanguagechange = true;
	private int mVideoType = 0;
	private boolean isPaused = false;
	private boolean isConfigShow = false;
	private boolean isLoadingPlayState = false;
	
	// 视频总时长
	private TextView mDurationTextView;
	/**
	 * Set after the paywall dialog is cancelled at the end of an episode; play, seek and
	 * resetSleep then call playMovie again from the start instead of resuming a stopped player.
	 */
	private boolean mIsPlayerStopped = false;
	
	// 视频是否播放完成
	private boolean mPlayingTrailCompleted = false;
	// 是否显示支付提示界面之前视频正在播放
	private boolean mIsPlayingBeforePay = false;
	// 剧集年龄标签
	private int mAgeTag = 0;
	// 是否跳转列表页更新当前影片播放资格
	private boolean mSwitchToPayList = false;
	
	/**
	 * Touches on the video toggle the bars, and touches on the top or bottom bar while the bottom
	 * bar is visible only restart the hide delay; returning false lets click handlers still
	 * receive the event.
	 */
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int viewId = v.getId();
			if (viewId == R.id.video_view || viewId == R.id.vitamio_view) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showHideControllerBar(false);
				}
			} else if ((viewId == R.id.player_top || viewId == R.id.player_bottom)
					&& event.getAction() == MotionEvent.ACTION_DOWN
					&& mPlayer_bottom != null && mPlayer_bottom.getVisibility() == View.VISIBLE) {
				updateControllerTimer(false);
			}
			return false;
		}
	};
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// The trace engine calls bracket the handler body so the click is recorded as one
			// event.
			NBSEventTraceEngine.onClickEventEnter(view, this);
			int viewId = view.getId();
			if (viewId == R.id.video_view || viewId == R.id.vitamio_view) {
				showHideControllerBar(false);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	/**
	 * Receives commands from the statistics object passed to SyrerioPlayerStatist.getInstance,
	 * keyed by arg1 rather than what: 5 and 9 pause both players, 6 and 7 stop them.
	 */
	private Handler mStatisHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {

			switch (msg.arg1) {

			case 5:
				/*** 停止播放 */
				if (mVideo_view != null) {
					mVideo_view.pause();
				}

				if (mVitamio_view != null) {
					mVitamio_view.pause();
				}
				break;
			case 6:
			case 7:
				/*** 停止播放 */
				if (mVideo_view != null) {
					mVideo_view.stopPlayback();
				}

				if (mVitamio_view != null) {
					mVitamio_view.stopPlayback();
				}
				break;

			case 9:
				if (mVideo_view != null) {
					mVideo_view.pause();
				}

				if (mVitamio_view != null) {
					mVitamio_view.pause();
				}

				break;
			}
		}
	};
	
	/**
	 * Returns the local time in 24-hour form, so 9:05 in the evening becomes "21:05".
	 */
	private String getCurrentTime() {
		Calendar c = Calendar.getInstance();

		long hour = c.get(Calendar.HOUR_OF_DAY);
		long minute = c.get(Calendar.MINUTE);

		return String.format("%02d:%02d", hour, minute);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: setPlayerConfig must request the no-title feature before setContentView,
		// and it also sets the scales, context and request queue that init and startPlayMovie use;
		// init must create the views before startPlayMovie sends messages that touch them.
		super.onCreate(savedInstanceState);
		isFarstInit = true;
		setPlayerConfig();
		setContentView(R.layout.player_demo);
		StatUtils.gLastContent = StatUtils.ActLastContent.PLAYPAGE;
		init();
		Bundle bundle = getIntent().getExtras();
		startPlayMovie(bundle);
	}
	
	
	@Override
	public void onBackPressed() {
		// The base class closes the activity here, which runs the finish() override below with its
		// cleanup.
		super.onBackPressed();
		Log.d(TAG, "onBackPressed");
		mStaTopau = 0;
	}
	
	@Override
	protected void playerCheckUserConfigure(boolean configOk) {
		super.playerCheckUserConfigure(configOk);
		if(configOk){
			if(Globals.syrerioUserType == 1){
				onPayDialogDismiss(true);
			}else{
				resumePlayerState();
			}
		}else{
			onBackPressed();
		}
	}
	
	
	protected void hideController() {
		// Bars are hidden only when no parent, timer or payment dialog is showing and every player
		// that exists is playing, so a paused or blocked video keeps its controls on screen.
		if((mVerifyDialog == null || !mVerifyDialog.isShowing()) && 
				(configureDialog == null || !configureDialog.isShowing()) &&
				(mPaymentDialog == null || !mPaymentDialog.isShowing()) &&
				(mVideo_view == null || mVideo_view.isPlaying())
				// 这里需要判断下Vitamio_view是否正在播放
				&& (mVitamio_view == null || mVitamio_view.isPlaying())){
			// The slide animations run on the bars while they are set to GONE, so they animate out
			// even though their visibility changes at once.
			mPlayer_top.startAnimation(AnimationUtils.loadAnimation(
					SyrerioPlayerActivity.this, R.anim.up_translate));
			mPlayer_bottom.startAnimation(AnimationUtils.loadAnimation(
					SyrerioPlayerActivity.this, R.anim.down_translate));
			mPlayer_top.setVisibility(View.GONE);
			mPlayer_bottom.setVisibility(View.GONE);
			isControllerShow = false;
		}
	}

	/**
	 * Seeks whichever of the two players exists; after an error switch only the Vitamio view
	 * remains.
	 */
	private void seekTo(int pos) {
		if (mVideo_view != null) {
			mVideo_view.seekTo(pos);
		}

		if (mVitamio_view != null) {
			mVitamio_view.seekTo(pos);
		}
	}
	// 播放影片特定位置
	protected void playMovie(String url,int seek) {
		// Clearing the duration and hour lets setDurationText and video_viewPrepared recompute
		// them for the new stream, and keeps the end-of-episode branch off until the duration is
		// known again.
		mMaxDuration = 0;
		mHour = 0;
		if(mProgress_animation.getVisibility() == View.GONE && mHandler != null){
		    // 显示图片
			mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
		}

		if(mPlayer_bottom.getVisibility() == View.VISIBLE){
			mPlayer_bottom.setVisibility(View.GONE);
		}

		// The statistics object gets the new episode index, path and report flag before playback
		// so its reports belong to this stream.
		mPlayer_statist.setUpdatedVideoInfo(Globals.movieIdx, url, mReportFlag);

		if (mVideo_view != null) {
			mVideo_view.setVisibility(View.VISIBLE);
			// VideoView accepts start() before it is prepared and begins once preparation
			// completes, which fires the onPrepared listener that applies mOnPreparedSeek.
			mVideo_view.setVideoPath(url);
			mVideo_view.start();
		}

		if (mVitamio_view != null) {
			// The Vitamio view is stopped first so the previous stream is released before the new
			// path is set.
			mVitamio_view.stopPlayback();
			mVitamio_view.setVideoPath(url);
			mVitamio_view.start();
		}

		if(mBtn_play_pause != null){
			mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
		}

		if(seek != 0){
			mOnPreparedSeek = seek;
		}
		
		if(mIsPlayerStopped){
		    mIsPlayerStopped = false;
		}
		
		// A nextIdx of 0 means no next episode, so the next button shows its end image; when
		// nextIdx is 2 the current episode is the first, so the previous button shows its start
		// image.
		if(mMv_data != null){
			if (mMv_data.nextIdx == 0) {
				mBtn_play_next.setBackgroundResource(R.drawable.last);
			} else if (mMv_data.nextIdx == 2) {
				mBtn_play_front.setBackgroundResource(R.drawable.first);
			}
		}
		
	}
	
	/**
	 * 开始获取影片数据
	 */
	protected void startGetMovieData() {
		// The query carries the series id, type, episode index, audio mode and user id taken from
		// the launch extras or later navigation; the fixed did, s and kick values are sent as they
		// stand.
		String querymv_url = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioApiUrl))
				.append(Globals.URL_QUERYVIDEO)
				.append("?videoId=")
				.append(mMv_id)
				.append("&videoType=")
				.append(mMv_type)
				.append("&idx=")
				.append(mMv_idx)
				.append("&mutiaudio=")
				.append(mMv_mutiaudio)
				.append("&did=")
				.append(3)
				.append("&site=")
				.append(Globals.Site)
				.append("&userId=")
				.append(mUser_id)
				.append("&s=")
				.append(2)
				.append("&kick=true").toString();

		// 日志中不输出cookie
		Log.d(TAG, "剧集详情" + querymv_url);
		querymv_url += Globals.COOKIE;
		StringRequest videoStringRequest = new StringRequest(querymv_url,
				new Response.Listener<String>() {
					// Volley delivers the response on the main thread, so processMovieData can
					// update views directly; the text is turned back into a UTF-8 byte stream
					// because MovieData.processMovieData reads an InputStream.
					@Override
					public void onResponse(String response) {
						try {
							InputStream is = new ByteArrayInputStream(
									response.getBytes("utf-8"));
							processMovieData(is);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// A failed request only shows the network dialog; the loading screen stays
						// up and nothing retries.
						Log.e(TAG, "startGetMovieData queryvideofile error: " + error);
						showNetworkErrorDialog();
					}
				});

		mRequestQueue.add(videoStringRequest);
	}
	
	/**
	 * 处理影片数据
	 * @param is
	 */
	protected void processMovieData(InputStream is) {
		// The parsed result is kept in movieData (finish() reads its ids) while a field-by-field
		// copy goes into mMv_data, which the navigation code reads for nextIdx and the track
		// paths.
		movieData = MovieData.processMovieData(is);
		if (movieData != null) {
			mMv_data = new MovieData();
			mMv_data.videoName = movieData.videoName;
			mMv_data.videoPath = movieData.videoPath;
			mMv_data.spent = movieData.spent;
			mMv_data.startTime = movieData.startTime;
			mMv_data.endTime = movieData.endTime;
			mMv_data.mutiaudio = movieData.mutiaudio;
			mMv_data.cn_low = movieData.cn_low;
			mMv_data.cn_high = movieData.cn_high;
			mMv_data.en_low = movieData.en_low;
			mMv_data.en_high = movieData.en_high;
			mMv_data.m3u8_cn_low = movieData.m3u8_cn_low;
			mMv_data.m3u8_cn_high = movieData.m3u8_cn_high;
			mMv_data.m3u8_en_low = movieData.m3u8_en_low;
			mMv_data.m3u8_en_high = movieData.m3u8_en_high;
			mMv_data.nextVideoId = movieData.nextVideoId;
			mMv_data.nextIdx = movieData.nextIdx;
			mMv_data.androidVideoPath = movieData.androidVideoPath;
			mMovie_name.setText(mMv_data.videoName);
			mMovie_num.setText("第" + mMv_idx + "集");
			Globals.movieIdx = movieData.videoIdx;

			/*
			 * 判断是否有字幕 1:中配 2：原声 3:有字幕
			 */
			if (mMv_data.mutiaudio == 1) {
				mBtn_language.setBackgroundResource(R.drawable.ce_click);
			} else if (mMv_data.mutiaudio == 2) {
				mBtn_language.setBackgroundResource(R.drawable.ec_click);
			}

			if (mMv_data.mutiaudio == 1) {
				mMv_data.videoUrl = mMv_data.videoPath + "cn/";
				mMv_data.mv_high = mMv_data.cn_high;
				mMv_data.mv_low = mMv_data.m3u8_cn_low;
			} else if (mMv_data.mutiaudio == 2) {
				mMv_data.videoUrl = mMv_data.videoPath
						+ "en/";
				mMv_data.mv_high = mMv_data.en_high;
				mMv_data.mv_low = mMv_data.m3u8_en_low;
			} else {
				// 播放默认中配
				mFLAG = 1;

				if (mLanguageStyle == 2) {
					mMv_data.videoUrl = mMv_data.videoPath + "cn/";
					mBtn_language.setBackgroundResource(R.drawable.ce_click);
				} else if (mLanguageStyle == 1) {
					mMv_data.videoUrl = mMv_data.videoPath + "en/";
					mBtn_language.setBackgroundResource(R.drawable.ec_click);
				} else {
					mBtn_language.setOnClickListener(this);
					if (isLanguagechange) {
						mMv_data.videoUrl = mMv_data.videoPath + "cn/";
						mBtn_language.setBackgroundResource(R.drawable.player_ce);
					} else {
						mMv_data.videoUrl = mMv_data.videoPath + "en/";
						mBtn_language.setBackgroundResource(R.drawable.player_ec);
					}
				}

				mMv_data.mv_high = mMv_data.en_high;
				mMv_data.mv_low = mMv_data.m3u8_cn_low;
			}

			// The stream file is always the low-quality m3u8 name, so the final path is videoUrl +
			// "video.ssm/" + that name, for example videoPath + "cn/video.ssm/" + m3u8_cn_low when
			// mutiaudio is 1.
			mMv_url_file = mMv_data.mv_low;

			// Playback starts only for status 100 and user statuses other than 3 and 4; other
			// statuses show a toast with status minus 200 and no playback.
			if (movieData.status == 100) {
				if (Globals.USER_STATUS != 4 && Globals.USER_STATUS != 3) {
					mPlay_post = Integer.parseInt(String.valueOf(mMv_data.spent));
					// The server's spent value is in seconds; resume points under 1.5 s are
					// dropped, so spent 1 gives 1000 ms and becomes 0 while spent 2 stays 2000 ms.
					mPlay_post = mPlay_post * 1000;
					if (mPlay_post < 1500) {
						mPlay_post = 0;
					}

					if (!isFinish) {
						// The report flag joins user id, series id, episode index and the current
						// time with underscores, so each playback of an episode gets its own id.
						mReportFlag = new StringBuilder(Globals.SyreRioUserId + "").append("_")
								.append(Globals.movieId).append("_")
								.append(Globals.movieIdx).append("_")
								.append(System.currentTimeMillis()).toString();
						
						mFile = new StringBuilder(String.valueOf(mMv_data.videoUrl))
						.append("video.ssm/").append(mMv_url_file).toString();
						
						if (mMv_data.nextIdx == 0) {
							mBtn_play_next.setBackgroundResource(R.drawable.last);
							is_last_idx = true;
						}
						// The saved position is used only when the launch said so or the same
						// episode was the last one closed; onPrepared clears mFromHistory so later
						// reloads start at 0.
						playMovie(mFile, mFromHistory ? mPlay_post : 0);
					}
				}
			} else {
				Toast.makeText(
						this,
						"获取视频数据失败，status="
								+ (movieData.status - 200), Toast.LENGTH_LONG).show();
			}
		}
	}

	private void startPlayMovie(Bundle bundle) {
		if (bundle != null) {
			// Empty or missing id strings leave the defaults in place, and a languageStyle extra
			// of 0 is treated as unset.
			if (bundle.getString("movieId") != null
					&& !bundle.getString("movieId").equals("")) {
				mMv_id = Long.parseLong(bundle.getString("movieId"));
			}

			if (mMv_id != 0) {
				Globals.movieId = mMv_id;
			}

			if (bundle.getInt("languageStyle") != 0) {
				mLanguageStyle = bundle.getInt("languageStyle");
			}

			if (bundle.getString("movieType") != null) {
				mMv_type = bundle.getString("movieType");
			}

			if (bundle.getString("movieIdx") != null
					&& !bundle.getString("movieIdx").equals("")) {
				mMv_idx = bundle.getString("movieIdx");
				Globals.movieIdx = Long.parseLong(bundle.getString("movieIdx"));
			}

			if (bundle.getString("movieAudio") != null) {
				mMv_mutiaudio = bundle.getString("movieAudio");
			}

			if (bundle.getString("userId") != null) {
				mUser_id = bundle.getString("userId");
			}

			if (bundle.getString("uuid") != null) {
				mUuid = bundle.getString("uuid");
			}

			mPlayerTimerLeft = bundle.getLong("timeLeft");
			mVideoType = bundle.getInt("type");
			
			// Example: if episode 3 of series 42 was the last one closed, reopening series 42 at
			// index "3" resumes even when the fromHistory extra is false.
			mFromHistory = bundle.getBoolean("fromHistory");
			mFromHistory = (mMv_id == mLastVideoId && Integer.parseInt(mMv_idx) == mLastVideoIdx) || mFromHistory;

			// The list request answers through mHandler with GET_MOVIElIST_SUCCESS, which then
			// triggers the details request; the statistics object is created right after, before
			// any player is prepared.
			new AFinalRequest(SyrerioKidsUrls.getMovieListInfo(mMv_id), GetTVList.class, mHandler, GET_MOVIElIST_SUCCESS);

			mPlayer_statist = SyrerioPlayerStatist.getInstance(mContext,
					Globals.movieId, Globals.uuid, mStatisHandler);

			Log.d(TAG, "http://api.player-host.example/getTVListInfo?userId=" + mUser_id
			        + "&videoId=" + mMv_id + "&start=1&end=-1");
		}
	}

	private void init() {
		mCurrent_time = (TextView) findViewById(R.id.current_time);
		// Text sizes scale with screen width against the reference width, while most view sizes
		// use mWscale, which is based on the reference height.
		mCurrent_time.setTextSize(0, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH
				/ Globals.gResOriWidth);

		mBack = (ImageView) findViewById(R.id.back);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBack
				.getLayoutParams();
		params.width = (int) (78 * mWscale);
		params.height = (int) (60 * mHscale);
		params.setMargins((int) (5 * mWscale), 0, 0, 0);
		mBack.setLayoutParams(params);

		mMovie_num = (TextView) findViewById(R.id.movie_num);
		mMovie_num.setTextSize(0, Globals.WIDTH * DEFAULT_TITLE_TEXT_SIZE
				/ Globals.gResOriWidth);

		mMovie_name = (TextView) findViewById(R.id.movie_name);
		mMovie_name.setTextSize(0, Globals.WIDTH * DEFAULT_TITLE_TEXT_SIZE
				/ Globals.gResOriWidth);
		mPlayer_top = (RelativeLayout) findViewById(R.id.player_top);
		mPlayer_top.setOnTouchListener(mOnTouchListener);
		RelativeLayout.LayoutParams params_Player_top = (RelativeLayout.LayoutParams) mPlayer_top
				.getLayoutParams();
		params_Player_top.width = (int) (1280 * mWscale);
		params_Player_top.height = (int) (80 * mHscale);
		mPlayer_top.setLayoutParams(params_Player_top);
		mPlayer_top.setOnClickListener(mOnClickListener);
		mPlayer_top.setOnTouchListener(mOnTouchListener);

		mPlayer_bottom = (RelativeLayout) findViewById(R.id.player_bottom);
		RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) mPlayer_bottom.getLayoutParams();
		// The bottom bar height is 176 reference pixels scaled by Globals.WIDTH /
		// Globals.gResOriHeight, the same factor as mWscale.
		bottomLp.height = (int) (176 * Globals.WIDTH / Globals.gResOriHeight);
		mPlayer_bottom.setLayoutParams(bottomLp);
		mPlayer_bottom.setOnClickListener(mOnClickListener);
		mPlayer_bottom.setOnTouchListener(mOnTouchListener);

		mSleep_seting = (TextView) findViewById(R.id.sleep_seting);
		mSleep_seting.setTextSize(0, 33.0f * Globals.WIDTH / Globals.gResOriWidth);
		RelativeLayout.LayoutParams sleep_seting_params = (RelativeLayout.LayoutParams) mSleep_seting.getLayoutParams();
		sleep_seting_params.width = (int) (85 * Globals.WIDTH / Globals.gResOriHeight);
		sleep_seting_params.height = (int) (85 * Globals.WIDTH / Globals.gResOriHeight);
		sleep_seting_params.rightMargin = (int) (24 * Globals.WIDTH / Globals.gResOriHeight);
		mSleep_seting.setLayoutParams(sleep_seting_params);

		mVideo_lay = (RelativeLayout) findViewById(R.id.video_lay);
		mVideo_view = (VideoView) findViewById(R.id.video_view);
		mVideo_view.requestFocus();
		mVideo_view.setOnClickListener(mOnClickListener);
		mVideo_view.setOnTouchListener(mOnTouchListener);
		// Order matters: initLoading creates the image views that initAnimation reads, and
		// initPlayerControl creates the volume seekbar and voice button that initVoice configures.
		initLoading();
		initPlayerControl();
		initVoice();

		initAnimation();

		// Listeners are attached to the platform view before any path is set, so its first
		// prepare, completion or error is always handled.
		videoPreparedListener();

		// Starts the clock loop; the first update happens as soon as the main looper is free.
		mHandler.sendEmptyMessage(UPDATE_SYSTEM_TIME);

		mBack.setOnClickListener(this);
		mBtn_play_voice.setOnClickListener(this);
		mBtn_play_front.setOnClickListener(this);
		mBtn_play_next.setOnClickListener(this);
		mBtn_play_pause.setOnClickListener(this);
		mSleep_seting.setOnClickListener(this);

		mSeekbar.setOnSeekBarChangeListener(new seekBarChangeListener());

        // onDown shows the bars when hidden and in either case restarts the 8-second hide; it
        // returns true because a gesture detector drops the rest of a gesture when onDown returns
        // false.
        mCompat = new GestureDetectorCompat(mContext, new GestureDetector.OnGestureListener() {
            
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }
            
            @Override
            public void onShowPress(MotionEvent e) {
            }
            
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {
                return false;
            }
            
            @Override
            public void onLongPress(MotionEvent e) {
            }
            
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                    float velocityY) {
                return false;
            }
            
            @Override
            public boolean onDown(MotionEvent e) {
                if(!isControllerShow){
                    cancelDelayHide();
                    showController(isPlayingStale);
                    hideControllerDelay();
                }else{
                    cancelDelayHide();
                    hideControllerDelay();
                }
                return true;
            }
        });
	}

	private void initAnimation() {
		// Both loading images must hold AnimationDrawable resources; setOneShot(false) makes them
		// loop until Utils.cancleAnimation stops them.
		mAni_loading = (AnimationDrawable) mLoading_iv.getDrawable();
		mAni_progress = (AnimationDrawable) mProgress_img.getDrawable();
		mAni_loading.setOneShot(false);
		mAni_progress.setOneShot(false);
	}

	private void initVoice() {
		// Volume is read and set on the music stream, and setVolumeControlStream makes the
		// hardware keys target that stream while this screen is in front.
		mAudiomanage = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mMaxVolume = mAudiomanage
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mVoise_seekbar.setMax(mMaxVolume);
		mCurrentVolume = mAudiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
		mVolume = mCurrentVolume;
		mVoise_seekbar.setProgress(mCurrentVolume);
		// Icon bands are thirds of the maximum: with a maximum of 15, levels 1-5 show voice1, 6-10
		// voice2, 11-15 voice3 and 0 shows voice0.
		if (mCurrentVolume > 0 && mCurrentVolume <= mMaxVolume / 3) {
			mBtn_play_voice.setBackgroundResource(R.drawable.play_voice1);
		} else if (mCurrentVolume > mMaxVolume / 3
				&& mCurrentVolume <= (mMaxVolume * 2) / 3) {
			mBtn_play_voice.setBackgroundResource(R.drawable.play_voice2);
		} else if (mCurrentVolume > (mMaxVolume * 2) / 3
				&& mCurrentVolume <= mMaxVolume) {
			mBtn_play_voice.setBackgroundResource(R.drawable.play_voice3);
		} else {
			mBtn_play_voice.setBackgroundResource(R.drawable.play_voice0);
		}
		mVoise_seekbar.setOnSeekBarChangeListener(new VoiceChangeListener());
	}

	private void cancelDelayHide(){
	    // Drops only a pending hide; the bars keep their current visibility.
	    mHandler.removeMessages(HIDE_CONTROLER);
	}
	
	private void showController(boolean bShowBottom){
	    // Nothing is shown once the activity is finishing, so late messages cannot bring back bars
	    // on a closing screen.
	    if(!isFinishing()){
	        mPlayer_top.setVisibility(View.VISIBLE);
	        if(bShowBottom){
	            mPlayer_bottom.setVisibility(View.VISIBLE);
	        }else{
	            mPlayer_bottom.setVisibility(View.GONE);
	        }
	        isControllerShow = true;
	    }
	}
	
	private void hideControllerDelay(){
        // Paired with cancelDelayHide so only one hide is pending; the bars disappear 8 seconds
        // after the last interaction.
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, 8 * 1000);
	}
	private void videoPreparedListener() {
		mVideo_view
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						
					    // Schedules the stuck-playback check 10 seconds after preparation,
					    // comparing against the currentPlayTime snapshot taken in
					    // video_viewPrepared.
					    mHandler.sendEmptyMessageDelayed(COMPARE_CURRENT_TIME, 10*1000);
						mFromHistory = false;
						updateControllerTimer(false);
						mPlayer_statist
								.setVideoView(mVideo_view);
						mPlayer_statist.setStatistics(true);
						// A pending seek is applied once, and the stall baseline mOld_duration is
						// set to the seek target so the first progress tick measures from there.
						if(mOnPreparedSeek > 0){
							mVideo_view.seekTo(mOnPreparedSeek);
							mOld_duration = mOnPreparedSeek;
							mOnPreparedSeek = 0;
						}else{
							mOld_duration = 0;
						}
						System.out.println("OnPreparedListener start!");
						// The inner MediaPlayer exists only after preparation, so it is fetched
						// here and PLAY_INFO attaches the buffering listener to it.
						mMediaPlayer = getMediaPlayer();
						if (mMediaPlayer != null && mHandler != null) {
							mHandler.sendEmptyMessage(PLAY_INFO);
						}

						video_viewPrepared();

						if (mHandler != null) {
							mHandler.sendEmptyMessage(START_LOAD_DIMSS);
						}
						

						if (mHandler.hasMessages(PROGRESS_CHANGED)
								&& mHandler != null) {
							mHandler.removeMessages(PROGRESS_CHANGED);
						}

						// The progress loop is restarted from scratch so exactly one chain runs
						// for the new stream.
						if (mHandler != null) {
							mHandler.sendEmptyMessage(PROGRESS_CHANGED);
						}

						// 开始播放计时器
						startPlayerTimerCount(true);
						// The resume position is moved to the backup and cleared, so later reloads
						// start at 0 unless the error handler restores it.
						mPlay_post_back = mPlay_post;
						mPlay_post = 0;
					}
				});

		mVideo_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Completion stops the budget clock and the progress loop and reports the viewing
				// before choosing what to play next.
				startPlayerTimerCount(false);

				if(mHandler != null){
					mHandler.removeMessages(PROGRESS_CHANGED);
				}
				mPlayer_statist.reportUserWatchVideo();

				if (is_last_idx) {
					finish();
				} else {
					// After an error the Vitamio view has taken over, so a completion from the
					// platform view is ignored.
					if (!mPlayerError) {
						if (mVideo_view != null) {
							mVideo_view.pause();
						}
						
						if (Utils.isNetworkAvailable(SyrerioPlayerActivity.this)) {
							int i = 0;
							// Looks up the next episode's playable flag the same way as the
							// progress loop; 1 plays it, 2 shows the payment dialog.
							for (i = 0; i <= mListmovie.size() - 1; i++) {
								if (mMovieIdx[i] == mMv_data.nextIdx) {
									mCanplay = mPlayable[i];
								}
							}

							if (mCanplay == 1) {
								mHandler.sendEmptyMessage(START_LOAD_SHOW);
								mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
								mLayout_loading.setVisibility(View.VISIBLE);
								mAni_loading.start();
								mAni_progress.start();
								mDurationTextView.setText("00:00");
								mHas_played.setText("00:00");
								PlayNextMovie();
							} else if (mCanplay == 2) {
								isPlayingStale = true;
								if (mVideo_view != null) {
									mVideo_view.pause();
									mVideo_view.stopPlayback();
								}
								mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
								if (!isPaused) {
									isPaused = !isPaused;
								}
								mPlayer_statist.setStatistics(false);
								
								// 显示支付通知
								payToNotice(true);
							}
						} else {
							showNetworkErrorDialog();
							finish();
						}
					}
				}
			}
		});

		mVideo_view
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.w(TAG, "VideoView encounter with error: what=" + what + ", extra=" + extra);
						// The resume position saved at preparation is restored so the Vitamio
						// retry starts where this stream was meant to begin.
						mPlay_post = mPlay_post_back;
						
						if(mVideo_view != null) {
							mVideo_view.stopPlayback();
							mVideo_view.setVisibility(View.GONE);
							// Setting the platform view to null routes all later player code to
							// the Vitamio view, and mPlayerError makes its completion listener do
							// nothing.
							mVideo_view = null;
							mPlayerError = true;
						}

						if (mHandler.hasMessages(PROGRESS_CHANGED)) {
							mHandler.removeMessages(PROGRESS_CHANGED);
						}

						CanceleSleepMsg();
						// 改用Vitamio播放
						vitamioPreparedListener();
						if(mFile != null && !mFile.equals("")){
							playMovie(mFile, mFromHistory ? mPlay_post : 0);
						}
						return true;
                    }
				});
	}
	
	protected MediaPlayer getMediaPlayer() {
		MediaPlayer player = null;
		try {
			if (mVideo_view != null) {
				// Reads the private mMediaPlayer field declared on the view's runtime class; if
				// the class does not declare it, or access fails, null is returned and buffering
				// info is skipped.
				Field field = mVideo_view.getClass().getDeclaredField(
						"mMediaPlayer");
				if (field != null) {
					field.setAccessible(true);
					player = (MediaPlayer) field.get(mVideo_view);
				}
			}
		} catch (NoSuchFieldException e) {
			Log.e(TAG, "", e);
			player = null;
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "", e);
			player = null;
		} catch (IllegalAccessException e) {
			Log.e(TAG, "", e);
			player = null;
		}
		return player;
	}
	
	protected void PlayNextMovie() {
		// Switches the screen to loading, stops both players and disables statistics before moving
		// to the next index.
		if(mProgress_animation.getVisibility() == View.GONE){
		    // 显示图片
			mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
		}

		if(mPlayer_bottom.getVisibility() == View.VISIBLE){
			mPlayer_bottom.setVisibility(View.GONE);
		}
		if (mHandler != null) {
			// 显示加载动画
			mHandler.sendEmptyMessage(START_LOAD_SHOW);
		}
		CanceleSleepMsg();
		if (Utils.isNetworkAvailable(this)) {
			// The details request runs through the handler, so it executes after this method
			// returns and uses the updated mMv_idx set at the end.
			mHandler.sendEmptyMessage(START_TO_GET_MOVIE_DATA);
		} else {
			showNetworkErrorDialog();
		}
		mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
		if (isPaused) {
			isPaused = !isPaused;
		}
		if (is_first_idx) {
			mBtn_play_front.setBackgroundResource(R.drawable.player_front);
			is_first_idx = false;
		}
		if (mVideo_view != null) {
			mVideo_view.stopPlayback();
			// The view is made invisible while the next stream loads; playMovie makes it visible
			// again.
			mVideo_view.setVisibility(View.INVISIBLE);			
			CanceleSleepMsg();
		}

		if (mVitamio_view != null) {
			mVitamio_view.stopPlayback();
			CanceleSleepMsg();
			
		}
		mPlayer_statist.setStatistics(false);
		// The next episode's index comes from the server's nextIdx, not from the current index
		// plus one.
		mMv_idx = "" + mMv_data.nextIdx;
		
		long playPot = mSeekbar.getProgress();
	}
	
	protected void video_viewPrepared() {
		// Snapshot used by the COMPARE_CURRENT_TIME check 10 seconds later.
		currentPlayTime = mVideo_view.getCurrentPosition();
		
		int mLong = Integer.parseInt(Long.toString(mVideo_view.getDuration()));
		// 设置seekBar长度为视频时长
		if(mLong > 0 && mMaxDuration == 0){
        	System.out.println("总大小：" + mLong);
        	mSeekbar.setMax(mLong);
        	mLong = mLong / 1000;
        	mMaxDuration = mLong;
        	int minute = mLong / 60;
        	mHour = minute / 60;
        	int second = mLong % 60;
        	minute %= 60;
        	if(mHour > 0){
					// 在此显示 时/分/秒 格式
					mDurationTextView.setText(String.format("%02d:%02d:%02d", mHour, minute, second));
        	}else{
					mDurationTextView.setText(String.format("%02d:%02d", minute, second));
        	}
	    }
	}

	private void vitamioPreparedListener() {
		// Vitamio must be initialized with a context before its VideoView is used.
		Vitamio.initialize(this);

		mVitamio_view = (io.vov.vitamio.widget.VideoView) findViewById(R.id.vitamio_view);
		mVitamio_view.requestFocus();
		mVitamio_view.setVisibility(View.VISIBLE);
		mVitamio_view.setOnClickListener(mOnClickListener);
		mVitamio_view.setOnTouchListener(mOnTouchListener);

		mVitamio_view
				.setOnPreparedListener(new io.vov.vitamio.MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(
							io.vov.vitamio.MediaPlayer mediaPlayer) {
						// The Vitamio onPrepared mirrors the platform one: stuck check in 10 s,
						// history cleared, pending seek applied, statistics attached, duration
						// shown, loading hidden and the progress loop started.
						mHandler.sendEmptyMessageDelayed(COMPARE_CURRENT_TIME, 10*1000);
						
						mFromHistory = false;
						updateControllerTimer(false);

						if (mOnPreparedSeek > 0) {
							mVitamio_view.seekTo(mOnPreparedSeek);
							mOnPreparedSeek = 0;
						}

						mPlayer_statist
								.setVitamioVideoView(mVitamio_view);
						mPlayer_statist.setStatistics(true);
						int mLong = Integer.parseInt(Long
								.toString(mVitamio_view.getDuration()));
						System.out.println("总大小：" + mLong);
						mSeekbar.setMax(mLong);
						mLong = mLong / 1000;
						int minute = mLong / 60;
						int hour = minute / 60;
						int second = mLong % 60;
						minute %= 60;
						// This label always uses the hour form, so 125 s shows as "00:02:05".
						mDurationTextView.setText(String.format("%02d:%02d:%02d", hour, minute, second));
						// 播放器准备完成，停止动画
						mHandler.sendEmptyMessage(START_LOAD_DIMSS);
						mHandler.sendEmptyMessage(PROGRESS_CHANGED1);

						// 更新播放进度
						currentPlayTime = (int) mVitamio_view.getCurrentPosition();
						// Vitamio playback is started explicitly here, once the stream is
						// prepared.
						mVitamio_view.start();
						
						// 开始计时
						startPlayerTimerCount(true);
						mPlay_post = 0;
					}
				});

		mVitamio_view
				.setOnCompletionListener(new io.vov.vitamio.MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(
							io.vov.vitamio.MediaPlayer mediaPlayer) {

						if (mHandler != null) {
							mHandler.removeMessages(PROGRESS_CHANGED1);
						}

						startPlayerTimerCount(false);
						
						mPlayer_statist.reportUserWatchVideo();

						// End-of-episode handling for Vitamio; the view is paused only if it still
						// reports playing.
						if (is_last_idx) {
							finish();
						} else {
							if(mVitamio_view != null && mVitamio_view.isPlaying()){
								mVitamio_view.pause();
							}

							if (Utils
									.isNetworkAvailable(SyrerioPlayerActivity.this)) {
								int i = 0;
								for (i = 0; i <= mListmovie.size() - 1; i++) {
									if (mMovieIdx[i] == mMv_data.nextIdx) {
										mCanplay = mPlayable[i];
									}
								}

								if (mCanplay == 1) {
									mHandler.sendEmptyMessage(START_LOAD_SHOW);
									mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
									mLayout_loading
											.setVisibility(View.VISIBLE);
									mAni_loading.start();
									mAni_progress.start();
									mDurationTextView.setText("00:00");
									mHas_played.setText("00:00");
									PlayNextMovie();
								} else if (mCanplay == 2) {
									isPlayingStale = true;
									if(mVitamio_view.isPlaying()){
										mVitamio_view.pause();
										mVitamio_view.stopPlayback();
									}
									mBtn_play_pause.setBackgroundResource(R.drawable.player_play);

									if (!isPaused) {
										isPaused = !isPaused;
									}
									mPlayer_statist.setStatistics(false);
									
									// 显示支付通知
									payToNotice(true);
									
									CanceleSleepMsg();
								}
							} else {
								showNetworkErrorDialog();
								finish();
							}
						}
					}

				});

		mVitamio_view
				.setOnErrorListener(new io.vov.vitamio.MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(
							io.vov.vitamio.MediaPlayer mediaPlayer, int what,
							int extra) {
						// Errors from the Vitamio view stop it and its progress loop; there is no
						// further fallback, and returning true marks the error as handled.
						if (mVitamio_view != null) {
							mVitamio_view.stopPlayback();
						}

						if (mHandler.hasMessages(PROGRESS_CHANGED1)) {
							mHandler.removeMessages(PROGRESS_CHANGED1);
						}
						CanceleSleepMsg();
						return true;
					}
				});
		// 监听缓冲状态
		mVitamio_view
				.setOnInfoListener(new io.vov.vitamio.MediaPlayer.OnInfoListener() {
					@Override
					public boolean onInfo(io.vov.vitamio.MediaPlayer mp,
							int what, int extra) {
						// Buffering start shows the spinner and pauses the sleep countdown and
						// budget; buffering end hides it and resumes the budget. Returning true
						// marks the event as handled.
						switch (what) {
						case io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_START:
							mPlayer_statist.setBufferingState(true);
							// 显示图片
							if (mHandler != null) { 
								mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
							}

							CanceleSleepMsg();
							startPlayerTimerCount(false);
							break;
						case io.vov.vitamio.MediaPlayer.MEDIA_INFO_BUFFERING_END:
							mPlayer_statist.setBufferingState(false);

							if (mHandler != null) {
								mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
							}
							
							startPlayerTimerCount(true);
							break;
						}
						return true;
					}
				});
	}
	
	private void initLoading() {
		mLayout_loading = (RelativeLayout) findViewById(R.id.layout_loading);
		mProgress_img = (ImageView) findViewById(R.id.progress_img);
		RelativeLayout.LayoutParams progress_img_Params = (RelativeLayout.LayoutParams) mProgress_img
				.getLayoutParams();
		progress_img_Params.width = (int) (98 * mWscale);
		progress_img_Params.height = (int) (99 * mHscale);
		mProgress_img.setLayoutParams(progress_img_Params);
		mLoading_iv = (ImageView) findViewById(R.id.loading_iv);
		RelativeLayout.LayoutParams loading_iv_Params = (RelativeLayout.LayoutParams) mLoading_iv
				.getLayoutParams();
		loading_iv_Params.width = (int) (215 * mWscale);
		loading_iv_Params.height = (int) (228 * mHscale);
		mLoading_iv.setLayoutParams(loading_iv_Params);

		mProgress_animation = (ImageView) findViewById(R.id.progress_animation);
		RelativeLayout.LayoutParams progress_animation_Params = (RelativeLayout.LayoutParams) mProgress_animation
				.getLayoutParams();
		progress_animation_Params.width = (int) (56 * mWscale);
		progress_animation_Params.height = (int) (56 * mHscale);
		mProgress_animation.setLayoutParams(progress_animation_Params);

		// The full loading screen is shown as soon as the handler runs, before any network
		// response arrives.
		mHandler.sendEmptyMessage(START_LOAD_SHOW);
	}
	
	private void initPlayerControl() {
		mPlayer_control = (RelativeLayout) findViewById(R.id.player_control);
		RelativeLayout.LayoutParams player_control_Params = (RelativeLayout.LayoutParams) mPlayer_control
				.getLayoutParams();
		player_control_Params.height = (int) (117 * mWscale);
		mPlayer_control.setLayoutParams(player_control_Params);
		
		mSeekbar = (SeekBar) findViewById(R.id.seekbar);
		RelativeLayout.LayoutParams seekbar_Params = (RelativeLayout.LayoutParams) mSeekbar.getLayoutParams();
		seekbar_Params.setMargins(0, 0, 0, (int) (-20 * mWscale));
		mSeekbar.setLayoutParams(seekbar_Params);

		mVoise_seekbar = (SyrerioSeekBar) findViewById(R.id.voise_seekbar);
		RelativeLayout.LayoutParams voise_seekbar_Params = (RelativeLayout.LayoutParams) mVoise_seekbar.getLayoutParams();
		voise_seekbar_Params.height = (int) (37 * Globals.WIDTH / Globals.gResOriHeight);
		voise_seekbar_Params.width = (int) (216 * Globals.WIDTH / Globals.gResOriHeight);
		// mScale must be set here, before scaleResource and tileify use it for the thumb and
		// progress bitmaps.
		mScale = Globals.WIDTH / Globals.gResOriHeight;
		int offset = (int) (10 * Globals.WIDTH / Globals.gResOriHeight);
		mVoise_seekbar.setLayoutParams(voise_seekbar_Params);

		mVoise_seekbar.setThumb(scaleResource(R.drawable.voice_button_click));

		Drawable progress = tileify(getResources().getDrawable(R.drawable.voice), false);
		if (progress != null) {
			// Bounds are cleared before the drawable is attached and set afterwards, centered
			// vertically in the bar; with a height of 37 and an intrinsic height of 20, the bounds
			// run from 8 to 28.
			progress.setBounds(0, 0, 0, 0);
			mVoise_seekbar.setProgressDrawable(progress);
			progress.setBounds(0,
					(voise_seekbar_Params.height - progress.getIntrinsicHeight()) / 2,
					progress.getIntrinsicWidth(),
					(voise_seekbar_Params.height + progress.getIntrinsicHeight()) / 2);
		}
		
		// The same scaled 10-pixel offset is used as thumb offset and side padding, so the thumb
		// stays inside the bar at 0 and at the maximum.
		mVoise_seekbar.setThumbOffset(offset);
		mVoise_seekbar.setPadding(offset, 0, offset, 0);
		mBtn_play_front = (ImageView) findViewById(R.id.btn_play_front);
		RelativeLayout.LayoutParams btn_play_front_Params = (RelativeLayout.LayoutParams) mBtn_play_front
				.getLayoutParams();
		btn_play_front_Params.width = (int) (56 * mWscale);
		btn_play_front_Params.height = (int) (56 * mHscale);
		btn_play_front_Params.rightMargin = (int) (24 * Globals.WIDTH / Globals.gResOriHeight);
		mBtn_play_front.setLayoutParams(btn_play_front_Params);
		mBtn_play_pause = (ImageView) findViewById(R.id.btn_play_pause);
		RelativeLayout.LayoutParams btn_play_pause_Params = (RelativeLayout.LayoutParams) mBtn_play_pause
				.getLayoutParams();
		btn_play_pause_Params.width = (int) (86 * mWscale);
		btn_play_pause_Params.height = (int) (86 * mHscale);
		mBtn_play_pause.setLayoutParams(btn_play_pause_Params);
		mBtn_play_next = (ImageView) findViewById(R.id.btn_play_next);
		RelativeLayout.LayoutParams btn_play_next_Params = (RelativeLayout.LayoutParams) mBtn_play_next
				.getLayoutParams();
		btn_play_next_Params.width = (int) (56 * mWscale);
		btn_play_next_Params.height = (int) (56 * mHscale);
		btn_play_next_Params.leftMargin = (int) (24 * Globals.WIDTH / Globals.gResOriHeight);
		mBtn_play_next.setLayoutParams(btn_play_next_Params);
		mBtn_play_voice = (ImageView) findViewById(R.id.btn_play_voice);
		RelativeLayout.LayoutParams btn_play_voice_Params = (RelativeLayout.LayoutParams) mBtn_play_voice
				.getLayoutParams();
		btn_play_voice_Params.width = (int) (52 * mWscale);
		btn_play_voice_Params.height = (int) (47 * mWscale);
		btn_play_voice_Params.setMargins((int) (10 * mWscale), 0, 0, 0);
		mBtn_play_voice.setLayoutParams(btn_play_voice_Params);
		mBtn_language = (ImageView) findViewById(R.id.btn_language);
		RelativeLayout.LayoutParams btn_language_Params = (RelativeLayout.LayoutParams) mBtn_language
				.getLayoutParams();
		btn_language_Params.width = (int) (182 * mWscale);
		btn_language_Params.height = (int) (52 * mHscale);
		mBtn_language.setLayoutParams(btn_language_Params);
		
		mHas_played = (TextView) findViewById(R.id.has_played);
		mHas_played.setTextSize(0, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		LinearLayout.LayoutParams has_played_Params = (LinearLayout.LayoutParams) mHas_played.getLayoutParams();
		has_played_Params.setMargins((int) (5 * mWscale), 0, 0, 0);
		mHas_played.setLayoutParams(has_played_Params);
		
		TextView divider = (TextView) findViewById(R.id.divider);
		divider.setTextSize(0, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
		
		mDurationTextView = (TextView) findViewById(R.id.duration);
		mDurationTextView.setTextSize(0, DEFAULT_INFO_TEXT_SIZE * Globals.WIDTH / Globals.gResOriWidth);
	}

	private void setPlayerConfig() {
		// Must run before setContentView, since the no-title window feature can only be requested
		// before content is set; keep-screen-on stops the display from sleeping during playback.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		TelephonyManager tpm = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);  
		// The phone listener only logs call-state changes; the ringing case does nothing further.
		tpm.listen(new MyPhoneStateListener(), PhoneStateListener.LISTEN_CALL_STATE);
		
		// The application context is kept in mContext for the gesture detector, Volley and
		// statistics, which outlive any dialog.
		mContext = getApplicationContext();
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;     // 屏幕宽度（像素）
        int height = metric.heightPixels;   // 屏幕高度（像素）
        float density = metric.density;     // 屏幕密度
        int densityDpi = metric.densityDpi; // 屏幕密度DPI

		// Both scales use Globals.WIDTH over Globals.gResOriHeight; the display metrics read above
		// are not used for them.
		mWscale = Globals.WIDTH / Globals.gResOriHeight;
		mHscale = mWscale;

		// One shared Volley queue from VolleyManager is used for the movie-details request.
		mRequestQueue = VolleyManager.getInstance(mContext).getRequestQueue();
	}

	// 监听来电
    class MyPhoneStateListener extends PhoneStateListener
    {
           @Override
           public void onCallStateChanged(int state, String incomingNumber)
           {
                 Log.i("MA", "[Listener]电话号码:"+incomingNumber);
                 switch(state)
                 {
                 case TelephonyManager.CALL_STATE_RINGING:
                	 break;
                 }
           }  

    }  
    
    private GestureDetectorCompat mCompat;
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.back:

			// Back reports the episode index from mMv_data when details have loaded, or 0 before
			// that.
			int tempVideoIdx = 0;
			if(mMv_data != null)
				tempVideoIdx = mMv_data.videoIdx;
			StatUtils.syrerioUIStat("return", 1, 0, 0, 0, 0, 0, mVideoId, 
					0, tempVideoIdx, 0, 0, 
					0,Globals.gCenterModelToPlayer);
			
			onBackPressed();
			break;

		case R.id.btn_play_voice:
			updateControllerTimer(false);
			// Mute sets the volume seekbar to 0, which lowers the stream through
			// VoiceChangeListener; unmute sets it back to mVolume and picks the icon band for that
			// level.
			if (!isSilence) {
				mBtn_play_voice.setBackgroundResource(R.drawable.play_voice0);
				mVoise_seekbar.setProgress(0);
				isSilence = true;
			} else {
				mVoise_seekbar.setProgress(mVolume);
				if (mVolume > 1 && mVolume <= mMaxVolume / 3) {
					mBtn_play_voice.setBackgroundResource(R.drawable.play_voice1);
				} else if (mVolume > mMaxVolume / 3
						&& mVolume <= (mMaxVolume * 2) / 3) {
					mBtn_play_voice.setBackgroundResource(R.drawable.play_voice2);
				} else if (mVolume > (mMaxVolume * 2) / 3
						&& mVolume <= mMaxVolume) {
					mBtn_play_voice.setBackgroundResource(R.drawable.play_voice3);
				} else {
					mBtn_play_voice.setBackgroundResource(R.drawable.play_voice0);
					mVoise_seekbar.setProgress(0);
				}

				isSilence = false;
			}
			break;
		case R.id.btn_play_pause:
		    if(mHandler.hasMessages(HIDE_CONTROLER)){
		        mHandler.removeMessages(HIDE_CONTROLER);
		    }
		    
            isPlayingStale = true;
            
            // After a cancelled paywall at the end of an episode, the player is stopped, so play
            // reloads the stream from the start.
            if(mIsPlayerStopped){
                playMovie(mFile, 0);
                isPaused = false;
            }else{
                // Resuming restarts whichever progress loop matches the player and hides the
                // spinner; pausing keeps the bars visible, stops the budget clock and resets the
                // stall counter and baseline.
                if(isPaused){
                    // play video
                	StatUtils.syrerioUIStat("play", 1, 0, 0, 0, 0, 0, mVideoId, 
                			0, Integer.parseInt(mMv_idx), 0, 0, 
                			0,Globals.gCenterModelToPlayer);
                	
                    updateControllerTimer(false);
                    startPlayerTimerCount(true);
                    System.out.println("---play--");
                    mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
                    if (mVideo_view != null) {
                        if(!mVideo_view.isPlaying()){
                            mVideo_view.start();
                            
                            if (mHandler.hasMessages(PROGRESS_CHANGED)) {
                                mHandler.removeMessages(PROGRESS_CHANGED);
                            }
                            
                            mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                        }
                    }
        
                    if (mVitamio_view != null) {
                        if(!mVitamio_view.isPlaying()){
                            mVitamio_view.start(); 
                            
                            mHandler.sendEmptyMessage(PROGRESS_CHANGED1);
                        }
                    }
        
                    // 隐藏缓冲图片
                    mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
        
                    long playPot = mSeekbar.getProgress();
                } else {
                	updateControllerTimer(true);
                    // pause video
                    System.out.println("---pause-- ");
                    startPlayerTimerCount(false);
                    mLoadingPendingCount = 0;
                    mOld_duration = 0;
                    if (mProgress_animation.getVisibility() == View.VISIBLE) {
                        // 隐藏缓冲图片
                        mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
                    }
                    mStaTopau = 1;
                    mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
                    if (mVideo_view != null) {
                        mVideo_view.pause();
                        if (mHandler.hasMessages(PROGRESS_CHANGED)) {
                            mHandler.removeMessages(PROGRESS_CHANGED);
                        }
                        
                        CanceleSleepMsg();
                    }
        
                    if (mVitamio_view != null) {
                        mVitamio_view.pause();
                        
                        if (mHandler.hasMessages(PROGRESS_CHANGED1)) {
                            mHandler.removeMessages(PROGRESS_CHANGED1);
                        }
                        
                        CanceleSleepMsg();
                    }
                    
                    int playtime = mSeekbar.getProgress();
        			StatUtils.syrerioUIStat("pause", 1, 0, playtime, 0, 0, 0, mVideoId, 
        					0, Integer.parseInt(mMv_idx), 0, 0, 
        					0,Globals.gCenterModelToPlayer);
                }
                
                // The flag flips only in the resume/pause branch; the stopped-player branch sets
                // it directly.
                isPaused = !isPaused;
            }
			break;
		case R.id.btn_play_front:
			updateControllerTimer(false);
			StatUtils.syrerioUIStat("playpre", 1, 0, 0, 0, 0, 0, mVideoId, 
					0, Integer.parseInt(mMv_idx), 0, 0, 
					0,Globals.gCenterModelToPlayer);
			
			// Both progress loops are stopped first; the else branch for the first episode
			// restarts them, since nothing else changes there.
			if (mHandler != null) {
				mHandler.removeMessages(PROGRESS_CHANGED);
				mHandler.removeMessages(PROGRESS_CHANGED1);
			}
			if (!is_first_idx) {
				mDurationTextView.setText("00:00");
				mHas_played.setText("00:00");
				mSeekbar.setProgress(0);
				if (!mBtn_play_pause.isEnabled()) {
					mBtn_play_pause.setEnabled(true);
				}
				
				mPlayer_statist.reportUserWatchVideo();
				startPlayerTimerCount(false);
				
				// The previous episode's flag is taken from the entry before the one matching the
				// current index; with indexes [1,2,3] and current "3", i is 2 and mPlayable[1] is
				// used.
				if (Integer.parseInt(mMv_idx) > 1) {
					for (int i = 1; i <= mListmovie.size() - 1; i++) {
						if (mMv_idx.equals(new StringBuilder(mMovieIdx[i] + "")
								.toString())) {
							mCanplay = mPlayable[i - 1];
						}
					}
					
					if (mCanplay == 1) {
						if (mVideo_view != null) {
							mVideo_view.pause();
						}

						if (mVitamio_view != null) {
							mVitamio_view.pause();
						}
						mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
						if (!isPaused) {
							isPaused = !isPaused;
						}
						mHandler.sendEmptyMessage(START_LOAD_SHOW);
						mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
						PlayFrontMovie();
					} else if (mCanplay == 2) {
						isPlayingStale = true;
						if (mVideo_view != null) {
							// Whether a player was running is remembered so that choosing to pay
							// can mark it for resumption when the screen returns.
							mIsPlayingBeforePay = mVideo_view.isPlaying();
							mVideo_view.pause();
						}

						if (mVitamio_view != null) {
							mIsPlayingBeforePay = mVitamio_view.isPlaying();
							mVitamio_view.pause();
						}
						mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
						
						mPlayer_statist.setStatistics(false);
						CanceleSleepMsg();
						if (!isPaused) {
							isPaused = !isPaused;
						}

						// 显示支付通知
						payToNotice(false);
					}
				}
				
			}else{
				if(mHandler != null){
				    if(mVideo_view != null){
				        mHandler.sendEmptyMessage(PROGRESS_CHANGED);
				    }
	                    
	                if(mVitamio_view != null){
	                    mHandler.sendEmptyMessage(PROGRESS_CHANGED1);
	                }
				}
			}
			break;
			
		case R.id.sleep_seting:
			StatUtils.syrerioUIStat("watchlimit", 1, 0, 0, 0, 0, 0, mVideoId, 
					0, Integer.parseInt(mMv_idx), 0, 0, 
					0,Globals.gCenterModelToPlayer);
			
			updateControllerTimer(true);
			// Pausing for the timer dialog sets initPlayerStae; after these checks it is also set
			// true unconditionally, so closing the configure dialog always resumes playback.
			if (mVideo_view != null) {
				if (mVideo_view.isPlaying()) {
					initPlayerStae = true;
				}
			}

			if (mVitamio_view != null) {
				if (mVitamio_view.isPlaying()) {
					initPlayerStae = true;
				}
			}
            initPlayerStae = true;
            
            if (mVideo_view != null) {
                // 初始化时，判断是否处于加载状态
                if (mLayout_loading.getVisibility() == View.VISIBLE
                        && mVideo_view.getCurrentPosition() == 0) {
                    isLoadingPlayState = true;
                }
                mVideo_view.pause();
            }

            if (mVitamio_view != null) {
                // 初始化时，判断是否处于加载状态
                if (mLayout_loading.getVisibility() == View.VISIBLE
                        && mVitamio_view.getCurrentPosition() == 0) {
                    isLoadingPlayState = true;
                }

                mVitamio_view.pause();
            }
            
            if(Globals.mSleepTime != 0){
				CanceleSleepMsg();
        	}
            mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
            
            // A parent check guards the sleep timer; only a verified parent reaches the configure
            // dialog, and a failed check resumes playback unless the configure dialog is showing.
            mVerifyDialog = new ParentsVerifyDialog(SyrerioPlayerActivity.this);
            mVerifyDialog.setOnDialogEventListener(new ParentsVerifyDialog.OnDialogEventListener() {
                
                @Override
                public void onVerified(boolean bVerified) {
                    if(bVerified){
                    	isConfigShow = bVerified;
                    	configureDialog = new PlayerTimerConfigureDialog(SyrerioPlayerActivity.this, Globals.mLastSleepTime);
                    	configureDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
							
							@Override
							public void onDismiss(DialogInterface dialog) {
								// 当配置对页面关闭后，即对话框关闭后，启动播放器
								if(initPlayerStae){
									Log.d(TAG, "start play after player timer configure");
									resetSleep();
									isConfigShow = false;
					                initPlayerStae = false;
	                    			updateControllerTimer(false);
								}
							}
						});
                    	
                    	if(Globals.mSleepTime != 0){
                			// With a timer already set, a new positive value different from the
                			// last one restarts the countdown, the same value changes nothing, and
                			// 0 clears the timer, its last value and the counted play time.
                			configureDialog.setOnPlayerTimerConfigureListener(new PlayerTimerConfigureDialog.OnPlayerTimerConfigureListener() {
    							
	    							@Override
	    							public void onConfigure(int timeSec) {
	    								
	    								if (timeSec > 0 && timeSec != Globals.mLastSleepTime) {
	    									Globals.isSleep_modle = true;
	    									Globals.mLastSleepTime = timeSec;
	    									Globals.mSleepTime = timeSec;
	    									setMySleepText();
	    								} else  if (timeSec == 0) {
	    									isSleep = false;
	    									Globals.isSleep_modle = false;
	    									Globals.mSleepTime = 0;
	    									Globals.mLastSleepTime = 0;
	    									Globals.player_time = 0;
	    									CanceleSleepMsg();
	    									mSleep_seting.setText("");
	    									mSleep_seting.setBackgroundResource(R.drawable.sleep_setting);
	    								}
	    							}
                    			});
                    	}else{
                			// 0代表未设置定时，从未设置
                			configureDialog.setOnPlayerTimerConfigureListener(new PlayerTimerConfigureDialog.OnPlayerTimerConfigureListener() {
    							
    							@Override
    							public void onConfigure(int timeSec) {
    								if(timeSec > 0){
    									Globals.isSleep_modle = true;
    									Globals.mLastSleepTime = timeSec;
    									Globals.mSleepTime = timeSec;
    									setMySleepText();
    								}else{
    									Globals.isSleep_modle = false;
    									Globals.mSleepTime = 0;
    									CanceleSleepMsg();
    									mSleep_seting.setText("");
    									mSleep_seting.setBackgroundResource(R.drawable.sleep_setting);
    								}
    							}
                			});
                    	}
                    	
                        configureDialog.show();
                    }else{
                        if(!isConfigShow){
                            if(initPlayerStae || isLoadingPlayState){
                                Log.d(TAG, "start play after parent verfied!!!!");
                                resetSleep();
                                initPlayerStae = false;
                                isLoadingPlayState = false;
                            }
                        }
                        
                		if(mPlayer_bottom != null && mPlayer_bottom.getVisibility() == View.VISIBLE){
                			updateControllerTimer(false);
                		}
                    }
                    
                }
            });
            mVerifyDialog.show();			
			break;

		case R.id.btn_play_next:
			updateControllerTimer(false);
			StatUtils.syrerioUIStat("playnext", 1, 0, 0, 0, 0, 0, mVideoId, 
					0, Integer.parseInt(mMv_idx), 0, 0, 
					0,Globals.gCenterModelToPlayer);
			
			mPlayer_statist.reportUserWatchVideo();
			// On the last episode only statistics are switched off; otherwise the next episode's
			// flag decides between playing it and the paywall.
			if (!is_last_idx) {
				if (mHandler != null) {
					mHandler.removeMessages(PROGRESS_CHANGED);
					mHandler.removeMessages(PROGRESS_CHANGED1);
				}
				
				startPlayerTimerCount(false);
				int i = 0;
				for (i = 0; i <= mListmovie.size() - 1; i++) {
					if (mMovieIdx[i] == mMv_data.nextIdx) {
						mCanplay = mPlayable[i];
					}
				}

				if (mCanplay == 1) {
					mHandler.sendEmptyMessage(START_LOAD_SHOW);
					mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);
					mLayout_loading.setVisibility(View.VISIBLE);
					mAni_loading.start();
					mAni_progress.start();
					mDurationTextView.setText("00:00");
					mHas_played.setText("00:00");
					mSeekbar.setProgress(0);
					PlayNextMovie();
				} else if (mCanplay == 2) {
					isPlayingStale = true;
					if (mVideo_view != null) {
					    // A player stopped after an earlier paywall is not counted as playing, so
					    // mIsPlayingBeforePay stays false.
					    if(mIsPlayerStopped){
					        mIsPlayingBeforePay = false;
					    }else{
					        mIsPlayingBeforePay = mVideo_view.isPlaying();
					    }
					    mVideo_view.pause();
					}

					if (mVitamio_view != null) {
					    if(mIsPlayerStopped){
					        mIsPlayingBeforePay = false;
					    }else{
					        mIsPlayingBeforePay = mVitamio_view.isPlaying();
					    }
						mVitamio_view.pause();
					}
					mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
					
					mPlayer_statist.setStatistics(false);
					CanceleSleepMsg();
					if (!isPaused) {
						isPaused = !isPaused;
					}

					// 显示支付通知
					payToNotice(false);
				}
			}else{
				mPlayer_statist.setStatistics(false);
			}
			break;
		case R.id.btn_language:
			if (mHandler != null) {
				mHandler.removeMessages(PROGRESS_CHANGED);
				mHandler.removeMessages(PROGRESS_CHANGED1);
			}
			updateControllerTimer(false);
			
			// Switching applies only when mutiaudio is 3; for other values the button click only
			// stops the progress loops and restarts the bar timer.
			if(mMv_data.mutiaudio == 3){
				if (mVideo_view != null) {
				    // 初始化时，判断是否处于加载状态
				    if (mLayout_loading.getVisibility() == View.VISIBLE
				            && mVideo_view.getCurrentPosition() == 0) {
				        isLoadingPlayState = true;
				    }
				}
				
				if(mVitamio_view != null){
	                // 初始化时，判断是否处于加载状态
	                if (mLayout_loading.getVisibility() == View.VISIBLE
	                        && mVitamio_view.getCurrentPosition() == 0) {
	                    isLoadingPlayState = true;
	                }
				}
				
				startPlayerTimerCount(false);

				// The position is saved only when the player was playing or paused, so the new
				// track resumes at the same point; otherwise mPos keeps its earlier value.
				if (mVideo_view != null) {
					if (mVideo_view.isPlaying() || isPaused) {
						mPos = mVideo_view.getCurrentPosition();
						mVideo_view.stopPlayback();
					}
				}

				if (mVitamio_view != null) {
					if (mVitamio_view.isPlaying() || isPaused) {
						mPos = (int) mVitamio_view.getCurrentPosition();
						mVitamio_view.stopPlayback();
					}
				}

				mHandler.sendEmptyMessage(START_LOAD_SHOW);
				mHandler.sendEmptyMessage(PLAY_LOAD_DIMSS);

				// When isLanguagechange is true the "en/" low path is built, otherwise the "cn/"
				// one, and the flag flips after playMovie so the next click goes the other way.
				if (isLanguagechange) {
					mFLAG = 2;
					mBtn_language.setBackgroundResource(R.drawable.player_ec);
					mFile = new StringBuilder(String.valueOf(mMv_data.videoPath))
							.append("en/").append("video.ssm/")
							.append(mMv_data.m3u8_en_low).toString();

					int playtime = mSeekbar.getProgress();
					StatUtils.syrerioUIStat("english", 1, playtime, 0, 0, 0, 0, mVideoId, 
							0, Integer.parseInt(mMv_idx), 0, 0, 
							0,Globals.gCenterModelToPlayer);
				} else {
					mFLAG = 1;
					mFile = new StringBuilder(String.valueOf(mMv_data.videoPath))
							.append("cn/").append("video.ssm/")
							.append(mMv_data.m3u8_cn_low).toString();
					mBtn_language.setBackgroundResource(R.drawable.player_ce);

					int playtime = mSeekbar.getProgress();
					StatUtils.syrerioUIStat("chinese", 1, playtime, 0, 0, 0, 0, mVideoId, 
							0, Integer.parseInt(mMv_idx), 0, 0, 
							0,Globals.gCenterModelToPlayer);
				}
				
				// isChangeSeekBar keeps the first progress tick of the new track from hiding the
				// spinner before the seek to mPos has taken effect.
				isChangeSeekBar = true;
				playMovie(mFile, mPos);
				isLanguagechange = !isLanguagechange;
				mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
				if(isPaused){
					isPaused = !isPaused;
				}
			}
			break;

		}
		NBSEventTraceEngine.onClickEventExit();
	}
	
	private boolean initPlayerStae = false;
	/**
	 * Position snapshot taken at preparation and before user seeks; the COMPARE_CURRENT_TIME
	 * message compares seekbar progress against it.
	 */
	private int currentPlayTime = 0;
	protected void resetSleep() {
	    // Resumes after the timer or parent dialogs: a stopped player reloads from the start,
	    // otherwise the players restart and the matching progress loop is sent, PROGRESS_CHANGED1
	    // when the Vitamio view exists.
	    if(mIsPlayerStopped){
	        playMovie(mFile, 0);
	    }else{
	    	int progressMsg = PROGRESS_CHANGED;
            if (mVideo_view != null) {
                mVideo_view.start();
            }

            if (mVitamio_view != null) {
                mVitamio_view.start();
                progressMsg = PROGRESS_CHANGED1;
            }
            
			if(mHandler != null){
				mHandler.sendEmptyMessage(progressMsg);
			}
	    }
	    
        if (isPaused) {
            isPaused = !isPaused ? true : false;
        }

		mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
	}

	private void PlayFrontMovie() {
		// Mirror of PlayNextMovie for the previous episode: loading screen, details request
		// through the handler, stopped playback, and the index string lowered by one, so "3"
		// becomes "2".
		if(mProgress_animation.getVisibility() == View.GONE){
		    // 显示图片
			mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
		}

		if(mPlayer_bottom.getVisibility() == View.VISIBLE){
			mPlayer_bottom.setVisibility(View.GONE);
		}
		if (mHandler != null) {
			// 显示加载动画
			mHandler.sendEmptyMessage(START_LOAD_SHOW);
		}
		CanceleSleepMsg();
		if (Utils.isNetworkAvailable(this)) {
			mHandler.sendEmptyMessage(START_TO_GET_MOVIE_DATA);
		} else {
			showNetworkErrorDialog();
		}

		mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
		if(isPaused){
			isPaused = !isPaused;
		}
		// Leaving the last episode clears is_last_idx and restores the normal next image.
		if (is_last_idx) {
			mBtn_play_next.setBackgroundResource(R.drawable.player_next);
			is_last_idx = false;
			mPlayer_statist.setStatistics(false);
		}

		if (mVideo_view != null) {
			mVideo_view.stopPlayback();
			mVideo_view.setVisibility(View.INVISIBLE);
		}

		if (mVitamio_view != null) {
			mVitamio_view.pause();
		}
		mMv_idx = "" + (Integer.parseInt(mMv_idx) - 1);
		if (mMv_idx.equals("1")) {
			mBtn_play_front.setBackgroundResource(R.drawable.first);
			is_first_idx = true;
		}
		
		long playPot = mSeekbar.getProgress();
	}

	private Drawable tileify(Drawable drawable, boolean clip) {
		// Rebuilds a layer drawable with each bitmap scaled by mScale and keeps every layer's id
		// so the seekbar still finds its progress layers.
		if (drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable) drawable;
			final int N = background.getNumberOfLayers();
			Drawable[] outDrawables = new Drawable[N];

			for (int i = 0; i < N; i++) {
				int id = background.getId(i);
				// Only layers with the progress or secondaryProgress ids are clipped, so the
				// background layer is drawn in full.
				outDrawables[i] = tileify(background.getDrawable(i),(id == android.R.id.progress || id == android.R.id.secondaryProgress));
			}

			LayerDrawable _layerDrawable = new LayerDrawable(outDrawables);
			for (int i = 0; i < N; i++) {
				_layerDrawable.setId(i, background.getId(i));
			}

			return _layerDrawable;
		} 

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmap = (BitmapDrawable) drawable;
			final Bitmap tileBitmap = bitmap.getBitmap();

			// Scaling uses mScale on both axes without filtering; a bar bitmap of 200 x 20 with a
			// scale of 1.5 becomes 300 x 30.
			Bitmap scaledBmp = Bitmap.createScaledBitmap(tileBitmap,(int) (tileBitmap.getWidth() * mScale),(int) (tileBitmap.getHeight() * mScale), false);
			drawable = new BitmapDrawable(this.getResources(), scaledBmp);
			drawable.setBounds(0, 0, scaledBmp.getWidth(), scaledBmp.getHeight());

			if (clip) {
				// A left-gravity horizontal ClipDrawable shows only the part of the bitmap
				// matching its level, which is how the seekbar draws filled progress.
				drawable = new ClipDrawable(drawable, Gravity.LEFT,ClipDrawable.HORIZONTAL);
			}
		}

		return drawable;
	}

	private Drawable scaleResource(int resourceId) {
		Drawable drawable = null;
		// Returns null when the resource cannot be decoded as a bitmap, leaving the seekbar's
		// default thumb in place.
		Bitmap bmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), resourceId);
		if(bmp != null){
			Bitmap scaledBmp = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth() * mScale), (int)(bmp.getHeight() * mScale), false);
			drawable = new BitmapDrawable(getResources(), scaledBmp);
			drawable.setBounds(0, 0, scaledBmp.getWidth(), scaledBmp.getHeight());
		} 
		
		return drawable;
	}
	
	class VoiceChangeListener implements SeekBar.OnSeekBarChangeListener {

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {

			// Non-normal ringer modes are switched to normal before the stream volume is set.
			int ringerMode = mAudiomanage.getRingerMode();
			if (ringerMode != AudioManager.RINGER_MODE_NORMAL) {
				mAudiomanage.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			}

			mAudiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
					0);
			mCurrentVolume = progress;
			// The volume is read back after setting, and the bar is set to that value, so the bar
			// follows what the device applied.
			mCurrentVolume = mAudiomanage
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			mVoise_seekbar.setProgress(mCurrentVolume);
			if (mCurrentVolume > 0 && mCurrentVolume <= mMaxVolume / 3) {
				mBtn_play_voice.setBackgroundResource(R.drawable.play_voice1);
				// mVolume is updated only in the audible bands, so moving the bar to 0 keeps the
				// last audible level for unmuting.
				mVolume = mCurrentVolume;
			} else if (mCurrentVolume > mMaxVolume / 3
					&& mCurrentVolume <= (mMaxVolume * 2) / 3) {
				mBtn_play_voice.setBackgroundResource(R.drawable.play_voice2);
				mVolume = mCurrentVolume;
			} else if (mCurrentVolume > (mMaxVolume * 2) / 3
					&& mCurrentVolume <= mMaxVolume) {
				mBtn_play_voice.setBackgroundResource(R.drawable.play_voice3);
				mVolume = mCurrentVolume;
			} else {
				mBtn_play_voice.setBackgroundResource(R.drawable.play_voice0);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Dragging the volume bar keeps the controller visible; releasing it restarts the hide
			// delay.
			updateControllerTimer(true);
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			updateControllerTimer(false);
		}

	}
    
	class seekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
		long time = 0L;
		long brforeTime = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekbar) {
			if (mBtn_play_pause != null) {
				updateControllerTimer(true);
				// The start position and time are recorded at touch-down so the release can tell
				// whether the position changed and in which direction; the spinner is shown during
				// the drag.
				brforeTime = mSeekbar.getProgress();
				if(mProgress_animation.getVisibility() == View.GONE){
				    // 显示图片
					mHandler.sendEmptyMessage(PLAY_LOAD_SHOW);
				}
				time = System.currentTimeMillis();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekbar) {
		    if(!isFinishing()){
				if (mBtn_play_pause != null) {
				    
				    if(mHandler != null){
				        // Each release schedules the stuck-playback check 10 seconds later.
				        mHandler.sendEmptyMessageDelayed(COMPARE_CURRENT_TIME, 10*1000);
				    }
				    
					isChangeSeekBar = true;
					updateControllerTimer(false);
					int playtime = mSeekbar.getProgress();
					// A release at the same position does nothing more; a stopped player reloads
					// at the new position, a live one seeks and resumes.
					if (brforeTime != playtime) {
						long endtime = System.currentTimeMillis();
						if (mIsPlayerStopped) {
							playMovie(mFile, playtime);
						} else {
							seekToPosition(playtime);
							mBtn_play_pause
									.setBackgroundResource(R.drawable.player_pause);
							if (isPaused) {
								isPaused = !isPaused;
							}
							
							String strCurrentPos = getFormattedTime((int) (playtime / 1000), false);
							mHas_played.setText(strCurrentPos);
						}

						String contenttype = "fastforward";
						StatUtils.ActContentMode mct = StatUtils.ActContentMode.FASTFORWARD;
						// The direction decides the statistic name: a later position reports
						// fastforward, an earlier one fastback.
						if(playtime > brforeTime){
							contenttype = "fastforward";
							mct = StatUtils.ActContentMode.FASTFORWARD;
						}else{
							contenttype = "fastback";
							mct = StatUtils.ActContentMode.FASTBACK;
						}
						
						StatUtils.syrerioUIStat(contenttype, 1, 0, 0, playtime, 0, 0, 
								mMv_id, 0, Integer.parseInt(mMv_idx), (int)brforeTime, 0, 
								0,Globals.gCenterModelToPlayer);
					}
				}
			}
		}

		  private void seekToPosition(int position){
              // The seek goes to the player whose private isInPlaybackState returns true;
              // currentPlayTime is taken before the seek.
              if(isInPlaybackState()){
                  
                  currentPlayTime = mVideo_view.getCurrentPosition();
                  mVideo_view.seekTo(position);
                  mVideo_view.start();
                  
              }else if(isVitamioInPlaybackState()){
                  
                  currentPlayTime = (int) mVitamio_view.getCurrentPosition();
                  mVitamio_view.seekTo(position);
                  mVitamio_view.start();
              }
              
              CanceleSleepMsg();
              // Both loops are sent if their player exists, and the sleep countdown is paused
              // until the next progress tick restarts it.
              if(mVideo_view != null && mHandler != null){
                  mHandler.sendEmptyMessage(PROGRESS_CHANGED);
              }
              
			  if(mVitamio_view != null && mHandler != null){
				  mHandler.sendEmptyMessage(PROGRESS_CHANGED1);
			  }
          }
		  
		  private boolean isVitamioInPlaybackState() {
              boolean bInPlaybackState = false;
              
              if (mVitamio_view != null) {
                  Class[] c = null;
                  try {
                      // Calls the view's private isInPlaybackState by reflection; any failure,
                      // including the method not being declared on that class, is logged and
                      // treated as false.
                      Method method = mVitamio_view.getClass().getDeclaredMethod("isInPlaybackState", c);
                      method.setAccessible(true);
                      bInPlaybackState = (Boolean) method.invoke(mVitamio_view, null);
                      Log.i(TAG, "isVitamioInPlaybackState " + bInPlaybackState);
                  } catch (Exception e) {
                      Log.e(TAG, "isVitamioInPlaybackState error:" + e.toString());
                  }
              }
              
              return bInPlaybackState;
          }
		  
		private boolean isInPlaybackState() {
            boolean bInPlaybackState = false;
            
            if (mVideo_view != null) {
                Class[] c = null;
                try {
                    // Same reflective check for the platform view, returning false when the view
                    // is null or the call fails.
                    Method method = mVideo_view.getClass().getDeclaredMethod("isInPlaybackState", c);
                    method.setAccessible(true);
                    bInPlaybackState = (Boolean) method.invoke(mVideo_view, null);
                    Log.i(TAG, "isInPlaybackState " + bInPlaybackState);
                } catch (Exception e) {
                    Log.e(TAG, "isInPlaybackState error:" + e.toString());
                }
            }
            
            return bInPlaybackState;
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy.");
	}
	
	private void removeHanderMsg() {
		// Clears the pending codes listed here and then drops the handler reference, after which
		// code that checks mHandler for null stops sending messages.
		if (mHandler != null) {
			mHandler.removeMessages(PROGRESS_CHANGED);
			mHandler.removeMessages(PROGRESS_CHANGED1);
			mHandler.removeMessages(HIDE_CONTROLER);
			mHandler.removeMessages(START_LOAD_DIMSS);
			mHandler.removeMessages(START_LOAD_SHOW);
			mHandler.removeMessages(PLAY_LOAD_DIMSS);
			mHandler.removeMessages(PLAY_LOAD_SHOW);
			mHandler.removeMessages(STREAM_MUSIC_CUTDOWN);
			mHandler.removeMessages(STREAM_MUSIC_ADD);
			mHandler.removeMessages(PLAYER_TIMER_COUNT);
			mHandler.removeMessages(UPDATE_SYSTEM_TIME);
			mHandler = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean playLogic = false;

		// Volume keys go through the handler's volume cases, and the method returns false for
		// them; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			mHandler.sendEmptyMessage(STREAM_MUSIC_ADD);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			mHandler.sendEmptyMessage(STREAM_MUSIC_CUTDOWN);
		} else {
			playLogic = super.onKeyDown(keyCode, event);
		}

		return playLogic;
	}
	
	private void updateControllerTimer(boolean forceVisible){
	    if(mHandler != null){
	        // Cancels any pending hide, shows the bars with the bottom bar only when the player is
	        // stopped or isPlayingStale is set, and restarts the 8-second hide unless forceVisible
	        // is true.
	        mHandler.removeMessages(HIDE_CONTROLER);
	    }
	    
	    showController(mIsPlayerStopped || isPlayingStale);
	    
	    if(!forceVisible){
	        if(mHandler != null){
	        	hideControllerDelay();
	        }
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports the page view, resumes the analytics session and then decides how to resume
		// playback.
		StatUtils.syrerioUIStat("playpage", 2, 0, 0, 0, 0, 0, mVideoId, 
				0, Integer.parseInt(mMv_idx), 0, 0, 
				0,Globals.gCenterModelToPlayer);
		MobclickAgent.onResume(this);
		Log.d(TAG, "onResume");
		checkUserIdAndPayStatus();
	}
	
	private void checkUserIdAndPayStatus(){
		// mSyrerioUserId is set only when the user went to the pay list from the paywall. A
		// different account on return triggers a new user check. The same account that has now
		// become a paid user reloads the episode list so that playability is refreshed.
		if(mSyrerioUserId > 0){
			// Returning from the pay list as a different account re-runs the user check, whose
			// result arrives in playerCheckUserConfigure.
			if(mSyrerioUserId != Globals.SyreRioUserId){
				// 不是同一个用户，重新验证用户信息及配置信息
				verifyUserConfigureInPlayer(mVideoId, 1, mVideoType, mAgeTag);
				return;
			}else{
				if(Globals.syrerioUserType == 1 && mSyrerioUserType != Globals.syrerioUserType){
					// 同一个用户，跳转支付前为非付费用户，现在已付费，刷新影片播放权限
					if(mSwitchToPayList){
						onPayDialogDismiss(true);
						mSwitchToPayList = false;
					}
					return;
				}else{
					// 用户登陆状态跟进入播放后的相同
					if(mSwitchToPayList){
						mSwitchToPayList = false;
					}
				}
			}
		}
		
		resumePlayerState();
	}
	
	private void resumePlayerState(){
		// With no dialog open, a player that was running at onPause restarts at the saved
		// position, and one that was paused stays paused there; the first resume after onCreate is
		// skipped because nothing has played yet.
		if(checkDialogState()){
            if(mVideo_view != null){
                if(isScreeOff_PlayerState){
                    mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
                    mVideo_view.start();
                    mVideo_view.seekTo(mPossitionBack);
                    if(mSeekbar != null && mPossitionBack > 0){
                        mSeekbar.setProgress(mPossitionBack);
                    }

                    if (isPaused) {
                        isPaused = !isPaused;
                    }
                    isScreeOff_PlayerState = false;
                }else{
                    if(!isFarstInit){
                        mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
                        mVideo_view.pause();
                        if (!isPaused) {
                            isPaused = !isPaused;
                        }

                        mVideo_view.seekTo(mPossitionBack);
                        if(mSeekbar != null && mPossitionBack > 0){
                            mSeekbar.setProgress(mPossitionBack);
                        }
                    }
                }
            }
                
            if(mVitamio_view != null){
                if(isScreeOff_PlayerState){
                    mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
                    mVitamio_view.start();
                    mVitamio_view.seekTo(mPossitionBack);
                    if(mSeekbar != null && mPossitionBack > 0){
                        mSeekbar.setProgress(mPossitionBack);
                    }

                    if (isPaused) {
                        isPaused = isPaused ? false : true;
                    }
                    isScreeOff_PlayerState = false;
                }else{
                    if(!isFarstInit){
                        mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
                        mVitamio_view.pause();
                        if(!isPaused){
                            isPaused = !isPaused ? true : false;
                        }
                        mVitamio_view.seekTo(mPossitionBack);
                        if(mSeekbar != null && mPossitionBack > 0){
                            mSeekbar.setProgress(mPossitionBack);
                        }
                    }
                }
            }
        }else{
            // 已弹出对话框
            mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
            if(mVideo_view != null){
                mVideo_view.pause();
                if (!isPaused) {
                    isPaused = !isPaused;
                }
                mVideo_view.seekTo(mPossitionBack);
                if(mSeekbar != null && mPossitionBack > 0){
                    mSeekbar.setProgress(mPossitionBack);
                }
            }
            
            if(mVitamio_view != null){
                mVitamio_view.pause();
                if(!isPaused){
                    isPaused = !isPaused ? true : false;
                }
                mVitamio_view.seekTo(mPossitionBack);
                if(mSeekbar != null && mPossitionBack > 0){
                    mSeekbar.setProgress(mPossitionBack);
                }
            }
        }
		
		// The progress loop is restarted one second later only for a player that is now playing.
		if(mHandler != null){
            if(mVideo_view != null && mVideo_view.isPlaying()){
                mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED, 1 * 1000);
            }
            
            if(mVitamio_view != null && mVitamio_view.isPlaying()){
                mHandler.sendEmptyMessageDelayed(PROGRESS_CHANGED1, 1 * 1000);
            }
        }
	}
	
	private boolean checkDialogState(){
		// True only when none of the three dialogs is showing; a dialog that was never created
		// counts as not showing.
		boolean ret1 = false;
		boolean ret2 = false;
		boolean ret3 = false;
		if(configureDialog == null || !configureDialog.isShowing()){
			ret1 = true;
		}
		
		if(mVerifyDialog == null || !mVerifyDialog.isShowing()){
			ret2 = true;
		}
		
		if(mPaymentDialog == null || !mPaymentDialog.isShowing()){
			ret3 = true;
		}
		
		return ret1 && ret2 && ret3;
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		// After the first pause, later resumes restore the saved player state instead of skipping
		// it.
		isFarstInit = false;
		
		if (mVideo_view != null) {
			mPossitionBack = mVideo_view.getCurrentPosition();
			if(mVideo_view.isPlaying()){
				isScreeOff_PlayerState = true;
			}
			
			mVideo_view.pause();
		}

		if (mVitamio_view != null) {
			if(mVitamio_view.isPlaying()){
				isScreeOff_PlayerState = true;
			}
			
			// When both views exist, the Vitamio position overwrites the saved one.
			mPossitionBack = (int) mVitamio_view.getCurrentPosition();
			mVitamio_view.pause();
		}
		
		super.onPause();
		// Stopping the budget clock here saves the counted play time before the screen goes away.
		startPlayerTimerCount(false);
		MobclickAgent.onPause(this);
		if (mHandler != null) {
		    // The sleep countdown and both progress loops stop while paused; resumePlayerState
		    // restarts the loops.
		    mHandler.removeMessages(PLAYER_SLEEP_REPORT_TIME);
			mHandler.removeMessages(PROGRESS_CHANGED);
            mHandler.removeMessages(PROGRESS_CHANGED1);
		}
    }
	
	@Override
	protected void onPlayerTimeUp() {
		// When the base class reports the play-time limit, the player leaves the screen.
		super.onPlayerTimeUp();
		onBackPressed();
	}
	
	@Override
	public void finish() {
		super.finish();
		Log.d(TAG, "finish");
		
		// Stores the episode being closed so a new player for the same series and index resumes
		// from history.
		if(movieData != null){
			mLastVideoId = movieData.videoId;
			mLastVideoIdx = movieData.videoIdx;
		}
		startPlayerTimerCount(false);
		CanceleSleepMsg();
		if(mPlayer_statist != null){
			mPlayer_statist.setStatistics(false);
		}
		
		mPlayer_statist.reportUserWatchVideo();
		SyrerioPlayerStatist.destroy();
		
		if (mVideo_view != null) {
			try {
				// Stopping is posted to each view's queue so it runs after the current message,
				// and each view reference is cleared there.
				mVideo_view.post(new Runnable() {
					@Override
					public void run() {
						mVideo_view.stopPlayback();
						mVideo_view = null;
					}
				});
			} catch (Exception sd) {
			}
		}

		if (mVitamio_view != null) {
			try {
				mVitamio_view.post(new Runnable() {
					@Override
					public void run() {
						mVitamio_view.stopPlayback();
						mVitamio_view = null;
					}
				});

			} catch (Exception sd) {
			}
		}
		
		// Clearing the handler last keeps the calls above able to use it.
		removeHanderMsg();
	}
	
	private void CanceleSleepMsg(){
		// Removes only the pending sleep countdown message; the remaining time in
		// Globals.mSleepTime is kept for the next start.
		if (mHandler != null && mHandler.hasMessages(PLAYER_SLEEP_REPORT_TIME)) {
			mHandler.removeMessages(PLAYER_SLEEP_REPORT_TIME);
        }
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onPayDialogDismiss(boolean paySuccess) {
		super.onPayDialogDismiss(paySuccess);
		Log.d(TAG, "onPayDialogDismiss paySuccess=" + paySuccess);
		// After a payment the user id and target index are refreshed and the list is reloaded, so
		// playability is recomputed and the episode at nextIdx is requested through
		// GET_MOVIElIST_SUCCESS.
		if(paySuccess){
			mUser_id = String.valueOf(Globals.SyreRioUserId);
	        mMv_idx = String.valueOf(mMv_data.nextIdx);
			new AFinalRequest(SyrerioKidsUrls.getMovieListInfo(mMv_id),GetTVList.class, mHandler, GET_MOVIElIST_SUCCESS);
		}else{
			// A cancelled paywall at the end of an episode leaves the player stopped; one raised
			// by a button restarts the current stream.
			if(mPlayingTrailCompleted){
				resetPlayerAfterDialogCanceled();
			}else{
				reStartPlay();
			}
		}
	}
	
	private void startSleepMsg(){
		if (mHandler != null) {
			// Any pending countdown is removed and one is sent immediately, so the countdown steps
			// each time the progress loop sees the position advance.
			if(mHandler.hasMessages(PLAYER_SLEEP_REPORT_TIME)){
				mHandler.removeMessages(PLAYER_SLEEP_REPORT_TIME);
			}
			if ((mVideo_view != null && mVideo_view.isPlaying())
					&& Globals.isSleep_modle) {
				mHandler.sendEmptyMessage(PLAYER_SLEEP_REPORT_TIME);
				Log.d(TAG, " nowcurrent=");
			}

			if ((mVitamio_view != null && mVitamio_view.isPlaying())
					&& Globals.isSleep_modle) {
				mHandler.sendEmptyMessage(PLAYER_SLEEP_REPORT_TIME);
			}
		}
	}

	private int mLanguageStyle;
	
	/**
	 * 开始或停止播放器计时
	 */
	private void startPlayerTimerCount(boolean bStart){  
		// A budget of -1 turns off all time tracking, so starting and stopping do nothing.
		if(mPlayerTimerLeft == -1){  
			return;  
		}  

		// Starting with time left begins counting and sends the first tick at once; starting with
		// no time left stops playback and shows the limit dialog instead.
		if (bStart && !mPlayerTimerRunning) {
			if (mPlayerTimerLeft > 0) {
				// 播放器时间剩余大于0，允许播放 
				mPlayerTimerRunning = true;
				mTimePlayed = 0;
				Log.d(TAG, "PlayerTimer - startPlayerTimerCount: start!!!");
				mStartTimeMillis = System.currentTimeMillis();
				if(mHandler != null){
					mHandler.sendEmptyMessage(PLAYER_TIMER_COUNT);
				}
			}else{
				// 播放器时间到点，禁止播放
				stopPlaybackForTimeOut();
				showTimeLimitedDialog(mOnSleepTimeLimitDialogDismissListener);
			}
		} else if (mPlayerTimerRunning && !bStart) {
			mPlayerTimerRunning = false;
			if (mHandler != null) {
				mHandler.removeMessages(PLAYER_TIMER_COUNT);
			}
			
			long timePlayed = Utils.getUserPlayerTime(getApplicationContext(), Globals.SyreRioUserId);
			timePlayed += mTimePlayed;
			Log.d(TAG, "PlayerTimer - startPlayerTimerCount: stop timePlayed=" + timePlayed);
			Utils.setUserPlayerTime(getApplicationContext(), Globals.SyreRioUserId, timePlayed);
		}
	}  
	
	private void checkPlayerTimer(){
	    if(!isFinishing()){
		    long now = System.currentTimeMillis();
		    // Each tick takes the time since the previous tick off the budget and adds it to
		    // mTimePlayed; example: 25,000 ms left gives ticks at 0, 10 and 20 s, and the tick at
		    // 30 s leaves -5,000 ms and ends playback.
		    long timeCount = now - mStartTimeMillis;
		    mStartTimeMillis = now;
		    if(mPlayerTimerLeft != -1){
		        mPlayerTimerLeft -= timeCount;
		    }
		    
		    mTimePlayed += timeCount;
		    Log.d(TAG, "PlayerTimer - checkPlayerTimer: mTimePlayed=" + mTimePlayed);
            if(mPlayerTimerLeft > 0 || mPlayerTimerLeft == -1){
                mHandler.sendEmptyMessageDelayed(PLAYER_TIMER_COUNT, 10 * 1000);
            }else{
                // The stored total is updated here directly because the clock ends without a call
                // to startPlayerTimerCount(false).
                mPlayerTimerRunning = false;
                
                long timePlayed = Utils.getUserPlayerTime(getApplicationContext(), Globals.SyreRioUserId);
                timePlayed += mTimePlayed;
                Log.d(TAG, "checkPlayerTimer: time up!!! timePlayed=" + timePlayed);
                Utils.setUserPlayerTime(getApplicationContext(), Globals.SyreRioUserId, timePlayed);
                stopPlaybackForTimeOut();
                showTimeLimitedDialog(mOnSleepTimeLimitDialogDismissListener);
            }
	    }
	}
	
	private void stopPlaybackForTimeOut(){
		if (mVideo_view != null) {
			mVideo_view.stopPlayback();
		}

		if (mVitamio_view != null) {
			mVitamio_view.stopPlayback();
		}

		// The full loading screen is shown while the limit dialog appears, the progress loops are
		// stopped and the play button shows play.
		mHandler.sendEmptyMessage(START_LOAD_SHOW);
		// 移除更新进度条
		mHandler.removeMessages(PROGRESS_CHANGED);
		mHandler.removeMessages(PROGRESS_CHANGED1);
		mBtn_play_pause.setBackgroundResource(R.drawable.player_play);

		isPaused = true;
	}
	
	private void checkSleepTimerUp() {
		// Clears all sleep state before leaving, and sets the base class flag that marks the exit
		// as caused by the sleep timer.
		if (isSleep) {
			Globals.mSleepTime = 0;
			Globals.mLastSleepTime = 0;
			Globals.player_time = 0;
			CanceleSleepMsg();
			isSleep = false;
			// 当睡眠定时到达，自主关闭播放页面
			mSleepTimerForcePlayerExit = true;
			onBackPressed();
		}
	}
	
	private DialogInterface.OnDismissListener mOnSleepTimeLimitDialogDismissListener = new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface dialog) {
			// Closing the limit dialog always leaves the player.
			onBackPressed();
		}
	};
	
	private void payToNotice(final boolean completed){
	    // The flag decides what a cancel does: true resets to the stopped state, false resumes the
	    // current episode.
	    mPlayingTrailCompleted = completed;
		updateControllerTimer(true);
		// Any earlier payment dialog is dismissed and replaced, so only one exists at a time.
		if (mPaymentDialog != null) {
			mPaymentDialog.dismiss();
			mPaymentDialog = null;
		}
		
		if(mPaymentDialog == null){
			Globals.gSyrerioPageToPay = "playpage";
			mPaymentDialog = new RequirePaymentDialog(this);
			mPaymentDialog.show();
			mPaymentDialog.setOnRequirePaymentDismissListener(new RequirePaymentDialog.OnRequirePaymentDismissListener() {
				
				@Override
				public void onPayment() {
					// 验证家长问题，并进入支付列表
					ParentsVerifyDialog verifyDialog = new ParentsVerifyDialog(SyrerioPlayerActivity.this);
					verifyDialog.show();
					verifyDialog.setOnDialogEventListener(new ParentsVerifyDialog.OnDialogEventListener() {
						
						@Override
						public void onVerified(boolean bVerified) {
							if(bVerified){
								// 进入购买道具流程
								if(mIsPlayingBeforePay){
									isScreeOff_PlayerState = true;
									mIsPlayingBeforePay = false;
								}
								
								// The account and type are recorded before opening the pay list,
								// so checkUserIdAndPayStatus can compare them when this screen
								// resumes.
								mSyrerioUserId = Globals.SyreRioUserId;
								mSyrerioUserType = Globals.syrerioUserType;
								mSwitchToPayList = true;
								Intent it = new Intent(SyrerioPlayerActivity.this, PayListActivity.class);
								startActivity(it);
							}else{
								updateControllerTimer(false);
							    if(completed){
								    resetPlayerAfterDialogCanceled();
							    }else{
							        reStartPlay();
							    }
							}
						}
					});
				}

				@Override
				public void onFastPay(QueryPayPlanInfo payPlanInfo) {
					// 不进入支付列表，直接验证家长问题，购买道具
					final QueryPayPlanInfo oneMonthPayPlanInfo = payPlanInfo;
					ParentsVerifyDialog verifyDialog = new ParentsVerifyDialog(SyrerioPlayerActivity.this);
					verifyDialog.show();
					verifyDialog.setOnDialogEventListener(new ParentsVerifyDialog.OnDialogEventListener() {
						
						@Override
						public void onVerified(boolean bVerified) {
							if(bVerified){
								// 进入购买道具流程
							    doFastPay(oneMonthPayPlanInfo);
							}else{
							    if(completed){
	                                resetPlayerAfterDialogCanceled();
	                            }else{
	                                reStartPlay();
	                            }
							}
						}
					});
				}

				@Override
				public void onDismiss() {
				    if(completed){
						resetPlayerAfterDialogCanceled();
				    }else{
				        reStartPlay();
				    }
				}
			});
		}
	}
	
	private void showHideControllerBar(boolean forceShow){
	    // Does nothing until init has created both bars; a visible bottom bar is hidden, otherwise
	    // the bars are shown with the given force flag.
	    if(mPlayer_top == null || mPlayer_bottom == null){
	        return;
	    }
	    
        if(mHandler != null){
            mHandler.removeMessages(HIDE_CONTROLER);
        }
        
		if(mPlayer_bottom.getVisibility() == View.VISIBLE){
            hideController();
        }else{
            updateControllerTimer(forceShow);
        }
	}
	
	private void setMySleepText() {
		mSleep_seting.setBackgroundResource(R.drawable.sleep_text_bc);
		// Splits the remaining sleep seconds into minutes and seconds; 125 becomes "02:05".
		mMinutes = Globals.mSleepTime / 60;
		mSeconds = Globals.mSleepTime - mMinutes * 60;
		mSleep_seting.setText(String.format("%02d:%02d", mMinutes, mSeconds));
	}
	
	private void resetPlayerAfterDialogCanceled(){
	    // Leaves the player stopped at the start; the played label follows the duration's format,
	    // and the next play, seek or resume reloads the stream.
	    mIsPlayerStopped = true;
	    mBtn_play_pause.setBackgroundResource(R.drawable.player_play);
        mSeekbar.setProgress(0);
        if(mHour > 0){
            mHas_played.setText("00:00:00");
        }else{
            mHas_played.setText("00:00");
        }
        updateControllerTimer(true);
        
        if(mHandler != null){
            mHandler.sendEmptyMessage(START_LOAD_SHOW);
        }

        if(mVideo_view != null){
            mVideo_view.setVisibility(View.INVISIBLE);
        }
	}
	
	private void setDurationText(){
	    // Runs once per stream while mMaxDuration is 0: it sets the seekbar max in milliseconds,
	    // then stores seconds and shows the formatted duration, which also sets mHour.
	    if(mMaxDuration == 0){
	        if(mVideo_view != null)
	            mMaxDuration = mVideo_view.getDuration();
	        else if(mVitamio_view != null)
	            mMaxDuration = (int) mVitamio_view.getDuration();
	        
	        mSeekbar.setMax(mMaxDuration);
            mMaxDuration = mMaxDuration / 1000;
            
            String strDuration = getFormattedTime(mMaxDuration, true);
            if(mDurationTextView != null){
                mDurationTextView.setText(strDuration);
            }
	    }		
	}
	
	private void reStartPlay(){
	    // Resumes after a cancelled paywall: clears the paused flags, restarts the bar timer and
	    // the budget, and resumes a prepared player or reloads the stream from the start.
	    isPaused = false;
        mIsPlayingBeforePay = false;
        updateControllerTimer(false);
        startPlayerTimerCount(true);
        
        mBtn_play_pause.setBackgroundResource(R.drawable.player_pause);
        if(mVideo_view != null){
        	if(isInPlaybackState()){
        		mVideo_view.start();
                if(mHandler != null){
                    mHandler.sendEmptyMessage(PROGRESS_CHANGED);
                }
        	}else{
        		playMovie(mFile, 0);
        	}
        }
        
        if (mVitamio_view != null) {
        	if(isInPlaybackState()){
            	mVitamio_view.start();
                if(mHandler != null){
                    mHandler.sendEmptyMessage(PROGRESS_CHANGED1);
                }
        	}else{
        		playMovie(mFile, 0);
        	}
        }
	}
	
	private String getFormattedTime(int timer, boolean updateDuration){
		// Example: 3725 s gives 1 hour, 2 minutes, 5 seconds; with updateDuration true mHour
		// becomes 1, and elapsed times then also use the hour form, so 125 s shows "00:02:05" to
		// match the duration label.
		int minute = timer / 60;
    	int hour = minute / 60;
    	int second = timer % 60;
    	minute %= 60;
    	boolean bUseHourDisplay = false;
    	String strTimeFormatted = "";
    	if(updateDuration){
    		mHour = hour;
    		if(mHour > 0){
    			bUseHourDisplay = true;
    		}
    	}else{
    		if(mHour > 0 || hour > 0){
    			bUseHourDisplay = true;
    		}
    	}
    	
    	if(bUseHourDisplay){
    		strTimeFormatted = String.format("%02d:%02d:%02d", hour, minute, second);
    	}else{
    		strTimeFormatted = String.format("%02d:%02d", minute, second);
    	}
    	
    	return strTimeFormatted;
	}
	
	private boolean isInPlaybackState() {
        // Checks the platform view when it exists and the Vitamio view otherwise, returning false
        // when neither exists or the reflective call fails.
        boolean bInPlaybackState = false;
        
        if (mVideo_view != null) {
            Class[] c = null;
            try {
                Method method = mVideo_view.getClass().getDeclaredMethod("isInPlaybackState", c);
                method.setAccessible(true);
                bInPlaybackState = (Boolean) method.invoke(mVideo_view, null);
            } catch (Exception e) {
                Log.e(TAG, "isInPlaybackState error:" + e.toString());
            }
        } else if (mVitamio_view != null) {
            Class[] c = null;
            try {
                Method method = mVitamio_view.getClass().getDeclaredMethod("isInPlaybackState", c);
                method.setAccessible(true);
                bInPlaybackState = (Boolean) method.invoke(mVitamio_view, null);
            } catch (Exception e) {
                Log.e(TAG, "isInPlaybackState error:" + e.toString());
            }
        }
        
        return bInPlaybackState;
    }
}
