/*
 * Holds one message's content, creation time, image URL, title, link, id and type. Each value is
 * set and read through accessors that store and return it unchanged, so unset Strings read null
 * and unset ints read 0.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

public final class CustomMsgInfo {
    String content;

    /**
     * createTime is kept as text, so no parsing or ordering happens here.
     */
    String createTime;

    /**
     * Exposed as getImageUrl/setImageUrl rather than under the field name imgUrl.
     */
    String imgUrl;

    String title;

    String url;

    int id;

    int msgType;

    public void setContent(String strContent) {
        content = strContent;
    }

    public String getContent() {
        return content;
    }

    public void setCreateTime(String strCreateTime) {
        createTime = strCreateTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setImageUrl(String strImageUrl) {
        imgUrl = strImageUrl;
    }

    public String getImageUrl() {
        return imgUrl;
    }

    public void setTitle(String strTitle) {
        title = strTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String strUrl) {
        url = strUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setMsgType(int type) {
        msgType = type;
    }

    public int getMsgType() {
        return msgType;
    }
}
