/*
 * Holds the details of one cartoon title as plain mutable state: text fields, integer counters and
 * ids, a long videoId and a list of CartoonDetailsInfo entries. Every public method is a getter or
 * setter that reads or writes one field with no checks or conversion. Calls can come in any order,
 * and an unset field reads as Java's default of 0 or null.
 */
package com.syrerio.mobile.kids.fin.app.bean.list;

import com.syrerio.mobile.kids.fin.app.bean.item.CartoonDetailsInfo;

import java.util.List;

public final class CartoonDetailsList {

	/**
	 * The field for the type text is named Type with a capital T, and setType/getType read and
	 * write it; renaming it changes which key a reflection-based mapper such as Gson would match.
	 */
	String msg, info,Type,ename,age,language,characteImg,name,award,img;
	
	/**
	 * These ints start at 0, so a getter returning 0 cannot tell an unset value apart from a real
	 * zero.
	 */
	int status,number, collect, tagID,seasonNumber, seasonId;
	/**
	 * videoId is the one long id here, while tagID and seasonId are ints, so setVideoId and
	 * getVideoId take and return long.
	 */
	long videoId;
	/**
	 * setList keeps the caller's list object itself and getList hands back that same object, so a
	 * change made through either side shows in both; it stays null until set.
	 */
	List<CartoonDetailsInfo> list;
	
	public void setStatus(int sta) {
		this.status = sta;
	}
	public int getStatus() {
		return status;
	}
	public void setSeasonNumber(int sn) {
		this.seasonNumber = sn;
	}
	public int getSeasonNumber() {
		return seasonNumber;
	}
	public void setNumber(int nu) {
		this.number = nu;
	}
	public int getNumber() {
		return number;
	}
	public void setTagID(int ti) {
		this.tagID = ti;
	}
	public int getTagID() {
		return tagID;
	}
	public void setSeasonId(int ti) {
		this.seasonId = ti;
	}
	public int getSeasonId() {
		return seasonId;
	}
	public void setCollect(int co) {
		this.collect = co;
	}
	public int getCollect() {
		return collect;
	}
	/**
	 * Fields are declared between their accessors in several places; Java allows a field to be
	 * declared anywhere in the class body.
	 */
	int payType;
	public void setPayType(int ty) {
		this.payType = ty;
	}
	public int getPayType() {
		return payType;
	}
	public void setVideoId(long vi) {
		this.videoId = vi;
	}
	public long getVideoId() {
		return videoId;
	}
	
	
	
	
	public void setType(String ty) {
		this.Type =ty;
	}
	public String getType(){
		return Type;
	}
	public void setImg(String Img) {
		this.img =Img;
	}
	public String getImg(){
		return img;
	}
	public void setAward(String aw) {
		this.award =aw;
	}
	public String getAward(){
		return award;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getMsg() {
		return msg;
	}
	/**
	 * The parameter is named code, but the value is stored in info and read back by getInfo.
	 */
	public void setInfo(String code) {
		this.info = code;
	}
	public String getInfo() {
		return info;
	}
	public void setName(String rname) {
		this.name = rname;
	}
	public String getName() {
		return name;
	}
	public void setAge(String ag) {
		this.age = ag;
	}
	public String getAge() {
		return age;
	}
	public void setEname(String ena) {
		this.ename = ena;
	}
	public String getEname() {
		return ename;
	}
	public void setLanguage(String lan) {
		this.language = lan;
	}
	public String getLanguage() {
		return language;
	}
	public void setCharacteImg(String ch) {
		this.characteImg = ch;
	}
	public String getCharacteImg() {
		return characteImg;
	}
	public void setList(List<CartoonDetailsInfo> list) {
		this.list = list;
	}
	public List<CartoonDetailsInfo> getList() {
		return list;
	}
	public void setCustom(int cu) {
		this.custom = cu;
	}
	public int getCustom() {
		return custom;
	}
	
	/**
	 * custom is declared after the setCustom and getCustom methods that use it, which Java
	 * permits.
	 */
	int custom;
	
	
	public void setAgeTag(String agetag) {
		this.ageTag = agetag;
	}
	public String getAgeTag() {
		return ageTag;
	}
	String ageTag;
	
	
	public void setContentTag(String contentTag) {
		this.contentTag = contentTag;
	}
	public String getContentTag() {
		return contentTag;
	}
	String contentTag;
	
	
	public void setLangTag(String langTag) {
		this.langTag = langTag;
	}
	public String getLangTag() {
		return langTag;
	}
	String langTag;
	
	
	public void setDesc1(String desc1) {
		this.desc1 = desc1;
	}
	public String getDesc1() {
		return desc1;
	}
	String desc1;
	
	public void setDesc0(String desc0) {
		this.desc0 = desc0;
	}
	public String getDesc0() {
		return desc0;
	}
	String desc0;
	
	
	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}
	public String getBigImg() {
		return bigImg;
	}
	/**
	 * bigImg is a separate field from img, and each has its own accessor pair.
	 */
	String bigImg;
	
	
	




}
