package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One entry of the play history (getRecentPlayList): the video id, the episode watched, its
 * name and image.
 */
public class RecentSeeListInfo {
	long id;
	/**
	 * The episode the user watched last.
	 */
	int idx;
	String name;
	String img;

	public long getId() {
		return id;
	}

	public int getIdx() {
		return idx;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
