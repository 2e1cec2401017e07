package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.TVListInfo;

import java.util.List;

/**
 * Reply with the episodes of one video.
 */
public final class GetTVList {

	long videoId;
	/**
	 * Stays null unless the reply fills it, so check before iterating.
	 */
	List<TVListInfo> list;

	public long getVideoId() {
		return videoId;
	}

	public List<TVListInfo> getList() {
		return list;
	}
}
