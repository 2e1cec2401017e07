package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of androidPayResultAjax: tells the server how the payment of an order ended
 * (status 1 paid, 2 failed) and the pay type (2 Alipay). In the reply status 1 means the
 * membership is on, 2 that it is not, with the reason in info.
 */
public class androidPayResultAjax extends GsonAjax {
	String orderId;
	String payType;
	int status;
	String info;
	/**
	 * Read from the reply. The request sends Globals.SyreRioUserId instead.
	 */
	long userId;

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}

	public long getUserId() {
		return userId;
	}

	/**
	 * The order id goes as productId, with the user who pays.
	 */
	@Override
	public String getUrl() {
		// For example, order "A1", user 7, payType "2" and status 1 give
		// ".../androidPayResultAjax?productId=A1&userId=7&payType=2&status=1".
		return urls + "/androidPayResultAjax?productId=" + orderId + "&userId=" + Globals.SyreRioUserId
				+ "&payType=" + payType + "&status=" + status;
	}
}
