/*
 * Runnable that requests the tags of tag group 26 from the platform url. When the response data is
 * present and its status is 1, it posts the tag list to the handler as message 3. Otherwise
 * nothing is sent.
 */
package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.obj.getTag;

public class TagThread implements Runnable {
	HttpManager HM = new HttpManager();
	getTag GML = new getTag();
	Handler handler;

	public TagThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		GML.setUrl(Globals.LeKanplatformUrl);
		GML.setTagGroupId(26);
		// The response data is cast to getTag and replaces the request object, so GML is null when
		// the response carried no data.
		GML = (getTag) HM.getJsonResponse(GML).data;
		if (GML != null) {
			if (GML.getStatus() == 1) {
				if (GML.getStatus() == 1) {
					Message msg = new Message();
					msg.what = 3;
					msg.obj = GML.getList();
					handler.sendMessage(msg);
				}
			}
		}
	}
}
