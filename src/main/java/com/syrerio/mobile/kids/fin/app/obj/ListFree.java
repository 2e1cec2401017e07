package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One section of the free or VIP page (getFreeList): its id, place (idx 1 today, 2 this week, 3
 * all), title image and free type (1 limited time, 0 always free).
 */
public class ListFree {
	int id;
	/**
	 * 1 today, 2 this week, 3 all.
	 */
	int idx;
	String img;
	/**
	 * 1 limited time, 0 always free.
	 */
	int freeType;

	public int getId() {
		return id;
	}

	public int getIdx() {
		return idx;
	}

	public String getImg() {
		return img;
	}

	public int getFreeType() {
		return freeType;
	}
}
