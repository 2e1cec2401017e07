/*
 * Public fields for one tag's image URL, text id and name.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public class CartoonTag {
    /**
     * 标签图片URL
     */
    public String imgUrl;

    /**
     * 标签ID
     */
    public String tagId;

    /**
     * 标签名称
     */
    public String tagName;
}
