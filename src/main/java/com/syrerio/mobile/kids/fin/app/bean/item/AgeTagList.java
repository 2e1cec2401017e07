/*
 * Defines fixed age tag ids and able/unable state values, holds one tag's id and able flag through
 * plain accessors, and compares two tag ids numerically.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public class AgeTagList {
    /**
     * 年龄标签ID：2-4岁
     */
    public static final int TAG_AGE_TWOTOFOUR = 5826;

    /**
     * 年龄标签ID：5-8岁
     */
    public static final int TAG_AGE_FIVETOEIGHT = 5827;

    /**
     * 年龄标签ID：8-12岁
     */
    public static final int TAG_AGE_EIGHTTOTWELVE = 5828;

    /**
     * 年龄标签可用状态
     */
    public static final int STATE_ABLE = 1;

    /**
     * 年龄标签不可用状态
     */
    public static final int STATE_UNABLE = 0;

    private int id;

    private int able;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAble() {
        return able;
    }

    public void setAble(int able) {
        this.able = able;
    }

    /**
     * Returns true when tagID is numerically greater than or equal to videoTagID, and true for
     * equal ids. The age tag constants above rise with their age ranges, so TAG_AGE_FIVETOEIGHT
     * against TAG_AGE_TWOTOFOUR (5827 >= 5826) gives true, while the reverse gives false.
     */
    public static boolean checkAgeFromAge(int tagID, int videoTagID) {
        boolean flag = false;

        if (tagID >= videoTagID) {
            flag = true;
        }
        return flag;
    }

}
