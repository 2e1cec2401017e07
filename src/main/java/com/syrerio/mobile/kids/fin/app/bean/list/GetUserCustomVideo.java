/*
 * Holds a JSON reply with a status, a list of video ids and the name of the latest method, which
 * is matched against the add, del and delall constants.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import java.util.List;

/**
 * 
 * getUserCustomVideo 对应JSON文件对像
 */

public class GetUserCustomVideo {

	/**
	 * "currentmethod" add,del,delall 最新方法
	 */
	private String currentMethod;
	/**
	 * status is only read in this class, so it stays 0 unless something writes the field directly,
	 * such as a reflection-based JSON mapper.
	 */
	private int status;
	private List<Integer> videoIds;
	// 最新方法
	public static final String DEL_ALL_METHOD = "delall";// 删除所有
	public static final String ADD_METHOD = "add";// 添加收藏
	public static final String DEL_METHOD = "del";// 删除收藏

	public String getCurrentMethod() {
		return currentMethod;
	}

	/**
	 * Any string is accepted here, and callers compare it against the ADD_METHOD, DEL_METHOD and
	 * DEL_ALL_METHOD values.
	 */
	public void setCurrentMethod(String method) {
		currentMethod = method;
	}

	public int getStatus() {
		return status;
	}

	

	public List<Integer> getVideoIds() {
		return videoIds;
	}

	public void setVideoIds(List<Integer> videoIds) {
		this.videoIds = videoIds;
	}

}
