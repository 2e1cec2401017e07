/*
 * Shows up to four payment plans fetched from the server and starts a payment order for the plan
 * the user taps. Each resume checks the network, shows a progress dialog and calls
 * Utils.getPayPlanList with getHandler. Its message 5 fills the four image views and the
 * pid/support fields by list position, then closes the dialog. A tap submits a doPayThread for
 * that slot's pid, and that thread's message 6 opens a DialogPay using Globals.support, which
 * onClick sets to the tapped slot's support string. The check button runs Utils.payCheck with
 * checkHandler; result 1 restarts at MainActivity on the tab given by key.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListPlan;
import com.syrerio.mobile.kids.fin.app.obj.queryPayPlanInfoAjax;
import com.syrerio.mobile.kids.fin.app.thread.doPayThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.RecycleBitmapInLayout;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.view.DialogPay;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PaySelectActivity extends SyrerioActivity implements OnClickListener {

	SmartImageView oneMonth, threeMonth, sixMonth, twelveMonth;
	ImageButton payBack;
	private ImageButton paycheck;
	TextView public_top_text;
	Context context;
	Activity activity;
	SyrerioProgressDialog PDLog;
	/**
	 * Support strings for the four slots, taken from list positions 0 to 3 in getHandler case 5
	 * and copied into Globals.support when the matching slot is tapped.
	 */
	String support1, support2, support3, support4;
	String orderId;
	private AlertDialog dlg;
	private AnimationDrawable hprogressBar;
	/**
	 * Plan ids for the four slots, filled from the same list positions; they stay 0 until message
	 * 5 arrives.
	 */
	int pid1, pid2, pid3, pid4;
	/**
	 * Value of the "key" extra, 0 when absent; it becomes Globals.FragmentTag after a successful
	 * check and is handed to DialogPay.
	 */
	int key;
	Load load = new Load();
	RelativeLayout no_internt, payselect_rel;
	Button retry_btn;

	int pay_status = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		System.out.println("PaySelectActivity is onCreate");

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getInt returns 0 for a missing "key"; without any extras the field also keeps
			// its default 0.
			key = bundle.getInt("key");
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window flags and the no-title feature must be set before setContentView, since Android
		// rejects requestWindowFeature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payselect);

		activity = this;
		context = getApplicationContext();
		// Registered with AppManager so that AppExit in checkHandler case 1 can reach it;
		// onDestroy calls finishActivity on it.
		AppManager.getAppManager().addActivity(activity);

		oneMonth = (SmartImageView) findViewById(R.id.pay_one_month);
		oneMonth.setOnClickListener(this);

		threeMonth = (SmartImageView) findViewById(R.id.pay_three_month);
		threeMonth.setOnClickListener(this);

		sixMonth = (SmartImageView) findViewById(R.id.pay_six_month);
		sixMonth.setOnClickListener(this);

		twelveMonth = (SmartImageView) findViewById(R.id.pay_twelve_month);
		twelveMonth.setOnClickListener(this);

		payBack = (ImageButton) findViewById(R.id.pub_top_btn_left);
		payBack.setOnClickListener(new PayBackListener());

		public_top_text = (TextView) findViewById(R.id.public_top_text);
		public_top_text.setText("立即付费");

		no_internt = (RelativeLayout) findViewById(R.id.no_internt);
		payselect_rel = (RelativeLayout) findViewById(R.id.payselect_rel);

		paycheck = (ImageButton) findViewById(R.id.paycheck);
		paycheck.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog() runs first because it assigns dlg and hprogressBar, which payCheck
				// receives as arguments.
				Dialog();
				Utils.payCheck(checkHandler, dlg, hprogressBar);
				// 验证支付的统计
				MyTool.addStatistics(PaySelectActivity.this, "channel",
						"click", "androidphone-check");
			}
		});

		retry_btn = (Button) findViewById(R.id.retry_btn);
		retry_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					payselect_rel.setVisibility(View.GONE);
				} else {
					no_internt.setVisibility(View.GONE);
					payselect_rel.setVisibility(View.VISIBLE);
					// Retry only refetches the plan list; unlike onResume it opens no progress
					// dialog.
					Utils.getPayPlanList(getHandler, context);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟统计时长
		System.out.println("PaySelectActivity is onResume");
		// The check repeats on every resume, so returning to this screen always refetches the
		// plans when online.
		if (!NetworkState.isNetworkAvailable(activity)) {
			no_internt.setVisibility(View.VISIBLE);
			payselect_rel.setVisibility(View.GONE);
		} else {
			no_internt.setVisibility(View.GONE);
			payselect_rel.setVisibility(View.VISIBLE);
			// Any dialog left from an earlier resume is dismissed before a new one replaces the
			// PDLog reference.
			if (PDLog != null) {
				PDLog.dismiss();
				PDLog.release();
			}
			PDLog = new SyrerioProgressDialog(activity);
			PDLog.show();
			Utils.getPayPlanList(getHandler, context);
		}
	}

	/**
	 * 付费验证中
	 */
	private void Dialog() {
		// Each call builds a new AlertDialog and overwrites dlg; the custom layout is installed on
		// its window only after show().
		dlg = new AlertDialog.Builder(activity).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog);
		ImageView progressBar = (ImageView) window
				.findViewById(R.id.progressBar);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText("正在验证，请稍侯...");
		// The cast requires the progressBar image in R.layout.dialog to be an animation drawable.
		hprogressBar = (AnimationDrawable) progressBar.getDrawable();

		Handler handler = new Handler();
		// After one second the animation is stopped and started again, because
		// AnimationDrawable.start has no effect while it is already running.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {

				if (hprogressBar != null) {
					hprogressBar.stop();
					hprogressBar.start();
				}
			}
		}, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every case checks the network first; when offline, the break skips the Globals
		// assignments. A null MyTool.getMacAddress is treated as not logged in. In this first case
		// the statistic is recorded before the network check; the other cases record it after.
		case R.id.pay_one_month:
			MyTool.addStatistics1(context, "payment", "click",
					"androidphone-payment-planid");
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
				break;
			}
			if (MyTool.getMacAddress(context) == null) {
				Toast.makeText(context, "请先登录,再付费!", Toast.LENGTH_LONG).show();
			} else {
				MyTool.getPool().submit(new doPayThread(getHandler, pid1));
			}
			// Globals.support and pid are assigned after the submit but still before getHandler
			// case 6 can read them, because handleMessage runs on the main thread only after
			// onClick returns. They are set even when the login toast was shown.
			Globals.support = support1;
			Globals.pid = pid1;
			break;
		case R.id.pay_three_month:
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
				break;
			} else {
				MyTool.addStatistics1(context, "payment", "click",
						"androidphone-payment-planid");
				if (MyTool.getMacAddress(context) == null) {
					Toast.makeText(context, "请先登录,再付费!", Toast.LENGTH_LONG)
							.show();
				} else {
					MyTool.getPool().submit(new doPayThread(getHandler, pid2));
				}
			}
			Globals.support = support2;
			Globals.pid = pid2;
			break;
		case R.id.pay_six_month:
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
				break;
			} else {
				MyTool.addStatistics1(getApplicationContext(), "payment",
						"click", "androidphone-payment-planid");
				if (MyTool.getMacAddress(context) == null) {
					Toast.makeText(context, "请先登录,再付费!", Toast.LENGTH_LONG)
							.show();
				} else {
					MyTool.getPool().submit(new doPayThread(getHandler, pid3));
				}
			}
			Globals.support = support3;
			Globals.pid = pid3;
			break;
		case R.id.pay_twelve_month:
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_LONG).show();
				break;
			} else {
				MyTool.addStatistics1(context, "payment", "click",
						"androidphone-payment-planid");
				if (MyTool.getMacAddress(context) == null) {
					Toast.makeText(context, "请先登录,再付费!", Toast.LENGTH_LONG)
							.show();
				} else {
					MyTool.getPool().submit(new doPayThread(getHandler, pid4));
				}
			}
			Globals.support = support4;
			Globals.pid = pid4;
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run
		// after finish().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			// 支付关闭按钮
			MyTool.addStatistics(context, "payment", "click",
					"androidphone-payment-x");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class PayBackListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			// Mirrors the back-key path: finish first, then log the same close statistic.
			activity.finish();
			// 支付关闭按钮
			MyTool.addStatistics(context, "payment", "click",
					"androidphone-payment-x");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟统计时长
	}

	@Override
	protected void onDestroy() {

		AppManager.getAppManager().finishActivity(this);
		// Each plan image's bitmap is recycled through RecycleBitmapInLayout; the null checks
		// cover a teardown before onCreate assigned the views.
		if (oneMonth != null) {
			new RecycleBitmapInLayout(false).recycleImageViewBitMap(oneMonth);
		}
		if (threeMonth != null) {
			new RecycleBitmapInLayout(false).recycleImageViewBitMap(threeMonth);
		}
		if (sixMonth != null) {
			new RecycleBitmapInLayout(false).recycleImageViewBitMap(sixMonth);
		}
		if (twelveMonth != null) {
			new RecycleBitmapInLayout(false).recycleImageViewBitMap(twelveMonth);
		}
		if (PDLog != null) {
			PDLog.dismiss();
			PDLog.release();
			PDLog = null;
		}
		System.out.println("PaySelectActivity is onDestroy");
		System.gc();
		super.onDestroy();
	}

	/**
	 * The result codes come from Utils.payCheck. 1 is success, 2 is an error, 3 is missing user
	 * info, and 4 asks to persist the current user id and type.
	 */
	private Handler checkHandler = new Handler() {// 验证Handler处理
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				Globals.FragmentTag = key;
				// MainActivity is started before AppExit closes the tracked activities. The
				// success toast is then shown through this activity.
				Intent intent = new Intent();
				intent.setClass(context, MainActivity.class);
				activity.startActivity(intent);
				AppManager.getAppManager().AppExit(context);

				Globals.MOVIEID = Globals.movieId;
				Toast.makeText(activity, "验证成功!", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(activity, "程序异常!", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(activity, "没有用户信息!", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				SharedPreferences sharedPreferences = activity
						.getSharedPreferences("lekandata", MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				// Stores Globals.SyreRioUserId and syrerioUserType in the "lekandata" preferences;
				// commit() writes them synchronously before returning.
				editor.putLong("syreRioUserId", Globals.SyreRioUserId);
				editor.putInt("syrerioUserType", Globals.syrerioUserType);
				editor.commit();
				break;
			}
		}
	};

	/**
	 * Serves two producers. Utils.getPayPlanList sends 5 with the plan list, or 101 on timeout.
	 * doPayThread sends 6 with the order details.
	 */
	private Handler getHandler = new Handler() {// 获取数据Handler处理
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 5:
				List<ListPlan> list = (List<ListPlan>) msg.obj;
				// Slots are filled by list position: 0 goes to oneMonth/pid1, up to 3 to
				// twelveMonth/pid4, and later entries are ignored. For a two-item list only the
				// first two slots change, and pid3/pid4 keep their earlier values or 0.
				if (list != null && list.size() > 0) {
					int length = list.size();
					for (int i = 0; i < length; i++) {
						ListPlan listPlan = list.get(i);
						switch (i) {
						case 0:
							oneMonth.setImage(listPlan.getImage());
							pid1 = listPlan.getPlanId();
							support1 = listPlan.getSupport();
							break;
						case 1:
							threeMonth.setImage(listPlan.getImage());
							pid2 = listPlan.getPlanId();
							support2 = listPlan.getSupport();
							break;
						case 2:
							sixMonth.setImage(listPlan.getImage());
							pid3 = listPlan.getPlanId();
							support3 = listPlan.getSupport();
							break;
						case 3:
							twelveMonth.setImage(listPlan.getImage());
							pid4 = listPlan.getPlanId();
							support4 = listPlan.getSupport();
							break;
						}
					}
				}
				// The dialog is closed even when the list is null or empty. It is released before
				// dismissal, and any exception from dismiss() is swallowed.
				if (PDLog != null) {
					PDLog.release();
					try {
						PDLog.dismiss();
					} catch (Exception e) {
					}
				}
				break;
			case 101:
				Toast.makeText(PaySelectActivity.this, "网络请求超时，请稍后再试",
						Toast.LENGTH_SHORT).show();
				break;
			case 6:
				queryPayPlanInfoAjax payInfo = (queryPayPlanInfoAjax) msg.obj;
				System.out.println(payInfo.getOrderId());
				// DialogPay is built only while the activity is not finishing. It receives the
				// order id, description, money and cmcc id from the reply, plus Globals.support
				// and key.
				if (PaySelectActivity.this != null
						&& !PaySelectActivity.this.isFinishing()) {
					DialogPay d_pay = new DialogPay(activity,
							PaySelectActivity.this.context,
							payInfo.getOrderId(), payInfo.getPlanDesc(),
							payInfo.getMoney(), payInfo.getCmccId(),
							Globals.support, key);
				}
				break;

			}
		}
	};
}
