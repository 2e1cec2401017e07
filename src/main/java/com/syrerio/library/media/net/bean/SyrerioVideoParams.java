/*
 * Carries the parameters needed to open one course episode for a user, as a serializable value
 * with public fields so it can be passed along whole; toString renders every field on one line.
 */
package com.syrerio.library.media.net.bean;

import java.io.Serializable;

public final class SyrerioVideoParams implements Serializable {
    /**
     * A fixed serialVersionUID keeps a serialized instance readable after recompiling, as long as
     * the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    /** 微课程ID*/
    public long movieId;
    /** 集数*/
    public int movieIdx;
    /** 微课程类型 */
    public String movieType;
    /** 语言控制标记位 1.中文    2.英文 */
    public String movieAudio;
    /** 用户id*/
    public long userId;
    /** 唯一码*/
    public String uuid;
    /** 从历史记录页面播放 */
    public int fromHistroyPage;
    /** 是否是听音频的微课程*/
    public String usage;

    /**
     * Leaves the numbers at zero and the strings at null, so the public fields can be filled in
     * afterwards.
     */
    public SyrerioVideoParams() {}

    public SyrerioVideoParams(long movieId, int movieIdx, String movieType, String movieAudio, long userId, String uuid, int fromHistroyPage, String usage) {
        this.movieId = movieId;
        this.movieIdx = movieIdx;
        this.movieType = movieType;
        this.movieAudio = movieAudio;
        this.userId = userId;
        this.uuid = uuid;
        this.fromHistroyPage = fromHistroyPage;
        this.usage = usage;
    }

    @Override
    public String toString() {
        return "VideoParams [movieId=" + movieId + ", movieIdx=" + movieIdx + ", movieType=" + movieType + ", movieAudio=" + movieAudio + ", userId=" + userId + ", uuid=" + uuid + ", fromHistroyPage=" + fromHistroyPage + ", usage=" + usage + "]";
    }
}
