package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One sticker (getBadgeList): name, how to earn it, image, and badgeAvlible 1 when the user has
 * it.
 */
public class ListBadge {
	String name;
	String info;
	String img;
	/**
	 * Any value other than 1 means the user does not have the sticker.
	 */
	int badgeAvlible;

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getImg() {
		return img;
	}

	public int getBadgeAvlible() {
		return badgeAvlible;
	}
}
