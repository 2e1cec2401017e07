/*
 * Holds one episode's values as a plain mutable bean. Every field has a getter and a setter that
 * store or return it unchanged, with no validation, parsing or derived values. Unlike
 * KidsColumnInfoData, it does not implement Parcelable. Several names shared with that class have
 * other types here: id is a long, payType is a String, and the length appears as the String
 * timelen and the int episodeTimeLen rather than an int timeLen. Copying between the two classes
 * therefore needs explicit conversion.
 */
package com.syrerio.kids.fin.jsonbean;

public class KidsEpisodeInfo {
	/**
	 * age and ageTagName are separate fields; setting one never changes the other. The same holds
	 * for language and languageTagName.
	 */
	String age;
	String ageTagName;
	String award;
	int badgeAvlible;
	String bigImg;
	int characterId;
	int collect;
	String color;
	int columnId;
	int custom;
	String desc;
	/**
	 * duration, timelen and lasttime are Strings returned exactly as set, with no parsing.
	 * episodeTimeLen and watchedTimeLen are separate ints, and nothing here keeps them consistent
	 * with those Strings.
	 */
	String duration;
	String ename;
	int episodeTimeLen;
	int favor;
	int free;
	String freeDesc;
	String freeStr;
	int freeType;
	/**
	 * id, vid and videoId are three independent longs. Each defaults to 0, and none is filled from
	 * another.
	 */
	long id;
	/**
	 * idx and vidx are separate ints, as are num and number.
	 */
	int idx;
	/**
	 * img, bigImg and smallImg are independent Strings that stay null until set.
	 */
	String img;
	int imgSize;
	String info;
	int itype;
	String language;
	String languageTagName;
	String lasttime;
	String name;
	int num;
	int number;
	/**
	 * payType is a String here, so a value taken from KidsColumnInfoData's int payType must be
	 * converted, for example 2 to "2", before it is passed to setPayType.
	 */
	String payType;
	int platId;
	int playable;
	int preview;
	int seasonId;
	String seasonName;
	int sex;
	String smallImg;
	int start;
	/**
	 * status, stopTime and start default to 0, which a caller cannot tell apart from an explicit
	 * 0.
	 */
	int status;
	int stopTime;
	String tagDesc;
	int tagID;
	String timelen;
	int topicId;
	int type;
	String url;
	long vid;
	long videoId;
	int vidx;
	int vipFlag;
	int vlTag;
	int vtype;
	int watchedTimeLen;
	
	
	/**
	 * The accessors follow in no particular order; each one is a direct field read or write.
	 */
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	/**
	 * Returns null, not an empty string, if setPayType was never called.
	 */
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public int getSex() {
		return sex;
	}
	public void setSex(int sex) {
		this.sex = sex;
	}
	/**
	 * Returns 0 until set. The value is not checked against episodeTimeLen, so a watched length
	 * above the episode length is stored as given.
	 */
	public int getWatchedTimeLen() {
		return watchedTimeLen;
	}

	public void setWatchedTimeLen(int watchedTimeLen) {
		this.watchedTimeLen = watchedTimeLen;
	}

	public int getBadgeAvlible() {
		return badgeAvlible;
	}

	public void setBadgeAvlible(int badgeAvlible) {
		this.badgeAvlible = badgeAvlible;
	}

	public String getBigImg() {
		return bigImg;
	}

	public void setBigImg(String bigImg) {
		this.bigImg = bigImg;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public int getEpisodeTimeLen() {
		return episodeTimeLen;
	}

	public void setEpisodeTimeLen(int episodeTimeLen) {
		this.episodeTimeLen = episodeTimeLen;
	}

	public int getImgSize() {
		return imgSize;
	}

	public void setImgSize(int imgSize) {
		this.imgSize = imgSize;
	}

	public String getLasttime() {
		return lasttime;
	}

	public void setLasttime(String lasttime) {
		this.lasttime = lasttime;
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

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getCustom() {
		return custom;
	}

	public void setCustom(int custom) {
		this.custom = custom;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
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

	public int getFree() {
		return free;
	}

	public void setFree(int free) {
		this.free = free;
	}

	public String getFreeStr() {
		return freeStr;
	}

	public void setFreeStr(String freeStr) {
		this.freeStr = freeStr;
	}

	/**
	 * Returns a long. Passing it to KidsColumnInfoData.setId, which takes an int, needs a cast
	 * that drops the high bits of any value beyond the int range.
	 */
	public long getId() {
		return id;
	}

	public void setId(long id) {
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

	public String getLanguageTagName() {
		return languageTagName;
	}

	public void setLanguageTagName(String languageTagName) {
		this.languageTagName = languageTagName;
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

	public int getPlatId() {
		return platId;
	}

	public void setPlatId(int platId) {
		this.platId = platId;
	}

	public int getPlayable() {
		return playable;
	}

	public void setPlayable(int playable) {
		this.playable = playable;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public int getTagID() {
		return tagID;
	}

	public void setTagID(int tagID) {
		this.tagID = tagID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getSeasonId() {
		return seasonId;
	}

	public void setSeasonId(int seasonId) {
		this.seasonId = seasonId;
	}

	public String getSeasonName() {
		return seasonName;
	}

	public void setSeasonName(String seasonName) {
		this.seasonName = seasonName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getVideoId() {
		return videoId;
	}

	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public int getFreeType() {
		return freeType;
	}

	public void setFreeType(int freeType) {
		this.freeType = freeType;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getSmallImg() {
		return smallImg;
	}

	public void setSmallImg(String smallImg) {
		this.smallImg = smallImg;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	/**
	 * Returns the String form of the length; the int-typed length is kept separately in
	 * episodeTimeLen.
	 */
	public String getTimelen() {
		return timelen;
	}

	public void setTimelen(String timelen) {
		this.timelen = timelen;
	}

	public int getColumnId() {
		return columnId;
	}

	public void setColumnId(int columnId) {
		this.columnId = columnId;
	}

	public String getFreeDesc() {
		return freeDesc;
	}

	public void setFreeDesc(String freeDesc) {
		this.freeDesc = freeDesc;
	}

	public int getItype() {
		return itype;
	}

	public void setItype(int itype) {
		this.itype = itype;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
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

	public int getPreview() {
		return preview;
	}

	public void setPreview(int preview) {
		this.preview = preview;
	}

}
