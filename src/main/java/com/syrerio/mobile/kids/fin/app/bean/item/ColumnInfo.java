package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * One column of a page: its id (to query its content), its display type (see the TYPE_ codes in
 * Globals) and its label images.
 */
public final class ColumnInfo {

	/**
	 * The id the column's content is asked for by. It is an int here, while ColumnContentList
	 * keeps the id as a long.
	 */
	int id;
	/**
	 * One of the TYPE_ codes in Globals.
	 */
	int type;
	String img;
	String bigImg;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getImg() {
		return img;
	}

	public String getBigImg() {
		return bigImg;
	}
}
