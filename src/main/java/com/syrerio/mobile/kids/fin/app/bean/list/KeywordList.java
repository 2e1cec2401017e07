package com.syrerio.mobile.kids.fin.app.bean.list;

import java.util.List;

/**
 * Reply with the search words that start with what the user has typed.
 */
public final class KeywordList {

	/**
	 * Stays null unless the reply fills it, so check before iterating.
	 */
	List<String> list;

	public List<String> getList() {
		return list;
	}
}
