/*
 * Holds one item's display and playback values and lets it cross process or component boundaries
 * as an Android Parcel. writeToParcel writes every field in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR is the hook Android's unparceling calls
 * to run that constructor. The two sequences form the wire format: a field added, removed, retyped
 * or moved on one side but not the other shifts every later read. The remaining methods are plain
 * accessors.
 */
package com.syrerio.kids.fin.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

public class KidsColumnInfoData implements Parcelable {
	/**
	 * Fields are package-private, so other classes in this package can bypass the accessors. Any
	 * field changed that way is still written by writeToParcel.
	 */
	int collect;
	int columnId;
	int custom;
	int free;
	String freeDesc;
	int id;
	String img;
	String info;
	int itype;
	String name;
	int number;
	int payType;
	int playable;
	int preview;
	int stopTime;
	String tagDesc;
	int timeLen;
	int topicId;
	int type;
	String url;
	/**
	 * vid is the only long field. It is written with writeLong and read with readLong, so a value
	 * such as 5000000000, beyond the int range, survives the round trip unchanged.
	 */
	long vid;
	int vidx;
	int vipFlag;
	int vlTag;
	int vtype;
	String ageTagName;
	String award;
	int characterId;
	String ename;
	int favor;
	String languageTagName;
	int platId;
	int tagID;
	String desc;
	String freeStr;
	int status;
	int column;
	int row;

	/**
	 * Leaves ints at 0 and strings at null. writeToParcel accepts those defaults, since
	 * Parcel.writeString accepts null and readString returns it as null.
	 */
	public KidsColumnInfoData() {

	}

	/**
	 * Reads in writeToParcel's exact order, one typed read per field. If the readString for
	 * freeDesc were dropped, for example, id would read freeDesc's encoded string data instead of
	 * its own int, and every later field would be misread.
	 */
	public KidsColumnInfoData(Parcel in) {

		collect = in.readInt();
		columnId = in.readInt();
		custom = in.readInt();
		free = in.readInt();
		// freeDesc is the first string in the sequence. A null freeDesc is written and read back
		// as null, not as an empty string.
		freeDesc = in.readString();
		id = in.readInt();
		img = in.readString();
		info = in.readString();
		itype = in.readInt();
		name = in.readString();
		number = in.readInt();
		payType = in.readInt();
		playable = in.readInt();
		preview = in.readInt();
		stopTime = in.readInt();
		tagDesc = in.readString();
		timeLen = in.readInt();
		topicId = in.readInt();
		type = in.readInt();
		url = in.readString();
		vid = in.readLong();
		vidx = in.readInt();
		vipFlag = in.readInt();
		vlTag = in.readInt();
		vtype = in.readInt();
		ageTagName = in.readString();
		award = in.readString();
		characterId = in.readInt();
		ename = in.readString();
		favor = in.readInt();
		languageTagName = in.readString();
		platId = in.readInt();
		tagID = in.readInt();
		desc = in.readString();
		freeStr = in.readString();
		// status, column and row are the last three values in both sequences. A new field stays
		// aligned most easily when it is appended after row on both sides.
		status = in.readInt();
		column = in.readInt();
		row = in.readInt();

	}

	/**
	 * These getters and setters store and return values as given, with no range or null checks; a
	 * zero or negative id is kept as is.
	 */
	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public int getCustom() {
		return custom;
	}

	public void setCustom(int custom) {
		this.custom = custom;
	}

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public String getFreeDesc() {
		return freeDesc;
	}

	public void setFreeDesc(String freeDesc) {
		this.freeDesc = freeDesc;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public int getItype() {
		return itype;
	}

	public void setItype(int itype) {
		this.itype = itype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPlayable() {
		return playable;
	}

	public void setPlayable(int playable) {
		this.playable = playable;
	}

	public int getPreview() {
		return preview;
	}

	public void setPreview(int preview) {
		this.preview = preview;
	}

	public int getStopTime() {
		return stopTime;
	}

	public void setStopTime(int stopTime) {
		this.stopTime = stopTime;
	}

	public String getTagDesc() {
		return tagDesc;
	}

	public void setTagDesc(String tagDesc) {
		this.tagDesc = tagDesc;
	}

	public int getTimeLen() {
		return timeLen;
	}

	public void setTimeLen(int timeLen) {
		this.timeLen = timeLen;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getVid() {
		return vid;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	public int getVidx() {
		return vidx;
	}

	public void setVidx(int vidx) {
		this.vidx = vidx;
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

	public int getVtype() {
		return vtype;
	}

	public void setVtype(int vtype) {
		this.vtype = vtype;
	}

	public String getAgeTagName() {
		return ageTagName;
	}

	public void setAgeTagName(String ageTagName) {
		this.ageTagName = ageTagName;
	}

	public String getAward() {
		return award;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public int getCharacterId() {
		return characterId;
	}

	public void setCharacterId(int characterId) {
		this.characterId = characterId;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public int getFavor() {
		return favor;
	}

	public void setFavor(int favor) {
		this.favor = favor;
	}

	public String getLanguageTagName() {
		return languageTagName;
	}

	public void setLanguageTagName(String languageTagName) {
		this.languageTagName = languageTagName;
	}

	public int getPlatId() {
		return platId;
	}

	public void setPlatId(int platId) {
		this.platId = platId;
	}

	public int getTagID() {
		return tagID;
	}

	public void setTagID(int tagID) {
		this.tagID = tagID;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getFreeStr() {
		return freeStr;
	}

	public void setFreeStr(String freeStr) {
		this.freeStr = freeStr;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * Returns 0 because no field is a file descriptor or other special object that would need the
	 * CONTENTS_FILE_DESCRIPTOR bit.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Ignores flags and writes the 38 fields as 25 ints, 12 strings and one long, in the order the
	 * Parcel constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(collect);
		dest.writeInt(columnId);
		dest.writeInt(custom);
		dest.writeInt(free);
		dest.writeString(freeDesc);
		dest.writeInt(id);
		dest.writeString(img);
		dest.writeString(info);
		dest.writeInt(itype);
		dest.writeString(name);
		dest.writeInt(number);
		dest.writeInt(payType);
		dest.writeInt(playable);
		dest.writeInt(preview);
		dest.writeInt(stopTime);
		dest.writeString(tagDesc);
		dest.writeInt(timeLen);
		dest.writeInt(topicId);
		dest.writeInt(type);
		dest.writeString(url);
		// vid goes through writeLong. Writing it with writeInt instead would truncate it and also
		// misalign the readLong on the receiving side.
		dest.writeLong(vid);
		dest.writeInt(vidx);
		dest.writeInt(vipFlag);
		dest.writeInt(vlTag);
		dest.writeInt(vtype);
		dest.writeString(ageTagName);
		dest.writeString(award);
		dest.writeInt(characterId);
		dest.writeString(ename);
		dest.writeInt(favor);
		dest.writeString(languageTagName);
		dest.writeInt(platId);
		dest.writeInt(tagID);
		dest.writeString(desc);
		dest.writeString(freeStr);
		dest.writeInt(status);
		dest.writeInt(column);
		dest.writeInt(row);

	}

	/**
	 * Android looks up this public static final CREATOR field to rebuild instances.
	 * createFromParcel forwards to the Parcel constructor, and newArray returns an array of the
	 * requested size whose slots are all null.
	 */
	public static final Parcelable.Creator<KidsColumnInfoData> CREATOR = new Parcelable.Creator() {
		@Override
		public KidsColumnInfoData createFromParcel(Parcel in) {
			return new KidsColumnInfoData(in);
		}

		@Override
		public KidsColumnInfoData[] newArray(int size) {
			return new KidsColumnInfoData[size];
		}
	};
}
