/*
 * Holds the detail of one item as ints and strings, each with a plain getter and setter, and turns
 * three of its strings into arrays. getAgeLangTagsList collects the non-empty ageTag and langTag
 * into an array of zero to two elements. getContentTagList splits contentTag on runs of
 * whitespace, and getConentDirTag1List splits desc1 on runs of asterisks. Each of the three
 * returns an empty array, never null, when its source string is null or empty.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.ArrayList;

/**
 * One item description: one cartoon with cartoon id, cartoon name, and cartoon
 * Image address Seasons information
 */

public class KidsSelectAnimSubDetailPageData extends SyrerioJsonBean {

    private int custom;
    private int seasonId;
    private int number;
    private String ageTag;
    private String langTag;
    private String contentTag;
    private String img;
    private String bigImg;
    /**
     * tagID is an int here, while KidsTagSarchInfoBean stores tagID as a String.
     */
    private int tagID;
    private int seasonNumber;
    private String award;
    private String name;
    private String desc0;
    private String desc1;
    private String ename;
    /**
     * The field is named Type with a capital letter; setType and getType are its only accessors.
     */
    private String Type;
    private String info;

    public void setCustom(int custom) {
        this.custom = custom;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setAgeTag(String ageTag) {
        this.ageTag = ageTag;
    }

    public void setLangTag(String langTag) {
        this.langTag = langTag;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }

    public void setTagID(int tagID) {
        this.tagID = tagID;
    }

    public void setSeasonNumber(int seasonNumber) {
        this.seasonNumber = seasonNumber;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc0(String desc0) {
        this.desc0 = desc0;
    }

    public void setDesc1(String desc1) {
        this.desc1 = desc1;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getCustom() {
        return custom;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getNumber() {
        return number;
    }

    public String getAgeTag() {
        return ageTag;
    }

    public String getLangTag() {
        return langTag;
    }

    public String getContentTag() {
        return contentTag;
    }

    public String getImg() {
        return img;
    }

    public String getBigImg() {
        return bigImg;
    }

    public int getTagID() {
        return tagID;
    }

    public int getSeasonNumber() {
        return seasonNumber;
    }

    public String getAward() {
        return award;
    }

    public String getName() {
        return name;
    }

    public String getDesc0() {
        return desc0;
    }

    public String getDesc1() {
        return desc1;
    }

    public String getEname() {
        return ename;
    }

    public String getType() {
        return Type;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Generate language tag and age tag list
     * 
     * @return Language and age tag arrays
     */
    public String[] getAgeLangTagsList() {
        // The zero-length array only tells toArray the element type; when the list is empty,
        // toArray returns this same array.
        String[] empty = new String[0];
        ArrayList<String> aLTagList = new ArrayList<String>();

        // The null check must come before length() to avoid a NullPointerException; an empty
        // string is skipped too.
        if (ageTag != null) {
            if (ageTag.length() > 0) {
                aLTagList.add(ageTag);
            }
        }

        // langTag is checked after ageTag, so when both are set the age tag sits at index 0;
        // ageTag "3+" with langTag "" gives a one-element array holding "3+".
        if (langTag != null) {
            if (langTag.length() > 0) {
                aLTagList.add(langTag);
            }
        }

        return aLTagList.toArray(empty);
    }

    /**
     * Generate content tag list
     * 
     * @return content tag array
     */
    public String[] getContentTagList() {
        String[] empty = new String[0];
        String[] contentTagsList = empty;

        if (null != contentTag) {
            if (contentTag.length() > 0) {
                // Splits on runs of whitespace, so "a  b" gives two elements; trailing whitespace
                // adds nothing, but leading whitespace yields an empty first element, as " a b"
                // gives "", "a", "b".
                contentTagsList = contentTag.split("\\s+");
            }
        }

        return contentTagsList;
    }

    /**
     * Get content directory tag list
     * 
     * @return conent directory tag list
     */
    public String[] getConentDirTag1List() {
        String[] empty = new String[0];
        String[] contentTagsList = empty;

        if (null != desc1) {
            if (desc1.length() > 0) {
                // Splits on runs of asterisks, so "a**b*c" gives "a", "b", "c"; as with the
                // content tags, a leading asterisk yields an empty first element.
                contentTagsList = desc1.split("\\*+");
            }
        }

        return contentTagsList;
    }
}
