/*
 * Flat Parcelable holder for one home-page list item: image strings, a color string, ids, counts,
 * time lengths and type codes, fifteen fields in all, each with a plain getter and setter.
 * writeToParcel writes all fifteen in declaration order, and the Parcel constructor reads them
 * back in the same order with matching string or int calls. That matching lets CREATOR rebuild a
 * copy, including when KidsHomePageInfo reads its data field. Declaring the Parcel constructor
 * removes Java's implicit no-argument one, so the shown code can only create instances from a
 * Parcel.
 */
package com.syrerio.kids.fin.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

public class KidsHomePageListData implements Parcelable {
    /**
     * Fields have package access, so classes in this package can read or change them without the
     * setters.
     */
    String bigImg;
    String color;
    int episodeTimeLen;
    int freeType;
    int id;
    int idx;
    String img;
    int imgSize;
    int num;
    /**
     * payType is a String here, while KidsSelectAnimationChildListBean and
     * KidsSelectAnimationSubPageBean store payType as an int, so copying between them needs a
     * conversion.
     */
    String payType;
    int sex;
    String smallImg;
    int type;
    int watchedTimeLen;
    String info;
    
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

    public int getFreeType() {
        return freeType;
    }

    public void setFreeType(int freeType) {
        this.freeType = freeType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }
    
    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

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

    public String getSmallImg() {
        return smallImg;
    }

    public void setSmallImg(String smallImg) {
        this.smallImg = smallImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWatchedTimeLen() {
        return watchedTimeLen;
    }

    public void setWatchedTimeLen(int watchedTimeLen) {
        this.watchedTimeLen = watchedTimeLen;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no special objects such as file descriptors; every
        // field here is a String or an int.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added later must be written and read at the same position in both methods;
        // values are not tagged, so a mismatch silently shifts them.
        dest.writeString(this.bigImg);
        dest.writeString(this.color);
        dest.writeInt(this.episodeTimeLen);
        dest.writeInt(this.freeType);
        dest.writeInt(this.id);
        dest.writeInt(this.idx);
        dest.writeString(this.img);
        dest.writeInt(this.imgSize);
        dest.writeInt(this.num);
        dest.writeString(this.payType);
        dest.writeInt(this.sex);
        dest.writeString(this.smallImg);
        dest.writeInt(this.type);
        dest.writeInt(this.watchedTimeLen);
        dest.writeString(this.info);
    }

    /**
     * Reads mirror the writes one for one; for example, swapping the first two reads would put the
     * color string into bigImg and the big image string into color, with no error raised.
     */
    public KidsHomePageListData(Parcel in) {
        this.bigImg = in.readString();
        this.color = in.readString();
        this.episodeTimeLen = in.readInt();
        this.freeType = in.readInt();
        this.id = in.readInt();
        this.idx = in.readInt();
        this.img = in.readString();
        this.imgSize = in.readInt();
        this.num = in.readInt();
        this.payType = in.readString();
        this.sex = in.readInt();
        this.smallImg = in.readString();
        this.type = in.readInt();
        this.watchedTimeLen = in.readInt();
        // info is written last, so it must stay the last read.
        this.info = in.readString();
    }

    /**
     * Also found by name when KidsHomePageInfo calls readParcelable for its data field.
     */
    public static final Parcelable.Creator<KidsHomePageListData> CREATOR = new Parcelable.Creator<KidsHomePageListData>() {
        @Override
        public KidsHomePageListData createFromParcel(Parcel source) {
            return new KidsHomePageListData(source);
        }

        @Override
        public KidsHomePageListData[] newArray(int size) {
            return new KidsHomePageListData[size];
        }
    };
}
