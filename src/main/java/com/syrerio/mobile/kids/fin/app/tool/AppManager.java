package com.syrerio.mobile.kids.fin.app.tool;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Keeps the open activities of the app so that all of them can be closed at once.
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/**
	 * synchronized, so two threads asking at the same time cannot each create an instance.
	 */
	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * Registers an activity; onCreate calls it.
	 */
	public void addActivity(Activity activity) {
		// An activity added twice is kept twice; each remove takes out only its first entry.
		activityStack.add(activity);
	}

	/**
	 * Removes the activity and finishes it unless it is finishing already.
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Finishes every registered activity. An activity started just before this call has not been
	 * registered yet, so it stays open.
	 */
	public void AppExit(Context context) {
		// The loop runs over a copy, so the stack can change meanwhile, for example through
		// finishActivity, without breaking it.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
