/*
 * Holds the startup reply of getBeforeVideoInfo (userId, vid, idx, type, loading images and
 * version, and an ad video with its length) and, as a GsonAjax, supplies its own request address.
 * getUrl joins the inherited urls base with userId, Globals.COOKIE, Globals.Mac, vid and idx,
 * while the other fields only carry reply data and appear in toString.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.MovieInfo;
import com.syrerio.mobile.kids.fin.app.net.GsonAjax;

import java.util.List;

/**
 * 启动信息 getBeforeVideoInfo
 */
public class MovieDataInfoList extends GsonAjax {

	long userId;
	private String vid, idx, loadingVersion;
	int type;
	private List<MovieInfo> loadingImgs;
	private int ADTimelen;
	private String ADVideo;

	/**
	 * The override only passes the value to GsonAjax, so setting a url behaves as in the parent.
	 */
	@Override
	public void setUrl(String url) {
		super.setUrl(url);
	}
	
	public String getVid() {
		return vid;
	}
	public void setVid(String vid) {
		this.vid = vid;
	}
	public String getIdx() {
		return idx;
	}
	public void setIdx(String idx) {
		this.idx = idx;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getUserId() {
		return userId;
	}
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public List<MovieInfo> getLoadingImgs() {
		return loadingImgs;
	}
	public void setLoadingImgs(List<MovieInfo> loadingImgs) {
		this.loadingImgs = loadingImgs;
	}
	public String getLoadingVersion() {
		return loadingVersion;
	}
	public void setLoadingVersion(String loadingVersion) {
		this.loadingVersion = loadingVersion;
	}
	public int getADTimelen() {
		return ADTimelen;
	}
	public void setADTimelen(int aDTimelen) {
		ADTimelen = aDTimelen;
	}
	public String getADVideo() {
		return ADVideo;
	}
	public void setADVideo(String aDVideo) {
		ADVideo = aDVideo;
	}

	/**
	 * Values are joined without URL encoding, and a null vid or idx becomes the text null.
	 * Example: with userId 42, vid "a1" and idx "3", the result is urls +
	 * "/getBeforeVideoInfo?userId=42" + COOKIE + "&did=" + Mac + "&vid=a1&idx=3", with COOKIE
	 * placed right after the id with no separator added here.
	 */
	@Override
	public String getUrl() {
		return urls + "/getBeforeVideoInfo?" + "userId=" + userId + Globals.COOKIE	+ "&did=" + Globals.Mac+ "&vid=" + vid
				+ "&idx=" + idx;
	}
	
	
	/**
	 * The label getMDLInfo does not match the class name, so search logs for that prefix.
	 */
	@Override
	public String toString() {
		return "getMDLInfo [userId=" + userId + ", type=" + type + ", vid="
				+ vid + ", idx=" + idx + ", loadingVersion=" + loadingVersion
				+ ", ADTimelen=" + ADTimelen + ", ADVideo=" + ADVideo
				+ ", loadingImgs=" + loadingImgs + "]";
	}
	
}
