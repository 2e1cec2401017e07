package com.syrerio.mobile.kids.fin.app.application.pay.cmcc;

/**
 * Reply of androidPayResultAjax, the server's word on a payment: status 1 paid (userId is the
 * paying user), 2 not paid (info says why).
 */
public final class PayResultAjax {

	int status;
	String info;
	/**
	 * Meaningful only when status is 1.
	 */
	long userId;

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public long getUserId() {
		return userId;
	}
}
