/*
 * A portrait, full-screen host activity puts an account-page fragment into the window, and that
 * fragment shows either a login entry or the signed-in user's menu, depending on
 * Globals.SyreRioUserId. Most menu rows first check NetworkState, then open another activity and
 * record a MyTool.addStatistics event. Logout goes through DialogExit, and payment check goes
 * through a progress dialog plus getHandler. On a success message, getHandler also hands a new
 * fragment to Utils.UIHelper. The activity registers with AppManager in onCreate and unregisters
 * in onDestroy.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.thread.PayMentThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

public class MySyrerioActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The platform requires requestWindowFeature to run before any content is installed, so it
		// comes ahead of the fragment transaction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// On recreation the fragment manager restores the earlier fragment, so adding again here
		// would stack a second copy over it.
		if (savedInstanceState == null) {
			MySyreRioFragment details = new MySyreRioFragment();
			// The launching intent's extras become the fragment arguments; these are null when the
			// intent carried no extras.
			details.setArguments(getIntent().getExtras());
			// The fragment is placed into the window's own content container, which exists even
			// though this activity sets no content view.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, details).commit();
		}
		
		// add Activity to stack
		AppManager.getAppManager().addActivity(this);
	}
	
	
	/**
	 * The activity is removed from AppManager before super.onDestroy().
	 */
	@Override
	protected void onDestroy() {
		// pop Activity of the stack
		AppManager.getAppManager().finishActivity(this);
		
		super.onDestroy();
	}


	
	public static class MySyreRioFragment extends Fragment implements
			OnClickListener {

		/**
		 * Stores the index under "index" in the arguments; both shown callers pass 1.
		 */
		public static MySyreRioFragment newInstance(int index) {
			MySyreRioFragment f = new MySyreRioFragment();
			Bundle args = new Bundle();
			args.putInt("index", index);
			f.setArguments(args);
			return f;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			// attachToRoot is false because the fragment manager attaches the returned view
			// itself.
			View v = inflater.inflate(R.layout.mylekan, container, false);
			// The host activity is cached here so that click handlers, dialogs and getHandler can
			// use it; it stays null until the view has been created.
			activity = getActivity();
			initView(v);
			// A user id above zero counts as signed in and shows the four account rows. Zero or a
			// negative id shows only the login panel and hides those rows.
			if (Globals.SyreRioUserId > 0) {
				title_text.setText("我的乐看");
				mylekan_login_ll.setVisibility(View.GONE);
				mylekan_userinfo_ll.setVisibility(View.VISIBLE);
				mylekan_jilu_ll.setVisibility(View.VISIBLE);
				mylekan_paster_ll.setVisibility(View.VISIBLE);
				mylekan_exit_ll.setVisibility(View.VISIBLE);
				
				MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan");
			} else {
				MyTool.addStatistics(activity, "channel", "click", "androidphone-loginlekan");
				
				title_text.setText("登录乐看");
				mylekan_login_ll.setVisibility(View.VISIBLE);
				mylekan_userinfo_ll.setVisibility(View.GONE);
				mylekan_jilu_ll.setVisibility(View.GONE);
				mylekan_paster_ll.setVisibility(View.GONE);
				mylekan_exit_ll.setVisibility(View.GONE);
			}
			return v;
		}

		/**
		 * All view fields below are filled by initView and stay null until onCreateView runs.
		 */
		LinearLayout mylekan_body_ll;
		LinearLayout mylekan_login_ll;
		RelativeLayout mylekan_userinfo_ll;
		RelativeLayout mylekan_jilu_ll;
		RelativeLayout mylekan_paster_ll;
		RelativeLayout mylekan_exit_ll;
		RelativeLayout mylekan_pay_ll;
		RelativeLayout mylekan_paycheck_ll;
		RelativeLayout mylekan_payhelp_ll;
		RelativeLayout mylekan_about_ll;
		RelativeLayout mylekan_ideaback_ll;
		/**
		 * Progress dialog built by Dialog(); Utils.payCheck receives it together with
		 * hprogressBar.
		 */
		private AlertDialog dlg;
		ImageButton mylekan_login_btn;
		ImageView pub_top_btn_right;
		TextView title_text;
		AnimationDrawable hprogressBar;
		Activity activity;

		/**
		 * Looks up each row and registers this fragment as the click listener on ten views.
		 * mylekan_body_ll is looked up but gets no listener, and the top-right button is hidden.
		 */
		private void initView(View v) {
			mylekan_body_ll = (LinearLayout) v.findViewById(R.id.mylekan_body_ll);

			mylekan_login_ll = (LinearLayout) v.findViewById(R.id.mylekan_login_ll);

			mylekan_userinfo_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_userinfo_ll);

			mylekan_jilu_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_jilu_ll);

			mylekan_paster_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_paster_ll);

			mylekan_exit_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_exit_ll);

			mylekan_pay_ll = (RelativeLayout) v.findViewById(R.id.mylekan_pay_ll);
			mylekan_paycheck_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_paycheck_ll);

			pub_top_btn_right = (ImageView) v
					.findViewById(R.id.pub_top_btn_right);
			pub_top_btn_right.setVisibility(View.GONE);

			mylekan_payhelp_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_payhelp_ll);

			mylekan_about_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_about_ll);

			mylekan_ideaback_ll = (RelativeLayout) v
					.findViewById(R.id.mylekan_ideaback_ll);

			mylekan_login_btn = (ImageButton) v
					.findViewById(R.id.mylekan_login_btn);
			title_text = (TextView) v.findViewById(R.id.public_top_text);

			mylekan_login_btn.setOnClickListener(this);
			mylekan_exit_ll.setOnClickListener(this);
			mylekan_payhelp_ll.setOnClickListener(this);
			mylekan_about_ll.setOnClickListener(this);
			mylekan_paycheck_ll.setOnClickListener(this);
			mylekan_ideaback_ll.setOnClickListener(this);
			mylekan_userinfo_ll.setOnClickListener(this);
			mylekan_jilu_ll.setOnClickListener(this);
			mylekan_paster_ll.setOnClickListener(this);
			mylekan_pay_ll.setOnClickListener(this);
		}

		/**
		 * Dispatches by view id. Rows that need the server check NetworkState and show the
		 * no_internt toast when offline. The about row and the exit row skip that check.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mylekan_login_btn:
				Utils.goToLogin(activity, 1);
				MyTool.addStatistics(activity, "channel", "click", "androidphone-loginlekan-loginregiter");
				break;

			case R.id.mylekan_userinfo_ll:
				if (NetworkState.isNetworkAvailable(activity)) {
					Intent intent = new Intent(activity, AccountManager.class);
					activity.startActivity(intent);
					
					MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-account-management");
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.mylekan_jilu_ll:
				if (NetworkState.isNetworkAvailable(activity)) {
					Intent intent = new Intent(activity,
							RecentPlayActivity.class);
					activity.startActivity(intent);
					
					MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-play-list");
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.mylekan_paster_ll:
				if (NetworkState.isNetworkAvailable(activity)) {
					Intent intent = new Intent(activity, PasterActivity.class);
					activity.startActivity(intent);
					
					MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-mystick");
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.mylekan_exit_ll:
				new DialogExit(activity);
				MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-logout");
				break;

			case R.id.mylekan_pay_ll:
				if (NetworkState.isNetworkAvailable(activity)) {
					MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-payment");
					Intent intent = new Intent(activity,
							PaySelectActivity.class);
					Bundle bundle = new Bundle();
					// PaySelectActivity receives 4 under "key" in its extras.
					bundle.putInt("key", 4);
					intent.putExtras(bundle);
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.mylekan_paycheck_ll:
				if (NetworkState.isNetworkAvailable(activity)) {
					// Dialog() must run first, because it assigns dlg and hprogressBar, which
					// payCheck then receives.
					Dialog();
					Utils.payCheck(getHandler, dlg, hprogressBar);
					MyTool.addStatistics(activity, "channel", "click", "androidphone-check");
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_SHORT).show();
				}
				break;

			case R.id.mylekan_about_ll:
				Intent intent = new Intent(activity, AboutUsActivity.class);
				activity.startActivity(intent);
				
				MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-about-syrerio");
				break;
			case R.id.mylekan_ideaback_ll:
				if (NetworkState.isNetworkAvailable(activity)) {
					Intent i = new Intent(activity, IdeaBackActivity.class);
					activity.startActivity(i);
					
					MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-suggestion");
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Shows a blocking progress dialog with an animated image and a fixed title.
		 */
		private void Dialog() {
			dlg = new AlertDialog.Builder(activity).create();
			// setContentView is called only after show(), because AlertDialog installs its own
			// layout when it is first shown, and that would replace a view set earlier.
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.dialog);
			ImageView progressBar = (ImageView) window
					.findViewById(R.id.progressBar);
			TextView title_tv = (TextView) window.findViewById(R.id.title);
			title_tv.setText("正在验证，请稍侯...");
			// The cast requires the progressBar image in R.layout.dialog to hold an
			// AnimationDrawable.
			hprogressBar = (AnimationDrawable) progressBar.getDrawable();
			Handler h = new Handler();
			// After 1000 ms the animation is stopped and started again. AnimationDrawable.start
			// does nothing while the animation is already running, so the stop makes it restart
			// from the first frame.
			h.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (hprogressBar != null) {
						hprogressBar.stop();
						hprogressBar.start();
					}
				}
			}, 1000);
		}

		/**
		 * Shared by DialogExit and its button listeners. Each click on the exit row creates a new
		 * dialog and overwrites this field.
		 */
		Dialog quitdialog;

		/**
		 * All of the work happens in the constructor: it inflates dialog_exit, shows it in a
		 * Dialog with R.style.dialog, and wires the confirm and cancel buttons.
		 */
		class DialogExit {
			Activity activity;
			View ExitView;
			ImageButton exitOk;
			ImageButton exitCancle;

			public DialogExit(Activity activity) {
				this.activity = activity;
				ExitView = ((LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.dialog_exit, null);
				quitdialog = new Dialog(activity, R.style.dialog);
				quitdialog.setContentView(ExitView);
				quitdialog.show();

				exitOk = (ImageButton) ExitView.findViewById(R.id.exit_ok);
				exitOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-logout-out");
						// The user info is cleared before the replacement fragment is created and
						// passed to Utils.UIHelper, so the new fragment is built after the clear.
						Utils.ClearUserInfo(activity);
						MySyrerioActivity.MySyreRioFragment mf = MySyrerioActivity.MySyreRioFragment
								.newInstance(1);
						// getFragmentManager() resolves to the enclosing fragment's method,
						// because DialogExit declares none.
						Utils.UIHelper(mf, getFragmentManager());
						quitdialog.cancel();
					}
				});
				exitCancle = (ImageButton) ExitView
						.findViewById(R.id.exit_cancle);
				exitCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyTool.addStatistics(activity, "channel", "click", "androidphone-mylekan-logout-cancel");
						quitdialog.cancel();
					}
				});
			}
		}

		/**
		 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
		 * Results posted from Utils.payCheck and PayMentThread are therefore handled on that
		 * thread.
		 */
		Handler getHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				// On success, a fresh fragment is handed to Utils.UIHelper and a toast is shown.
				// PayMentThread is then submitted to MyTool's pool with this same handler, so it
				// can post its messages back here.
				case 1:
					MySyrerioActivity.MySyreRioFragment mf = MySyrerioActivity.MySyreRioFragment
							.newInstance(1);
					Utils.UIHelper(mf, getFragmentManager());
					Toast.makeText(activity, "验证成功!", Toast.LENGTH_SHORT).show();
					MyTool.getPool().submit(new PayMentThread(getHandler,activity) );
					break;

				// Codes 2 and 3 only show a toast, and any other what value is ignored.
				case 2:
					Toast.makeText(activity, "程序异常!", Toast.LENGTH_SHORT).show();
					break;

				case 3:
					Toast.makeText(activity, "没有用户信息!", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}
}
