/*
 * Shows a full-screen, portrait-only, untitled about screen that puts the app version from
 * Globals.Version into one line, lets the long body text scroll and closes on the top-left button
 * or the back key. It adds itself to AppManager's list on create and removes itself on destroy, so
 * that list matches this screen's lifetime.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.SyrerioActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.umeng.analytics.MobclickAgent;

public class AboutUsActivity extends SyrerioActivity {
	ImageButton callBack;
	private TextView title;
	private TextView textView2;
	private TextView textView6;

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this); //统计时长
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public static final int FLAG_INTENT_ABOUTUS = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before setContentView adds content,
		// otherwise it throws, so this line must stay above the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉Activity上面的标题栏
		setContentView(R.layout.aboutus);
		
		AppManager.getAppManager().addActivity(this);
	
		title = (TextView)findViewById(R.id.public_top_text);
		textView6 = (TextView)findViewById(R.id.textView6);
		textView2 = (TextView)findViewById(R.id.textView2);
		textView2.setText("乐看儿童动画客户端安卓手机版 V"+Globals.Version);
		// ScrollingMovementMethod lets this TextView scroll its own text when the text is taller
		// than the view.
		textView6.setMovementMethod(ScrollingMovementMethod.getInstance());
		title.setText("关于乐看");
		callBack = (ImageButton) this.findViewById(R.id.pub_top_btn_left);
		callBack.setOnTouchListener(new CallBackListener());
		
	}

	class CallBackListener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Finishing only on ACTION_UP closes the screen once, on release, rather than on every
			// touch event of a press.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				finish();
			}
			// Returning false leaves the touch unconsumed, so the button still gets its normal
			// pressed handling.
			return false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning true consumes the back key so the default back handling does not run on
			// top of finish().
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {		
		AppManager.getAppManager().finishActivity(this);
		super.onDestroy();
	}
}
