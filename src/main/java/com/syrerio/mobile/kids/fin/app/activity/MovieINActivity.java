/*
 * Shows the detail page for one program: its poster, names, description, a season grid and an
 * episode list, with collect and play buttons. onCreate shows a progress dialog and submits two
 * background tasks for Globals.movieId. Their replies reach the main thread through the handler,
 * which switches on msg.what to fill the views. Tapping a season reruns both tasks for that
 * season's video id. Collecting takes two steps: case 3 reads the current flag and submits an add
 * or cancel CollectThread, and case 4 reports the result. Tapping an episode either plays it or
 * fetches pay plans, which case 5 turns into a DialogOnePay.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.MovieInAdapter;
import com.syrerio.mobile.kids.fin.app.adapter.SeasonAdapter;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListPlan;
import com.syrerio.mobile.kids.fin.app.obj.ListTVInfo;
import com.syrerio.mobile.kids.fin.app.obj.ListTVListInfo;
import com.syrerio.mobile.kids.fin.app.obj.collect;
import com.syrerio.mobile.kids.fin.app.obj.getTVInfo;
import com.syrerio.mobile.kids.fin.app.obj.getTVListInfo;
import com.syrerio.mobile.kids.fin.app.thread.CollectThread;
import com.syrerio.mobile.kids.fin.app.thread.SeasonThread;
import com.syrerio.mobile.kids.fin.app.thread.tvListInfoThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.RecycleBitmapInLayout;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;
import com.syrerio.mobile.kids.fin.app.view.DialogOnePay;
import com.syrerio.mobile.kids.fin.app.view.MyScrollView;
import com.syrerio.mobile.kids.fin.app.view.OnScrollListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/*
 * 电影页面
 */
public class MovieINActivity extends SyrerioActivity implements
		OnClickListener {
	private TextView seasonName;
	private TextView seasonInfo;
	private TextView empty;
	TextView public_top_text;
	private SmartImageView seasonIcon;
	private ImageButton collect;
	private ImageButton play;
	private ImageView season_left;
	private ImageView season_right;
	private ImageButton info_show;
	RelativeLayout moviein_info_rl;

	private ImageButton btn_back;
	private MyScrollView scroll_view;

	private GridView season;
	private ListView lv_season;
	SeasonAdapter gv_adapter;
	/**
	 * Episodes of the shown season, set in case 2; the play button and episode clicks read from
	 * it.
	 */
	List<ListTVListInfo> listMovie;
	private LinearLayout moviein_b;
	private RelativeLayout lliv;

	private String img;
	private String name;
	private String ename;
	private String type;
	private String info;

	TextView moviein_name;
	TextView moviein_enname;
	TextView moviein_type;
	/**
	 * seasonNames and videoId are parallel arrays built in case 1, so grid position i shows
	 * seasonNames[i] and plays videoId[i].
	 */
	String[] seasonNames;
	private Long[] videoId;

	/**
	 * While this is -1, case 1 highlights grid index curSeasonId - 1; onResume, the back key and
	 * the back button set it to -1 again.
	 */
	private int seclection = -1;
	/**
	 * Season number from the server, counted from 1, so season 1 maps to grid column 0.
	 */
	private int curSeasonId = 1;
	/**
	 * Video id used by collect, play and pay; onResume sets it to Globals.movieId when null, and a
	 * season tap sets it to videoId[position].
	 */
	private Long currentVideoId;

	int pay_status = 2;

	private getTVListInfo tvListInfo = null;
	/**
	 * Shown by onCreate and by each season tap, then released and dismissed in case 2 and in
	 * onDestroy.
	 */
	private SyrerioProgressDialog PDLog;

	/**
	 * Last getTVInfo stored by case 1 or case 3; case 4 reads its collect flag to choose the
	 * success message.
	 */
	getTVInfo tvInfo;
	/*
	 * 收藏
	 */
	collect coll;
	// 本节目所属活动的key,其next页面也使用这个key
	int key;

	/**
	 * activity serves calls that take this Activity, such as dialogs, login and leaveTo; context
	 * is the application context, used for toasts, adapters and density checks.
	 */
	Activity activity;

	Context context;
	// 付费存储
	int pid1;
	/**
	 * Plan id and support value of the first plan in the case 5 list; any later plans are ignored.
	 */
	String support1;
	String orderId;

	/**
	 * Created on the main thread, so all view updates happen here rather than in pool tasks. Cases
	 * 0 to 4 first drop queued messages with the same what, so a burst of identical replies is
	 * applied once.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				handler.removeMessages(0);
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
				break;
			case 1:
				handler.removeMessages(1);
				// Case 1 fills the header from the program info and builds the season grid.
				tvInfo = (getTVInfo) msg.obj;
				if (tvInfo != null) {
					List<ListTVInfo> list = tvInfo.getList();
					int size = list.size();
					curSeasonId = tvInfo.getSeasonId();
					videoId = new Long[size];
					name = tvInfo.getName();
					info = tvInfo.getInfo();
					img = tvInfo.getImg();
					seasonNames = new String[size];
					for (int i = 0; i < size; i++) {
						ListTVInfo info = list.get(i);
						seasonNames[i] = list.get(i).getSeasonName();
						videoId[i] = info.getVideoId();
					}
					// name and info were first read raw above and only now replaced by "" when
					// null, so the length checks below never see null.
					name = tvInfo.getName() == null ? "" : tvInfo.getName();
					ename = tvInfo.getEname() == null ? "" : tvInfo.getEname();
					type = tvInfo.getType() == null ? "" : tvInfo.getType();
					info = tvInfo.getInfo() == null ? "" : tvInfo.getInfo();

					// The full name goes into moviein_name before it is cut; the title bar and
					// seasonName get at most 7 characters plus "...", so a 10-character name shows
					// its first 7 and "...".
					moviein_name.setText("" + name);
					if (name.length() > 7) {
						name = name.substring(0, 7) + "...";
					}
					if (info.length() > 250) {
						info = info.substring(0, 250) + "...";
					}
					public_top_text.setText(name);
					moviein_enname.setText("英文名: " + ename);
					moviein_type.setText("类型:" + type);
					seasonInfo.setText(info);

					// The requested poster size follows density: 3 or more asks for 1080x607, 2 to
					// under 3 for 720x360, 1.5 to under 2 for 480x240, and lower densities load
					// the image without a size.
					if (MyTool.getDensity(context) >= 3) {
						seasonIcon.setImage(new WebImage(img, 1080, 607),
								null);
					} else if (MyTool.getDensity(context) >= 2) {
						seasonIcon.setImage(new WebImage(img, 720, 360), null);
					} else if (MyTool.getDensity(context) >= 1.5) {
						seasonIcon.setImage(new WebImage(img, 480, 240), null);
					} else {
						seasonIcon.setImage(new WebImage(img), null);
					}
					seasonName.setText(name);
					try {
						// A flag of 1 shows the collected icon and 2 the not-collected icon; any
						// other value leaves the background as it is.
						if (tvInfo.getCollect() == 1) {
							collect.setBackgroundResource(R.drawable.alread_collect);
						} else if (tvInfo.getCollect() == 2) {
							collect.setBackgroundResource(R.drawable.nocollect);
						}

						// A login_flag of 1 makes the collect request run once the info arrives.
						// The flag is cleared only when the network is available, so an offline
						// attempt leaves it set for the next load.
						if (Globals.login_flag == 1) {
							if (!NetworkState.isNetworkAvailable(activity)) {
								Toast.makeText(context, "网络连接失败",
										Toast.LENGTH_LONG).show();
							} else {
								collect();
								Globals.login_flag = 0;
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// A single season hides the grid and right arrow. Otherwise the grid gets one
					// column per season, so 4 seasons at density 3 give a width of 4 * 360 = 1440
					// and a height of 130.
					if (seasonNames.length == 1) {
						season.setVisibility(View.GONE);
						season_right.setVisibility(View.GONE);

					} else {
						season.setVisibility(View.VISIBLE);
						season_right.setVisibility(View.VISIBLE);
						ViewGroup.LayoutParams linearParams = season
								.getLayoutParams();
						season.setNumColumns(seasonNames.length);
						if (MyTool.getDensity(context) == 3) {
							linearParams.width = seasonNames.length * 360;
							season.setColumnWidth(360);
							linearParams.height = 130;
						} else if (MyTool.getDensity(context) >= 2) {
							linearParams.width = seasonNames.length * 240;
							season.setColumnWidth(160);
							linearParams.height = 90;
						} else {
							linearParams.width = seasonNames.length * 160;
							season.setColumnWidth(160);
							linearParams.height = 60;
						}

						season.setLayoutParams(linearParams);
						gv_adapter = new SeasonAdapter(
								context, seasonNames);
						if (seclection == -1) {
							gv_adapter.setSeclection(curSeasonId - 1);
						}
						gv_adapter.notifyDataSetChanged();
						season.setAdapter(gv_adapter);
						season.setOnItemClickListener(new SeasonOnItemClickListener());
					}
					// Three or fewer seasons hide the right arrow even though the grid is shown;
					// the scroll listener can show it again.
					if (seasonNames.length <= 3) {
						season_right.setVisibility(View.GONE);
					}
				}
				break;

			case 2:
				handler.removeMessages(2);
				// Case 2 receives the episode list and reveals the controls that initView hid.
				tvListInfo = (getTVListInfo) msg.obj;
				if (tvListInfo != null) {
					listMovie = tvListInfo.getList();

					play.setVisibility(View.VISIBLE);
					collect.setVisibility(View.VISIBLE);
					lv_season.setVisibility(View.VISIBLE);
					moviein_b.setVisibility(View.VISIBLE);
					lliv.setVisibility(View.VISIBLE);
					// An empty list still makes the controls visible but leaves the adapter unset.
					if (listMovie.size() != 0) {
						MovieInAdapter lv_adapter = new MovieInAdapter(
								context, listMovie);
						lv_season.setAdapter(lv_adapter);
						lv_season
								.setOnItemClickListener(new ListViewOnItemClickListener());
					}
					// The dialog is released before it is dismissed, and a failing dismiss is
					// swallowed.
					if (PDLog != null) {
						PDLog.release();
						try {
							PDLog.dismiss();
						} catch (Exception e) {
						}
					}
				} else {
					// A null list shows the empty view and the failure toast but leaves the
					// progress dialog up.
					empty.setVisibility(View.VISIBLE);
					Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
				}

				break;
			case 3:
				handler.removeMessages(3);

				// The flag read here is the state before the toggle: 1 submits a cancel and shows
				// the not-collected icon, and 2 submits an add and shows the collected icon. The
				// icon changes before the CollectThread reply arrives. Nothing happens while
				// currentVideoId is null.
				tvInfo = (getTVInfo) msg.obj;

				if (tvInfo != null && currentVideoId != null) {
					if (tvInfo.getCollect() == 1) {
						MyTool.getPool().submit(
								new CollectThread(handler, "cancel",
										currentVideoId));
						collect.setBackgroundResource(R.drawable.nocollect);
					} else if (tvInfo.getCollect() == 2) {
						MyTool.getPool().submit(
								new CollectThread(handler, "add", currentVideoId));
						collect.setBackgroundResource(R.drawable.alread_collect);
					}
				}

				break;

			case 4:
				handler.removeMessages(4);
				// tvInfo still holds the flag read by case 3 unless a case 1 reply replaced it. So
				// status 1 with flag 2 means an add succeeded, and any other flag means a cancel
				// succeeded. A null result or any other status shows the retry toast, and
				// login_flag is cleared on every path.
				coll = (collect) msg.obj;
				if (coll != null) {
					if (coll.getStatus() == 1) {
						if (tvInfo.getCollect() == 2) {
							Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT)
									.show();
						} else {
							Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(context, "失败，请重试", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(context, "失败，请重试", Toast.LENGTH_SHORT).show();
				}
				Globals.login_flag = 0;
				break;
			case 5:
				// Only the first plan is kept. The dialog opens only for a non-empty list while
				// the activity is not finishing, and it receives currentVideoId, Globals.postion
				// and key.
				List<ListPlan> list = (List<ListPlan>) msg.obj;
				if (list != null && list.size() > 0) {
					int size = list.size();
					for (int i = 0; i < size; i++) {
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
					if (activity != null && !activity.isFinishing())
						new DialogOnePay(context,
								activity,pid1, support1, currentVideoId, Globals.postion, key);
					
				}
				break;
			}
		}
	};

	/**
	 * requestWindowFeature must run before setContentView. key stays 0 when the intent has no
	 * extras. The pool replies are posted to the main-thread handler, so none is handled before
	 * onCreate returns and initView has bound the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moviein);

		activity = MovieINActivity.this;
		context = getApplicationContext();
		AppManager.getAppManager().addActivity(activity);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			key = bundle.getInt("key");
		}
		// The dialog stays up until case 2 delivers an episode list or the activity is
		// destroyed.
		PDLog = new SyrerioProgressDialog(activity);
		PDLog.show();
		MyTool.getPool().submit(new SeasonThread(Globals.movieId, false, handler));

		MyTool.getPool().submit(new tvListInfoThread(Globals.movieId, handler));
		initView();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume sets the current video to Globals.movieId; later resumes keep the
		// season the user picked. Each resume clears the season selection index.
		if (currentVideoId == null) {
			currentVideoId = Globals.movieId;
		}
		curSeasonId = 1;
		seclection = -1;
		MobclickAgent.onResume(this);
		System.out.println("MovieINActivity is onResume");
	}

	/**
	 * Hides the bottom areas, the collect and play buttons and the episode list until case 2 makes
	 * them visible.
	 */
	private void initView() {

		moviein_b = (LinearLayout) findViewById(R.id.moviein_b);
		lliv = (RelativeLayout) findViewById(R.id.lliv);
		lliv.setVisibility(View.GONE);
		moviein_b.setVisibility(View.GONE);

		btn_back = (ImageButton) findViewById(R.id.pub_top_btn_left);

		season = (GridView) findViewById(R.id.season);

		collect = (ImageButton) findViewById(R.id.collect_add);
		collect.setVisibility(View.GONE);

		play = (ImageButton) findViewById(R.id.moviein_play);
		play.setVisibility(View.GONE);

		empty = (TextView) findViewById(R.id.empty);

		seasonName = (TextView) findViewById(R.id.moviein_title_name);
		seasonInfo = (TextView) findViewById(R.id.moviein_info);

		seasonIcon = (SmartImageView) findViewById(R.id.moviein_title);
		lv_season = (ListView) findViewById(R.id.movie_start_body);
		lv_season.setVisibility(View.GONE);

		btn_back.setOnClickListener(this);
		play.setOnClickListener(this);
		collect.setOnClickListener(this);

		public_top_text = (TextView) findViewById(R.id.public_top_text);
		public_top_text.setTextSize(26);
		season_left = (ImageView) findViewById(R.id.season_left);
		season_right = (ImageView) findViewById(R.id.season_right);

		moviein_info_rl = (RelativeLayout) findViewById(R.id.moviein_info_rl);
		// Returning true consumes every touch on the info panel, so touches do not reach the views
		// beneath it.
		moviein_info_rl.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		moviein_name = (TextView) findViewById(R.id.moviein_name);
		moviein_enname = (TextView) findViewById(R.id.moviein_enname);
		moviein_type = (TextView) findViewById(R.id.moviein_type);
		info_show = (ImageButton) findViewById(R.id.info_show);
		// Toggles the info panel and switches the button image to match its visibility.
		info_show.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (moviein_info_rl.getVisibility() == View.GONE) {
					moviein_info_rl.setVisibility(View.VISIBLE);
					info_show.setBackgroundResource(R.drawable.moviein_info_click);
				} else {
					moviein_info_rl.setVisibility(View.GONE);
					info_show.setBackgroundResource(R.drawable.moviein_info_btn);
				}
			}
		});
		scroll_view = (MyScrollView) findViewById(R.id.scroll_view);
		// The season arrows follow the scroll position: at the top only the right arrow shows, at
		// the bottom only the left, and in between both.
		scroll_view.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onTop() {
				season_left.setVisibility(View.GONE);
				season_right.setVisibility(View.VISIBLE);
			}

			@Override
			public void onScroll() {
				season_left.setVisibility(View.VISIBLE);
				season_right.setVisibility(View.VISIBLE);

			}

			@Override
			public void onButtom() {
				season_right.setVisibility(View.GONE);
				season_left.setVisibility(View.VISIBLE);
			}
		});

	}

	/**
	 * Back finishes the activity and resets the season state, and returning true marks the key as
	 * consumed; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean resutl = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			curSeasonId = 1;
			seclection = -1;
		} else {
			resutl = super.onKeyDown(keyCode, event);
		}

		return resutl;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collect_add:
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else {
				collect();
			}
			break;
		// Play starts the first episode's idx for currentVideoId, and only when the list has at
		// least one episode.
		case R.id.moviein_play:
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			} else if (listMovie.size() > 0) {
				Utils.leaveTo(1, currentVideoId + "",
						"1", listMovie.get(0).getIdx() + "", "1",
						Globals.SyreRioUserId + "", "1", 1,
						"null", activity, key, 1);

			}

			break;

		case R.id.pub_top_btn_left:
			finish();
			curSeasonId = 1;
			seclection = -1;
			break;
		}
	}

	/**
	 * A non-zero user id counts as logged in and submits a SeasonThread with its flag set to true
	 * for currentVideoId; otherwise the login screen opens.
	 */
	private void collect() {
		if (Globals.SyreRioUserId != 0)
			MyTool.getPool().submit(
					new SeasonThread(currentVideoId, true, handler));
		else {
			Utils.goToLogin(activity,0);
		}

	}

	/**
	 * Moves the highlight, makes the tapped season's video id current, and reloads info and
	 * episodes behind a new progress dialog. Nothing happens before case 1 has built videoId.
	 * Unlike onCreate, these tasks run on new threads rather than the pool.
	 */
	class SeasonOnItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
			} else {
				gv_adapter.setSeclection(position);
				if (videoId != null) {
					currentVideoId = videoId[position];
					// Replaces the PDLog reference, so a dialog still on screen from an earlier
					// load is no longer tracked by this field.
					PDLog = new SyrerioProgressDialog(activity);
					PDLog.show();
					new Thread(new SeasonThread(videoId[position], false,handler))
							.start();

					new Thread(
							new tvListInfoThread(videoId[position], handler))
							.start();
				}
			}

		}
	}

	/**
	 * Dismisses the progress dialog and the static pay dialog, recycles bitmaps held by the lists,
	 * poster and buttons, and drops data references before the activity leaves AppManager.
	 */
	@Override
	protected void onDestroy() {
		System.out.println("MovieINActivity is destory");
		if (PDLog != null) {
			PDLog.release();
			try {
				PDLog.dismiss();
			} catch (Exception e) {
			}
		}
		// The static dialog is cancelled, dismissed and set to null so that a later check finds no
		// open pay dialog.
		if(DialogOnePay.payDialog!=null){
			DialogOnePay.payDialog.cancel();
			DialogOnePay.payDialog.dismiss();
			DialogOnePay.payDialog = null;
		}
		if (lv_season != null && seasonIcon != null) {
			new RecycleBitmapInLayout(false).recycle(lv_season);
			new RecycleBitmapInLayout(false)
					.recycleImageViewBitMap(seasonIcon);
		}
		if (season != null) {
			new RecycleBitmapInLayout(false).recycle(season);
		}
		new RecycleBitmapInLayout(false).recycleImageViewBitMap(collect);
		new RecycleBitmapInLayout(false).recycleImageViewBitMap(btn_back);
		new RecycleBitmapInLayout(false).recycleImageViewBitMap(play);
		seasonNames = null;
		videoId = null;
		name = null;
		info = null;
		img = null;
		listMovie = null;
		currentVideoId = null;
		support1 = null;
		orderId = null;
		System.gc();
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	/**
	 * A playable episode (flag 1) starts through leaveTo. When the user type is 2, taps from the
	 * fourth episode on (position > 2) also log a statistic and fetch pay plans, whose reply opens
	 * the dialog in case 5.
	 */
	class ListViewOnItemClickListener implements OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
			} else {
				if (listMovie != null) {
					if (listMovie.get(position).getPlayable() == 1) {
						Utils.leaveTo(1, currentVideoId
								+ "", "1", listMovie.get(position).getIdx()
								+ "", "1", Globals.SyreRioUserId + "", "1",
								1, "null", activity, key, 1);

						if (Globals.syrerioUserType == 2 && position > 2) {
							MyTool.addStatistics2(
									context,
									"content",
									"click",
									"androidphone" + "-" + "playvideo",
									currentVideoId, Globals.postion);
							Utils.getPayPlanList(handler, context);

						}
					} else {
						// A non-playable episode stores its idx in Globals.postion for the pay
						// dialog, logs a nopay statistic and fetches pay plans without playing.
						Globals.postion = listMovie.get(position).getIdx();
						MyTool.addStatistics2(context, "content", "click",
								"androidphone" + "-" + "nopay" + "-"
										+ "playvideo", currentVideoId,
								Globals.postion);
						Utils.getPayPlanList(handler, context);
					}
				}

			}

		}
	}

}
