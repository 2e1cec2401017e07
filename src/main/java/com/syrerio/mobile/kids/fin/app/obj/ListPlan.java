/*
 * Holds one plan: an int id, an info text, an image address string, a support string, and a
 * separately set WebImage. Setters store values without checks, and unset fields stay null or
 * zero.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;

public class ListPlan {
    String support;
    /**
     * This is the only private field. The other fields have package access and can be set directly
     * by classes in this package.
     */
    private WebImage image;
    int planId;
    String planInfo;
    /**
     * planImg is a plain string kept apart from image. Setting one does not update the other.
     */
    String planImg;
    public WebImage getImage() {
        return image;
    }
    public void setImage(WebImage image) {
        this.image = image;
    }
    public String getSupport() {
        return support;
    }
    public void setSupport(String support) {
        this.support = support;
    }
    public int getPlanId() {
        return planId;
    }
    public void setPlanId(int planId) {
        this.planId = planId;
    }
    public String getPlanInfo() {
        return planInfo;
    }
    public void setPlanInfo(String planInfo) {
        this.planInfo = planInfo;
    }
    public String getPlanImg() {
        return planImg;
    }
    public void setPlanImg(String planImg) {
        this.planImg = planImg;
    }
}
