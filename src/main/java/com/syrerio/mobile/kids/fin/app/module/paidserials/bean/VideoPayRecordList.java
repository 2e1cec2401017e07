/*
 * Pairs an integer status with a list of PaidSerialInfo records; both fields are exposed through
 * getters and setters.
 */
package com.syrerio.mobile.kids.fin.app.module.paidserials.bean;

import java.util.List;

public final class VideoPayRecordList {
	int status;
	List<PaidSerialInfo> videoList;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public List<PaidSerialInfo> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<PaidSerialInfo> videoList) {
		this.videoList = videoList;
	}
}
