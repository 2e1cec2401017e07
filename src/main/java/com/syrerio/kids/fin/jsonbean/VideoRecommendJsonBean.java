/*
 * Response bean that adds a datas list of VideoRecommendInfo to SyrerioJsonBean, with a getter and
 * setter.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

//取datas字段
public class VideoRecommendJsonBean extends SyrerioJsonBean {
	List<VideoRecommendInfo> datas;
	
	public List<VideoRecommendInfo> getDatas() {
		return datas;
	}
	
	public void setDatas(List<VideoRecommendInfo> datas) {
		this.datas = datas;
	}
}
