package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getBadgeList: every sticker, each marked whether the user has it.
 */
public class getBadgeList extends GsonAjax {
	long userId;
	int status;
	/**
	 * Stays null unless the reply fills it.
	 */
	List<ListBadge> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getStatus() {
		return status;
	}

	public List<ListBadge> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// Only the user id is sent. The reply marks which stickers that user has.
		return urls + "/getBadgeList?userId=" + userId;
	}
}
