/*
 * Plain holder for one list entry: strings for image, name, url, free description and info, int
 * flags such as playable, free, collect, vipFlag and vlTag, and the ids vidx, vid, itype and
 * vtype. Each value is read and written only through its matching getter and setter, with no
 * checks or conversion.
 */
package com.syrerio.mobile.kids.fin.app.obj;

public class ListFreeDetails {
	/**
	 * These fields have package access, so other classes in this package can read or set them
	 * directly, bypassing the setters.
	 */
	String img;
	String name;
	int playable;
	String url;
	int free;
	int collect;
	String freeDesc;
	String info;
	int vipFlag;
	int vlTag;
	/**
	 * The vtype accessors appear before the vtype field is declared further down. Java resolves a
	 * field by name anywhere in the class, so this order has no effect.
	 */
	public int getVtype() {
		return vtype;
	}
	public void setVtype(int vtype) {
		this.vtype = vtype;
	}
	/**
	 * vidx and vid are longs while itype and vtype are ints, so callers must keep these widths
	 * when copying ids.
	 */
	long vidx;
	long vid;
	int itype;
	int vtype;
	public long getVidx() {
		return vidx;
	}
	public void setVidx(long vidx) {
		this.vidx = vidx;
	}
	public long getVid() {
		return vid;
	}
	public void setVid(long vid) {
		this.vid = vid;
	}
	public int getItype() {
		return itype;
	}
	public void setItype(int itype) {
		this.itype = itype;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getPlayable() {
		return playable;
	}
	public void setPlayable(int playable) {
		this.playable = playable;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getFree() {
		return free;
	}
	public void setFree(int free) {
		this.free = free;
	}
	public int getCollect() {
		return collect;
	}
	public void setCollect(int collect) {
		this.collect = collect;
	}
	public String getFreeDesc() {
		return freeDesc;
	}
	public void setFreeDesc(String freeDesc) {
		this.freeDesc = freeDesc;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public int getVipFlag() {
		return vipFlag;
	}
	public void setVipFlag(int vipFlag) {
		this.vipFlag = vipFlag;
	}
	public int getVlTag() {
		return vlTag;
	}
	public void setVlTag(int vlTag) {
		this.vlTag = vlTag;
	}
}
