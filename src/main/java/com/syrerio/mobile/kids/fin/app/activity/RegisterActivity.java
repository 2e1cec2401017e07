/*
 * Runs the account registration screen. It collects a username, password, repeated password and
 * email, checks each field when it loses focus to set a prompt text, and checks all of them again
 * when the register button is clicked. A valid click shows a progress dialog and starts a
 * background thread that sends a registerByUnameAjax request through Load. The thread reports back
 * only through the handler, using message codes that the handler turns into dismissing the static
 * dialog, a toast and navigation chosen by the key extra. The name, password and email fields are
 * shared between the focus listeners, the click and the thread.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.db.DataBaseHelper;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.registerByUnameAjax;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.Load;
import com.syrerio.mobile.kids.fin.app.tool.MyTool;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	public static final int FLAG_INTENT_REGISTER = 3;
	Activity activity;
	Context context;
	ImageButton registerButton, loingButton, btn_back, register_close;
	EditText usernameEdit, passwordEdit, repeatPasswordEdit, emailEdit;
	CheckBox CBAgree;
	TextView register_prompt;
	DataBaseHelper dbHelper;
	HttpManager HM = new HttpManager();
	/**
	 * Static, so the progress dialog is shared across instances. Dialog() creates it, the handler
	 * and every early exit in RegisterListener close it, and onDestroy closes it and sets it to
	 * null.
	 */
	public static AlertDialog dlg;
	public static Dialog registLogin;
	String message, name, password, repeatPassword, email;
	registerByUnameAjax RA = new registerByUnameAjax();
	/**
	 * Set by the focus listeners as each field passes or fails its check; the register click does
	 * not read them and runs its own checks instead.
	 */
	Boolean BuserName = false, Bpassword = false, Bemail = false;
	Dialog agreement;
	RelativeLayout account_head;
	Load load = new Load();
	GestureDetector mGestureDetector;
	ContentValues values = new ContentValues();
	/**
	 * Read from the "key" intent extra. It picks the title and hidden layout in onCreate and what
	 * the handler does after a successful register; it stays 0 when the intent has no extras.
	 */
	int key = 0;
	private LinearLayout linearLayout5;
	/**
	 * Created on the main thread, so the registration thread posts results here instead of
	 * touching views. Codes: 1 success, 2 refusal with the server text in obj, 101 when the load
	 * returned null.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (dlg != null) {
					dlg.cancel();
					dlg.dismiss();
				}
				// For key 1 and 2 the main screen is opened with Globals.FragmentTag set to 4,
				// then AppManager's exit routine runs. Key 0 only closes this screen, and any
				// other value only dismisses the dialog.
				if (key == 1) {
					Globals.FragmentTag = 4;
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					activity.startActivity(intent);
					AppManager.getAppManager().AppExit(context);
					Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
				} else if (key == 0) {
					finish();
					Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_LONG).show();
				} else if (key == 2) {
					Globals.FragmentTag = 4;
					Intent intent = new Intent();
					intent.setClass(context, MainActivity.class);
					activity.startActivity(intent);
					AppManager.getAppManager().AppExit(context);
					Toast.makeText(getApplicationContext(), "操作成功", Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				if (dlg != null) {
					dlg.cancel();
					dlg.dismiss();
				}
				// Stored in the message field, so it overwrites any earlier server text.
				message = (String) msg.obj;
				Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				break;
			case 101:
				if (dlg != null) {
					dlg.cancel();
					dlg.dismiss();
				}
				Toast.makeText(context, "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
				break;

			}
		}
	};

	private AnimationDrawable hprogressBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 隐藏系统Bar
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.register);
		activity = this;
		context = this.getApplicationContext();
		AppManager.getAppManager().addActivity(activity);
		Bundle bundle = getIntent().getExtras();
		// getInt gives 0 when the bundle has no "key" entry, the same as having no bundle.
		if (bundle != null)
			key = bundle.getInt("key");
		linearLayout5 = (LinearLayout) findViewById(R.id.linearLayout5);
		TextView public_top_text = (TextView) findViewById(R.id.public_top_text);
		public_top_text.setText("注册");
		// Key 2 only changes the title and hides linearLayout5; the input fields and the request
		// path stay the same.
		if (key == 2) {
			public_top_text.setText("完善信息");
			linearLayout5.setVisibility(View.GONE);

		}
		btn_back = (ImageButton) findViewById(R.id.pub_top_btn_left);
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		usernameEdit = (EditText) findViewById(R.id.register_username);
		usernameEdit.setOnFocusChangeListener(new userNameEditLinster());
		passwordEdit = (EditText) findViewById(R.id.register_password);
		passwordEdit.setOnFocusChangeListener(new passWordEditLinster());
		repeatPasswordEdit = (EditText) findViewById(R.id.register_repeatpassword);
		repeatPasswordEdit.setOnFocusChangeListener(new RPWELinster());
		emailEdit = (EditText) findViewById(R.id.register_email);
		registerButton = (ImageButton) findViewById(R.id.register_register_btn);
		registerButton.setOnClickListener(new RegisterListener(activity));
		loingButton = (ImageButton) findViewById(R.id.register_login_btn);
		loingButton.setOnClickListener(new LoginListener());
		register_prompt = (TextView) findViewById(R.id.register_prompt);
		CBAgree = (CheckBox) findViewById(R.id.register_agree);
		CBAgree.setButtonDrawable(R.drawable.radiobutton_choice);
		CBAgree.setOnClickListener(new CBAgreeListener());
	}

	class CBAgreeListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			showAgreement();
		}
	}

	class LoginListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			activity.finish();

		}
	}

	class RPWELinster implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Gaining focus clears the field, so returning to it means retyping. On leaving, the
			// trimmed text is compared with the trimmed first password to set the prompt and
			// Bpassword.
			if (hasFocus) {
				repeatPasswordEdit.setText(null);
				repeatPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				if (!passwordEdit.getText().toString().trim().equals(repeatPasswordEdit.getText().toString().trim())) {
					register_prompt.setText("您输入的两次密码不一致!");
					Bpassword = false;
				} else {
					register_prompt.setText(null);
					Bpassword = true;
				}
			}
		}
	}

	class RegisterListener implements OnClickListener {
		private Activity activity;
		boolean suc = true;
		RegisterListener(Activity act){
			this.activity=act;
		}
		public void onClick(View view) {
			// Reset on each click because the listener instance is reused, and an earlier email
			// failure would otherwise block every later attempt.
			suc = true;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(emailEdit.getWindowToken(), 0); // 强制隐藏键盘
			// Connectivity is checked before the dialog is created, so nothing is left open when
			// offline.
			if (!NetworkState.isNetworkAvailable(activity)) {
				Toast.makeText(context, "请检查网络连接!", Toast.LENGTH_LONG).show();
			} else {
				MyTool.addStatistics(context, "registion", "click", "androidphone-register-register");
				// The progress dialog opens before validation. Every branch below that does not
				// start the thread closes it again.
				Dialog(activity);
				name = usernameEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();
				repeatPassword = repeatPasswordEdit.getText().toString().trim();
				email = emailEdit.getText().toString().trim();
				if (email.length() != 0 || !email.equals("")) // 不为空时检测邮箱是否合法
				{
					boolean isMatch = Pattern.matches("^([a-zA-Z0-9_])+@([a-zA-Z0-9_])+(\\.([a-zA-Z0-9_])+)+$", email);
					if (!isMatch) {
						register_prompt.setText("您的邮箱输入有误！");
						suc = false;
					}
				}
				// A space inside the trimmed name or password ends the click after closing the
				// dialog, with no prompt. The focus listeners show the space message instead.
				Pattern pattern = Pattern.compile(" ");
				Matcher matcherN = pattern.matcher(name);
				Matcher matcherP = pattern.matcher(password);
				if (matcherN.find()) {
					if (dlg != null) {
						dlg.cancel();
						dlg.dismiss();
					}
				} else if (matcherP.find()) {
					if (dlg != null) {
						dlg.cancel();
						dlg.dismiss();
					}
				} else {
					if (suc) {
						// Lengths are counted on trimmed text: the name must be 6 to 20 characters
						// and the password 6 to 16. For example, a 5-character name or a
						// 17-character password fails. The repeat must equal the password exactly.
						if (name.length() < 6 || name.length() > 20 || password.length() < 6 || password.length() > 16 || !password.equals(repeatPassword)) {
							// 不能少于6个字符，不能多于20个字符
							if (dlg != null) {
								dlg.cancel();
								dlg.dismiss();
							}
							Toast.makeText(activity, "请正确填写注册信息", Toast.LENGTH_SHORT).show();
						} else {
							new Thread(new Runnable() {
								@Override
								public void run() {
									// A new request object is built for each attempt, separate
									// from the RA field. Uname and Username both receive the
									// trimmed name.
									registerByUnameAjax RA = new registerByUnameAjax();
									RA.setUrl(Globals.SyreRioApiUrl);
									RA.setUname(name);
									RA.setUsername(name);
									RA.setPassword(password);
									RA.setEmail(email);
									// The result is cast back to registerByUnameAjax, and a null
									// result is reported to the handler as code 101.
									RA = (registerByUnameAjax) load.LoadData(RA);
									if (RA != null) {
										int status = RA.getStatus();
										// On status 1 the returned user id is stored in Globals
										// before the success message is sent, so the navigation
										// that follows sees the new id.
										if (status == 1) {
											long id = RA.getUserId();
											Globals.SyreRioUserId = id;
											handler.sendEmptyMessage(1);
										} else {
											// Any other status forwards the server's message text
											// for the handler to toast.
											Message message = new Message();
											System.out.println("LA.getMsg()==" + RA.getMsg());
											message.obj = RA.getMsg();
											message.what = 2;
											handler.sendMessage(message);
										}
									} else {
										handler.sendEmptyMessage(101);
									}
								}
							}).start();
						}
					} else {
						if (dlg != null) {
							dlg.cancel();
							dlg.dismiss();
						}
					}
				}

			}
		}
	}

	/**
	 * Builds a new agreement dialog on each call and keeps it in the agreement field. Called on
	 * every checkbox click, whether or not the box ends up checked.
	 */
	public void showAgreement() {
		LayoutInflater inflater = (LayoutInflater) (activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View agreementView = inflater.inflate(R.layout.agreement, null);
		ImageButton agreement_close = (ImageButton) agreementView.findViewById(R.id.agreement_close);
		agreement_close.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				agreement.cancel();
			}
		});
		// The close listener reads agreement only when it is clicked, and by then this assignment
		// has run.
		agreement = new Dialog(activity, R.style.dialog);
		agreement.setContentView(agreementView);
		agreement.show();
	}

	class passWordEditLinster implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// On leaving the field, the 6 to 16 length bounds use the untrimmed text, while the
			// space check uses the trimmed text. So only inner spaces get the space prompt, and
			// outer spaces still count toward the length.
			if (hasFocus) {
				passwordEdit.setText(null);
				passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else {
				password = passwordEdit.getText().toString().trim();
				Pattern pattern = Pattern.compile(" ");
				Matcher matcher = pattern.matcher(password);
				if (passwordEdit.getText().toString().length() < 6) { // 不能少于6个字符，不能多于16个字符
					register_prompt.setText("您输入的密码长度不能小于6个字符!");
					Bpassword = false;
				} else if (passwordEdit.getText().toString().length() > 16) {
					register_prompt.setText("您输入的密码长度不能大于16个字符!");
					Bpassword = false;
				} else if (matcher.find()) {
					register_prompt.setText("密码中不能有空格！");
				} else {
					register_prompt.setText(null);
					Bpassword = true;
				}
			}
		}
	}

	class userNameEditLinster implements OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				usernameEdit.setText(null);
			} else {
				// Both the length bounds and the space check use trimmed text here. For example, "
				// abcde  " counts as 5 characters and gets the too-short prompt.
				name = usernameEdit.getText().toString().trim();
				Pattern pattern = Pattern.compile(" ");
				Matcher matcher = pattern.matcher(name);
				if (usernameEdit.getText().toString().trim().length() < 6) {
					register_prompt.setText("您输入的帐号长度不能小于6个字符!");
					BuserName = false;
				} else if (usernameEdit.getText().toString().trim().length() > 20) {
					register_prompt.setText("您输入的帐号长度不能大于20个字符!");
					BuserName = false;
				} else if (matcher.find()) {// 不能有空格
					register_prompt.setText("账号中不能有空格！");
				} else {
					register_prompt.setText(null);
					BuserName = true;
				}
			}
		}
	}

	/**
	 * Uses the same pattern as the register click but requires a match even for an empty field,
	 * since an empty string never matches.
	 */
	class emailEdit implements OnFocusChangeListener { // 注册页面邮箱验证
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (!hasFocus) {
				boolean isMatch = Pattern.matches("^([a-zA-Z0-9_])+@([a-zA-Z0-9_])+(\\.([a-zA-Z0-9_])+)+$", emailEdit.getText().toString());
				if (!isMatch) {
					register_prompt.setText("您的邮箱输入有误！");
					Bemail = false;
				} else {
					register_prompt.setText(null);
					Bemail = true;
				}
			}
		}
	}

	/**
	 * Stores the new dialog in the static dlg. The layout is set on the window after show(),
	 * because AlertDialog installs its own content when it is first shown.
	 */
	private void Dialog(Activity act) {
		dlg = new AlertDialog.Builder(act).create();
		if (act != null)
			dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog);
		ImageView progressBar = (ImageView) window.findViewById(R.id.progressBar);
		TextView title = (TextView) window.findViewById(R.id.title);
		title.setText("正在注册,请稍后...");
		hprogressBar = (AnimationDrawable) progressBar.getDrawable();
		// Restarts the animation after a one-second delay. Calling stop before start makes start
		// take effect even if the animation is already running.
		Handler h = new Handler();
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

	@Override
	protected void onDestroy() {
		System.out.println("RegisterActivity is destory");
		// Closes and clears the static dialog so it does not outlive this screen, then hands this
		// activity to AppManager.finishActivity.
		if (dlg != null) {
			dlg.cancel();
			dlg.dismiss();
			dlg = null;
		}
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses Umeng session tracking, paired with the MobclickAgent.onResume call in onResume.
		MobclickAgent.onPause(this);
	}

	/**
	 * 按键响应
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back closes the screen directly and returns true to consume the key, so the default back
		// handling does not run.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			activity.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
