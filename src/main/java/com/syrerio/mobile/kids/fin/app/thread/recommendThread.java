package com.syrerio.mobile.kids.fin.app.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getRecommendList;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads the sections of the recommendation page and posts them with what 1; nothing
 * is sent when the load failed.
 */
public class recommendThread implements Runnable {
	private Handler handler;
	private Activity activity;
	private Load load = new Load();

	public recommendThread(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		getRecommendList recommendList = new getRecommendList();
		recommendList.setUrl(Globals.LeKanplatformUrl);
		recommendList.setUserId(Globals.SyreRioUserId);
		recommendList = (getRecommendList) load.LoadData(recommendList);
		// activity must not be null. A failed load and a finishing activity both post nothing, so
		// the screen keeps its previous content and gets no failure message.
		if (recommendList != null && !activity.isFinishing()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = recommendList;
			handler.sendMessage(msg);
		}
	}
}
