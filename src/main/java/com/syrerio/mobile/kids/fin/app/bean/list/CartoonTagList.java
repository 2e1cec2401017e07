/*
 * Pairs a type label with its list of CartoonTag entries; the three TYPE_ constants hold the
 * Chinese labels for category, age and language, but setType stores any string without checking
 * it.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.CartoonTag;

import java.util.List;

public class CartoonTagList {

	public static final String TYPE_CATEGORY = "类型";
	public static final String TYPE_AGE = "年龄";
	public static final String TYPE_LANGUAGE = "语言";
	private String type;
	private List<CartoonTag> tags;

	public List<CartoonTag> getTags() {
		return tags;
	}

	public void setTags(List<CartoonTag> tags) {
		this.tags = tags;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
