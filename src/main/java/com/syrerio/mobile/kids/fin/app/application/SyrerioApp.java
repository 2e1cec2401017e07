/*
 * Sets up the process at start: it initializes the UMConfigure library, resets Globals.APPQUIT,
 * creates a crash handler, and on API 15+ registers lifecycle callbacks that keep a list of live
 * activities. When an activity whose class name ends in SplashActivity is created, every tracked
 * activity is finished and the list starts anew. A not-exported receiver listens for the app-quit
 * broadcast. That broadcast and stopCrashedApp both go through stopAndKillApp, which unregisters
 * the receiver, sets Globals.APPQUIT, finishes all tracked activities and ends the process.
 */
package com.syrerio.mobile.kids.fin.app.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.LinkedList;
import java.util.List;

public class SyrerioApp extends Application {
	
	private static final String TAG = "SyrerioCrashApp";
	/**
	 * Activities that have been created and not yet destroyed, oldest first. It is null until the
	 * first onActivityCreated, and null again after a splash clear or a shutdown, so every reader
	 * checks for null.
	 */
	private List<Activity> mActivityList = null;
	@Override
	public void onCreate() 
	{
		super.onCreate();
		UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "");
		UMConfigure.setLogEnabled(Globals.UmTest);
		Globals.APPQUIT = false;
		new SyrerioCrashHandler(getApplicationContext(), this);
		
		// getActivityLifecycleCallbacks returns null below API 15, so the same check here keeps a
		// null from being registered.
		if (Build.VERSION.SDK_INT >= 15) {
			registerActivityLifecycleCallbacks(getActivityLifecycleCallbacks());
		}
		
		registerBroadcastReceiver(true);
		
	}
	
	/**
	 * Public entry to the same shutdown as the quit broadcast. It does not come back, because the
	 * process is killed.
	 */
	public void stopCrashedApp() {
		stopAndKillApp();
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	private Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
		return Build.VERSION.SDK_INT >= 15 ? new Application.ActivityLifecycleCallbacks() {
			
			@Override
			public void onActivityStopped(Activity activity) {
				Log.d(TAG, "onActivityStopped: activity=" + activity);
			}
			
			@Override
			public void onActivityStarted(Activity activity) {
				Log.d(TAG, "onActivityStarted: activity=" + activity);
			}
			
			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
				Log.d(TAG, "onActivitySaveInstanceState: activity=" + activity
								+ ", outState=" + outState.toString());
			}
			
			@Override
			public void onActivityResumed(Activity activity) {
				Log.d(TAG, "onActivityResumed: activity=" + activity);
			}
			
			@Override
			public void onActivityPaused(Activity activity) {
				Log.d(TAG, "onActivityPaused: activity=" + activity);
			}
			
			@Override
			public void onActivityDestroyed(Activity activity) {
				Log.d(TAG, "onActivityDestroyed: activity=" + activity);
				removeActivityFromList(activity);
			}
			
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				Log.d(TAG, "onActivityCreated: activity=" + activity 
						+ ", savedInstanceState=" + savedInstanceState);
				
				//Clear old tasks if a SplashActivity is created
				clearOldTasksIfSplashCreate(activity);
				// The activity is added after the splash check, so a new splash activity is not
				// finished by itself and becomes the first entry of a fresh list.
				addActivityIntoList(activity);
			}
		} : null;
	}

	/**
	 * Finishes and forgets all tracked activities when a SplashActivity is created.
	 * @param activity the newly created activity
	 */
	private void clearOldTasksIfSplashCreate(Activity activity) {
		if (activity != null && activity.getLocalClassName().endsWith("SplashActivity")) {
			if (mActivityList != null) {
				for (Activity act: mActivityList) {
					if (act != null) {
						Log.d(TAG, "clearOldTasksIfSplashCreate: act=" + act);
						act.finish();
					}
				}
				mActivityList.clear();
				// With the list nulled, destroy callbacks from the activities just finished find
				// nothing to remove, and the next created activity makes a new list.
				mActivityList = null;
			}
		}
	}

	private void addActivityIntoList(Activity activity) {
		if (mActivityList == null) {
			mActivityList = new LinkedList<Activity>();
		}
		mActivityList.add(activity);
	}

	private void removeActivityFromList(Activity activity) {
		if (mActivityList != null && activity != null) {
			mActivityList.remove(activity);
		}
	}
	
	private void registerBroadcastReceiver(boolean bRegister) {
		if (bRegister) {
			IntentFilter filter=new IntentFilter("com.syrerio.mobile.kids.fin.app.ACTION_SYRERIO_APP_QUIT");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				// From API 33 a flag is passed, and RECEIVER_NOT_EXPORTED keeps broadcasts from
				// other apps away from this receiver.
				registerReceiver(m_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(m_Receiver, filter);
			}
		} else {
			unregisterReceiver(m_Receiver);
		}
	}
	private BroadcastReceiver m_Receiver=new BroadcastReceiver() 
	{
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			String strAction = intent.getAction();
			if (strAction.equalsIgnoreCase(
					Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				Log.d(TAG, "onReceive: closeSystemDialogs, reason=" + reason);
				if (reason != null) {
					if (!reason.equalsIgnoreCase("lock") && 
							!reason.equalsIgnoreCase("homekey")) {
						
					} else {
						
					}
				}
				
			} else if (strAction.equalsIgnoreCase(
							"com.syrerio.mobile.kids.fin.app.ACTION_SYRERIO_APP_QUIT")) {
				Log.i(TAG, "onReceive: quit app intent action!!!");
				stopAndKillApp();
			} else if (strAction.equalsIgnoreCase(
							Intent.ACTION_SCREEN_OFF)) {
				Log.d(TAG, "onReceive: screen off!!!");
			}
		}
	};
	
	private void stopAndKillApp() {
		// The receiver is unregistered first. A second call after it is already unregistered makes
		// unregisterReceiver throw IllegalArgumentException.
		registerBroadcastReceiver(false);
		Globals.APPQUIT = true;
		if (mActivityList != null) {
			for (Activity act: mActivityList) {
				if (act != null) {
					act.finish();
				}
			}
			mActivityList.clear();
			mActivityList = null;
		}
		// Finishing is only requested, so the process is ended here by killing the current pid,
		// with System.exit(0) as the last step.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}
}
