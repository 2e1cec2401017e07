package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One episode of a program (getTVListInfo): its number, name, image and duration, whether it is
 * free (1) and whether the user may play it (1).
 */
public class ListTVListInfo {
	int idx;
	String name;
	String img;
	/**
	 * Kept as the text the reply sends, not as a number.
	 */
	String duration;
	int free;
	/**
	 * 1 means the user may play it.
	 */
	int playable;

	public int getIdx() {
		return idx;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}

	public String getDuration() {
		return duration;
	}

	public int getFree() {
		return free;
	}

	public int getPlayable() {
		return playable;
	}
}
