/*
 * Runnable that fills a collect request with the platform url, the current user id, the given
 * method and the given video id, runs it through Load.LoadData, and posts the result to the
 * handler as message 4. Nothing is sent when the load returns null, so the receiver gets no notice
 * in that case.
 */
package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.collect;
import com.syrerio.mobile.kids.fin.app.tool.Load;

public class CollectThread implements Runnable {
	private String method;
	private long collectMovieId;
	collect coll = new collect();
	Load load = new Load();
	Handler handler;

	public CollectThread(Handler handler, String method, long collectMovieId) {
		super();
		this.handler = handler;
		this.method = method;
		this.collectMovieId = collectMovieId;
	}

	@Override
	public void run() {
		// coll starts non-null from its initializer. After run it holds the loaded result instead,
		// so a second run on the same instance reuses that result object as the request.
		if (coll != null) {
			coll.setUrl(Globals.LeKanplatformUrl);
			coll.setUserId(Globals.SyreRioUserId);
			coll.setMethod(method);
			coll.setVideoId(collectMovieId);
			coll = (collect) load.LoadData(coll);
			if (coll != null) {
				Message msg = new Message();
				msg.what = 4;
				msg.obj = coll;
				handler.sendMessage(msg);
			}
		}
	}
}
