/*
 * Holds one kids video or album entry as public, mutable fields with no accessors. Any code can
 * read or change them directly; unset ints read 0 and unset Strings read null.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

/**
 * vid is an int here while ColumnContentInfo holds vid as a long, so values copied across must fit
 * in 32 bits.
 */
public class KidsElement {
    /**
     * 收藏量
     */
    public int collect;

    /**
     * 收藏状态
     */
    public int custom;

    /**
     * 是否免费
     */
    public int free;

    /**
     * 免费描述
     */
    public String freeDesc;

    /**
     * 唯一id
     */
    public int id;

    /**
     * 封面地址
     */
    public String img;

    /**
     * 视频简介
     */
    public String info;

    /**
     * 视频类型
     */
    public int itype;

    /**
     * 视频名称
     */
    public String name;

    /**
     * 视频集号
     */
    public int number;

    /**
     * 是否可用
     */
    public int playable;

    /**
     * 视频标签描述
     */
    public String tagDesc;

    /**
     * 专辑或视频类型
     */
    public int type;

    /**
     * 视频URL
     */
    public String url;

    /**
     * 视频ID
     */
    public int vid;

    /**
     * 视频序号
     */
    public int vidx;

    /**
     * VIP标记
     */
    public int vipFlag;

    /**
     * 视频标签
     */
    public int vlTag;

    /**
     * 视频类型
     */
    public int vtype;

}
