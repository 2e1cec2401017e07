package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getListFreeDetail: the items of one section of the free or VIP page.
 */
public class getListFreeDetail extends GsonAjax {
	long userId;
	/**
	 * The id of a section from getFreeList.
	 */
	int id;
	int status;
	List<ListFreeDetails> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public List<ListFreeDetails> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// For example, user 7 and section 3 give ".../getListFreeDetail?userId=7&id=3".
		return urls + "/getListFreeDetail?userId=" + userId + "&id=" + id;
	}
}
