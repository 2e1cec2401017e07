/*
 * Describes one channel row of the parent center: its id, images, colour, display type and a list
 * of posters.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.ArrayList;

public class ParentCenterChannelInfo {
	/**
	 * Candidate values for type. These are static but not final, so they can be reassigned at run
	 * time.
	 */
	public static int lkNaItemBannerType = 1;
	public static int lkNaItemTopicType = 2;
	public static int lkNaItemMovieType = 3;
	
	public long  id;
	public String img;
    String smallImg;       //"小图url地址",
    String bigImg;         //大图url地址",
    String color;          //字体颜色",
    String payType;
	
	public int type;				/**<  设置列表显示类型 */

	int num;
	int imgSize;		/**<   服务器返回的大小值，宽度值 */
	int freeType;      /**<   是否免费 */
	int episodeTimeLen; /**<  分集总播放时长 */
	int watchedTimeLen; /**<  分集已播放时长 */
	long idx;
	
	public  ArrayList<ParentCenterPosterInfo> list;
	
	/**
	 * Returns null, rather than throwing, when list is null or empty.
	 */
	public ParentCenterPosterInfo getFirstParentCenterPosterInfo() {
		ParentCenterPosterInfo info = null;
		if (list != null && list.size()!=0) {
			info = list.get(0);
		}
		
		return info;
	}
}
