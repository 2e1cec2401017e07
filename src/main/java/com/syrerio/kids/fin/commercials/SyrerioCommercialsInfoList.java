package com.syrerio.kids.fin.commercials;

import java.util.List;

/**
 * Reply of an ad request (pre-roll, pause or corner): the ads to show, in order.
 */
public class SyrerioCommercialsInfoList {

    List<SyrerioCommercialsInfo> adList;

    /**
     * Null, not empty, when the reply carries no adList.
     */
    public List<SyrerioCommercialsInfo> getAdList() {

        return this.adList;
    }

}
