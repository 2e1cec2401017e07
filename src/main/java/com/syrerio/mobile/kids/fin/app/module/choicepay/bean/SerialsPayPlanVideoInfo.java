package com.syrerio.mobile.kids.fin.app.module.choicepay.bean;

/**
 * One video inside a pay plan. The poster row shows only videoImg.
 */
public final class SerialsPayPlanVideoInfo {

    //视频ID
    long videoId;
    //视频标题
    String videoName;
    //视频缩略图
    String videoImg;

    /**
     * The values are stored as given, with no checks. A null timg is allowed.
     */
    public SerialsPayPlanVideoInfo(long vid, String vname, String timg) {
        videoId = vid;
        videoName = vname;
        videoImg = timg;

    }

    /**
     * @param videoImg the videoImg to set
     */
    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    /**
     * @return the videoImg
     */
    public String getVideoImg() {
        return videoImg;
    }

    /**
     * @param videoName the videoName to set
     */
    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * @return the videoName
     */
    public String getVideoName() {
        return videoName;
    }

    /**
     * @param videoId the videoId to set
     */
    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    /**
     * @return the videoId
     */
    public long getVideoId() {
        return videoId;
    }

}
