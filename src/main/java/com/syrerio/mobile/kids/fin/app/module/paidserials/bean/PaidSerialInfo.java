/*
 * Plain data holder for one paid video entry: an id, a name, a cover image URL, expiry time text
 * and an expiry flag. Each field has a getter and a setter, with no validation.
 */
package com.syrerio.mobile.kids.fin.app.module.paidserials.bean;

public class PaidSerialInfo {

	long videoId;
	String videoName;
	String img;
	String expiresTime;
	/**
	 * PaidSerialsListAdapter treats 2 as the will-expire state and every other value as expired.
	 */
	int isExpires;

	public int getIsExpires() {
		return isExpires;
	}

	public void setIsExpires(int isExpires) {
		this.isExpires = isExpires;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
}
