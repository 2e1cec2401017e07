/*
 * Plain bean for one pay plan: a numeric id, an image, info text, support text and a product id,
 * each with a getter and setter.
 */
package com.syrerio.kids.fin.jsonbean;

public class PayPlanListInfo {
	private int planId;
	private String planImg;
	private String planInfo;
	private String support;
	/**
	 * The field name starts with a capital letter, so anything that maps by field name sees
	 * ProductId, not productId.
	 */
	private String ProductId;
	
	public int getPlanId() {
		return planId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public String getPlanInfo() {
		return planInfo;
	}

	public void setPlanInfo(String planInfo) {
		this.planInfo = planInfo;
	}

	public String getPlanImg() {
		return planImg;
	}

	public void setPlanImg(String planImg) {
		this.planImg = planImg;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}
	
	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

}
