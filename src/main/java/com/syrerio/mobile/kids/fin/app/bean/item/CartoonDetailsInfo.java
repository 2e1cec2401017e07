/*
 * Holds the details of one cartoon entry as package-private fields, each read and written through
 * a getter and setter that store or return the value unchanged. Nothing checks ranges or nulls, so
 * unset ints read 0 and unset Strings read null. Three accessor pairs use names that differ from
 * their fields: playable, lasttime and timelen.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * Declared final, so no subclass can override the accessors or add fields.
 */
public final class CartoonDetailsInfo {

    /**
     * Age is kept as text, so no numeric ordering or range check applies to it.
     */
    String age;

    String award;

    int badgeAvlible;

    /**
     * bigImg, img and smallImg are separate strings; setting one never fills the others.
     */
    String bigImg;

    String color;

    /**
     * start and end are independent ints, and nothing here keeps start at or below end.
     */
    int end;

    /**
     * episodeTimeLen and watchedTimeLen are ints stored beside the String timelen; no code here
     * converts between them or keeps them in step.
     */
    int episodeTimeLen;

    int free;

    int freeType;

    int idx;

    String img;

    int imgSize;

    String language;

    /**
     * Exposed as getLastTime/setLastTime, with a capital T that the field lacks.
     */
    String lasttime;

    String name;

    int num;

    int platId;

    /**
     * Exposed as getPlayAble/setPlayAble, not getPlayable as in ColumnContentInfo and EpisodeInfo.
     */
    int playable;

    int seasonId;

    String seasonName;

    int sex;

    String smallImg;

    int start;

    /**
     * An int here but a long in ListTVInfo, so copying from that class needs a narrowing cast,
     * which wraps large values: 2147483648L becomes -2147483648.
     */
    int tagID;

    /**
     * Exposed as getTimeLen/setTimeLen rather than under the field's lower-case spelling.
     */
    String timelen;

    /**
     * The only long field in this class, so ids above the int range fit.
     */
    long videoId;

    int watchedTimeLen;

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

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getPlayAble() {
        return playable;
    }

    public void setPlayAble(int playAble) {
        this.playable = playAble;
    }

    public void setBadgeAvlible(int badgeAvlible) {
        this.badgeAvlible = badgeAvlible;
    }

    public int getBadgeAvlible() {
        return badgeAvlible;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEnd() {
        return end;
    }

    public void setEpisodeTimeLen(int episodeTimeLen) {
        this.episodeTimeLen = episodeTimeLen;
    }

    public int getEpisodeTimeLen() {
        return episodeTimeLen;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getFree() {
        return free;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
    }

    public int getPlatId() {
        return platId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
    }

    public int getTagID() {
        return tagID;
    }

    public void setWatchedTimeLen(int watchedTimeLen) {
        this.watchedTimeLen = watchedTimeLen;
    }

    public int getWatchedTimeLen() {
        return watchedTimeLen;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAge() {
        return age;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getAward() {
        return award;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public String getBigImg() {
        return bigImg;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setLastTime(String lasttime) {
        this.lasttime = lasttime;
    }

    public String getLastTime() {
        return lasttime;
    }

    public void setSeasonName(String seasonName) {
        this.seasonName = seasonName;
    }

    public String getSeasonName() {
        return seasonName;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public String getSmallImg() {
        return smallImg;
    }

    public void setTimeLen(String timelen) {
        this.timelen = timelen;
    }

    public String getTimeLen() {
        return timelen;
    }
}
