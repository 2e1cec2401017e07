package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getRecentPlayList: the videos the user watched last.
 */
public class getRecentPlayList extends GsonAjax {
	long userId;
	int status;
	List<RecentSeeListInfo> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public List<RecentSeeListInfo> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// Only the user id is sent.
		return urls + "/getRecentPlayList?userId=" + userId;
	}
}
