/*
 * Mutable holder of one video's catalogue values in public fields with no methods, so code reads
 * and writes them directly; ints start at 0 and Strings at null.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public class VideoInfo {

	public int id;
	public int videoId;
	public int seasonId;
	public int idx;
	public String ename;
	public String desc;
	public String seasonName;
	public String name;
	public String duration;
	public String url;
	public int platId;
	public String info;
	public int status;
	public int number;
	public int favor;
	public int tagID;
	public String languageTagName;
	public String ageTagName;
	public int characterId;
	public String tagDesc;
	public int custom;
	public int playable;
	public String img;
	public int type;
	
}
