/*
 * Runnable that loads user info for the current user from the API url, sending site "5" and
 * version "1.0". It then posts message 1 with the result. Because the message is sent even when
 * loading returns null, the receiver must check msg.obj.
 */
package com.syrerio.mobile.kids.fin.app.thread;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.obj.getUserInfoAjax;
import com.syrerio.mobile.kids.fin.app.tool.Load;

public class UserInfoThread implements Runnable {
	HttpManager HM = new HttpManager();
	/**
	 * The constructor replaces this default Handler with the one passed in, and all messages go to
	 * that one.
	 */
	Handler handler = new Handler();
	Context context;
	Load load = new Load();

	public UserInfoThread(Handler handler, Context context) {
		super();
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		getUserInfoAjax getUserInfoAjax = new getUserInfoAjax();
		getUserInfoAjax.setUrl(Globals.SyreRioApiUrl);
		getUserInfoAjax.setUserId(Globals.SyreRioUserId);
		getUserInfoAjax.setSite("5");
		getUserInfoAjax.setVersion("1.0");

		// The local request object is replaced by the loaded result, which may be null and is
		// forwarded as is.
		getUserInfoAjax = (getUserInfoAjax) load.LoadData(getUserInfoAjax);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = getUserInfoAjax;
		handler.sendMessage(msg);
	}
}
