/*
 * Holds one entry as the same twenty-five fields, with the same names and types, as
 * KidsSelectAnimationChildListBean: nineteen ints and six strings, each with a plain getter and
 * setter. Accessors come before most fields, which Java allows because methods may refer to fields
 * declared later in the class. No value is checked or derived. Each setter stores its argument,
 * and each getter returns it, with 0 or null when unset.
 */
package com.syrerio.kids.fin.jsonbean;

/**
 * One Item: Cartoon page item, this item corresponding to each video
 */

public class KidsSelectAnimationSubPageBean {

    /**
     * Only collect is declared at the top; the other twenty-four fields, from columnId onward, are
     * declared after the methods.
     */
    private int collect;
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
    public String getFreeDesc() {
        return freeDesc;
    }
    public int getId() {
        return id;
    }
    public String getImg() {
        return img;
    }
    public String getInfo() {
        return info;
    }
    public int getItype() {
        return itype;
    }
    public String getName() {
        return name;
    }
    public int getNumber() {
        return number;
    }
    /**
     * payType is an int here, matching KidsSelectAnimationChildListBean but not the String payType
     * of KidsHomePageListData.
     */
    public int getPayType() {
        return payType;
    }
    /**
     * playable is an int, and neither accessor limits it to 0 or 1.
     */
    public int getPlayable() {
        return playable;
    }
    public int getPreview() {
        return preview;
    }
    public int getStopTime() {
        return stopTime;
    }
    public String getTagDesc() {
        return tagDesc;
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
    public String getUrl() {
        return url;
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
    /**
     * Setters do no range, null or duplicate checks; for example, setVidx(-1) is stored as -1.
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
    public void setFreeDesc(String freeDesc) {
        this.freeDesc = freeDesc;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setInfo(String info) {
        this.info = info;
    }
    public void setItype(int itype) {
        this.itype = itype;
    }
    public void setName(String name) {
        this.name = name;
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
    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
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
    public void setUrl(String url) {
        this.url = url;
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
    /**
     * These declarations after the methods are the fields the accessors above use; where they sit
     * in the class body does not change behavior.
     */
    private int columnId;
    private int custom;
    private int free;
    private String freeDesc;
    private int id;
    private String img;
    private String info;
    private int itype;
    private String name;
    private int number;
    private int payType;
    private int playable;
    private int preview;
    private int stopTime;
    private String tagDesc;
    private int timeLen;
    private int topicId;
    private int type;
    /**
     * url is stored as given, with no parsing or validation.
     */
    private String url;
    private int vid;
    private int vidx;
    private int vipFlag;
    private int vlTag;
    /**
     * vtype is a field of its own, apart from type and itype, and nothing here relates the three.
     */
    private int vtype;
}
