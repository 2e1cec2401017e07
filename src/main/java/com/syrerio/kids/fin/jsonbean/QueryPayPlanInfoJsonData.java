package com.syrerio.kids.fin.jsonbean;

/**
 * Reply of the order request for a pay plan: the order id, the plan's description, the product
 * name and the price. planId and kidsPayType are set by the app after the reply (the plan asked
 * for, and 2 for the plan list flow or 1 for a series).
 */
public class QueryPayPlanInfoJsonData extends SyrerioJsonBean {
	String orderId;
	String planDesc;
	String productName;
	/**
	 * Price as text, as sent; not parsed here.
	 */
	String money;
	/**
	 * 0 until setPlanId is called.
	 */
	int planId;
	/**
	 * 0 until setKidsPayType is called, which is neither 1 nor 2.
	 */
	int kidsPayType;

	public String getOrderId() {
		return orderId;
	}

	public String getPlanDesc() {
		return planDesc;
	}

	public String getProductName() {
		return productName;
	}

	public String getMoney() {
		return money;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public int getKidsPayType() {
		return kidsPayType;
	}

	public void setKidsPayType(int kidsPayType) {
		this.kidsPayType = kidsPayType;
	}
}
