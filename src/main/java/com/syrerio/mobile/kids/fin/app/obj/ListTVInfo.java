/*
 * Holds one season entry: its name, an int season id and a long video id, all set and read through
 * plain accessors.
 */
package com.syrerio.mobile.kids.fin.app.obj;

public class ListTVInfo {
	String seasonName;
	int seasonId;
	long videoId;

	public int getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

}
