package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getFreeList: the sections of the free page (type 1) or of the VIP page
 * (type 2).
 */
public class getFreeList extends GsonAjax {
	public static final int TYPE_FREE = 1;
	public static final int TYPE_VIP = 2;

	long userId;
	/**
	 * Use TYPE_FREE or TYPE_VIP.
	 */
	int type;
	int status;
	List<ListFree> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public List<ListFree> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// For example, user 7 and TYPE_VIP give ".../getFreeList?userId=7&type=2".
		return urls + "/getFreeList?userId=" + userId + "&type=" + type;
	}
}
