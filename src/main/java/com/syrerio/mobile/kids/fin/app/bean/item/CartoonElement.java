package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * Description : 动画单元素
 */
public class CartoonElement {
    /**
     * 收藏状态-未收藏
     */
    public static final int INCUSTOM = 0;

    /**
     * 收藏状态-已收藏
     */
    public static final int CUSTOM = 1;
    /**
     * 动画表述
     */
    public String desc;

    /**
     * 动画ID
     */
    public int id;

    /**
     * 动画图片URL
     */
    public String img;

    /**
     * 动画简述
     */
    public String info;

    /**
     * 动画名称
     */
    public String name;

    /**
     * 动画英文名称
     */
    public String ename;

    /**
     * 动画收藏状态
     */
    public int custom;

    /**
     * 动画收藏量
     */
    public int collect;

    /**
     * 动画状态
     */
    public int status;

    /**
     * 动画平台
     */
    public int platId;

    /**
     * 动画标签ID
     */
    public int tagID;

    /**
     * 动画标签描述
     */
    public String tagDesc;

    /**
     * 动画集数
     */
    public int number;

    /**
     * 动画专辑类型
     */
    public int type;

    /**
     * 动画是否可用
     */
    public int playable;
}
