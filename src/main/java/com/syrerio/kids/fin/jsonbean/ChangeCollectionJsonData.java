/*
 * Carries a video id, a method string and a collect flag on top of SyrerioJsonBean.
 */
package com.syrerio.kids.fin.jsonbean;

public class ChangeCollectionJsonData extends SyrerioJsonBean {
	long videoId;
	String method;
	boolean mIsCollect;
	
	
	public ChangeCollectionJsonData(){
		
	}

	/**
	 * Leaves method null. mIsCollect has no setter, so this constructor is the way it gets set.
	 */
	public ChangeCollectionJsonData(long videoId,boolean isCollect){
		this.videoId = videoId;
		this.mIsCollect = isCollect ;
	}
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}



	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}
	
	public boolean isCollect(){
		return mIsCollect;
	}
	
	
}
