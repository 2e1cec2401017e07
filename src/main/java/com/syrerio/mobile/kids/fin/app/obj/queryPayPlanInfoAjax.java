package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of queryPayPlanInfoAjax: makes an order for one pay plan and returns its id,
 * description, price and China Mobile pay code.
 */
public class queryPayPlanInfoAjax extends GsonAjax {
	long userId;
	int planId;
	String entranceId;
	String site;
	String version;
	int status;
	String orderId;
	String planDesc;
	String money;
	String cmccId;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setPlanId(int planId) {
		this.planId = planId;
	}

	public void setEntranceId(String entranceId) {
		this.entranceId = entranceId;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public int getStatus() {
		return status;
	}

	public String getOrderId() {
		return orderId;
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

	@Override
	public String getUrl() {
		// The parameter is spelled entranceID here, unlike the field, and the server reads that
		// spelling, so changing the case changes the request. site and version are appended
		// without encoding, and an unset one goes out as "null".
		return urls + "/queryPayPlanInfoAjax?userId=" + userId + "&planId=" + planId + "&entranceID="
				+ entranceId + "&site=" + site + "&version=" + version;
	}
}
