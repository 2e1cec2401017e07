package com.syrerio.mobile.kids.fin.app.module.choicepay.bean;

import java.util.List;

/**
 * Details of one pay plan. The dialog shows the name as the title, the price and months in the
 * price line, and the videos as posters.
 */
public final class SerialsPayPlanItemInfo {
    String productId;
    //套餐价格
    String price;
    //套餐名
    String payPlanName;
    int status;
    //时间
    int months;
    //套餐里的视频集合
    List<SerialsPayPlanVideoInfo> videoList;

    public void setProductId(String id) {
        this.productId = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice() {
        return price;
    }

    /**
     * @param payPlanName the payPlanName to set
     */
    public void setPayPlanName(String payPlanName) {
        this.payPlanName = payPlanName;
    }

    /**
     * @return the payPlanName
     */
    public String getPayPlanName() {
        return payPlanName;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * @param months the months to set
     */
    public void setMonths(int months) {
        this.months = months;
    }

    /**
     * @return the months
     */
    public int getMonths() {
        return months;
    }

    /**
     * @param videoList the videoList to set
     */
    public void setVideoList(List<SerialsPayPlanVideoInfo> videoList) {
        this.videoList = videoList;
    }

    /**
     * @return the videoList
     */
    public List<SerialsPayPlanVideoInfo> getVideoList() {
        return videoList;
    }

}
