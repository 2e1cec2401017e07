/*
 * Holds five values for one item, with plain accessors: two image strings, an id, an index and a
 * type.
 */
package com.syrerio.kids.fin.jsonbean;

/**
 * One Item: Select page item, this item represent one cartoon site
 */

public class KidsSelectAnimationHomePageBean {

    private String bigImg;
    private String img;
    private int id;
    private int idx;
    private int type;
    
    public void setBigImg(String bigImg) {
        this.bigImg = bigImg;
    }
    public void setId(int id) {
        this.id = id;
    }
    public void setIdx(int idx) {
        this.idx = idx;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getBigImg() {
        return bigImg;
    }
    public int getId() {
        return id;
    }
    public int getIdx() {
        return idx;
    }
    public String getImg() {
        return img;
    }
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        // Joins the fields with fixed spacing, and a null string prints as "null"; for example img
        // "a.png", bigImg null, id 5, idx 0 and type 3 give "a.png   null  5  0  3".
        return (getImg() + "   " + getBigImg()  + "  " + getId() + "  " + getIdx() + "  " + getType());
    }
}
