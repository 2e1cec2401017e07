package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * The child's own list of cartoons (a promotion column): one bean per video.
 */
public class KidsSelectAnimationChildListData extends SyrerioJsonBean {

    /**
     * Null, not empty, when the reply carries no list.
     */
    private List<KidsSelectAnimationChildListBean> list;

    public List<KidsSelectAnimationChildListBean> getList() {
        return list;
    }
}
