package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getTVListInfo: the episodes of one program from start to end (end -1 for
 * all).
 */
public class getTVListInfo extends GsonAjax {
	long userId;
	long videoId;
	String start = "1";
	String end = "-1";
	int status;
	List<ListTVListInfo> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public int getStatus() {
		return status;
	}

	public List<ListTVListInfo> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// With the defaults the query ends in "&start=1&end=-1", which asks for every episode from
		// the first; start and end are sent as given, with no encoding.
		return urls + "/getTVListInfo?userId=" + userId + "&videoId=" + videoId + "&start=" + start
				+ "&end=" + end;
	}
}
