/*
 * Holds one series pay plan: product id, price text, plan name, status, a duration in months and
 * the videos the plan covers as SerialsPayPlanVideoInfoJsonBean entries.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

public final class SerialsPayPlanItemInfoJsonBean {
	String productId;	// product id
	/**
	 * Kept as text, so no numeric parsing or rounding happens here.
	 */
	String price;		// price
	String payPlanName;	// pay planName
	int status;			// pay plan status
	int months;			// duration in months of this plan
	/**
	 * Null until set; getVideoList returns the same list reference that setVideoList stored.
	 */
	List<SerialsPayPlanVideoInfoJsonBean> videoList;
	
	public void setProductId(String pId) {
		productId = pId;
	}
	
	public String getProductId() {
		return productId;
	}
	
	public void setPrice(String price) {
		this.price = price;
	}
	
	public String getPrice() {
		return price;
	}
	
	public String getPayPlanName() {
		return payPlanName;
	}

	public void setPayPlanName(String payPlanName) {
		this.payPlanName = payPlanName;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	public void setMonths(int months) {
		this.months = months;
	}
	
	public int getMonths() {
		return months;
	}
	
	public void setVideoList(List<SerialsPayPlanVideoInfoJsonBean> videoList) {
		this.videoList = videoList;
	}
	
	public List<SerialsPayPlanVideoInfoJsonBean> getVideoList() {
		return videoList;
	}
}
