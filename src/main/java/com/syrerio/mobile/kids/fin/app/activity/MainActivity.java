/*
 * Runs the app's main screen as a portrait, full-screen, title-less activity with a nested
 * MainFragment, a five-button tab bar that swaps content fragments. The starting tab comes from
 * the shared Globals.FragmentTag. The fragment reads it in onCreate to place the content and again
 * in onCreateView to highlight the matching button. After that, clicks drive both the content and
 * the highlight. Each content fragment comes from its newInstance(1) factory and is handed, with
 * the fragment manager, to Utils.UIHelper. Back is intercepted to confirm before
 * AppManager.AppExit runs and the process is killed.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.CartoonActivity.CartoonFragment;
import com.syrerio.mobile.kids.fin.app.activity.FreeActivity.FreeFragment;
import com.syrerio.mobile.kids.fin.app.activity.MySyrerioActivity.MySyreRioFragment;
import com.syrerio.mobile.kids.fin.app.activity.RecommendActivity.RecommendFragment;
import com.syrerio.mobile.kids.fin.app.activity.VipActivity.VipFragment;
import com.syrerio.mobile.kids.fin.app.tool.AppManager;
import com.syrerio.mobile.kids.fin.app.tool.Utils;

public class MainActivity extends FragmentActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏  
		// Setting FLAG_FULLSCREEN on the window hides the status bar for the whole activity.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay above the next line.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		setContentView(R.layout.main_activity);
		
		// Registers this activity with the shared AppManager, whose AppExit is later called from
		// the Back-key dialog.
		AppManager.getAppManager().addActivity(this);
	}
	/**
	 * The tab bar with five buttons. Globals.FragmentTag selects the starting tab: 0 recommend
	 * (btn1), 1 cartoon (btn2), 2 free (btn3), 3 vip (btn4), 4 my-syrerio (btn5).
	 */
	public static class MainFragment extends Fragment implements View.OnClickListener {
		private Button btn1,btn2,btn3,btn4,btn5;
		/**
		 * Only the recommend tab keeps its fragment in a field; the other tabs hold theirs in
		 * locals that are dropped after the call.
		 */
		RecommendFragment df;
		@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // onCreate runs before onCreateView, so the content fragment is requested before the
	        // buttons exist. A tag outside 0 to 4 places no content fragment at all.
	        if(Globals.FragmentTag==0)
	        {
	        	 df = RecommendFragment.newInstance(1);
	 			// getFragmentManager() here is the host activity's fragment manager, which
	 			// UIHelper receives together with the new fragment.
	 			Utils.UIHelper(df, getFragmentManager());
	        }else if(Globals.FragmentTag==4)
	        {
	        	MySyreRioFragment mf = MySyreRioFragment.newInstance(1);
				Utils.UIHelper(mf, getFragmentManager());
	        }else if(Globals.FragmentTag==3)
	        {
	        	VipFragment vf = VipFragment.newInstance(1);
				Utils.UIHelper(vf, getFragmentManager());
	        }else if(Globals.FragmentTag==2)
	        {
	        	FreeFragment ff = FreeFragment.newInstance(1);
				Utils.UIHelper(ff, getFragmentManager());
	        }else if(Globals.FragmentTag==1)
	        {
	        	CartoonFragment cf = CartoonFragment.newInstance(1);
				Utils.UIHelper(cf, getFragmentManager());
	        }
	    }
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.main_fragment, container, false);
			btn1 = (Button)v.findViewById(R.id.btn1);
			btn2 = (Button)v.findViewById(R.id.btn2);
			btn3 = (Button)v.findViewById(R.id.btn3);
			btn4 = (Button)v.findViewById(R.id.btn4);
			btn5 = (Button)v.findViewById(R.id.btn5);
			btn1.setOnClickListener(this);
			btn2.setOnClickListener(this);
			btn3.setOnClickListener(this);
			btn4.setOnClickListener(this);
			btn5.setOnClickListener(this);
			// The starting highlight is chosen from the same tag. For a value outside 0 to 4 every
			// button keeps the background from the layout.
			if(Globals.FragmentTag==4)
			{
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan_click);
			}else if(Globals.FragmentTag==3)
			{
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip_click);
				btn5.setBackgroundResource(R.drawable.mylekan);
			}else if(Globals.FragmentTag==2)
			{
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free_click);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan);
			}else if(Globals.FragmentTag==1)
			{
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon_click);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan);
			}else if(Globals.FragmentTag==0)
			{
				btn1.setBackgroundResource(R.drawable.recommend_click);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan);
			}
			
			return v;
		}

		@Override
		public void onClick(View v) {
			// Each case resets all five backgrounds so that only one button shows its _click
			// drawable. For example, tapping btn3 after btn1 turns btn1 back to recommend and btn3
			// to free_click. A fresh fragment is built on every tap, even for the tab already
			// shown. Clicks leave Globals.FragmentTag unchanged, so a recreated view highlights
			// from the tag again.
			switch(v.getId())
			{
			case R.id.btn1:
				btn1.setBackgroundResource(R.drawable.recommend_click);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan);
				df = RecommendFragment.newInstance(1);
				Utils.UIHelper(df, getFragmentManager());
				break;
			case R.id.btn2:
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon_click);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan);
				CartoonFragment cf = CartoonFragment.newInstance(1);
				Utils.UIHelper(cf, getFragmentManager());
				break;
			case R.id.btn3:
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free_click);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan);
				FreeFragment ff = FreeFragment.newInstance(1);
				Utils.UIHelper(ff, getFragmentManager());
				break;
			case R.id.btn4:
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip_click);
				btn5.setBackgroundResource(R.drawable.mylekan);
				VipFragment vf = VipFragment.newInstance(1);
				Utils.UIHelper(vf, getFragmentManager());
				break;
			case R.id.btn5:
				btn1.setBackgroundResource(R.drawable.recommend);
				btn2.setBackgroundResource(R.drawable.cartoon);
				btn3.setBackgroundResource(R.drawable.free);
				btn4.setBackgroundResource(R.drawable.vip);
				btn5.setBackgroundResource(R.drawable.mylekan_click);
				MySyreRioFragment mf = MySyreRioFragment.newInstance(1);
				Utils.UIHelper(mf, getFragmentManager());
				break;
			}
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
	    boolean handled;
	    // 4 is KeyEvent.KEYCODE_BACK; only Back opens the exit dialog.
	    if (keyCode == 4)
	    {
	      // The dialog asks whether to quit. The "否" (no) button only dismisses it, and the "是"
	      // (yes) button exits.
	      new AlertDialog.Builder(this).setTitle("提 示").setMessage("确定要退出吗？")
		        .setNegativeButton("否", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling only closes the dialog, and the activity stays open.
						dialog.cancel();
					}
				}).setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 // The steps run in this order so that AppExit, dismissing the dialog and
						 // finish all happen before killProcess ends the process. Nothing after
						 // killProcess would run.
						 AppManager.getAppManager().AppExit(getApplicationContext());
						 dialog.cancel();
						 MainActivity.this.finish();
						 android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).show();
	      // Returning true consumes Back, so the default handling doesn't finish the activity
	      // while the dialog is showing.
	      handled = true;
	    }
	    else
	    {
	      // Every other key gets the normal FragmentActivity handling.
	      handled = super.onKeyDown(keyCode, event);
	    }
	    return handled;
	}
}
