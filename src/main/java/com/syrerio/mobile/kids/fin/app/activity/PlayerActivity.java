/*
 * Plays a series or film episode in a full-screen video view. The episode's stream data comes from
 * a query-video request run by GetMovieDataTask, while a pool thread loads the episode list with
 * each episode's playable flag. processMovieData picks the stream, and playMovie starts it
 * together with a background loop that records play and buffering time. Every ten iterations that
 * loop reports watch status and play statistics, and a status reply can pause or stop playback
 * through jumpHandler. Two popup windows (title bar and control bar) are shown and hidden on a
 * timer through myHandler, which also drives the once-per-second progress refresh. When the next
 * episode is not playable, a pay popup leads to a plan query and a payment dialog through the
 * handler field.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.util.Xml;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.MovieDataHandler;
import com.syrerio.mobile.kids.fin.app.net.NetResponse;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListPlan;
import com.syrerio.mobile.kids.fin.app.obj.ListTVListInfo;
import com.syrerio.mobile.kids.fin.app.obj.MovieData;
import com.syrerio.mobile.kids.fin.app.obj.getTVListInfo;
import com.syrerio.mobile.kids.fin.app.obj.queryPayPlanInfoAjax;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.view.DialogPay_Play;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import org.xml.sax.SAXException;

public class PlayerActivity extends SyrerioActivity implements View.OnClickListener {

	/**
	 * 控制条消隐延时时间
	 */
	private static final int TIME = 8000;
	/**
	 * 控制条消隐消息
	 */
	private static final int HIDE_CONTROLER = 1;
	/**
	 * Message code for myHandler's once-per-second progress loop; HIDE_CONTROLER is the other code
	 * it handles, and TIME is the hide delay in milliseconds.
	 */
	private static final int PROGRESS_CHANGED = 0;
	public static AlertDialog dlg;
	RelativeLayout player_title;
	/**
	 * 电影标题
	 */
	private TextView movie_name;
	private TextView movie_num = null;
	/**
	 * 控制条中电影播放状态显示时间，用来显示电影总时长和已经播放时长
	 */
	private TextView durationTextView = null, playedTextView = null;
	/**
	 * 返回按钮
	 */
	private Button back;
	/**
	 * 额外控制视频
	 */
	private View extralView = null, controlView = null;
	/**
	 * 放置视频顶部信息和控制条
	 */
	private PopupWindow extralWindow = null, controler = null;
	/**
	 * 进度条
	 */
	private SeekBar play_seekBar = null;
	/**
	 * 音量控制器
	 */
	private SeekBar voise_seekbar = null;
	/**
	 * 播放状态标志
	 */
	private boolean isPaused = false, languagechange = true, issilence = false;
	/**
	 * 控制条中前进后退功能
	 */
	private ImageView btn_play_pause, btn_language, progress_img, btn_play_next,
			btn_play_front, btn_play_voice;
	/**
	 * 加载提示布局
	 */
	private RelativeLayout loadingLinearLayout;
	private VideoView vv = null;
	/**
	 * 电影标志
	 */
	private String mv_id, mv_idx = "0", mv_type = "4", mv_mutiaudio = "0", mv_url_file;
	/**
	 * flag is rebuilt by getMovieData for every episode request and sent with each play-statistics
	 * report, tying the reports to one viewing.
	 */
	private String user_id = "", flag, uuid = "";
	private final int time_thread = 1000;
	private final int time_send_data = 10000;
	/**
	 * These counters are written by the update thread in updatePlayData and read or reset by
	 * sendPlayData; times are in milliseconds from Date.getTime().
	 */
	private long time_check_last, time_check_now, time_cost, count;
	private int play_pos_last, play_pos_now, time_lag;
	int staTopau;
	private long time_played, time_clen, time_elen, time_buffered;
	/**
	 * 数据解析
	 */
	MovieDataHandler mvhandler;
	/**
	 * 封装请求数据
	 */
	private NetResponse nr;
	private MovieData mv_data;
	private Thread thread_update;
	long movieId;
	List<ListTVListInfo> listmovie = null;
	getTVListInfo tvListInfo = new getTVListInfo();
	Load load = new Load();
	/**
	 * Filled by getScreenSize and used to size both popups; controlHeight and extralHeight are
	 * fractions of the screen height.
	 */
	private int screenWidth = 0, screenHeight = 0, controlHeight = 0,
	extralHeight = 0;
	private boolean isControllerShow = true; // 控制条是否存在
	private GestureDetector mGestureDetector = null;
	private ImageView progressBar;
	private int videoType, currentVolume, maxVolume;
	int Flag;
	public AudioManager audiomanage;
	Context context;
	private AnimationDrawable ani_progress;
	private AnimationDrawable hprogressBar;
	private boolean loading = true;
	boolean is_ani_progress_visi = true;
	/**
	 * pid1 and support1 hold the first plan of the most recent plan-list reply, and doPay is later
	 * called with them.
	 */
	int pay_status = 2, pid1;
	/**
	 * canplay keeps the playable flag of the episode last looked up by the next, previous or
	 * completion logic; j is the latest buffer percentage read by the progress loop.
	 */
	int canplay, j;

	View payView;
	private PopupWindow popupWindow;
	TextView pay_more;
	ImageButton pay_cancle, pay_sure;
	String orderId, support1;
	RelativeLayout pay_one_bg;
	HttpManager HM = new HttpManager();
	private int FLAG;
	/**
	 * playable and movieIdx are parallel arrays in episode-list order: playable[i] is the flag of
	 * the episode whose index is movieIdx[i].
	 */
	int[] playable;
	int[] movieIdx;
	long mLastSeekEventTime = 0;
	int i, key = 0;

	/**
	 * Runs on the main thread. Code 5 carries the pay-plan list and keeps only its first entry.
	 * Code 6 carries the pay info built by doPay and opens the payment dialog for episode mv_idx +
	 * 1, shown only when the episode list is not empty.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 5) {
				List<ListPlan> list = (List<ListPlan>) msg.obj;
				if (list != null && list.size() > 0) {
					int m = list.size();
					for (int i = 0; i < m; i++) {
						ListPlan planList = list.get(i);
						switch (i) {
						case 0:
							pid1 = planList.getPlanId();
							support1 = planList.getSupport();
							break;

						default:
							break;
						}
					}

				}
			}
			if (msg.what == 6) {
				queryPayPlanInfoAjax payInfo = (queryPayPlanInfoAjax) msg.obj;
				System.out.println(payInfo.getOrderId());
				if (listmovie.size() != 0) {
					new DialogPay_Play(PlayerActivity.this,
							PlayerActivity.this, payInfo.getOrderId(),
							payInfo.getPlanDesc(), payInfo.getMoney(),
							payInfo.getCmccId(), support1, movieId,
							"" + (Integer.parseInt(mv_idx) + 1),
							2, key);
				}
			}

		}
	};
	/**
	 * Handles the volume keys: code 1 steps the music stream up by one and code 2 steps it down by
	 * one. The result is mirrored on the volume seek bar, whose own listener then updates the
	 * speaker icon.
	 */
	Handler volumeHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
				if (currentVolume >= maxVolume) {
					currentVolume = maxVolume - 1;
				} else {
					currentVolume = currentVolume + 1;
				}

				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
						AudioManager.FLAG_VIBRATE);
				voise_seekbar.setProgress(currentVolume);
			} else if (msg.what == 2) {
				currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
				if (currentVolume < 1) {
					currentVolume = 1;
				} else {
					currentVolume = currentVolume - 1;
				}
				audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume,
						AudioManager.FLAG_VIBRATE);
				voise_seekbar.setProgress(currentVolume);
			}

		}
	};

	/**
	 * Pauses when the screen turns off and sets isPaused, so the next play/pause tap takes the
	 * resume branch instead of pausing again.
	 */
	private BroadcastReceiver screenOffBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			vv.pause();
			btn_play_pause.setImageResource(R.drawable.player_play);
			if (isPaused == false) {
				isPaused = !isPaused;
			}
		}
	};

	/**
	 * Builds a fresh pay popup on each call and stores it in popupWindow; the callers show it and
	 * size it themselves. A background drawable is set so the popup can react to outside touches
	 * and the back key.
	 */
	private void DialogOnePay_Play_popupwindow() {

		LayoutInflater mLayoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		payView = mLayoutInflater.inflate(R.layout.dialog_one_pay_play, null);
		popupWindow = new PopupWindow(payView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		pay_more = (TextView) payView.findViewById(R.id.pay_more);
		pay_more.setVisibility(View.GONE);

		pay_cancle = (ImageButton) payView.findViewById(R.id.pay_cancle);
		pay_sure = (ImageButton) payView.findViewById(R.id.pay_sure);

		// Cancel closes the player entirely through Finish and also clears Globals.qqLogin.
		pay_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				Finish();
				Globals.qqLogin = false;
				MyTool.addStatistics(context, "quickpayment", "click",
						"androidphone-quickpayment-x");
			}
		});

		// Confirm needs a network connection; without one it only shows a toast. Otherwise it
		// starts doPay with the plan remembered from the plan-list reply.
		pay_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				if (!NetworkState.isNetworkAvailable(PlayerActivity.this)) {
					Toast.makeText(context,R.string.no_internt , Toast.LENGTH_LONG).show();
					return;
				}
				doPay(pid1, support1);
				MyTool.addStatistics(context, "quickpayment", "click",
						"androidphone-quickpayment-confirm");
			}
		});
	}

	/**
	 * Queries pay info for the given plan on the shared pool thread and reports back through
	 * handler. A status-1 reply is posted as code 6 carrying the pay info object; a null reply or
	 * any other status posts code 101.
	 */
	private void doPay(final int plan, final String support) {
		MyTool.getPool().submit(new Thread(new Runnable() {
			public void run() {
				queryPayPlanInfoAjax payInfo = new queryPayPlanInfoAjax();
				payInfo.setUrl(Globals.SyreRioApiUrl);
				payInfo.setUserId(Globals.SyreRioUserId);
				payInfo.setPlanId(plan);// planId
				payInfo.setEntranceId("9032");
				payInfo.setSite(Globals.Site);
				payInfo.setVersion(Globals.Version);

				NetResponse pio = HM.getJsonResponse(payInfo);
				Message msg = new Message();
				if (pio != null) {
					if (pio.status == 1) {

						msg.obj = pio.data;
						msg.what = 6;
						handler.sendMessage(msg);

					} else {

						handler.sendEmptyMessage(101);

					}
				} else {

					handler.sendEmptyMessage(101);

				}
			}
		}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!stopcreate) {
			// 去除title
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// 保持屏幕常亮
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// 得到屏幕大小
			getScreenSize();
			// Registered only on this branch and unregistered in onDestroy, whose null check keeps
			// it from being unregistered twice.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			registerReceiver(screenOffBroadcastReceiver, intentFilter);
			setContentView(R.layout.player);
			startHdmiCheck();
			context = getApplicationContext();
			AppManager.getAppManager().addActivity(this);
			// 加载进度条
			progress_img = (ImageView) this.findViewById(R.id.progress_img);

			ani_progress = (AnimationDrawable) progress_img.getDrawable();
			ani_progress.setOneShot(false);// 设置让动画循环播放

			// The loading animation is stopped and restarted after one second because the frame
			// animation is not yet attached when the view first appears.
			Handler h = new Handler();
			// 推迟1000毫秒执行Runnable中的线程，因为一开始ImageView中并没有图片显示，所以如果马上调用AnimationDrawable,则帧动画还未绑完ImageView，会出现错误，所以推迟一下
			if (loading) {
				h.postDelayed(new Runnable() {
					public void run() {

						if (ani_progress != null) {
							ani_progress.stop();
							ani_progress.start();// 开始播放动画
						}
					}
				}, 1000);
			}

			loadingLinearLayout = (RelativeLayout) this.findViewById(R.id.loadingLinearLayout);
			Bundle bundle1 = this.getIntent().getExtras();
			// The activity requires a numeric movieId string extra, since Long.parseLong throws on
			// a missing or non-numeric value. The extras type, flag and key are also read here.
			movieId = Long.parseLong(bundle1.getString("movieId"));
			videoType = bundle1.getInt("type");
			Flag = bundle1.getInt("flag");
			key = bundle1.getInt("key");
			Globals.movieId = movieId;
			extralView = getLayoutInflater().inflate(R.layout.player_title, null);
			extralWindow = new PopupWindow(extralView);
			extralWindow.setOutsideTouchable(true); // 这样ontouch只捕获触摸窗口之外的操作
			// 根据xml文件中建立组件的对象
			movie_name = (TextView) extralView.findViewById(R.id.movie_name);
			movie_num = (TextView) extralView.findViewById(R.id.movie_num);
			back = (Button) extralView.findViewById(R.id.back);
			back.setOnClickListener(this);
			// 获取视频控制组件对象
			controlView = getLayoutInflater().inflate(R.layout.player_controler, null);
			controler = new PopupWindow(controlView);
			controler.setOutsideTouchable(true); // 这样ontouch只捕获触摸窗口之外的操作
			play_seekBar = (SeekBar)controlView.findViewById(R.id.seekbar);
			durationTextView = (TextView)controlView.findViewById(R.id.duration);
			playedTextView = (TextView) controlView.findViewById(R.id.has_played);

			btn_play_pause = (ImageView) controlView.findViewById(R.id.btn_play_pause);
			btn_language = (ImageView) controlView.findViewById(R.id.btn_language);
			btn_play_next = (ImageView) controlView.findViewById(R.id.btn_play_next);
			btn_play_front = (ImageView) controlView.findViewById(R.id.btn_play_front);
			btn_play_pause.setOnClickListener(this);
			btn_language.setOnClickListener(this);
			btn_play_next.setOnClickListener(this);
			btn_play_front.setOnClickListener(this);

			voise_seekbar = (SeekBar) controlView.findViewById(R.id.voise_seekbar);
			btn_play_voice = (ImageView) controlView.findViewById(R.id.btn_play_voice);
			btn_play_voice.setOnClickListener(this);
			// 初始化音频管理器和最大音量，当前音量
			audiomanage = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			// 音量键控制媒体音量
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// 初始化最大音量
			maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
			voise_seekbar.setMax(maxVolume);
			currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
			volume = currentVolume;
			System.out.println("volume1=====" + volume);
			voise_seekbar.setProgress(currentVolume);
			// The speaker icon has four levels based on thirds of the maximum volume. For example,
			// with a maximum of 15: 1 to 5 shows level 1, 6 to 10 shows level 2, 11 to 15 shows
			// level 3, and 0 shows the muted icon.
			if (currentVolume > 0 && currentVolume <= (maxVolume / 3)) {
				btn_play_voice.setBackgroundResource(R.drawable.play_voice1);
			} else if (currentVolume > (maxVolume / 3)
					&& currentVolume <= (2 * maxVolume / 3)) {
				btn_play_voice.setBackgroundResource(R.drawable.play_voice2);
			} else if (currentVolume > (2 * maxVolume / 3)
					&& currentVolume <= maxVolume) {
				btn_play_voice.setBackgroundResource(R.drawable.play_voice3);
			} else {
				btn_play_voice.setBackgroundResource(R.drawable.play_voice0);
			}

			voise_seekbar
			.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				// Fires for programmatic setProgress calls as well as drags, because fromTouch is
				// not checked, so the mute button and the volume keys also change the system
				// volume here. volume is updated only for non-zero levels, which lets unmute
				// restore the last audible level.
				public void onProgressChanged(SeekBar bar, int progress,
						boolean fromTouch) {
					audiomanage.setStreamVolume(
							AudioManager.STREAM_MUSIC,
							progress, 0);
					currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
					voise_seekbar.setProgress(currentVolume);
					if (currentVolume > 0
							&& currentVolume <= (maxVolume / 3)) {
						btn_play_voice
						.setBackgroundResource(R.drawable.play_voice1);
						volume = currentVolume;
					} else if (currentVolume > (maxVolume / 3)
							&& currentVolume <= (2 * maxVolume / 3)) {
						btn_play_voice
						.setBackgroundResource(R.drawable.play_voice2);
						volume = currentVolume;
					} else if (currentVolume > (2 * maxVolume / 3)
							&& currentVolume <= maxVolume) {
						btn_play_voice
						.setBackgroundResource(R.drawable.play_voice3);
						volume = currentVolume;
					} else {
						btn_play_voice
						.setBackgroundResource(R.drawable.play_voice0);
					}
				}

			});
			
			
			vv = (VideoView) findViewById(R.id.vv);
			vv.setOnCompletionListener(ocp);
			vv.setOnPreparedListener(opl);
			vv.setOnErrorListener(oel);
			// Pauses while the player buffers and shows the buffering animation, then resumes when
			// buffering ends. The info is always reported as handled.
			vv.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer arg0, int arg1, int arg2) {
					switch (arg1) {
					case MediaPlayer.MEDIA_INFO_BUFFERING_START:// 开始缓冲的事件
						if (vv.isPlaying()) {
							vv.pause();
						}

						if (progressBar != null) {

							progressBar.setVisibility(View.VISIBLE);
							hprogressBar = (AnimationDrawable) progressBar.getDrawable();
							Handler h = new Handler();
							// 延迟启动缓冲动画
							h.postDelayed(new Runnable() {
								public void run() {

									if (hprogressBar != null) {

										hprogressBar.start();// 开始播放动画
									}
								}
							}, ((j * play_seekBar.getMax()) / 100) - arg2);
						}

						break;
					case MediaPlayer.MEDIA_INFO_BUFFERING_END:// 缓冲完成，将暂停的视频开始重新播放视频进度。
						if (progressBar != null) {
							progressBar.setVisibility(View.GONE);
							if (hprogressBar != null) {
								hprogressBar.stop();
							}
						}

						// When Globals.qqLogin is set, the end of buffering leaves the video
						// paused. The flag is cleared on either branch, so it holds back only one
						// resume.
						if (Globals.qqLogin) {
							System.out.println("qqLogin ============" + Globals.qqLogin);
							vv.pause();
							btn_play_pause.setImageResource(R.drawable.player_play);
						} else {
							vv.start();
							btn_play_pause.setImageResource(R.drawable.player_pause);
							loading = true;
						}
						Globals.qqLogin = false;
						break;
					default:
						break;
					}
					return true;
				}

			});

			// 实例化缓冲进度条等视图
			progressBar = (ImageView) this.findViewById(R.id.progressBar);
			// The buffering indicator starts hidden and is shown only by the buffering-start
			// event.
			progressBar.setVisibility(View.GONE);

			Bundle bundle = getIntent().getExtras();
			// Episode loading begins only after every listener is attached, so the prepared and
			// completion callbacks are in place before any stream is set.
			startPlayMovie(bundle);
			
			// seek条拖动的时候调用。
			play_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// 拖动条停止拖动的时候调用
				public void onStopTrackingTouch(SeekBar seekBar) {
					// 重新发送延时消隐消息
					hideControllerDelay();
				}

				// 拖动条开始拖动的时候调用
				public void onStartTrackingTouch(SeekBar seekBar) {
					// 取消控制条消隐消息
					cancelDelayHide();
				}

				// 拖动条进度改变的时候调用
				public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
					// 如果不是用户引起的移动则返回
					if (!fromUser) {
						return;
					}
					System.out.println("progress================="+progress);
					// Progress is in milliseconds, because opl sets the bar's maximum to the video
					// duration. Only changes made by the user seek; progress-loop updates return
					// early.
					seek_post = progress;
					vv.seekTo(progress);
				}
			});

			// 实例化手势类
			mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDoubleTap(MotionEvent e) {
					if (isControllerShow) {
						showController();
					}
					return true;
				}

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					if (!isControllerShow) {
						showController();
						hideControllerDelay();
					} else {
						cancelDelayHide();
						hideController();
					}
					return true;
				}
			});
		}
	}

	/**
	 * The next episode's id and index come from the server reply stored in mv_data, not from the
	 * local episode list. is_ani_progress_visi is re-armed so the progress loop can again start
	 * playback once the new stream has buffered.
	 */
	public void PlayNextMovie() {
		btn_play_pause.setImageResource(R.drawable.player_pause);
		if (isPaused) {
			isPaused = !isPaused;
		}
		is_ani_progress_visi = true;
		vv.pause();
		mv_id = mv_data.mv_next_id + "";
		mv_idx = mv_data.mv_next_idx + "";
		new GetMovieDataTask().execute();
	}

	/** 用于播放上一首 */
	private void PlayFrontMovie() {
		btn_play_pause.setImageResource(R.drawable.player_pause);
		if (isPaused) {
			isPaused = !isPaused;
		}
		is_ani_progress_visi = true;
		vv.pause();
		 // The previous episode keeps the same mv_id and only decrements the index before the data
		 // request is made again.
		 mv_idx = (Integer.parseInt(mv_idx)-1) + "";
		new GetMovieDataTask().execute();
	}
	/**
	 * Reads the request parameters from the extras. Defaults stay in place for any extra that is
	 * absent, and for an empty movieIdx. The episode list and the episode data are then fetched at
	 * the same time, one on the pool thread and one through GetMovieDataTask.
	 */
	private void startPlayMovie(Bundle bundle) {
		if (bundle != null) {
			mv_id = bundle.getString("movieId");
			if (bundle.getString("movieType") != null)
				mv_type = bundle.getString("movieType");
			if (bundle.getString("movieIdx") != null && !bundle.getString("movieIdx").equals(""))
				mv_idx = bundle.getString("movieIdx");
			if (bundle.getString("movieAudio") != null)
				mv_mutiaudio = bundle.getString("movieAudio");
			if (bundle.getString("userId") != null)
				user_id = bundle.getString("userId");
			if (bundle.getString("uuid") != null)
				uuid = bundle.getString("uuid");

			videoType = bundle.getInt("type");
			if (videoType == 1) {
				movie_num.setText("第" + mv_idx + "集");
			}
			if (loading) {
				if (MyTool.checkNetworkConnection(context)) {
					MyTool.getPool().submit(new MovieInThread());
					startGetMovieData();
				} else {
					Toast.makeText(getApplicationContext(), R.string.no_internt, Toast.LENGTH_LONG).show();
					Finish();
				}
			}
		}
	}

	/**
	 * Fetches the episode list, with start "1" and end "-1", and flattens it into index and
	 * playable arrays in list order. The results are published with handler.post, so the fields
	 * are assigned on the main thread where onClick and the completion listener read them.
	 */
	class MovieInThread implements Runnable {
		public void run() {
			if (loading) {
				tvListInfo.setUrl(Globals.LeKanplatformUrl);
				tvListInfo.setUserId(Globals.SyreRioUserId);
				tvListInfo.setVideoId(movieId);
				tvListInfo.setStart("1");
				tvListInfo.setEnd("-1");
				tvListInfo = (getTVListInfo) load.LoadData(tvListInfo);

				if (tvListInfo != null) {

					final List<ListTVListInfo> list = tvListInfo.getList();
					int i = 0;
					int listSize = list.size();
					final int[] idxs = new int[listSize];
					final int[] plays = new int[listSize];
					for (ListTVListInfo p : list) {
						plays[i] = p.getPlayable();
						idxs[i] = p.getIdx();
						i++;
					}
					handler.post(new Runnable() {
						public void run() {
							movieIdx = idxs;
							playable = plays;
							listmovie = list;
						}
					});

				}

			}

		}

	}

	/**
	 * Static, so the last audible volume level survives into later instances of this activity.
	 */
	private static int volume=0;
	@Override
	public void onClick(View v) {

		// Handles play/pause, mute, language switch, back, next and previous taps from the two
		// popups.
		switch (v.getId()) {
		case R.id.btn_play_pause:

			if (isPaused == true) {

				System.out.println("---play--");
				btn_play_pause.setImageResource(R.drawable.player_pause);
				vv.start();
				myHandler.sendEmptyMessage(PROGRESS_CHANGED);
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			} else {
				System.out.println("---pause-- ");
				if (hprogressBar != null) {
					hprogressBar.stop();
					hprogressBar = null;
				}
				progressBar.setVisibility(View.GONE);
				staTopau = 1;
				btn_play_pause.setImageResource(R.drawable.player_play);
				vv.pause();
			}
			// The toggle follows both branches, so isPaused always matches the icon just set.
			isPaused = isPaused ? false : true;
			break;

		case R.id.btn_play_voice:
			if (!issilence) {
				btn_play_voice.setBackgroundResource(R.drawable.play_voice0);
				// Setting the progress to 0 triggers the volume bar listener, which sets the music
				// stream to 0; volume still holds the level to restore on unmute.
				voise_seekbar.setProgress(0);
				issilence = true;
			} else {
				voise_seekbar.setProgress(volume);
				if (volume > 1 && volume <= (maxVolume / 3)) {
					btn_play_voice.setBackgroundResource(R.drawable.play_voice1);
				} else if (volume > (maxVolume / 3)
						&& volume <= (2 * maxVolume / 3)) {
					btn_play_voice.setBackgroundResource(R.drawable.play_voice2);
				} else if (volume > (2 * maxVolume / 3)
						&& volume <= maxVolume) {
					btn_play_voice.setBackgroundResource(R.drawable.play_voice3);
				} else {
					btn_play_voice.setBackgroundResource(R.drawable.play_voice0);
					voise_seekbar.setProgress(0);
				}
				issilence = false;
			}

			break;
		case R.id.btn_language:

			// The language toggle acts only for dual-audio episodes, where mv_audio is 3. loading
			// is cleared first so the progress loop stops until the new stream's prepared callback
			// sets it again. languagechange starts true, so the first tap switches to the English
			// stream with FLAG 2 and the next tap returns to Chinese with FLAG 1. Both resume from
			// the saved position.
			if (mv_data.mv_audio == 3) {
				loading = false;
				long pos = vv.getCurrentPosition();
				vv.stopPlayback();
				if (languagechange) {
					FLAG = 2;
					btn_language.setImageResource(R.drawable.player_ec);
					playMovie(mv_data.mv_url + "en/" + "video.ssm/" + mv_data.m3u8_en_low, pos);
				} else {
					FLAG = 1;
					btn_language.setImageResource(R.drawable.player_ce);
					playMovie(mv_data.mv_url + "cn/" + "video.ssm/" + mv_data.m3u8_cn_low, pos);
				}
				languagechange = !languagechange;
				btn_play_pause.setImageResource(R.drawable.player_pause);
				if (isPaused == true) {
					// Reached only while isPaused is true, so this expression sets it to false,
					// matching the pause icon just shown.
					isPaused = !isPaused ? true : false;
				}
			}
			break;

		// 实现对返回键的处理
		case R.id.back:
			Finish();
			break;

		case R.id.btn_play_next:
			// The arrows do nothing until MovieInThread has published the episode list.
			if (listmovie == null || movieIdx == null) {
				break;
			}
			// When the index is below size-1 and the user type is 2, the next episode plays
			// without checking its playable flag. An index equal to the list size counts as the
			// last episode. Any other smaller index looks up the flag of the following list entry.
			if (Integer.parseInt(mv_idx) < listmovie.size()-1 && Globals.syrerioUserType==2) {
				loadingLinearLayout.setVisibility(View.VISIBLE);
				ani_progress.start();
				if (controler != null) {
					controler.dismiss();
				}

				if (extralWindow != null) {
					extralWindow.dismiss();
				}
				vv.seekTo(0);
				PlayNextMovie();
			}else if(Integer.parseInt(mv_idx) == listmovie.size()){
				Toast.makeText(getApplicationContext(), "已经是最后一集!", Toast.LENGTH_LONG).show();
			} else if(Integer.parseInt(mv_idx) < listmovie.size()){
				// Finds the list position whose index matches mv_idx and reads the playable flag
				// of the entry after it. For example, with mv_idx "3" at position 2, canplay
				// becomes playable[3].
				for (int i = 0;i <listmovie.size()-1;i++) {
					if(mv_idx.equals(movieIdx[i]+"")){
						canplay = playable[i+1];
					}
				}
				// A flag of 1 plays the next episode. Any other value pauses playback, shows the
				// pay popup at half the screen width and two-thirds of its height, and requests
				// the plan list that arrives as handler code 5.
				if (canplay == 1) {
					loadingLinearLayout.setVisibility(View.VISIBLE);
					ani_progress.start();
					if (controler != null) {
						controler.dismiss();
					}

					if (extralWindow != null) {
						extralWindow.dismiss();
					}
					vv.seekTo(0);
					PlayNextMovie();
				}else{
					vv.pause();
					btn_play_pause.setImageResource(R.drawable.player_play);
					if (!isPaused) {
						isPaused = isPaused ? false : true;
					}
					DialogOnePay_Play_popupwindow();
					popupWindow.showAtLocation(vv, Gravity.CENTER, 0, 0);
					popupWindow.update(0, 0, screenWidth / 2, screenHeight * 2 / 3);
					Utils.getPayPlanList(handler, context);
				
				}

			}
			break;
		case R.id.btn_play_front:
			if (listmovie == null || movieIdx == null) {
				break;
			}
			// Index 1 counts as the first episode. Otherwise the loop below reads the playable
			// flag of the list entry before the current one, and the previous episode plays only
			// when that flag is 1.
			if (Integer.parseInt(mv_idx) == 1) {
				Toast.makeText(getApplicationContext(), "已经是第一集!", Toast.LENGTH_LONG).show();
			}else if(Integer.parseInt(mv_idx) <= listmovie.size()){ 
			for (int i = 1;i <=listmovie.size()-1;i++) {
				if(mv_idx.equals(movieIdx[i]+"")){
					canplay = playable[i-1];
				}
			}
			if (canplay == 1) {
				loadingLinearLayout.setVisibility(View.VISIBLE);
				ani_progress.start();
				if (controler != null) {
					controler.dismiss();
				}

				if (extralWindow != null) {
					extralWindow.dismiss();
				}
				vv.seekTo(0);
				PlayFrontMovie();
			}
			}
			break;

		}
	}

	private void startGetMovieData() {
		new GetMovieDataTask().execute();
	}

	@Override
	protected void onResume() {

		Log.i("playlife", "onResume");
		super.onResume();

		MobclickAgent.onResume(this);		       
	}

	@Override
	public void onPause() {
		Log.i("playlife", "onPause");
		// Saves the position so the back key can seek to it when Globals.qqLogin is set.
		play_pos_last = (int) vv.getCurrentPosition();
		System.gc();
		super.onPause();
		MobclickAgent.onPause(this);		       
	}

	@Override
	protected void onRestart() {
		Log.i("playlife", "onRestart");
		super.onRestart();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Taps go to the gesture detector first; the default handling runs only when the detector
		// does not consume the event.
		boolean result = mGestureDetector.onTouchEvent(event);

		if (!result) {
			event.getAction();
			result = super.onTouchEvent(event);
		}

		return result;

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// While the controls are visible, they are hidden and shown again so the popups are
		// re-anchored for the new configuration, and the 8-second hide timer is restarted.
		if (isControllerShow) {
			cancelDelayHide();
			hideController();
			showController();
			hideControllerDelay();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * cancel delay hide message
	 */
	private void cancelDelayHide() {
		myHandler.removeMessages(HIDE_CONTROLER);
	}

	/**
	 * hide controller right now
	 */
	private void hideController() {

		// Each popup is touched only while it is showing and the activity is not finishing. Its
		// height is set to 0 before it is dismissed, and exceptions are only printed.
		if (controler != null && controler.isShowing() && !isFinishing()) {
			try {
				controler.update(0, 0, screenWidth, 0);
				controler.dismiss();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		if (extralWindow != null && extralWindow.isShowing() && !isFinishing()) {
			try {
				extralWindow.update(0, 0, screenWidth, 0);
				extralWindow.dismiss();
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
		isControllerShow = false;
	}

	/**
	 * show controller and title bar right now
	 */
	private void showController() {
		// Anchors the controls at the bottom of the video view and the title bar at the top, both
		// at full screen width with the heights from getScreenSize.
		if (controler != null && !isFinishing()) {
			controler.showAtLocation(vv, Gravity.BOTTOM, 0, 0);
			controler.update(0, 0, screenWidth, controlHeight);
		}
		if (extralWindow != null && !isFinishing()) {
			extralWindow.showAtLocation(vv, Gravity.TOP, 0, 0);
			extralWindow.update(0, 0, screenWidth, extralHeight);
		}
		isControllerShow = true;
	}

	/**
	 * hide controller delay time is 8s
	 */
	private void hideControllerDelay() {
		// A single pending hide message at a time is expected; callers that restart the timer call
		// cancelDelayHide first.
		myHandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	/**
	 * 控制条消隐与播放进度更新消息处理
	 */
	Handler myHandler = new Handler() {
		// Runs on the main thread. A hide message closes both popups. A progress message repeats
		// every second while loading is true; clearing loading ends the loop, and the prepared
		// callback or the play button restarts it.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HIDE_CONTROLER:
				hideController();
				break;
			case PROGRESS_CHANGED:
				if (loading) {
					int i = (int) vv.getCurrentPosition();
					System.out.println("i=================" + i);
					play_seekBar.setProgress(i);
					j = vv.getBufferPercentage();
					// Playback is held back until the buffer reaches 95 percent. This branch runs
					// once per episode, because is_ani_progress_visi is cleared below and re-armed
					// only by the next or previous episode methods.
					if (j >= 95 && is_ani_progress_visi) { // 缓冲足够时开始播放并显示控制条
						vv.start();
						loadingLinearLayout.setVisibility(View.GONE);
						ani_progress.stop();
						// The popups are shown from an idle handler so they are attached after
						// pending UI work; returning false removes the idle handler after one run.
						Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
							@Override
							public boolean queueIdle() {
								if (controler != null && vv.isShown()
										&& !isFinishing()) {
									try {
										controler.showAtLocation(vv,
												Gravity.BOTTOM, 0, 0);
										controler.update(0, 0, screenWidth,
												controlHeight);
									} catch (Exception e) {

										e.printStackTrace();
									}
								}

								if (extralWindow != null && vv.isShown()
										&& !isFinishing()) {
									try {
										extralWindow.showAtLocation(vv,
												Gravity.TOP, 0, 0);
										extralWindow.update(0, 0, screenWidth,
												extralHeight);
									} catch (Exception e) {

										e.printStackTrace();
									}
								}
								hideControllerDelay();
								return false;
							}
						});

						is_ani_progress_visi = false;
					}
					// Converts milliseconds to h:m:s. For example, 3725000 ms becomes 3725 s,
					// which is 1 h 2 min 5 s and displays as 01:02:05.
					i = i / 1000;
					int hour = i / 60 / 60;
					int min = i / 60 % 60;
					int sec = i % 60;
					playedTextView.setText(String.format("%02d:%02d:%02d", hour, min, sec));

					sendEmptyMessageDelayed(PROGRESS_CHANGED, 1000); // 实现动态更新进度
				}
			}
		}
	};

	/**
	 * Receives the user status parsed by updateUserStatus and runs on the main thread even though
	 * the status comes from the update thread. Status 5 pauses and shows the other-device dialog,
	 * 6 stops and shows the expired dialog, and 7 stops and ends reporting. Other values do
	 * nothing.
	 */
	private Handler jumpHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int m = msg.arg1;
			Log.i("m", "" + m);
			try {
				if (m == 5) {
					vv.pause();
					jumpToLogin();
				} else if (m == 6) {
					vv.stopPlayback();
					jumpToExpired();
				} else if (m == 7) {
					vv.stopPlayback();
					jumpToDenytime();
				}
			} catch (Exception e) {
			}
		}
	};

	/**
	 * set screen size
	 */
	private void getScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();

		// For a 720-pixel-high screen, the control bar is 180 pixels high (720/4) and the title
		// bar is 102 pixels high (720/7, truncated).
		controlHeight = screenHeight / 4;
		extralHeight = screenHeight / 7;
	}

	private void jumpToLogin() {
		stopUpdateThread();
		Dialog dig = new AlertDialog.Builder(this).setTitle("提示").setMessage("有其他设备在用此账户播放")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Finish();
					}
				}).create();
		dig.show();
	}

	private void jumpToExpired() {
		stopUpdateThread();
		Dialog dig = new AlertDialog.Builder(this).setTitle("提示").setMessage("账户已到期")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Finish();
					}
				}).create();
		dig.show();
	}

	private void jumpToDenytime() {
		stopUpdateThread();
	}

	/**
	 * The update thread checks toUpdatePlay on each loop, so clearing it ends the loop after its
	 * current iteration. Nulling thread_update lets startUpdatePlay create a new thread later.
	 */
	private void stopUpdateThread() {
		toUpdatePlay = false;
		thread_update = null;
	}

	/**
	 * Runs on the update thread. It sends the duration, the stop position in seconds, the volume
	 * and the user kind, where s is 1 when the user id is 0 and 2 otherwise.
	 */
	private void updateUserStatus() {

		int s = 0;
		if (Globals.SyreRioUserId == 0) {
			s = 1;
		} else {
			s = 2;
		}
		int cd = 0;
		double cp = 0;
		try {
			// Going through a String keeps the duration within int range; a value that does not
			// fit throws, and the catch reports 0 instead.
			cd = Integer.parseInt(Long.toString(vv.getDuration()));
			cp = ((vv.getCurrentPosition()) / 1000.0);
		} catch (Exception e) {

			cd = 0;
		}

		// count is always 10 when this runs from the update loop, so totalTime is sent as 100.
		String request_update = Globals.SyreRioApiUrl
				+ Globals.URL_INSERTUSERWATCH + "?videoId=" + mv_id + "&idx="
				+ mv_idx + "&timeLen=" + cd + "&stopTime=" + cp
				+ "&totalTime=" + (count * 10) + "&vol=" + currentVolume
				+ "&userId=" + Globals.SyreRioUserId + "&s=" + s + "&did="
				+ Globals.Did + "&site=" + Globals.Site + com.syrerio.mobile.kids.fin.app.application.Globals.COOKIE;
		NetResponse nr = HM.getResponse(request_update, uuid);
		if (nr != null) {
			if (nr.status == 1) {
				String sta = nr.data.toString();
				// Reads the single character right after the 8-character marker status=". For
				// example, a reply containing status="6" yields 6. A multi-digit status would be
				// cut to its first digit.
				int staidx = sta.indexOf("status=\"");
				if (staidx != -1) {
					String stas = sta.substring(staidx + 8, staidx + 9);
					Log.i("status", stas);
					try {
						Globals.USER_STATUS = Integer.parseInt(stas);
						Log.i("Globals.USER_STATUS", "" + Globals.USER_STATUS);
					} catch (Exception e) {
					}

					// The message is sent even when parsing failed, in which case it carries the
					// previous Globals.USER_STATUS.
					Message m = new Message();
					m.arg1 = Globals.USER_STATUS;
					jumpHandler.sendMessage(m);
				}

			}
		}
	}

	/**
	 * Sends the accumulated play, buffering and per-language times as query parameters. Only a 200
	 * response resets the counters, so after a failed send the next report also covers the earlier
	 * interval.
	 */
	private void sendPlayData() {
		long pl = time_played;
		long clen = time_clen;
		long elen = time_elen;
		long bl = time_buffered;
		String str = Globals.URL_ANY + "1?uid=" + user_id + "&vid="
				+ mv_id + "&vidx=" + mv_idx + "&did=" + Globals.Did + "&pl="
				+ pl + "&bl=" + bl + "&sc=" + time_lag + "&flag=" + flag
				+ "&elen=" + elen + "&clen=" + clen + com.syrerio.mobile.kids.fin.app.application.Globals.COOKIE
				+ "&site=" + Globals.Site;
		try {
			URL url = new URL(str);
			HttpURLConnection http = (HttpURLConnection) url.openConnection();
			http.setDoInput(true);
			http.setConnectTimeout(5000);
			http.connect();
			code = http.getResponseCode();

		} catch (Exception e) {

			e.printStackTrace();
		}
		Log.i("responseCode", "" + code);

		if (code == 200) {
			time_played = 0;
			time_clen = 0;
			time_elen = 0;
			time_buffered = 0;
			time_lag = 0;
		}
	}

	/**
	 * Called every second on the update thread. It adds the wall-clock time since the previous
	 * call to the played time while the video is playing and its position has moved, or to the
	 * buffered time while it is stopped and the position is unchanged. For example, two calls 1000
	 * ms apart during normal play add 1000 to time_played.
	 */
	private void updatePlayData() {
		try {

			play_pos_now = Integer.parseInt(Long.toString(vv.getCurrentPosition()));

			time_check_now = (new Date()).getTime();
			time_cost += time_check_now - time_check_last;

			if (vv.isPlaying() && play_pos_now != play_pos_last) { // 正常播放时
				time_played += time_check_now - time_check_last;
				// FLAG picks which language total mirrors time_played: 2 copies it into the
				// English total and 1 into the Chinese total.
				if (FLAG == 2) {
					time_elen = time_played;
				} else if (FLAG == 1) {
					time_clen = time_played;
				}
				isbuffering = false;
			} else if (!vv.isPlaying() && play_pos_now == play_pos_last) { // 缓冲时
				// Each new stall increments time_lag once, unless it follows a seek, in which case
				// the video view's isseeking flag is consumed instead of counting a lag.
				if (!isbuffering) {
					
					if (!vv.isseeking) {
						time_lag++;
						isbuffering = true;
					} else {
						vv.isseeking = false;
						isbuffering = true;
					}

				}
				time_buffered += time_check_now - time_check_last;
			}
			// The stamp and the position are saved after every call, so the next call measures
			// only its own interval.
			time_check_last = (new Date()).getTime();
			play_pos_last = play_pos_now;
		} catch (Exception e) {
		}

	}

	/**
	 * Runs on the AsyncTask's background thread and leaves the reply in nr for processMovieData on
	 * the main thread. The logged URL leaves out the site parameter that the real request
	 * includes.
	 */
	private void getMovieData() {
		// For example, user "7", video "12" and index "3" give "7_12_3_" followed by the current
		// time in milliseconds.
		flag = user_id + "_" + mv_id + "_" + mv_idx + "_" + (new Date()).getTime();
		HttpManager hm = new HttpManager();
		nr = null;
		nr = hm.getResponse(Globals.SyreRioApiUrl + Globals.URL_QUERYVIDEO
				+ "?videoId=" + mv_id + "&videoType=" + mv_type + "&idx="
				+ mv_idx + "&mutiaudio=" + mv_mutiaudio + "&did=" + Globals.Did
				+ "&site=" + Globals.Site + "&userId=" + user_id + "&s="
				+ 2 + "&kick=true", uuid);
		Log.i("----Url----",
				Globals.SyreRioApiUrl + Globals.URL_QUERYVIDEO + "?videoId="
						+ mv_id + "&videoType=" + mv_type + "&idx=" + mv_idx
						+ "&mutiaudio=" + mv_mutiaudio + "&did=" + Globals.Did
						+ "&userId=" + user_id + "&s="
						+ 2 + "&kick=true");
		Log.i("----nr----", nr + "");
	}

	/**
	 * Runs on the main thread after the data request. It parses the XML reply into mv_data, sets
	 * the title and episode labels, picks the stream by audio mode and starts playback unless the
	 * user status is 3 or 4.
	 */
	private void processMovieData() {
		if (nr != null) {
			if (nr.status == 1) {
				mvhandler = new MovieDataHandler();
				try {
					String xml = nr.data.toString();
					Log.i("----getmoviedata----", xml);
					Xml.parse(xml, mvhandler);
					if (mvhandler.mvdata != null) {
						mv_data = new MovieData();
						mv_data.mv_name = mvhandler.mvdata.videoName;
						mv_data.mv_url = mvhandler.mvdata.videoPath;
						mv_data.mv_spent = mvhandler.mvdata.spent;
						mv_data.mv_start = mvhandler.mvdata.startTime;
						mv_data.mv_end = mvhandler.mvdata.endTime;
						mv_data.mv_audio = mvhandler.mvdata.mutiaudio;
						mv_data.mv_low_cn = mvhandler.mvdata.cn_low;
						mv_data.mv_high_cn = mvhandler.mvdata.cn_high;
						mv_data.mv_low_en = mvhandler.mvdata.en_low;
						mv_data.mv_high_en = mvhandler.mvdata.en_high;

						mv_data.m3u8_cn_low = mvhandler.mvdata.m3u8_cn_low;
						mv_data.m3u8_cn_high = mvhandler.mvdata.m3u8_cn_high;
						mv_data.m3u8_en_low = mvhandler.mvdata.m3u8_en_low;
						mv_data.m3u8_en_high = mvhandler.mvdata.m3u8_en_high;
						mv_data.mv_next_id = mvhandler.mvdata.nextVideoId;
						mv_data.mv_next_idx = mvhandler.mvdata.nextIdx;

						mv_data.androidVideoPath = mvhandler.mvdata.androidVideoPath;

						movie_name.setText(mv_data.mv_name);
						movie_num.setText("第" + mv_idx + "集");
						// Audio mode 1 plays the Chinese stream and mode 2 the English stream. Any
						// other value, including the dual-audio mode 3, starts in Chinese with
						// FLAG 1, so played time is first counted as Chinese.
						if (mv_data.mv_audio == 1) {
							btn_language.setBackgroundResource(R.drawable.ce_click);
						} else if (mv_data.mv_audio == 2) {
							btn_language.setBackgroundResource(R.drawable.ec_click);
						}

						// 中文
						if (mv_data.mv_audio == 1) {
							mv_data.mv_video_path = mv_data.mv_url + "cn/";
							mv_data.mv_high = mv_data.mv_high_cn;
							mv_data.mv_low = mv_data.m3u8_cn_low;

						} else if (mv_data.mv_audio == 2) { // 英文
							mv_data.mv_video_path = mv_data.mv_url + "en/";
							mv_data.mv_high = mv_data.mv_high_en;
							mv_data.mv_low = mv_data.m3u8_en_low;
						} else { // 中英
							FLAG = 1;
							mv_data.mv_video_path = mv_data.mv_url + "cn/";
							mv_data.mv_high = mv_data.mv_high_en;
							mv_data.mv_low = mv_data.m3u8_cn_low;
						}

						mv_url_file = mv_data.mv_low;
					}
					if (mvhandler.mvdata == null) {
						return;
					}
					// These repeat the values already taken from mvdata above.
					mv_data.mv_spent = mvhandler.mvdata.spent;
					mv_data.mv_start = mvhandler.mvdata.startTime;
					mv_data.mv_end = mvhandler.mvdata.endTime;

					if (Globals.USER_STATUS != 4 && Globals.USER_STATUS != 3) {
						// The spent value is scaled by 1000 to get the resume position for seekTo;
						// for example, 90 becomes 90000.
						play_post = Integer.parseInt(mv_data.mv_spent + "");
						play_post *= 1000;
						playMovie(mv_data.mv_video_path + "video.ssm/" + mv_url_file, play_post);
					}
				} catch (SAXException e) {
					e.printStackTrace();
				}
			}
		}

		if (Globals.USER_STATUS == 4) {
		} else if (Globals.USER_STATUS == 3) {
		}
	}

	private static int play_post, seek_post;

	/**
	 * A seek of 0, or a stream that cannot seek forward, starts from the beginning. Seek failures
	 * are ignored. The reporting loop starts on every call.
	 */
	private void playMovie(String url, long seek) {
		Log.i("player", "mv: " + url);

		vv.setVideoPath(url);
		if (seek != 0 && vv.canSeekForward()) {
			try {
				vv.seekTo(seek);
			} catch (Exception e) {

			}

		}

		startUpdatePlay();
	}

	/**
	 * Loops once per second until toUpdatePlay is cleared, updating counters every time and
	 * contacting the server on every tenth pass.
	 */
	private Runnable updatePlayStatus = new Runnable() {
		@Override
		public void run() {
			while (toUpdatePlay) {
				count++;
				updatePlayData();
				if (count % 10 == 0) {
					updateUserStatus();
					sendPlayData();
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
						}
					});
					if (startthread) {
						t.start();
					}
					count = 0;
				}
				try {
					Thread.sleep(time_thread);
				} catch (Exception e) {
				}
			}
		}
	};

	/**
	 * A thread is created only when none is recorded, and it is started only while startthread is
	 * set, which Finish and onDestroy clear. time_check_last is reset so the first measured
	 * interval excludes time before playback began.
	 */
	private void startUpdatePlay() {
		if (thread_update == null) {
			thread_update = new Thread(updatePlayStatus); // 初始化异步更新线程
			if (startthread) {
				thread_update.start();
			}
			toUpdatePlay = true;
		} else {
			toUpdatePlay = true;
		}
		time_check_last = (new Date()).getTime();
	}

	private boolean isbuffering=false;
	/**
	 * Read by the update thread and written from the main thread; it is the loop's only stop
	 * signal.
	 */
	public Boolean toUpdatePlay = true;
	private boolean startthread = true;
	int code = 0;

	/**
	 * Clearing loading makes the progress loop and the completion and prepared listeners inert,
	 * and clearing startthread keeps any later call from starting a reporting thread. When the
	 * launch flag is 2, the recent-play screen is opened before this activity finishes.
	 */
	private void Finish() {
		toUpdatePlay = false;
		loading = false;
		startthread = false;
		thread_update = null;

		if (vv != null && !vv.isPlaying()) {
			vv.stopPlayback();
			vv.clearFocus();
			vv.stopPlayback();
			vv.clearAnimation();
		}
		System.out.println("Flag=====" + Flag);
		if (Flag == 2) {
			Intent intent = new Intent(
					getApplicationContext(),
					RecentPlayActivity.class);
			startActivity(intent);
			finish();
		} else {

			finish();
		}

	}

	/**
	 * The back key restores the position saved in onPause when Globals.qqLogin is set, then closes
	 * the player. The volume keys go through volumeHandler. All other keys use the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			staTopau = 0;
			if (Globals.qqLogin) {
				vv.seekTo(play_pos_last);
				Globals.qqLogin = false;
			}
			Finish();

		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {

			volumeHandler.sendEmptyMessage(1);
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			volumeHandler.sendEmptyMessage(2);
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Releases the receiver, popups and animations and clears the playback flags so no callback or
	 * thread keeps working after destruction.
	 */
	@Override
	protected void onDestroy() {
		if (screenOffBroadcastReceiver != null) {
			unregisterReceiver(screenOffBroadcastReceiver);
			screenOffBroadcastReceiver = null;
		}
		if (loadingLinearLayout != null) {
			loadingLinearLayout.setVisibility(View.GONE);
			loadingLinearLayout = null;

		}
		AppManager.getAppManager().finishActivity(this);
		if (ani_progress != null) {
			ani_progress.stop();
			ani_progress = null;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		progress_img = null;
		play_seekBar.clearAnimation();
		voise_seekbar.clearAnimation();
		voise_seekbar = null;
		if (hprogressBar != null) {
			hprogressBar.stop();
			hprogressBar = null;
		}
		if (extralView != null) {
			extralWindow.dismiss();
			extralWindow = null;
			extralView = null;
		}
		if (controlView != null) {
			controler.dismiss();
			controler = null;
			controlView = null;

		}
		listmovie = null;
		tvListInfo = null;
		isPaused = false;
		startthread = false;
		isPaused = false;
		Globals.qqLogin = false;
		toUpdatePlay = false;
		loading = false;
		thread_update = null;
		mv_id = null;
		mv_type = null;
		mv_idx = null;
		mv_mutiaudio = null;
		user_id = null;
		uuid = null;
		mvhandler = null;
		System.gc();
		System.out.println("PlayerActivity is destory");
		super.onDestroy();
	}

	/**
	 * Fetches the episode data off the main thread and parses it on the main thread, because
	 * processMovieData updates views and starts the player.
	 */
	private class GetMovieDataTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {
			getMovieData();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			processMovieData();
		}
	}

	/**
	 * At the end of an episode, a next index of 0, or a non-series video, closes the player. For a
	 * series, the next episode's playable flag decides the outcome: 1 plays it, 2 shows the pay
	 * popup, and any other value leaves the player stopped.
	 */
	MediaPlayer.OnCompletionListener ocp = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			if (loading) {
				if (mv_data.mv_next_idx == 0) {
					Finish();
					return;
				}
				if (videoType == 1) {
					// Matches the server's next index against the local index array, so canplay
					// comes from the entry for that episode itself and not from a neighbouring
					// one.
					for (int i = 0;i <=listmovie.size()-1;i++) {
						if(movieIdx[i] == mv_data.mv_next_idx){
							canplay = playable[i];
						}
						}
					
					if (canplay == 1) {
						loadingLinearLayout.setVisibility(View.VISIBLE);
						ani_progress.start();
						if (controler != null) {
							controler.dismiss();
						}

						if (extralWindow != null) {
							extralWindow.dismiss();
						}
						vv.seekTo(0);
						PlayNextMovie();
					}else if(canplay==2){
						vv.pause();
						btn_play_pause.setImageResource(R.drawable.player_play);
						if (!isPaused) {
							isPaused = isPaused ? false : true;
						}
						DialogOnePay_Play_popupwindow();
						popupWindow.showAtLocation(vv, Gravity.CENTER, 0, 0);
						popupWindow.update(0, 0, screenWidth / 2, screenHeight * 2 / 3);
						Utils.getPayPlanList(handler, context);
					}
					
				} else {
					Finish();
				}
			}
		}
	};

	/**
	 * Sets the seek bar maximum to the duration in milliseconds and shows the total time,
	 * formatted as in the progress loop. This happens only while loading is true; after a language
	 * switch the previous values are kept.
	 */
	MediaPlayer.OnPreparedListener opl = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			if (loading) {
				System.out.println("OnPreparedListener start!");
				int i = Integer.parseInt(Long.toString(vv.getDuration()));
				System.out.println("总大小：" + i );
				play_seekBar.setMax(i);
				
				i = i / 1000;
				int hour = i / 60 / 60;
				int min = i / 60 % 60;
				int sec = i % 60;
				durationTextView.setText(String.format("%02d:%02d:%02d", hour, min, sec));

			}
			// The progress loop starts here for every prepared stream, and setting loading
			// afterwards re-enables it after a language switch.
			myHandler.sendEmptyMessage(PROGRESS_CHANGED);
			loading = true;

		}
	};

	/**
	 * Stops the player on any error and reports the error as not handled by returning false.
	 */
	MediaPlayer.OnErrorListener oel = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			vv.stopPlayback();
			return false;
		}
	};

}
