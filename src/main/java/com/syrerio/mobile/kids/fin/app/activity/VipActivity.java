/*
 * Shows a VIP list screen inside a full-screen, portrait activity, loading its data through
 * background tasks that report back to one Handler. When online, onCreateView shows a progress
 * dialog and submits vipThread to the shared pool. A message with what 1 stores the returned
 * getFreeList and chains a freeDetailsThread, and what 4 binds the resulting ListFreeDetails1 to
 * the list through a VipAdapter and closes the dialog. For non-type-2 users a header with a name
 * field and a VIP button is added, and a getUserInfoThread is submitted; what 5 fills that name.
 * Offline, a no-network panel replaces the list, and its retry button repeats the loading steps.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.adapter.VipAdapter;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListFreeDetails1;
import com.syrerio.mobile.kids.fin.app.obj.getFreeList;
import com.syrerio.mobile.kids.fin.app.thread.freeDetailsThread;
import com.syrerio.mobile.kids.fin.app.thread.getUserInfoThread;
import com.syrerio.mobile.kids.fin.app.thread.vipThread;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

/**
 * Portrait-only, full-screen host that places a VipFragment into its content view and
 * passes the launching intent's extras on as the fragment's arguments.
 */
public class VipActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only on a fresh start: after recreation the fragment manager restores the earlier
		// VipFragment itself, so adding one here would stack a second copy.
		if (savedInstanceState == null) {
			VipFragment details = new VipFragment();
			details.setArguments(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, details).commit();
		}
	}

	public static class VipFragment extends Fragment implements OnClickListener {

		private TextView title_text;
		private ImageView pub_top_btn_right;
		Activity activity;
		ListView netListView;
		private Button retry_btn;
		private RelativeLayout no_internt;
		VipAdapter adapter;
		private ImageView vip_btn;
		TextView user_name;
		SyrerioProgressDialog PDLog;
		getFreeList netFree = new getFreeList();
		ListFreeDetails1 listFreeDetails1 = new ListFreeDetails1();
		/**
		 * Built with no Looper argument, so it binds to the thread that creates the fragment, the
		 * main thread here, which lets handleMessage touch views; it reacts to message codes 1, 4
		 * and 5.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					// The received list becomes list1 of the shared listFreeDetails1, which is
					// then passed with netFree to freeDetailsThread for the next step.
					netFree = (getFreeList) msg.obj;
					listFreeDetails1.setList1(netFree.getList());
					MyTool.getPool().submit(
							new freeDetailsThread(handler, netFree,
									listFreeDetails1));
				}

				if (msg.what == 4) {
					ListFreeDetails1 listdetails = (ListFreeDetails1) msg.obj;
					adapter = new VipAdapter(handler, activity, listdetails);
					netListView.setAdapter(adapter);
					// PDLog stays null when the screen opened offline and no retry has loaded; a
					// failing dismiss is swallowed so the handler keeps running.
					if (PDLog != null) {
						PDLog.release();
						try {
							PDLog.dismiss();
						} catch (Exception e) {

						}
					}
				}
				if (msg.what == 5) {
					// user_name is only assigned when initView builds the header for non-type-2
					// users, so type 2 skips the update.
					if (Globals.syrerioUserType != 2) {
						// A user id of 0 shows the fixed label instead of a name.
						if (Globals.SyreRioUserId != 0) {
							SharedPreferences sp = activity
									.getSharedPreferences("lekandata",
											Activity.MODE_PRIVATE);
							// A stored name replaces Globals.syrerioUserName. With no stored name,
							// the numeric user id is shown, unless an earlier global name
							// overwrites it just below.
							if (!sp.getString("syrerioUserName", "").equals("")) {
								Globals.syrerioUserName = sp.getString(
										"syrerioUserName", "");
							} else {
								user_name.setText(Globals.SyreRioUserId + "");
							}
							if (Globals.syrerioUserName != null) {
								// Names of 10 or more characters are cut to their first 9 plus
								// "...": a 12-character name shows 9 characters and the dots, a
								// 9-character name shows whole.
								if (Globals.syrerioUserName.length() >= 10) {
									user_name.setText(Globals.syrerioUserName
											.subSequence(0, 9) + "...");
								} else {
									user_name.setText(Globals.syrerioUserName);
								}
							}

						} else {
							user_name.setText("游客");
						}
					}
				}

			}
		};

		/**
		 * Stores index under the "index" argument key; onCreate above builds the fragment directly
		 * with the intent extras instead.
		 */
		public static VipFragment newInstance(int index) {
			VipFragment f = new VipFragment();
			Bundle args = new Bundle();
			args.putInt("index", index);
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.vip, container, false);
			activity = getActivity();
			initView(v);
			if (!NetworkState.isNetworkAvailable(activity)) {
				no_internt.setVisibility(View.VISIBLE);
				netListView.setVisibility(View.GONE);
			} else {
				PDLog = new SyrerioProgressDialog(activity);
				try {
					PDLog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				MyTool.getPool().submit(new vipThread(handler, activity));
				MyTool.addStatistics1(activity, "channel", "visit",
						"androidphone-vip");
			}

			return v;
		}

		@Override
		public void onResume() {

			// With playerTag 1 it calls Utils.leaveTo with the current global movie, index and
			// user id; otherwise a nonzero MOVIEID is copied into movieId and opens the detail
			// screen. Resetting MOVIEID and playerTag makes each request fire on one resume only.
			if (Globals.playerTag == 1) {
				Utils.leaveTo(1, Globals.movieId + "", "1", Globals.idx, "1",
						Globals.SyreRioUserId + "", "1", 1, "null", activity,
						Globals.FragmentTag, 1);
			} else {
				if (Globals.MOVIEID != 0) {
					Globals.movieId = Globals.MOVIEID;
					Utils.goToDetail(activity, 0, 3);
				}
				Globals.MOVIEID = 0;
			}
			Globals.playerTag = 0;
			super.onResume();
		}

		private void initView(View v) {
			title_text = (TextView) v.findViewById(R.id.public_top_text);
			title_text.setText("VIP专区");
			pub_top_btn_right = (ImageView) v
					.findViewById(R.id.pub_top_btn_right);
			netListView = (ListView) v.findViewById(R.id.start_body);
			retry_btn = (Button) v.findViewById(R.id.retry_btn);
			no_internt = (RelativeLayout) v.findViewById(R.id.no_internt);
			// Added here, before message 4 sets the adapter, since older ListView versions accept
			// header views only before setAdapter; built only for non-type-2 users while online.
			if (Globals.syrerioUserType != 2&&NetworkState.isNetworkAvailable(activity)) {
				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View headView = inflater.inflate(R.layout.vip_headview, null);
				netListView.addHeaderView(headView);
				if (NetworkState.isNetworkAvailable(activity)) {
					MyTool.getPool().submit(new getUserInfoThread(handler));
				}
				// Assigned after the task is submitted yet before its message 5 is handled, since
				// the handler runs on this same main thread only after this method returns.
				user_name = (TextView) headView.findViewById(R.id.user_name);
				
				vip_btn = (ImageView) headView.findViewById(R.id.vip_btn);
				// Opens PaySelectActivity with key 3, clears Globals.movieId, then records the
				// click statistic.
				vip_btn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								PaySelectActivity.class);
						Bundle bundle = new Bundle();
						bundle.putInt("key", 3);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						Globals.movieId = 0;
						Utils.addStatistics(activity, "channel", "click",
								"androidphone-vip-openvip");
					}
				});
			}
			retry_btn.setOnClickListener(this);
			pub_top_btn_right.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Retry re-checks the network; when online it swaps the panels back, reopens the
			// progress dialog and repeats the loading and header steps of onCreateView and
			// initView.
			case R.id.retry_btn:
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					netListView.setVisibility(View.GONE);
				} else {
					no_internt.setVisibility(View.GONE);
					netListView.setVisibility(View.VISIBLE);
					PDLog = new SyrerioProgressDialog(activity);
					try {
						PDLog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					MyTool.getPool().submit(new vipThread(handler, activity));
					if (Globals.syrerioUserType != 2&&NetworkState.isNetworkAvailable(activity)) {
						LayoutInflater inflater = (LayoutInflater) activity
								.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						View headView = inflater.inflate(
								R.layout.vip_headview, null);
						netListView.addHeaderView(headView);
						if (NetworkState.isNetworkAvailable(activity)) {
							MyTool.getPool().submit(
									new getUserInfoThread(handler));
						}
						user_name = (TextView) headView
								.findViewById(R.id.user_name);
						vip_btn = (ImageView) headView
								.findViewById(R.id.vip_btn);
						vip_btn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity,
										PaySelectActivity.class);
								Bundle bundle = new Bundle();
								bundle.putInt("key", 3);
								intent.putExtras(bundle);
								activity.startActivity(intent);
								Globals.movieId = 0;
								Utils.addStatistics(activity, "channel",
										"visit", "androidpad-vip-openvip");
							}
						});
					}

				}
				break;
			// The top-right button opens the collection screen.
			case R.id.pub_top_btn_right:
				Utils.goToCollect(activity);
				break;

			default:
				break;
			}

		}

	}
}
