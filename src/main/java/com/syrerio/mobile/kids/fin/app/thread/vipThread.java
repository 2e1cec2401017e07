package com.syrerio.mobile.kids.fin.app.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getFreeList;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads the sections of the VIP page and posts them with what 1; nothing is sent
 * when the load failed.
 */
public class vipThread implements Runnable {
	private Handler handler;
	private Activity activity;
	private Load load = new Load();

	public vipThread(Handler handler, Activity activity) {
		this.handler = handler;
		this.activity = activity;
	}

	@Override
	public void run() {
		getFreeList vipList = new getFreeList();
		vipList.setUrl(Globals.LeKanplatformUrl);
		vipList.setUserId(Globals.SyreRioUserId);
		// This is the same request as freeThread, told apart only by TYPE_VIP.
		vipList.setType(getFreeList.TYPE_VIP);
		vipList = (getFreeList) load.LoadData(vipList);
		// activity must not be null. A failed load or a finishing activity posts nothing.
		if (vipList != null && !activity.isFinishing()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = vipList;
			handler.sendMessage(msg);
		}
	}
}
