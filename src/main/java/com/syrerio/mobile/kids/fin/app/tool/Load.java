/*
 * Fetches a JSON response through HttpManager, repeating the request while its status is not 1,
 * and returns its data or null.
 */
package com.syrerio.mobile.kids.fin.app.tool;

import android.app.Dialog;

import com.syrerio.mobile.kids.fin.app.net.HttpManager;
import com.syrerio.mobile.kids.fin.app.net.NetResponse;
import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

public class Load {
	private static final int TIMES = 5;
	Dialog loadDialog;

	HttpManager HM = new HttpManager();
	NetResponse NR;
	boolean isSuccessed = false;

	public Object LoadData(GsonAjax obj) {
		// request the data, retrying up to TIMES times until the status is 1
		Object o = null;
		int err = 0;
		NR = HM.getJsonResponse(obj);
		while (!isSuccessed && err < TIMES) {
			if (NR.status == 1) {
				// Setting err to TIMES is what ends the loop on success, since isSuccessed is not
				// changed in this method.
				err = TIMES;
				o = NR.data;
			} else if (err < TIMES) {
				err++;
				NR = HM.getJsonResponse(obj);
			}
		}
		return o;
	}

}
