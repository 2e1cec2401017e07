package com.syrerio.mobile.kids.fin.app.bean.list;

import java.util.List;

/**
 * Reply with the filter tag groups (age, language, category), each with its tags.
 */
public final class TagGroupsAction {

	/**
	 * Stays null unless the reply fills it, so check before iterating.
	 */
	List<CartoonTagList> tagList;

	public List<CartoonTagList> getTagList() {
		return tagList;
	}
}
