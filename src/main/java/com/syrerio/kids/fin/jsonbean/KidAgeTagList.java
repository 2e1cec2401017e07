package com.syrerio.kids.fin.jsonbean;

/**
 * One age tag of the parental settings: the tag id and whether it is allowed (able 1) or not (0).
 */
public class KidAgeTagList {
	int id;
	/**
	 * A missing key reads as 0, so the tag counts as not allowed.
	 */
	int able;

	public int getId() {
		return id;
	}

	public int getAble() {
		return able;
	}
}
