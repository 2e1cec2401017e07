package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of getUserPaymentAjax: the user's membership, type 1 free and 2 VIP, with the
 * dates it runs from and to.
 */
public class getUserPaymentAjax extends GsonAjax {
	long userId;
	int status;
	int userType;
	String startTime;
	String endTime;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public int getUserType() {
		return userType;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	@Override
	public String getUrl() {
		// Only the user id is sent. payCheck never makes this request for user id 0; it reports
		// that nobody is signed in instead.
		return urls + "/getUserPaymentAjax?userId=" + userId;
	}
}
