package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getRecommendList: the sections of the recommendation page.
 */
public class getRecommendList extends GsonAjax {
	long userId;
	int status;
	List<ListRecommend> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public List<ListRecommend> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// Only the user id is sent.
		return urls + "/getRecommendList?userId=" + userId;
	}
}
