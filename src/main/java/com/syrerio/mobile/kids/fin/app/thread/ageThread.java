package com.syrerio.mobile.kids.fin.app.thread;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getMovieList;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads a movie list of one type filtered by age and tag, and posts it with what 1;
 * the obj is null when the load failed.
 */
public class ageThread implements Runnable {
	private Handler handler;
	private int ageId;
	private int tagId;
	private Activity activity;
	private int type;
	private Load load = new Load();

	/**
	 * @param type the list type, 1 the cartoon list and 3 the user's favourites
	 */
	public ageThread(Handler handler, int ageId, int tagId, Activity activity, int type) {
		this.handler = handler;
		this.ageId = ageId;
		this.tagId = tagId;
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void run() {
		getMovieList movieList = new getMovieList();
		movieList.setUrl(Globals.LeKanplatformUrl);
		movieList.setUserId(Globals.SyreRioUserId);
		movieList.setType(type);
		// p1 carries the age filter and p2 the tag filter.
		movieList.setP1(ageId);
		movieList.setP2(tagId);
		// LoadData gives null when the load failed. That null is still posted as the obj, so the
		// handler has to test it.
		movieList = (getMovieList) load.LoadData(movieList);
		// A finished activity gets no reply.
		if (activity != null && activity.isFinishing()) {
			return;
		}
		// When no activity was given, the reply is always sent.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = movieList;
		handler.sendMessage(msg);
	}
}
