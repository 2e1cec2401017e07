package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

/**
 * Request and reply of collect: adds a video to the user's favourites (method "add") or removes
 * it (method "cancel"). Status 1 means done.
 */
public class collect extends GsonAjax {
	long userId;
	long videoId;
	/**
	 * Must be "add" or "cancel".
	 */
	String method;
	int status;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String getUrl() {
		// For example, user 7, video 9 and method "add" give
		// ".../collect?userId=7&videoId=9&method=add".
		return urls + "/collect?userId=" + userId + "&videoId=" + videoId + "&method=" + method;
	}
}
