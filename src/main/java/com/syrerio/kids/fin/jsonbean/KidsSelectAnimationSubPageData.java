package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * One cartoon sub page: one bean per video.
 */
public class KidsSelectAnimationSubPageData extends SyrerioJsonBean {

    /**
     * Null, not empty, when the reply carries no list.
     */
    private List<KidsSelectAnimationSubPageBean> list;

    public List<KidsSelectAnimationSubPageBean> getList() {
        return list;
    }
}
