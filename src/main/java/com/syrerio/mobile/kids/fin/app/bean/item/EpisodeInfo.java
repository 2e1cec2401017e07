/*
 * Holds one episode's display and status data as package-private fields behind accessor pairs that
 * store and return values unchanged. There is no validation, so unset ints read 0 and unset
 * Strings null. It carries an index, names, descriptions, tag labels, free and play flags and
 * timing, but no video id field.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * Declared final, so the accessors cannot be overridden.
 */
public final class EpisodeInfo {

    String ageTagName;

    String award;

    int characterId;

    /**
     * custom is a plain int with no range check.
     */
    int custom;

    String desc;

    /**
     * duration is text while stopTime is an int, and neither is derived from the other.
     */
    String duration;

    /**
     * Accessed as getEname/setEname, whereas ColumnContentInfo spells its pair getEName/setEName.
     */
    String ename;

    /**
     * free is an int and freeStr is separate text; setting one leaves the other unchanged.
     */
    int free;

    String freeStr;

    /**
     * idx is the only position field; nothing here checks it against a count or for negatives.
     */
    int idx;

    String img;

    String info;

    String languageTagName;

    String name;

    int platId;

    int playable;

    int status;

    int stopTime;

    String tagDesc;

    /**
     * tagID is an int with tagDesc as separate text. ageTagName and languageTagName are further
     * labels with no id of their own.
     */
    int tagID;

    public void setFree(int free) {
        this.free = free;
    }

    public int getFree() {
        return free;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public int getPlatId() {
        return platId;
    }

    /**
     * Accessed as getPlayable/setPlayable, unlike CartoonDetailsInfo's getPlayAble.
     */
    public void setPlayable(int playable) {
        this.playable = playable;
    }

    public int getPlayable() {
        return playable;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }

    public int getStopTime() {
        return stopTime;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
    }

    public int getTagID() {
        return tagID;
    }

    public void setCharacterId(int characterId) {
        this.characterId = characterId;
    }

    public int getCharacterId() {
        return characterId;
    }

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public int getCustom() {
        return custom;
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

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDuration() {
        return duration;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public String getEname() {
        return ename;
    }

    public void setFreeStr(String freeStr) {
        this.freeStr = freeStr;
    }

    public String getFreeStr() {
        return freeStr;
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

    public void setLanguageTagName(String languageTagName) {
        this.languageTagName = languageTagName;
    }

    public String getLanguageTagName() {
        return languageTagName;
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
}
