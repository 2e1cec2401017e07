/*
 * Shows the user's recent play history in a grid and opens a tapped entry through Utils.leaveTo.
 * Each resume and each retry checks the network, shows a progress dialog and starts a
 * recentPlayThread on a new Thread. The thread's message 1 carries a getRecentPlayList whose list
 * becomes listmovie1. The dialog is then closed, and a new recentPlayAdapter and item listener are
 * set on the grid. The back key and the top-left button both finish the activity and log the same
 * statistic.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.recentPlayAdapter;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.RecentSeeListInfo;
import com.syrerio.mobile.kids.fin.app.obj.getRecentPlayList;
import com.syrerio.mobile.kids.fin.app.thread.recentPlayThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.RecycleBitmapInLayout;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecentPlayActivity extends SyrerioActivity {

	public final static int FLAG_INTENT_RECENTPLAY = 5;
	Context context;
	Activity activity;
	SyrerioProgressDialog PDLog;
	ImageButton callBack;
	GridView gridView;
	RelativeLayout no_internt;
	Button retry_btn;
	ImageButton ipayButton;

	Load load = new Load();
	HttpManager HM = new HttpManager();
	getRecentPlayList GML0;
	/**
	 * Starts empty and is replaced only when message 1 carries a non-null payload; a null payload
	 * rebuilds the grid from the previous list.
	 */
	List<RecentSeeListInfo> listmovie1 = new ArrayList<RecentSeeListInfo>();

	private TextView title;
	boolean suc = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.recentplay);
		activity = this;
		context = getApplicationContext();

		AppManager.getAppManager().addActivity(activity);
		// Logged once per creation, not on each resume.
		MyTool.addStatistics(context, "mylekan", "open", "android-phone-mylekan-play_list");
		no_internt = (RelativeLayout) findViewById(R.id.no_internt);
		retry_btn = (Button) findViewById(R.id.retry_btn);
		gridView = (GridView) findViewById(R.id.recent_play_gridview);

		title = (TextView) findViewById(R.id.public_top_text);
		
		title.setText("播放记录");
		
		callBack = (ImageButton) findViewById(R.id.pub_top_btn_left);
		// A touch listener rather than a click listener; CallBackListener acts on ACTION_UP.
		callBack.setOnTouchListener(new CallBackListener());
		retry_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
				} else {
					// 可以连接网络
					no_internt.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);

					if (PDLog != null) {
						PDLog.dismiss();
					}
					PDLog = new SyrerioProgressDialog(activity);
					PDLog.show();
					// Retry repeats the onResume load, each time on a fresh Thread.
					new Thread(new recentPlayThread(handler, context)).start();
				}

			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!NetworkState.isNetworkAvailable(activity)) {
			no_internt.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
		} else {
			// 可以连接网络
			no_internt.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			if (PDLog != null) {
				PDLog.dismiss();
			}
			PDLog = new SyrerioProgressDialog(activity);
			PDLog.show();
			// Runs on every return to the foreground, so the history is reloaded each time.
			new Thread(new recentPlayThread(handler, context)).start();
		}
		MobclickAgent.onResume(this);// 友盟统计时长
	}




	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message mHandler) {
			super.handleMessage(mHandler);
			switch (mHandler.what) {
			case 1:
				GML0 = (getRecentPlayList) mHandler.obj;
				if (GML0 != null)
					listmovie1 = GML0.getList();
				// Release happens before dismissal, and any exception from dismiss() is ignored,
				// so the grid is still set up afterwards.
				if (PDLog != null) {
					PDLog.release();
					try {
						PDLog.dismiss();
					} catch (Exception e) {
					}
				}

				// The adapter and listener are recreated on every message 1, so the grid always
				// shows the latest listmovie1.
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				recentPlayAdapter RPA = new recentPlayAdapter(context, activity,
						listmovie1);
				gridView.setAdapter(RPA);
				gridView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {

						// arg2 is the tapped position and indexes listmovie1 as read at tap time;
						// the size check skips the call when the list is empty. The entry's id and
						// idx are converted to strings by concatenating with "".
						if (NetworkState.isNetworkAvailable(activity)) { // 有网络
							if (listmovie1.size() != 0) {
								Utils
										.leaveTo(
												1,
												"" + listmovie1.get(arg2).getId(),
												"1",
												""
														+ listmovie1.get(arg2).getIdx(),
												"1", "" + Globals.SyreRioUserId,
												"1", 1, "null", activity,
												Globals.FragmentTag, 2);
							}
						} else {
							// getParent() returns the embedding activity, or null when this
							// activity is not embedded in another.
							netUnableDialog(getParent());
						}

					}
				});
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The statistic is logged before finish() here, while CallBackListener finishes first.
			// Returning true consumes the back key.
			MyTool.addStatistics(context, "payment", "click", "x-uc");
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class CallBackListener implements OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent motionevent) {
			// ACTION_DOWN is left empty; only ACTION_UP finishes. Returning false leaves the event
			// unconsumed.
			if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {

			} else if (motionevent.getAction() == MotionEvent.ACTION_UP) {

				activity.finish();
				MyTool.addStatistics(context, "payment", "click", "x-uc");
			}
			return false;
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
		MobclickAgent.onPause(this);// 友盟统计时长
	}

	@Override
	protected void onDestroy() {
		// Only the most recent dialog is dismissed here; earlier ones are dismissed when replaced.
		if (PDLog != null) {
			// The dialog is dismissed and then cancelled.
			PDLog.dismiss();
			PDLog.cancel();
		}
		AppManager.getAppManager().finishActivity(this);
		if (gridView != null) {
			// The grid's bitmaps are recycled before super.onDestroy.
			new RecycleBitmapInLayout(false).recycle(gridView);
		}
		super.onDestroy();
	}




}
