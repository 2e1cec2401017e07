/*
 * Holds one child entry of a list as twenty-five fields: nineteen ints for ids, indexes, flags,
 * type codes and times, and six strings for text, image and url values, each with a plain getter
 * and setter. It declares the same field names and types as KidsSelectAnimationSubPageBean but
 * shares no supertype with it, so moving data between the two means copying field by field. No
 * constructor is declared, so Java supplies a no-argument one. equals is not overridden, so two
 * instances compare by identity.
 */
package com.syrerio.kids.fin.jsonbean;

/**
 * One item description: each child item in cartoon list, including a video with
 * video list
 */

public class KidsSelectAnimationChildListBean {
    /**
     * Unset ints stay 0 and unset strings stay null; nothing here tells a real 0 apart from a
     * value that was never set.
     */
    private int collect;
    private int columnId;
    private int custom;
    private int free;
    private int id;
    private int itype;
    private int number;
    /**
     * payType is an int here, but a String in KidsHomePageListData.
     */
    private int payType;
    /**
     * playable, free, preview and vipFlag are stored as ints, not booleans, and no setter limits
     * them to 0 or 1.
     */
    private int playable;
    private int preview;
    private int stopTime;
    /**
     * timeLen is a raw int; this class does no unit conversion and does not compare it with
     * stopTime.
     */
    private int timeLen;
    private int topicId;
    private int type;
    private int vid;
    private int vidx;
    private int vipFlag;
    private int vlTag;
    private int vtype;
    private String freeDesc;
    private String img;
    private String info;
    private String name;
    private String tagDesc;
    /**
     * url is kept as given, with no parsing or validation.
     */
    private String url;
    
    /**
     * Setters store their argument as given, with no range, null or duplicate checks.
     */
    public void setCollect(int collect) {
        this.collect = collect;
    }
    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }
    public void setCustom(int custom) {
        this.custom = custom;
    }
    public void setFree(int free) {
        this.free = free;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setItype(int itype) {
        this.itype = itype;
    }
    public void setNumber(int number) {
        this.number = number;
    }
    public void setPayType(int payType) {
        this.payType = payType;
    }
    public void setPlayable(int playable) {
        this.playable = playable;
    }
    public void setPreview(int preview) {
        this.preview = preview;
    }
    public void setStopTime(int stopTime) {
        this.stopTime = stopTime;
    }
    public void setTimeLen(int timeLen) {
        this.timeLen = timeLen;
    }
    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }
    public void setType(int type) {
        this.type = type;
    }
    public void setVid(int vid) {
        this.vid = vid;
    }
    public void setVidx(int vidx) {
        this.vidx = vidx;
    }
    public void setVipFlag(int vipFlag) {
        this.vipFlag = vipFlag;
    }
    public void setVlTag(int vlTag) {
        this.vlTag = vlTag;
    }
    public void setVtype(int vtype) {
        this.vtype = vtype;
    }
    public void setFreeDesc(String freeDesc) {
        this.freeDesc = freeDesc;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }
    public void setUrl(String url) {
        this.url = url;
    }
    public int getCollect() {
        return collect;
    }
    public int getColumnId() {
        return columnId;
    }
    public int getCustom() {
        return custom;
    }
    public int getFree() {
        return free;
    }
    public int getId() {
        return id;
    }
    public int getItype() {
        return itype;
    }
    public int getNumber() {
        return number;
    }
    public int getPayType() {
        return payType;
    }
    public int getPlayable() {
        return playable;
    }
    public int getPreview() {
        return preview;
    }
    public int getStopTime() {
        return stopTime;
    }
    public int getTimeLen() {
        return timeLen;
    }
    public int getTopicId() {
        return topicId;
    }
    public int getType() {
        return type;
    }
    public int getVid() {
        return vid;
    }
    public int getVidx() {
        return vidx;
    }
    public int getVipFlag() {
        return vipFlag;
    }
    public int getVlTag() {
        return vlTag;
    }
    public int getVtype() {
        return vtype;
    }
    public String getFreeDesc() {
        return freeDesc;
    }
    public String getImg() {
        return img;
    }
    public String getInfo() {
        return info;
    }
    public String getName() {
        return name;
    }
    public String getTagDesc() {
        return tagDesc;
    }
    /**
     * Returns the stored url, or null if setUrl was never called.
     */
    public String getUrl() {
        return url;
    }
}
