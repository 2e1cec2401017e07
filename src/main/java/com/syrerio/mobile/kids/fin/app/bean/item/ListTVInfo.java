/*
 * Holds one listed TV entry's season, episode range, pricing, image and timing data in private
 * fields behind getter and setter pairs that store and return values unchanged. Its fields match
 * CartoonDetailsInfo's except that name, idx, img, bigImg and playable are absent, and tagID is a
 * long here. The class is not final, so subclasses may extend it.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public class ListTVInfo {

    /**
     * Fields are private, unlike CartoonDetailsInfo's, so same-package code must go through the
     * accessors.
     */
    private String age;
    private String award;
    private int badgeAvlible;
    private String color;
    /**
     * start and end are independent; no check keeps start at or below end.
     */
    private int end;
    private int episodeTimeLen;
    private int free;
    private int freeType;
    private int imgSize;
    private String language;
    /**
     * Accessed as getLasttime/setLasttime with a lower-case t, whereas CartoonDetailsInfo uses
     * getLastTime/setLastTime.
     */
    private String lasttime;
    private int num;
    private int platId;
    private int seasonId;
    private String seasonName;
    private int sex;
    private String smallImg;
    private int start;
    /**
     * A long here but an int in CartoonDetailsInfo, so copying into that class needs a cast that
     * wraps values above 2147483647: 2147483648L becomes -2147483648.
     */
    private long tagID;
    /**
     * Accessed as getTimelen/setTimelen. It is stored as text beside the ints episodeTimeLen and
     * watchedTimeLen, with no conversion between them.
     */
    private String timelen;
    private long videoId;
    private int watchedTimeLen;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getBadgeAvlible() {
        return badgeAvlible;
    }

    public void setBadgeAvlible(int badgeAvlible) {
        this.badgeAvlible = badgeAvlible;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getEpisodeTimeLen() {
        return episodeTimeLen;
    }

    public void setEpisodeTimeLen(int episodeTimeLen) {
        this.episodeTimeLen = episodeTimeLen;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLasttime() {
        return lasttime;
    }

    public void setLasttime(String lasttime) {
        this.lasttime = lasttime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPlatId() {
        return platId;
    }

    public void setPlatId(int platId) {
        this.platId = platId;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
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

    public long getTagID() {
        return tagID;
    }

    /**
     * Accepts any long, including negatives, with no range check.
     */
    public void setTagID(long tagID) {
        this.tagID = tagID;
    }

    public String getTimelen() {
        return timelen;
    }

    public void setTimelen(String timelen) {
        this.timelen = timelen;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getWatchedTimeLen() {
        return watchedTimeLen;
    }

    /**
     * Stores the value as given; nothing compares it with episodeTimeLen.
     */
    public void setWatchedTimeLen(int watchedTimeLen) {
        this.watchedTimeLen = watchedTimeLen;
    }
}
