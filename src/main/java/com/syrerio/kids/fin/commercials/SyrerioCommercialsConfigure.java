package com.syrerio.kids.fin.commercials;

/**
 * Reply of the corner ad configure request: the id of the corner ad to ask for next and the
 * time to wait before showing it.
 */
public class SyrerioCommercialsConfigure {

    /**
     * Stays 0 when the reply does not set it.
     */
    int adId;

    int time;

    public int getAdId() {

        return this.adId;
    }

    public int getTime() {

        return this.time;
    }

}
