/*
 * Holds one video of a pay plan: an id, a name and an image address, all set by the constructor
 * and changeable through setters.
 */
package com.syrerio.kids.fin.jsonbean;

/**
 * Description: json data of serials pay plan video info.
 * notice: {"videoImg":"图片地址","videoId":123,"videoName":"视频名称"}
 */

public final class SerialsPayPlanVideoInfoJsonBean {
	String videoName;
	String videoImg;
	long videoId;
	
	/**
	 * This is the only constructor, so the class has no no-argument constructor.
	 */
	public SerialsPayPlanVideoInfoJsonBean(long vid, String vname, String pimg) {
		videoId = vid;
		videoName = vname;
		videoImg = pimg;
	}
	
	public void setVideoImg(String imgUrl) {
		videoImg = imgUrl;
	}
	
	public String getVideoImg() {
		return videoImg;
	}
	
	public void setVideoName(String name) {
		videoName = name;
	}
	
	public String getVideoName() {
		return videoName;
	}
	
	public void setVideoId(long vid) {
		videoId = vid;
	}
	
	public long getVideoId() {
		return videoId;
	}
}
