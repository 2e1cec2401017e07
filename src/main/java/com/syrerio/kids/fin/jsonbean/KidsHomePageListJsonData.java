/*
 * Groups a list of KidsHomePageListData items with a num count and a pageId, extending
 * SyrerioJsonBean; unlike its items, it does not implement Parcelable.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * This entity class is corresponding to the json object corresponding to
 * KidsHomePageData part.
 */

public class KidsHomePageListJsonData extends SyrerioJsonBean {
    int num;
    int pageId;
    /**
     * Stays null until setList is called; num is set separately and is not checked against the
     * list's size.
     */
    List<KidsHomePageListData> list;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public List<KidsHomePageListData> getList() {
        return list;
    }

    public void setList(List<KidsHomePageListData> list) {
        this.list = list;
    }
}
