package com.syrerio.mobile.kids.fin.app.obj;

/**
 * One section of the recommendation page (getRecommendList): its id and title image.
 */
public class ListRecommend {
	/**
	 * The id passed to getListRecommendDetail to get this section's items.
	 */
	int id;
	String img;

	public int getId() {
		return id;
	}

	public String getImg() {
		return img;
	}
}
