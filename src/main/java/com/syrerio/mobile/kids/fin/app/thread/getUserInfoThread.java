package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.obj.getUserInfoAjax;
import com.syrerio.mobile.kids.fin.app.tool.Load;

/**
 * Runnable that loads the user's account data into Globals and then posts what 5, whether or not
 * the load worked, so the screen shows the name it has.
 */
public class getUserInfoThread implements Runnable {
	private Handler handler;
	private Load load = new Load();

	public getUserInfoThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		getUserInfoAjax userInfo = new getUserInfoAjax();
		userInfo.setUrl(Globals.SyreRioApiUrl);
		userInfo.setUserId(Globals.SyreRioUserId);
		userInfo.setSite(Globals.Site);
		userInfo.setVersion(Globals.Version);
		userInfo = (getUserInfoAjax) load.LoadData(userInfo);
		// After a failed load, Globals keeps the name, nickname and e-mail it had. A reply
		// replaces all three together.
		if (userInfo != null) {
			Globals.syrerioUserName = userInfo.getUserName();
			Globals.syrerioNickName = userInfo.getNickName();
			Globals.syrerioUserEmail = userInfo.getEmail();
		}
		// What 5 carries no obj; the handler reads the name from Globals.
		handler.sendEmptyMessage(5);
	}
}
