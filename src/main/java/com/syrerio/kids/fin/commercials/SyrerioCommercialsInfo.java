/*
 * Plain holder for one ad's layout, timing, URLs and statistics values. The fields are
 * package-private, so classes in this package can read or write them directly as well as through
 * the getters and setters. The only derived value is the display time, which the no-argument
 * setStatDisplayTime computes from statStartTime.
 */
package com.syrerio.kids.fin.commercials;

import java.util.List;

public class SyrerioCommercialsInfo {

    int adId;

    int adPositionId;

    int width;

    int height;

    int startTime;

    int showTimeLength;

    int hideTimeInterval;

    int adTimeLength;

    int playTimes;

    /**
     * Stays 0 until one of the setStatDisplayTime overloads is called.
     */
    long statDisplayTime = 0;

    /**
     * Baseline for the no-argument setStatDisplayTime, which subtracts it from
     * System.currentTimeMillis(), so it must hold a wall-clock millisecond value before that call.
     */
    long statStartTime;

    float frameLength;

    boolean isDynamic;

    /*
     * true:是全屏广告
     */
    boolean fullScreen;

    String webViewUrl;

    String videoUrl;

    String imgUrl;

    String actionUrl;

    String statFlag;

    /**
     * setImages stores the caller's list reference and getImages returns that same reference, so
     * changes made through either side show up in both.
     */
    List<String> images;

    public void setAdId(int adId) {

        this.adId = adId;
    }

    public int getAdId() {

        return this.adId;
    }

    public void setAdPositionId(int adPositionId) {

        this.adPositionId = adPositionId;
    }

    public int getAdPositionId() {

        return this.adPositionId;
    }

    public void setWidth(int width) {

        this.width = width;
    }

    public int getWidth() {

        return this.width;
    }

    public void setHeight(int height) {

        this.height = height;
    }

    public int getHeight() {

        return this.height;
    }

    public void setFrameLength(float frameLength) {

        this.frameLength = frameLength;
    }

    public float getFrameLength() {

        return this.frameLength;
    }

    public void setStartTime(int startTime) {

        this.startTime = startTime;
    }

    public int getStartTime() {

        return this.startTime;
    }

    public void setShowTimeLength(int showTimeLength) {

        this.showTimeLength = showTimeLength;
    }

    public int getShowTimeLength() {

        return this.showTimeLength;
    }

    public void setHideTimeInterval(int hideTimeInterval) {

        this.hideTimeInterval = hideTimeInterval;
    }

    public int getHideTimeInterval() {

        return this.hideTimeInterval;
    }

    public void setAdTimeLength(int adTimeLength) {

        this.adTimeLength = adTimeLength;
    }

    public int getAdTimeLength() {

        return this.adTimeLength;
    }

    public void setPlayTimes(int playTimes) {

        this.playTimes = playTimes;
    }

    public int getPlayTimes() {

        return this.playTimes;
    }

    /**
     * Elapsed milliseconds since statStartTime. With a start of 10000 and a current time of 13500,
     * it stores 3500. If statStartTime was never set, it stays 0 and the result is the whole
     * current epoch time.
     */
    public void setStatDisplayTime() {

        this.statDisplayTime = System.currentTimeMillis() - this.statStartTime;
    }

    public void setStatDisplayTime(long statDisplayTime) {

        this.statDisplayTime = statDisplayTime;
    }

    public long getStatDisplayTime() {

        return this.statDisplayTime;
    }

    public void setIsDynamic(boolean isDynamic) {

        this.isDynamic = isDynamic;
    }

    public boolean getIsDynamic() {

        return this.isDynamic;
    }

    public void setFullScreen(boolean fullScreen) {

        this.fullScreen = fullScreen;
    }

    public boolean getFullScreen() {

        return this.fullScreen;
    }

    public void setWebViewUrl(String webViewUrl) {

        this.webViewUrl = webViewUrl;
    }

    public String getWebViewUrl() {

        return this.webViewUrl;
    }

    public void setVideoUrl(String videoUrl) {

        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {

        return this.videoUrl;
    }

    public void setImgUrl(String imgUrl) {

        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {

        return this.imgUrl;
    }

    public void setActionUrl(String actionUrl) {

        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {

        return this.actionUrl;
    }

    public void setImages(List<String> images) {

        this.images = images;
    }

    public List<String> getImages() {

        return this.images;
    }

    public void setStatStartTime(long statStartTime) {

        this.statStartTime = statStartTime;
    }

    public long getStatStartTime() {

        return this.statStartTime;
    }

    public void setStatFlag(String statFlag) {

        this.statFlag = statFlag;
    }

    public String getStatFlag() {

        return this.statFlag;
    }

}
