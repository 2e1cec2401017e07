package com.syrerio.mobile.kids.fin.app.db;

/**
 * One row of the local favourites table (collectlist): a video a user collected, with its poster
 * path and name.
 */
public class CollectListBean {
	/**
	 * The table's autoincrement key, given by the database. It is not the video id.
	 */
	private int id;
	private long videoId;
	/**
	 * Favourites are kept per user, so the same video can have one row for each user.
	 */
	private long userId;
	private String videoImagePath;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getVideoImagePath() {
		return videoImagePath;
	}

	public void setVideoImagePath(String videoImagePath) {
		this.videoImagePath = videoImagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
