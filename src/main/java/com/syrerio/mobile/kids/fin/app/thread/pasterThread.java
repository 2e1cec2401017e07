package com.syrerio.mobile.kids.fin.app.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getBadgeList;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads the stickers of a user and posts them with what 1. arg1 tells the screen
 * which list to show: 2 all stickers, 1 only the user's own. A failed load posts what 0.
 */
public class pasterThread implements Runnable {
	public static final int KEY_MINE = 1;
	public static final int KEY_ALL = 2;

	private Handler handler;
	private long userId;
	private Context context;
	private boolean all;
	private Load load = new Load();

	/**
	 * @param all true for every sticker, false for the user's own
	 */
	public pasterThread(Handler handler, long userId, Context context, boolean all) {
		this.handler = handler;
		this.userId = userId;
		this.context = context;
		this.all = all;
	}

	@Override
	public void run() {
		getBadgeList badgeList = new getBadgeList();
		badgeList.setUrl(Globals.LeKanplatformUrl);
		// The user id comes from the caller, not from Globals, so it need not be the signed-in
		// user.
		badgeList.setUserId(userId);
		badgeList = (getBadgeList) load.LoadData(badgeList);
		Message msg = new Message();
		if (badgeList != null) {
			msg.what = 1;
			msg.obj = badgeList;
			// arg1 is set only on success. After a failed load it stays 0, which matches neither
			// key.
			msg.arg1 = all ? KEY_ALL : KEY_MINE;
		} else {
			msg.what = 0;
		}
		handler.sendMessage(msg);
	}
}
