package com.syrerio.kids.fin.jsonbean;

/**
 * One recommended video of the datas list in VideoRecommendJsonBean.
 */
public class VideoRecommendInfo {
	/**
	 * Each field name is the reply's key; a missing id reads as 0.
	 */
	long id;
	String name;
	String img;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImg() {
		return img;
	}
}
