package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getTVListInfo;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads every episode of one video and posts the reply with what 2; the obj is null
 * when the load failed.
 */
public class tvListInfoThread implements Runnable {
	private long vid;
	private Handler handler;
	private Load load = new Load();

	public tvListInfoThread(long vid, Handler handler) {
		this.vid = vid;
		this.handler = handler;
	}

	@Override
	public void run() {
		getTVListInfo tvListInfo = new getTVListInfo();
		tvListInfo.setUrl(Globals.LeKanplatformUrl);
		tvListInfo.setUserId(Globals.SyreRioUserId);
		tvListInfo.setVideoId(vid);
		// Start 1 and end -1 ask for every episode. They equal the request's defaults and are set
		// again here, so changing those defaults does not change this request.
		tvListInfo.setStart("1");
		tvListInfo.setEnd("-1");
		tvListInfo = (getTVListInfo) load.LoadData(tvListInfo);
		Message msg = new Message();
		msg.what = 2;
		msg.obj = tvListInfo;
		handler.sendMessage(msg);
	}
}
