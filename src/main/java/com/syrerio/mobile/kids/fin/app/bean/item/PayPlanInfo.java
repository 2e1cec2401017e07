package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * Reply with the order made for a pay plan: what the pay dialog shows and the China Mobile pay
 * code.
 */
public final class PayPlanInfo {

	int planId;
	String orderId;
	String productName;
	String planDesc;
	/**
	 * The price as the text the reply sends. It is not a number, so parse it before doing any
	 * sums.
	 */
	String money;
	/**
	 * Only used when paying through China Mobile.
	 */
	String cmccId;

	public int getPlanId() {
		return planId;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getProductName() {
		return productName;
	}

	public String getPlanDesc() {
		return planDesc;
	}

	public String getMoney() {
		return money;
	}

	public String getCmccId() {
		return cmccId;
	}
}
