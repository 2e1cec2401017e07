/*
 * Carries one column content item as package-private fields, each set and read through an accessor
 * pair that stores or returns the value with no checks or conversion. The fields cover ids, names,
 * images and URL, pricing and free flags, tags, season and timing. Unset ints read 0 and unset
 * Strings read null. Three accessor pairs are spelled unlike their fields: IType for itype, VType
 * for vtype and EName for ename.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * Declared final, so the accessors cannot be overridden.
 */
public final class ColumnContentInfo {

    String ageTagName;

    String award;

    int characterId;

    int collect;

    int columnId;

    /**
     * A plain int with no range. CartoonElement names 0 and 1 for its own custom field, but this
     * class does not refer to those constants.
     */
    int custom;

    String desc;

    /**
     * duration is text and timeLen an int; they are stored apart and never reconciled here.
     */
    String duration;

    /**
     * Accessed as getEName/setEName, with a capital N, unlike EpisodeInfo's getEname.
     */
    String ename;

    /**
     * favor, collect and custom are separate ints; changing one leaves the others as they were.
     */
    int favor;

    /**
     * free is an int while freeDesc and freeStr are text. None is derived from another, so each
     * must be set on its own.
     */
    int free;

    String freeDesc;

    String freeStr;

    /**
     * id is an int while vid and videoId are longs. These three ids are independent, and no
     * accessor copies one into another.
     */
    int id;

    String img;

    String info;

    /**
     * Accessed as getIType/setIType.
     */
    int itype;

    String languageTagName;

    String name;

    int number;

    int payType;

    int platId;

    int playable;

    /**
     * seasonId and seasonName are set separately, and nothing keeps them matched.
     */
    int seasonId;

    String seasonName;

    int status;

    /**
     * stopTime is an int with no bound against timeLen and no check for negatives.
     */
    int stopTime;

    String tagDesc;

    /**
     * tagID is an int paired with the text tagDesc. ageTagName and languageTagName are further
     * labels with no ids of their own here.
     */
    int tagID;

    int timeLen;

    int topicId;

    int type;

    String url;

    /**
     * A long here but an int in KidsElement, so copying across needs a cast that wraps large
     * values: 3000000000L becomes -1294967296.
     */
    long vid;

    long videoId;

    int vidx;

    int vipFlag;

    int vlTag;

    /**
     * Accessed as getVType/setVType.
     */
    int vtype;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getCollect() {
        return collect;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getColumnId() {
        return columnId;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getCustom() {
        return custom;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getFree() {
        return free;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setIType(int itype) {
        this.itype = itype;
    }

    public int getIType() {
        return itype;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setPlayable(int playable) {
        this.playable = playable;
    }

    public int getPlayable() {
        return playable;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }

    public int getTimeLen() {
        return timeLen;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setVidx(int vidx) {
        this.vidx = vidx;
    }

    public int getVidx() {
        return vidx;
    }

    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }

    public int getVipFlag() {
        return vipFlag;
    }

    public void setVlTag(int vlTag) {
        this.vlTag = vlTag;
    }

    public int getVlTag() {
        return vlTag;
    }

    public void setVType(int vtype) {
        this.vtype = vtype;
    }

    public int getVType() {
        return vtype;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getVid() {
        return vid;
    }

    public void setFreeDesc(String freeDesc) {
        this.freeDesc = freeDesc;
    }

    public String getFreeDesc() {
        return freeDesc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setAgeTagName(String ageTagName) {
        this.ageTagName = ageTagName;
    }

    public String getAgeTagName() {
        return ageTagName;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getAward() {
        return award;
    }

    public void setLanguageTagName(String languageTagName) {
        this.languageTagName = languageTagName;
    }

    public String getLanguageTagName() {
        return languageTagName;
    }

    public void setEName(String ename) {
        this.ename = ename;
    }

    public String getEName() {
        return ename;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public int getFavor() {
        return favor;
    }

    public void setCharacterId(int characterId) {
        this.characterId = characterId;
    }

    public int getCharacterId() {
        return characterId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public int getPlatId() {
        return platId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Stores the id alone; tagDesc is not updated to match.
     */
    public void setTagID(int tagID) {
        this.tagID = tagID;
    }

    public int getTagID() {
        return tagID;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setFreeStr(String freeStr) {
        this.freeStr = freeStr;
    }

    public String getFreeStr() {
        return freeStr;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getSeasonName() {
        return seasonName;
    }

    /**
     * Writes only videoId; id and vid keep their own values.
     */
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoId() {
        return videoId;
    }
}
