/*
 * Carries a status code and a list of CustomMsgInfo entries; getList and setList read and write
 * the customMsgs field directly, keeping the caller's list rather than a copy.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.CustomMsgInfo;

import java.util.List;

public final class CustomMsgList {

	List<CustomMsgInfo> customMsgs;
	int status;

	public List<CustomMsgInfo> getList() {
		return customMsgs;
	}

	public void setList(List<CustomMsgInfo> list) {
		customMsgs = list;
	}
	
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

}
