/*
 * Holds one video's query result and builds playable addresses from it, while tracking which audio
 * language is current. getLanguageType reads mutiaudio to decide whether only Chinese, only
 * English or both are offered. The no-argument getVideoUrl uses that answer and the stored
 * language to pick the high-quality m3u8 name, while getVideoUrl(int) forces a language. Each
 * address joins videoPath, a language folder, the video.ssm folder and the m3u8 name in that
 * order. The changeLanguage methods flip the stored language between Chinese and English, so later
 * calls to getVideoUrl() follow the new choice.
 */
package com.syrerio.library.media.net.bean;

import android.text.TextUtils;

public class QueryVideoFileBean {
    private static final String AUDIO_CN = "cn/";
    private static final String AUDIO_EN = "en/";
    private static final String VIDEO_TAG = "video.ssm/";

    /**
     * The language values are bit flags, so LANGUAGE_BOTH is 1 | 2 = 3; the ONLY aliases share the
     * single-language values.
     */
    public static final int LANGUAGE_CN = 1;
    public static final int LANGUAGE_EN = 2;
    public static final int LANGUAGE_BOTH = LANGUAGE_CN | LANGUAGE_EN;

    public static final int LANGUAGE_CN_ONLY = LANGUAGE_CN;
    public static final int LANGUAGE_EN_ONLY = LANGUAGE_EN;

    /**
     * Starts as Chinese. Both getVideoUrl variants and changeLanguageType rewrite it, and it is
     * read back whenever both languages are offered.
     */
    private int mCurrentLanguageType = LANGUAGE_CN_ONLY;
    String videoId;
    String m3u8_en_low;
    String videoName;
    String m3u8_en_high;
    String videoPath;
    /**
     * SyrerioQueryVideoFile compares this with "1", ignoring case, to decide whether the query
     * succeeded.
     */
    String status;
    String spent;
    /**
     * Read by getLanguageType and canLanguageChaged: "1" means Chinese only, "2" means English
     * only, and anything else, including null, means both.
     */
    String mutiaudio;
    String vol;
    String languageControl;
    String startTime;
    String cn_low;
    String endTime;
    String cn_high;
    String videoImgPath;
    String videoIdx;
    String copyright;
    String offlineCache;
    String m3u8_cn_low;
    String m3u8_download_rate;
    String m3u8_cn_high;
    String preview;
    String nextVideoId;
    String nextIdx;
    String videoNum;
    String androidVideoPath;

    public String getM3u8_en_high() {
        return m3u8_en_high;
    }

    public void setM3u8_en_high(String m3u8_en_high) {
        this.m3u8_en_high = m3u8_en_high;
    }

    public String getM3u8_en_low() {
        return m3u8_en_low;
    }

    public void setM3u8_en_low(String m3u8_en_low) {
        this.m3u8_en_low = m3u8_en_low;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMutiaudio() {
        return mutiaudio;
    }

    public void setMutiaudio(String mutiaudio) {
        this.mutiaudio = mutiaudio;
    }

    public String getLanguageControl() {
        return languageControl;
    }

    public void setLanguageControl(String languageControl) {
        this.languageControl = languageControl;
    }

    public String getCn_low() {
        return cn_low;
    }

    public void setCn_low(String cn_low) {
        this.cn_low = cn_low;
    }

    public String getCn_high() {
        return cn_high;
    }

    public void setCn_high(String cn_high) {
        this.cn_high = cn_high;
    }

    public String getM3u8_cn_low() {
        return m3u8_cn_low;
    }

    public void setM3u8_cn_low(String m3u8_cn_low) {
        this.m3u8_cn_low = m3u8_cn_low;
    }

    public String getM3u8_cn_high() {
        return m3u8_cn_high;
    }

    public void setM3u8_cn_high(String m3u8_cn_high) {
        this.m3u8_cn_high = m3u8_cn_high;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getAndroidVideoPath() {
        return androidVideoPath;
    }

    public void setAndroidVideoPath(String androidVideoPath) {
        this.androidVideoPath = androidVideoPath;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getSpent() {
        return spent;
    }

    public void setSpent(String spent) {
        this.spent = spent;
    }

    public String getVol() {
        return vol;
    }

    public void setVol(String vol) {
        this.vol = vol;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoImgPath() {
        return videoImgPath;
    }

    public void setVideoImgPath(String videoImgPath) {
        this.videoImgPath = videoImgPath;
    }

    public String getVideoIdx() {
        return videoIdx;
    }

    public void setVideoIdx(String videoIdx) {
        this.videoIdx = videoIdx;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getOfflineCache() {
        return offlineCache;
    }

    public void setOfflineCache(String offlineCache) {
        this.offlineCache = offlineCache;
    }

    public String getM3u8_download_rate() {
        return m3u8_download_rate;
    }

    public void setM3u8_download_rate(String m3u8_download_rate) {
        this.m3u8_download_rate = m3u8_download_rate;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getNextVideoId() {
        return nextVideoId;
    }

    public void setNextVideoId(String nextVideoId) {
        this.nextVideoId = nextVideoId;
    }

    public String getNextIdx() {
        return nextIdx;
    }

    public void setNextIdx(String nextIdx) {
        this.nextIdx = nextIdx;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getVideoUrl() {
        int languageType;
        // These defaults cover the both-languages case when the stored language is neither CN nor
        // EN, which can happen after getVideoUrl(int) is given another value; the Chinese name and
        // folder are then used.
        String videoUrl = m3u8_cn_high, prefix = AUDIO_CN;
        languageType = getLanguageType();
        // A single-language video also overwrites the stored language, so a later
        // getCurrentLanguageType or isEnglish reflects what this call chose.
        if (languageType == LANGUAGE_CN_ONLY) {
            mCurrentLanguageType = LANGUAGE_CN;
            videoUrl = m3u8_cn_high;
        } else if (languageType == LANGUAGE_EN_ONLY) {
            mCurrentLanguageType = LANGUAGE_EN;
            videoUrl = m3u8_en_high;
            prefix = AUDIO_EN;
        } else {
            if (mCurrentLanguageType == LANGUAGE_EN) {
                videoUrl = m3u8_en_high;
                prefix = AUDIO_EN;
            } else if (mCurrentLanguageType == LANGUAGE_CN) {
                videoUrl = m3u8_cn_high;
            }
        }

        // Example: videoPath "p/" with English chosen and m3u8_en_high "a.m3u8" gives
        // "p/en/video.ssm/a.m3u8"; an empty path or an empty m3u8 name gives null.
        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoUrl)) {
            String result = videoPath + prefix + VIDEO_TAG + videoUrl;
            return result;
        }

        return null;
    }

    public int getCurrentLanguageType() {
        return mCurrentLanguageType;
    }

    public boolean isEnglish() {
        return mCurrentLanguageType == LANGUAGE_EN;
    }

    /**
     * @return 当前控制决定支持的语言类型
     */
    public int getLanguageType() {
        if (!TextUtils.isEmpty(mutiaudio)) {
            if (mutiaudio.equalsIgnoreCase("1")) {
                return LANGUAGE_CN_ONLY;
            } else if (mutiaudio.equalsIgnoreCase("2")) {
                return LANGUAGE_EN_ONLY;
            }
        }
        return LANGUAGE_BOTH;
    }

    /**
     * Stores the given language before building the address, so the choice sticks even when null
     * is returned; a value other than LANGUAGE_CN or LANGUAGE_EN leaves the name empty and always
     * yields null.
     */
    public String getVideoUrl(int languageType) {
        mCurrentLanguageType = languageType;
        String videoUrl = "", prefix = "";
        if (languageType == LANGUAGE_CN) {
            videoUrl = m3u8_cn_high;
            prefix = AUDIO_CN;
        } else if (languageType == LANGUAGE_EN) {
            videoUrl = m3u8_en_high;
            prefix = AUDIO_EN;
        }

        if (!TextUtils.isEmpty(videoPath) && !TextUtils.isEmpty(videoUrl)) {
            String result = videoPath + prefix + VIDEO_TAG + videoUrl;
            return result;
        }

        return null;
    }

    /**
     * True only when mutiaudio has more than one character, so the single-language values "1" and
     * "2", as well as null or empty, give false.
     */
    public boolean canLanguageChaged() {
        return mutiaudio != null && mutiaudio.length() > 1;
    }

    /**
     * @return 切换后的语言对应的视频地址；无法生成地址时为null
     */
    public String changeLanguageTypeUrl() {
        // A stored value other than CN or EN is passed on unchanged, and getVideoUrl(int) then
        // returns null for it.
        int languageType = mCurrentLanguageType;
        if (languageType == LANGUAGE_CN) {
            languageType = LANGUAGE_EN;
        } else if (languageType == LANGUAGE_EN) {
            languageType = LANGUAGE_CN;
        }
        // getVideoUrl(int) also stores the flipped language, so this call both switches the
        // current language and returns the new address.
        return getVideoUrl(languageType);
    }

    /**
     * 改变语言的类型
     */
    public void changeLanguageType() {
        // Flips only when both languages are offered; for a single-language video the stored
        // language is left alone, and no address is built here.
        if (getLanguageType() == QueryVideoFileBean.LANGUAGE_BOTH) {
            int languageType = mCurrentLanguageType;
            if (languageType == LANGUAGE_CN) {
                languageType = LANGUAGE_EN;
            } else if (languageType == LANGUAGE_EN) {
                languageType = LANGUAGE_CN;
            }
            mCurrentLanguageType = languageType;
        }
    }
}
