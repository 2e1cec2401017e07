package com.syrerio.kids.fin.ui.view;

/**
 * Callbacks from the player view to its host; ids are passed as an album id plus an episode id.
 */
public interface IKidsVideoPlayerView {

    /**
     * 监听全屏画面切换
     */
    void setFullScreen(boolean isFull);

    /**
     * 更新音量
     */
    void updateSystemVolume(boolean isAdd, int volume);

    /**
     * 详情页返回键
     */
    void onDetailsBack();

    /**
     * 累计时长到期
     */
    void onCumulativeTimeOut();

    /**
     * 定时关闭停止播放
     * 
     * @param min
     */
    void onSleepTime(int min);

    /**
     * 定时关闭时间到
     */
    void onSleepTimeOut();

    /**
     * 获取视频详情
     * 
     * @param albumid
     * @param id
     * @param prev
     */
    void getVideoInfo(long albumid, int id, boolean prev);

    /**
     * 获取播放地址
     * 
     * @param albumid
     * @param id
     */
    void getVideoPlayUrl(long albumid, int id);

    /**
     * 获取专辑选集
     * 
     * @param albumid
     */
    void getEpisodeList(long albumid);

    /**
     * 请求缴费界面
     * 
     * @param albumid
     * @param id
     * @param index
     */
    void requestPayment(long albumid, int id, int index);

    /**
     * 设置收藏
     * 
     * @param add
     */
    void setCollection(boolean add, long albumid, int id);

    /**
     * 获取相关推荐
     * 
     * @param albumid
     * @param id
     */
    void getRelativeList(long albumid, int id);

    /**
     * 上报时长
     * 
     * @param albumid
     * @param id
     * @param start
     * @param end
     * @param curstate
     */
    void reportVideoTime(long albumid, int id, int start, int end, int curstate);
}
