package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * Request and reply of getTVInfo: the details of one program, its seasons (list) and whether the
 * user has collected it (collect 1 collected, 2 not).
 */
public class getTVInfo extends GsonAjax {
	long userId;
	long videoId;
	int status;
	String name;
	String ename;
	String type;
	String info;
	String img;
	/**
	 * 1 means the user has collected this program, 2 means not.
	 */
	int collect;
	int seasonId;
	/**
	 * One entry per season. Stays null unless the reply fills it.
	 */
	List<ListTVInfo> list;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public int getStatus() {
		return status;
	}

	public String getName() {
		return name;
	}

	public String getEname() {
		return ename;
	}

	public String getType() {
		return type;
	}

	public String getInfo() {
		return info;
	}

	public String getImg() {
		return img;
	}

	public int getCollect() {
		return collect;
	}

	public int getSeasonId() {
		return seasonId;
	}

	public List<ListTVInfo> getList() {
		return list;
	}

	@Override
	public String getUrl() {
		// For example, user 7 and video 9 give ".../getTVInfo?userId=7&videoId=9".
		return urls + "/getTVInfo?userId=" + userId + "&videoId=" + videoId;
	}
}
