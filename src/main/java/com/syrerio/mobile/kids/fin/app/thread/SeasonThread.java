/*
 * Runnable that loads TV info for one video id and the current user from the platform url. It
 * posts message 3 when isCollect is set and message 1 otherwise, each carrying the result, and
 * message 0 with no object when loading returns null.
 */
package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getTVInfo;
import com.syrerio.mobile.kids.fin.app.tool.Load;

public class SeasonThread implements Runnable {
	private getTVInfo tvInfo = new getTVInfo();
	private Load load = new Load();
	/**
	 * One Message is created per instance and sent at the end of run, so each instance is meant to
	 * run once.
	 */
	private Message msg = new Message();
	private long vid;
	private boolean isCollect;
	private Handler handler;

	public SeasonThread(long movieId, boolean isCollect, Handler handler) {
		super();
		this.vid = movieId;
		this.isCollect = isCollect;
		this.handler = handler;
	}

	@Override
	public void run() {
		tvInfo.setUrl(Globals.LeKanplatformUrl);
		tvInfo.setUserId(Globals.SyreRioUserId);
		tvInfo.setVideoId(vid);
		tvInfo = (getTVInfo) load.LoadData(tvInfo);
		if (tvInfo != null) {
			// isCollect only selects the message code (3 or 1); the request is the same in both
			// cases.
			if (isCollect) {
				msg.what = 3;
				msg.obj = tvInfo;
				handler.sendMessage(msg);
			} else {
				msg.what = 1;
				msg.obj = tvInfo;
				handler.sendMessage(msg);
			}
		} else {
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
}
