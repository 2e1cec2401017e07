/*
 * Request for the pay plans offered to one user: setUserId must come before getUrl, which appends
 * it to the inherited base urls; status and list are then read from the reply.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of queryPayPlanListAjax: the pay plans on offer.
 */
public class queryPayPlanListAjax extends GsonAjax {
	long userId;
	int status;
	List<ListPlan> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public List<ListPlan> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		return urls + "/queryPayPlanListAjax?userId=" + userId;
	}
}
