/*
 * Shows toasts from any thread by posting to the main looper and reusing one shared Toast. Later
 * calls cancel it, swap its text and duration and show it again, so a new message replaces the
 * current one instead of queuing.
 */
package com.syrerio.mobile.kids.fin.app.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

	static Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Created by the first call with that call's Context. Later calls keep this toast and ignore
	 * their own Context.
	 */
	static Toast toast = null;
	static Object synObj = new Object();

	public static void showMessage(final Context act, final String msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * Here msg is a string resource id, and it is passed to makeText and setText as such.
	 */
	public static void showMessage(final Context act, final int msg) {
		showMessage(act, msg, Toast.LENGTH_SHORT);
	}

	public static void showMessage(final Context act, final String msg, final int len) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
							toast.show();
						}
					}
				});

			}
		}).start();
	}

	public static void showMessage(final Context act, final int msg, final int len) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						synchronized (synObj) {
							if (toast != null) {
								toast.cancel();
								toast.setText(msg);
								toast.setDuration(len);
							} else {
								toast = Toast.makeText(act, msg, len);
							}
							toast.show();
						}
					}
				});

			}
		}).start();
	}
}
