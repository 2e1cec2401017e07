/*
 * Base activity that gives subclasses three services. It saves and restores per-class state in the
 * shared SyrerioApp map. It polls the HDMI state once a second and calls onHdmiChange only on a
 * change. It runs work on a single background thread behind an optional progress dialog, with
 * results reaching longMethodDone through loadingHd. onStatus is 1 after onStart and 6 after
 * onDestroy; onCreate must run first because it sets app and pd.
 */
package com.syrerio.mobile.kids.fin.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class SyrerioActivity extends Activity {
	
    public SyrerioApp app;
    /************************************************************************************
     * hdmi
     ************************************************************************************/
    private boolean toCheckHdmi = false;
    public int hdmi_state = 1;
    public int hdmi_state_pre = 1;

    /************************************************************************************
     *  ui
     ************************************************************************************/
    protected int onStatus;
	protected boolean stopcreate = false;
    
    /**
     * State is keyed by the runtime class name, so each subclass gets its own slot and a later
     * save replaces the earlier one; recoverStatus returns null if nothing was saved.
     */
    protected void saveStatus(Object obj)
    {
    	Log.w("=====================save====================", getClass().getName());
        app.setData(getClass().getName(), obj);
    }
    protected Object recoverStatus()
    {
    	Log.w("=====================get====================", getClass().getName());
        return app.getData(getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	app = (SyrerioApp) getApplication();
    	pd = new ProgressDialog(this);
    	
    	//hdmi
    	hdmi_state = app.getHdmiState();
    	// Because pre starts equal to the current state, the first poll reports no change; only a
    	// later transition calls onHdmiChange.
    	hdmi_state_pre = hdmi_state;

    }
    /**
     * A non-cancellable dialog whose only button ends the whole process, not just this activity.
     */
    public void netUnableDialog(Activity act) {
		Log.i("----loadUrl----", "no wifi");
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
		alertDialog.setMessage("请检查网络设置");
		alertDialog.setTitle("网络不可用");
		alertDialog.setCancelable(false);// 返回键无效
		alertDialog.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});
		alertDialog.create().show();
	}
    @Override
    protected void onStart() {
    	super.onStart();
    	onStatus = 1;
    	
    }

    @Override
    protected void onRestart() {
    	super.onRestart();
    }

    @Override
    protected void onResume() {
    	super.onResume();

    	    	
    }

    @Override
    protected void onPause() {
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
    	stopHdmiCheck();
	    int heap= (int)(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
	    Log.e("----heap----", Runtime.getRuntime().totalMemory()+"+++++++"+Runtime.getRuntime().freeMemory());
    	// Once onStatus is 6, loadingHd drops late worker messages, so longMethodDone is not
    	// called after destroy.
    	onStatus = 6;
    	pd = null;
    	System.gc();
    	super.onDestroy();
    }
	@Override
    public void onLowMemory() {
    	super.onLowMemory();
    }
	@Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    }
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }
    /************************************************************************************
     * hdmi
     ************************************************************************************/
    protected void startHdmiCheck() {
    	if(Globals.isSEMobileHDMI) {
    	toCheckHdmi = true;
    	// Polling starts only when the HDMI flag is on; otherwise getHdmiState reports HDMI_OFF
    	// anyway.
    	hdmiHd.post(hdmitask);
    	}
    }
    protected void stopHdmiCheck() {
    	// Only clears the flag: an already posted task still runs once, sees false and does not
    	// repost, so polling stops within about a second.
    	toCheckHdmi = false;
    }
    
    Handler hdmiHd = new Handler();
    Runnable hdmitask = new Runnable() {
		@Override
		public void run() {
			if (toCheckHdmi) {
				onHdmiCheck();
				// Reposts itself every 1000 ms while toCheckHdmi stays true.
				hdmiHd.postDelayed(hdmitask, 1000);
			}
		}
	};
	
    private void onHdmiCheck() {
		int hdmi = app.getHdmiState();

		hdmi_state = hdmi;
		// Example: polled states 1, 1, 6, 6, 1 call onHdmiChange(6) and then onHdmiChange(1).
		if(hdmi_state != hdmi_state_pre) {
			hdmi_state_pre = hdmi_state;
			onHdmiChange(hdmi_state);
		}
	}
    
    /**
     * An empty hook for subclasses; hdmitask calls it through the activity's Handler.
     */
    protected void onHdmiChange(int state) {
    	
    }
	
	/************************************************************************************
	 * thread
	 ************************************************************************************/
	private ProgressDialog pd;
	private Thread thread_snd;


	protected Handler loadingHd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// While the activity is alive, the dialog is dismissed before longMethodDone receives
			// the message.
			if (onStatus != 6) {
			if (pd != null) {
				pd.dismiss();	
			}
			longMethodDone(msg);
			}
		}
	};

	protected void longMethodDone(Message msg) {
	}

	/**
	 * Only one worker thread is kept: the previous one is interrupted and its dialog replaced before
	 * the new one starts. The runnable should post to loadingHd to dismiss the dialog.
	 */
	protected void doLongMethodWithLoading(Runnable r, String s1, String s2) {
		Log.v("-----thread-----", Thread.currentThread().getName());
		// interrupt only requests a stop; a runnable that ignores interruption keeps running
		// alongside the new one.
		if (thread_snd != null) {
			thread_snd.interrupt();
		}
		if (pd != null) {
			pd.dismiss();
		}
		pd = ProgressDialog.show(this, s1, s2);
		thread_snd = new Thread(r);
		thread_snd.start();
	}

	/**
	 * Follows the same single-thread rule as doLongMethodWithLoading but shows no dialog; any
	 * dialog still showing is dismissed.
	 */
	protected void doLongMethod(Runnable r) {
		if (thread_snd != null) {
			thread_snd.interrupt();
		}
		if (pd != null) {
			pd.dismiss();
		}
		thread_snd = new Thread(r);
		thread_snd.start();
	}

	/** ************************************************************************************ */
	/** ***********************************utils**************************************** */
	/** ************************************************************************************ */
	protected void switchActivity(String next_className, Bundle b) {
		Intent postIntent;
		try {
			// Any failure here, including an unknown class name, is swallowed and leaves the
			// current activity open.
			postIntent = new Intent(this, Class.forName(next_className));
			if(b != null) {
				postIntent.putExtras(b);
			}
			startActivity(postIntent);
			finish();
		} catch (Exception e) {
		}
	}

	protected void switchActivity(Class<?> c, Bundle b) {
		Intent postIntent;
		postIntent = new Intent(this, c);
		if (b != null) {
			postIntent.putExtras(b);
		}
		startActivity(postIntent);
		finish();
	}
}
