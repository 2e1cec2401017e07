/*
 * Response bean that adds a list of paid video entries to the fields of SyrerioJsonBean.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

public class PaidVideoListJsonData extends SyrerioJsonBean{
	
	List<PaidVideoInfo> videoList;

	public List<PaidVideoInfo> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<PaidVideoInfo> videoList) {
		this.videoList = videoList;
	}

}
