/*
 * Plain holder for an item's id, cid, image, watched count and a float percent, with one setter
 * and getter per field and no checks on any value.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public class PercentagedInfo {

	/**
	 * Fields are package-private, so classes in this package can read and write them without the
	 * accessors.
	 */
	int cid;
	long id;
	int watchedNum;
	float percent;
	String img;

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getCid() {
		return cid;
	}

	public void setWatchedNum(int watchedNum) {
		this.watchedNum = watchedNum;
	}

	public int getWatchedNum() {
		return watchedNum;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public float getPercent() {
		return percent;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

}
