/*
 * Holds one cartoon season entry as private fields with a plain getter and setter for each, so
 * whatever a setter receives is exactly what the getter returns. Nothing here parses, validates or
 * derives values. With only the default constructor, String fields read null and int fields read 0
 * until set.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public class ParentCartoonMovieInfo {

	/**
	 * Capitalised field; setType assigns it without "this." because the parameter name differs
	 * only in case.
	 */
	private String Type;
	private String img;
	private String contentTag;
	private String ageTag;
	/**
	 * Integer fields such as seasonNumber, number, tagID and status cannot hold null, so 0 cannot
	 * be told apart from a value never set.
	 */
	private int seasonNumber;
	private String award;
	private int number;
	private int tagID;
	private String msg;
	private int status;
	private String langTag;
	private String desc1;
	private String info;
	private String desc0;
	private String name;
	private int seasonId;
	private String ename;
	private String bigImg;
	private int custom;

	/**
	 * Each of the nineteen fields has exactly one getter and one setter, and none of them checks
	 * its argument.
	 */
	public int getCustom() {
		return custom;
	}

	public void setCustom(int custom) {
		this.custom = custom;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getAgeTag() {
		return ageTag;
	}

	public void setAgeTag(String ageTag) {
		this.ageTag = ageTag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getContentTag() {
		return contentTag;
	}

	public void setContentTag(String contentTag) {
		this.contentTag = contentTag;
	}

	public int getSeasonNumber() {
		return seasonNumber;
	}

	public void setSeasonNumber(int seasonNumber) {
		this.seasonNumber = seasonNumber;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getTagID() {
		return tagID;
	}

	public void setTagID(int tagID) {
		this.tagID = tagID;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getLangTag() {
		return langTag;
	}

	public void setLangTag(String langTag) {
		this.langTag = langTag;
	}

	public String getDesc1() {
		return desc1;
	}

	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getDesc0() {
		return desc0;
	}

	public void setDesc0(String desc0) {
		this.desc0 = desc0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

}
