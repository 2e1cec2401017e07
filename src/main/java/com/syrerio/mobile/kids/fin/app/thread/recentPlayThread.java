package com.syrerio.mobile.kids.fin.app.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getRecentPlayList;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads the user's play history and posts it with what 1; the obj is null when the
 * load failed.
 */
public class recentPlayThread implements Runnable {
	private Handler handler;
	private Context context;
	private Load load = new Load();

	public recentPlayThread(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		getRecentPlayList recentList = new getRecentPlayList();
		recentList.setUrl(Globals.LeKanplatformUrl);
		recentList.setUserId(Globals.SyreRioUserId);
		// The null of a failed load is posted as the obj. The reply is sent even while the screen
		// is closing, because no activity is checked here.
		recentList = (getRecentPlayList) load.LoadData(recentList);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = recentList;
		handler.sendMessage(msg);
	}
}
