package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One tag of a tag group (getTag), such as a language.
 */
public class Tag {
	/**
	 * The id used when filtering by this tag.
	 */
	int id;
	String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
