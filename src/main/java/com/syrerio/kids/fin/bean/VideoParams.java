/*
 * Keeps the state of the video currently being played and accepts replies about it only when they
 * match that video. setCurrentVideo (or setVideoId/setVideoIdx) picks the video id and episode
 * index. The setters for info, season list and recommendations then check the id, and
 * setVideoFileParams checks both id and index, so data that arrives for an earlier pick is
 * dropped. Season queries are passed to KidsVideoSeasonInfo. Playback values such as the URL,
 * preview, resume point and language come from the QueryVideoFileBean. Numeric strings go through
 * getIntegerValue, which returns 0 when a value is empty or not a number.
 */
package com.syrerio.kids.fin.bean;

import android.content.Context;
import android.text.TextUtils;

import com.syrerio.kids.fin.jsonbean.GetTvInfoJsonData;
import com.syrerio.kids.fin.jsonbean.GetTvListInfoJsonData;
import com.syrerio.kids.fin.jsonbean.KidsEpisodeInfo;
import com.syrerio.kids.fin.jsonbean.KidsVideoInfo;
import com.syrerio.kids.fin.jsonbean.KidsVideoSeasonInfo;
import com.syrerio.kids.fin.jsonbean.VideoRecommendInfo;
import com.syrerio.kids.fin.mediaplayer.SyrerioKidsPlayerParams;
import com.syrerio.library.media.net.bean.QueryVideoFileBean;
import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class VideoParams {
    private static final String TAG = "VideoParams";
    /**
     * The current pick is videoId and videoIdx, both 0 until set. Every id-gated setter below
     * compares against them.
     */
    long videoId = 0;
    int videoIdx = 0;
    /**
     * Built once, on the first matching setCurrentVideoInfo, from the id, index and name held at
     * that moment. Later matching calls do not rebuild it.
     */
    KidsVideoInfo savedInfo = null;
    GetTvInfoJsonData videoInfo = null;
    KidsVideoSeasonInfo seasonInfo = null;
    List<VideoRecommendInfo> recommends = null;
    /**
     * Set only when setVideoFileParams sees a matching id and index. The language methods,
     * getPreviewTime and getVideoParams read it with no null check, so they need such a bean to
     * have been accepted first.
     */
    QueryVideoFileBean videoFileInfo = null;

    public boolean isVideoBilingual(){
        return videoFileInfo.canLanguageChaged();
    }

    public int getLanguageType(){
        return videoFileInfo.getCurrentLanguageType();
    }

    public boolean isLanguageEnglish(){
        return videoFileInfo.isEnglish();
    }

    public String changeLanguageType(){
        return videoFileInfo.changeLanguageTypeUrl();
    }

    public void changeLanguage(){
        videoFileInfo.changeLanguageType();
    }

    /**
     * Trial mode means a file bean is present and its preview parses to a positive number. For
     * example, preview "30" gives true, while "" or "abc" parse to 0 and give false.
     */
    public boolean isTrialMode() {
        if (videoFileInfo != null) {
            return getPreviewTime() > 0;
        }
        return false;
    }

    public int getPreviewTime() {
        return getIntegerValue(videoFileInfo.getPreview());
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long id) {
        this.videoId = id;
    }

    public int getVideoIdx() {
        return videoIdx;
    }

    public void setVideoIdx(int idx) {
        this.videoIdx = idx;
    }

    public String getVideoUrl() {
        return videoFileInfo != null ? videoFileInfo.getVideoUrl() : null;
    }

    /**
     * Changing the pick does not clear savedInfo, videoInfo, seasonInfo, recommends or
     * videoFileInfo. Those keep the data of the previous video until a matching setter replaces
     * them.
     */
    public void setCurrentVideo(long videoId, int videoIdx) {
        this.videoId = videoId;
        this.videoIdx = videoIdx;
    }

    /**
     * Returns true and stores the info only when id equals the current videoId. For any other id
     * it leaves all state unchanged and returns false.
     */
    public boolean setCurrentVideoInfo(long id, GetTvInfoJsonData info) {
        if (id == videoId) {
            if (savedInfo == null) {
                savedInfo = new KidsVideoInfo(videoId, videoIdx);
                savedInfo.setVideoName(info.getName());
            }
            videoInfo = info;
            return true;
        }
        return false;
    }

    /**
     * Creates the season holder on first use and then fills it from info.getList(). A mismatched
     * id is ignored.
     */
    public void resetSeasonList(long id, GetTvInfoJsonData info) {
        if (id == videoId) {
            if (seasonInfo == null) {
                seasonInfo = new KidsVideoSeasonInfo();
            }
            seasonInfo.setInfo(info.getList());
        }
    }

    public void setSeasonList(long id, KidsVideoSeasonInfo info) {
        if (id == videoId) {
            seasonInfo = info;
        }
    }

    public boolean isSeasonVideo(long videoId) {
        return seasonInfo != null && seasonInfo.getEpisodes(videoId) != null;
    }

    public void setRecommends(long id, List<VideoRecommendInfo> recommends) {
        if (id == this.videoId) {
            this.recommends = recommends;
        }
    }

    public List<KidsEpisodeInfo> getSeasonEpisodeList(long id) {
        return seasonInfo != null ? seasonInfo.getEpisodes(id) : null;
    }

    public GetTvListInfoJsonData getSeasonListInfo(long id) {
        return seasonInfo != null ? seasonInfo.getEpisodeListInfo(id) : null;
    }

    public int getCurrentSeasonEpisodePosition() {
        return seasonInfo != null ? seasonInfo.getPositionOfVideo(videoId, videoIdx) : 0;
    }

    public int updateSeasonList(long id, GetTvListInfoJsonData list) {
        // Returns -1 when no season holder exists yet. Otherwise it returns whatever setEpisodes
        // reports.
        int res = seasonInfo != null ? seasonInfo.setEpisodes(id, list) : -1;
        LogUtils.d("VIENNETTA-EPISODE: updateSeasonList, res=" + res);
        return res;
    }

    public String getEpisodeName() {
        if (seasonInfo != null) {
            List<KidsEpisodeInfo> episodes = seasonInfo.getEpisodes(videoId);
            if (episodes != null) {
                // videoIdx counts from 1 while the list counts from 0. Index 3 reads element 2,
                // and index 0 or a value past the end gives "".
                int idx = videoIdx - 1;
                if (idx >= 0 && idx < episodes.size()) {
                    KidsEpisodeInfo episode = episodes.get(idx);
                    if (episode != null) {
                        return episode.getName();
                    }
                }
            }
        }
        return "";
    }

    public KidsVideoSeasonInfo getSeasonInfo() {
        return seasonInfo;
    }

    public void setVideoFileParams(QueryVideoFileBean info) {
        if (info != null) {
            try {
                // Both ids arrive as strings. If either fails to parse, the catch logs the error
                // and the bean is dropped. A bean whose parsed ids don't match the pick is also
                // dropped.
                long videoId = Long.parseLong(info.getVideoId());
                int videoIdx = Integer.parseInt(info.getVideoIdx());
                if (videoId == this.videoId && videoIdx == this.videoIdx) {
                    this.videoFileInfo = info;
                }
            } catch (Exception e) {
                LogUtils.e("setVideoFileParams error: " + e);
            }
        }
    }

    public String getVideoName() {
        return videoFileInfo != null ? videoFileInfo.getVideoName() : "";
    }

    public QueryVideoFileBean getVideoFileParams() {
        return videoFileInfo;
    }

    public int getSeekToPosition() {
        // Resume point parsed from the bean's spent field. It is 0 when there is no bean or the
        // value is empty or not a number.
        return videoFileInfo != null ? getIntegerValue(videoFileInfo.getSpent()) : 0;
    }

    public SyrerioKidsPlayerParams getVideoParams(Context context) {
        return getVideoParams(context, false);
    }
    public SyrerioKidsPlayerParams getVideoParams(Context context, boolean seekTo) {
        SyrerioKidsPlayerParams params = null;
        // With seekTo true the player starts at the parsed spent value, otherwise at 0. The
        // overload below takes that start value from the caller instead.
        params = new SyrerioKidsPlayerParams(context, videoFileInfo.getVideoUrl(), seekTo ? getIntegerValue(videoFileInfo.getSpent()) : 0L, false);
        return params;
    }

    public SyrerioKidsPlayerParams getVideoParams(Context context, int spentSeconds) {
        SyrerioKidsPlayerParams params = new SyrerioKidsPlayerParams(context, videoFileInfo.getVideoUrl(), spentSeconds, false);
        return params;
    }

    public KidsEpisodeInfo getNextEpisodeInfo() {
        if (seasonInfo != null) {
            List<KidsEpisodeInfo> episodes = seasonInfo.getEpisodes(videoId);
            if (episodes != null) {
                // Because videoIdx is 1-based, get(videoIdx) is the next episode. With 5 episodes,
                // index 2 returns element 2 (episode 3), and index 5 returns null.
                if (videoIdx < episodes.size()) {
                    return episodes.get(videoIdx);
                }
            }
        }
        return null;
    }

    public int getVideoPayType() {
        // Returns 0 when no season data is loaded.
        return seasonInfo != null ? seasonInfo.getSeasonPayType(videoId) : 0;
    }

    private int getIntegerValue(String value) {
        int ret = 0;
        try {
            // TextUtils.isEmpty treats null and "" alike, so both leave ret at 0 without a parse
            // attempt.
            if (!TextUtils.isEmpty(value)) {
                ret = Integer.parseInt(value);
            }
        } catch (Exception e) {
            LogUtils.e("getPreview error: " + e);
        }
        return ret;
    }
}
