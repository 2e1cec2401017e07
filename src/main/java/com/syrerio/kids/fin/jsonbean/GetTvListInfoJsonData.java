package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the episode list request of one video (or season): its id, name, pay type and the
 * episodes in order.
 */
public class GetTvListInfoJsonData extends SyrerioJsonBean {
	long videoId;
	String name;
	int payType;
	/**
	 * Episodes in order; null when the reply has no list.
	 */
	List<KidsEpisodeInfo> list;

	public long getVideoId() {
		return videoId;
	}

	public String getName() {
		return name;
	}

	public int getPayType() {
		return payType;
	}

	public List<KidsEpisodeInfo> getList() {
		return list;
	}
}
