/*
 * Drives the user-center screen: each resume checks connectivity and, when online, shows a
 * progress dialog and starts two background fetches, one on a new thread and one on MyTool's pool,
 * both given the same handler. The handler runs on the main thread and applies replies by message
 * code: 1 stores user details in Globals, fills the name and ID views and closes the dialog; 4
 * switches between the free-member and VIP layouts. Offline, the content and pay button are hidden
 * behind a retry panel whose button repeats only the user-info fetch. Logout clears stored user
 * data, opens MainActivity and calls AppManager's exit.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.getUserInfoAjax;
import com.syrerio.mobile.kids.fin.app.obj.getUserPaymentAjax;
import com.syrerio.mobile.kids.fin.app.thread.PayMentThread;
import com.syrerio.mobile.kids.fin.app.thread.UserInfoThread;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.SyrerioProgressDialog;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.syrerio.mobile.kids.fin.app.tool.Utils;
import com.umeng.analytics.MobclickAgent;

public class AccountManager extends SyrerioActivity {

	TextView userName;				//用户名
	TextView userId;				//用户ID
	ImageView improve_personal_information; //完善个人资料
	ImageButton collectButton;
	ImageButton loginOrRigster;
	ImageButton logout;
	ImageButton ipayButton;
	ImageButton callBack;
	ImageButton paster;
	SyrerioProgressDialog PDLog;
	Activity activity;
	ImageButton cartoon;
	Context context;
	TextView public_top_text;
	ImageView freeimg;
	ImageView head_img;
	TextView validity_info;
	Button retry_btn;
	
	RelativeLayout no_internt,manager_back;
	
	Load load = new Load();
	HttpManager HM = new HttpManager();
	getUserInfoAjax userInfo = new getUserInfoAjax();
	getUserPaymentAjax userPayment;
	/**
	 * Built while the activity is constructed on the main thread, so it binds to that looper and
	 * may touch views; the worker threads deliver their results here.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (msg.what == 1) {
				userInfo = (getUserInfoAjax) msg.obj;
				// msg.obj can be null, so Globals is updated only when a user object arrived; the
				// earlier values stay otherwise.
				if (userInfo != null) {
					Globals.syrerioUserName = userInfo.getUserName();
					Globals.syrerioNickName = userInfo.getNickName();
					Globals.syrerioUserEmail = userInfo.getEmail();
					Globals.syrerioRegisterData = userInfo.getRegisterData();
					Globals.syrerioLoginData = userInfo.getLoginData();
				}
				userName = (TextView) findViewById(R.id.manager_username);
				if (userInfo != null) {
					// An empty user name blanks the field and reveals the improve-information
					// prompt, whose click opens RegisterActivity with key 2.
					if (userInfo.getUserName().length() != 0)
						userName.setText(userInfo.getUserName());
					else {
						userName.setText("");
						improve_personal_information.setVisibility(View.VISIBLE);
					}
				} 
				userId = (TextView) findViewById(R.id.manager_useremail);
				// An ID of 0 means no user, so the text stays as laid out; the + "" makes a
				// String, because setText(int) would read the number as a resource ID.
				if (Globals.SyreRioUserId != 0)
					userId.setText(Globals.SyreRioUserId + "");
				// Any exception from dismiss is swallowed so a dialog that can no longer be
				// dismissed does not crash message handling.
				if (PDLog != null){
					PDLog.release();
					try {
						PDLog.dismiss();
					} catch (Exception e) {
					}
				}

			}
			if (msg.what == 4) {
				userPayment = (getUserPaymentAjax) msg.obj;
				if (userPayment != null) 
				{
					// Type 1 shows the free-member layout and type 2 the VIP layout with its end
					// date; any other type leaves the views unchanged.
					if (userPayment.getUserType() == 1) {
						validity_info.setVisibility(View.GONE);
						freeimg.setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.freeinfo)).setText("您现在是免费会员\n\n可以看所有带              标签的动画片。\n\n付费会员可以无限制收看所有动画");
						head_img.setBackgroundResource(R.drawable.center_free);
					} else if (userPayment.getUserType() == 2){
						freeimg.setVisibility(View.GONE);
						head_img.setBackgroundResource(R.drawable.center_vip);
						((TextView)findViewById(R.id.freeinfo)).setText("您为乐看VIP会员，\n可以无限制收看任何内容。");
						((TextView)findViewById(R.id.validity)).setText("您的VIP有效期至：");
						validity_info.setVisibility(View.VISIBLE);
						validity_info.setText(""+ userPayment.getEndTime());
						// For VIP users the pay button is reused as a renew button.
						ipayButton.setBackgroundResource(R.drawable.manager_renew_btn);
					}
				}
			}
		
		}
	};

	@Override
	public void onResume() {
		// This runs on every return to the screen, for example after PaySelectActivity, so
		// membership data is fetched again each time.
		if(!NetworkState.isNetworkAvailable(activity)){
			no_internt.setVisibility(View.VISIBLE);
			manager_back.setVisibility(View.GONE);
			ipayButton.setVisibility(View.GONE);
		}
		else{
			no_internt.setVisibility(View.GONE);
			manager_back.setVisibility(View.VISIBLE);
			ipayButton.setVisibility(View.VISIBLE);
			// The previous dialog is dismissed before it is replaced so a second resume does not
			// leave an orphan dialog showing.
			if (PDLog != null) {
				PDLog.dismiss();
			}
			PDLog = new SyrerioProgressDialog(activity);
			PDLog.show();
			new Thread(new UserInfoThread(handler,context)).start();
			MyTool.getPool().submit(new PayMentThread(handler,context));
		}
		super.onResume();
		MobclickAgent.onResume(this); //统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle sis) {
		super.onCreate(sis);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity上面的标题栏
		setContentView(R.layout.account_manager);
		activity = this;
		// The application context is what gets passed to the background threads and statistics
		// calls, instead of this activity.
		context = this.getApplicationContext();
		AppManager.getAppManager().addActivity(activity);
		
		no_internt = (RelativeLayout) findViewById(R.id.no_internt);
		manager_back = (RelativeLayout) findViewById(R.id.manager_back);
		retry_btn = (Button) findViewById(R.id.retry_btn);
		
		improve_personal_information = (ImageView) findViewById(R.id.improve_personal_information);
		improve_personal_information.setOnClickListener(new RegisterListener());
		validity_info = (TextView)findViewById(R.id.validity_info);
		callBack = (ImageButton) this.findViewById(R.id.pub_top_btn_left);
		callBack.setOnTouchListener(new CallBackListener());
		public_top_text = (TextView)findViewById(R.id.public_top_text);
		public_top_text.setText("用户中心");
		freeimg = (ImageView)findViewById(R.id.freeimg);
		head_img = (ImageView) findViewById(R.id.head_img);
		logout = (ImageButton) findViewById(R.id.logout);
		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Globals.FragmentTag=4;
				Utils.ClearUserInfo(activity);
				Intent intent2 = new Intent();
				intent2.setClass(context, MainActivity.class);
				activity.startActivity(intent2);
				AppManager.getAppManager().AppExit(context);
			}

		});
		ipayButton = (ImageButton) findViewById(R.id.pay_button);
		ipayButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PaySelectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("key", 4);
				intent.putExtras(bundle);
				activity.startActivity(intent);
				MyTool.addStatistics(context, "channel", "click", "androidphone-mylekan-account-management-paymentagain");
			}
		});
		
		retry_btn.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if (!NetworkState.isNetworkAvailable(activity)) {
					no_internt.setVisibility(View.VISIBLE);
					manager_back.setVisibility(View.GONE);
					ipayButton.setVisibility(View.GONE);
					
				} else {
					no_internt.setVisibility(View.GONE);
					manager_back.setVisibility(View.VISIBLE);
					ipayButton.setVisibility(View.VISIBLE);
					// Only the user-info fetch runs here; the membership views are refreshed by
					// the payment fetch on the next resume.
					PDLog = new SyrerioProgressDialog(activity);
					PDLog.show();
					new Thread(new UserInfoThread(handler,context)).start();
				}
			}
		});
	}

	class CallBackListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Same behaviour as the back key: finish on release and return false so the button
				// keeps its own touch handling.
				activity.finish();
			}
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class RegisterListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			MyTool.addStatistics(context, "channel", "click", "androidphone-mylekan-account-management-info");
			Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("key", 2);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
		
	}
	
	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		// Dismiss, release and null the dialog; because the handler checks PDLog for null, a
		// user-info reply arriving after destroy then skips the dialog.
		if (PDLog != null) {
			PDLog.dismiss();
			PDLog.release();
			PDLog = null;
		}
		super.onDestroy();
	}
}
