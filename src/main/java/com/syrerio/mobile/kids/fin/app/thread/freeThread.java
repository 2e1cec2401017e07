package com.syrerio.mobile.kids.fin.app.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getFreeList;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads the sections of the free page and posts them with what 1; nothing is sent
 * when the load failed.
 */
public class freeThread implements Runnable {
	private Handler handler;
	private Activity activity;
	private Load load = new Load();

	public freeThread(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		getFreeList freeList = new getFreeList();
		freeList.setUrl(Globals.LeKanplatformUrl);
		freeList.setUserId(Globals.SyreRioUserId);
		// TYPE_FREE picks the free sections; vipThread sends the same request with TYPE_VIP.
		freeList.setType(getFreeList.TYPE_FREE);
		freeList = (getFreeList) load.LoadData(freeList);
		// activity must not be null. A failed load and a finishing activity both post nothing, so
		// the screen keeps what it showed.
		if (freeList != null && !activity.isFinishing()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = freeList;
			handler.sendMessage(msg);
		}
	}
}
