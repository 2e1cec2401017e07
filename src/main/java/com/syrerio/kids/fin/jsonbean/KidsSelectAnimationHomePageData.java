/*
 * Pairs a list of KidsSelectAnimationHomePageBean items with a num count, extending
 * SyrerioJsonBean.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

public class KidsSelectAnimationHomePageData extends SyrerioJsonBean {

    /**
     * Animation home page/detail page data entity: integrated list.
     */

    private List<KidsSelectAnimationHomePageBean> list;
    /**
     * Set separately from list, so nothing keeps it equal to the list's size.
     */
    private int num;

    public void setList(List<KidsSelectAnimationHomePageBean> list) {
        this.list = list;
    }

    public List<KidsSelectAnimationHomePageBean> getList() {
        return list;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

}
