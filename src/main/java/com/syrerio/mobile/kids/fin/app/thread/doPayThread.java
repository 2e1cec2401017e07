package com.syrerio.mobile.kids.fin.app.thread;

import android.os.Handler;
import android.os.Message;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetResponse;
import com.syrerio.mobile.kids.fin.app.obj.queryPayPlanInfoAjax;

/**
 * Runnable that makes an order for one pay plan and posts the order with what 6, or what 101 when
 * the server could not be reached.
 */
public class doPayThread implements Runnable {
	private Handler handler;
	private int planId;
	private HttpManager HM = new HttpManager();

	public doPayThread(Handler handler, int planId) {
		this.handler = handler;
		this.planId = planId;
	}

	@Override
	public void run() {
		queryPayPlanInfoAjax payInfo = new queryPayPlanInfoAjax();
		payInfo.setUrl(Globals.SyreRioApiUrl);
		payInfo.setUserId(Globals.SyreRioUserId);
		payInfo.setPlanId(planId);
		payInfo.setEntranceId(Globals.PPID);
		payInfo.setSite(Globals.Site);
		payInfo.setVersion(Globals.Version);
		// This request uses HttpManager rather than Load, because the reply is judged by
		// NetResponse's status. Only status 1 together with data counts as an order.
		NetResponse response = HM.getJsonResponse(payInfo);
		if (response != null && response.status == 1 && response.data != null) {
			Message msg = new Message();
			msg.what = 6;
			msg.obj = response.data;
			handler.sendMessage(msg);
		} else {
			// A reply with another status or with no data is reported the same way as no
			// connection.
			handler.sendEmptyMessage(101);
		}
	}
}
