/*
 * Holds one video's playback data as public mutable fields: low and high stream addresses per
 * language in plain and m3u8 form, plus ids, names, timing, volume, position and next-video links.
 * Every field has a matching getter and appears in toString, so callers can read it either way.
 * There are no setters, so writes go straight to the fields.
 */
package com.syrerio.mobile.kids.fin.app.bean.xml;

public class MoveDataInfo {
	/**
	 * These are language codes 1 and 2, and nothing in this class compares them against a field.
	 */
	public static final int AUDIO_CN = 1;
	public static final int AUDIO_EN = 2;

	public int mutiaudio;
	public int languageControl;
	public String en_low;
	public String en_high;
	public String cn_low;
	public String cn_high;
	public String m3u8_en_low;
	public String m3u8_cn_low;
	public String m3u8_cn_high;
	public String m3u8_en_high;
	public String videoPath;
	public String androidVideoPath;
	public long videoId;
	public String videoName;
	public int spent;
	/**
	 * vol is the only float field, and toString prints it with Java's default float formatting, so
	 * 0.5 prints as 0.5 and 1 prints as 1.0.
	 */
	public float vol;
	public int startTime;
	public int endTime;
	public String videoImgPath;
	public int videoIdx;
	public int copyright;
	public long nextVideoId;
	public int nextIdx;

	public int videoNum;
	public int status;
	public String mv_high;
	public String mv_low;
	/**
	 * videoUrl is declared after the other fields and its getter comes after toString, but
	 * toString still prints it as the last entry.
	 */
	public String videoUrl;

	public int getMutiaudio() {
		return mutiaudio;
	}

	public int getLanguageControl() {
		return languageControl;
	}

	public String getEn_low() {
		return en_low;
	}

	public String getEn_high() {
		return en_high;
	}

	public String getCn_low() {
		return cn_low;
	}

	public String getCn_high() {
		return cn_high;
	}

	public String getM3u8_en_low() {
		return m3u8_en_low;
	}

	public String getM3u8_cn_low() {
		return m3u8_cn_low;
	}

	public String getM3u8_cn_high() {
		return m3u8_cn_high;
	}

	public String getM3u8_en_high() {
		return m3u8_en_high;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public String getAndroidVideoPath() {
		return androidVideoPath;
	}

	public long getVideoId() {
		return videoId;
	}

	public String getVideoName() {
		return videoName;
	}

	public int getSpent() {
		return spent;
	}

	public float getVol() {
		return vol;
	}

	public int getStartTime() {
		return startTime;
	}

	public int getEndTime() {
		return endTime;
	}

	public String getVideoImgPath() {
		return videoImgPath;
	}

	public int getVideoIdx() {
		return videoIdx;
	}

	public int getCopyright() {
		return copyright;
	}

	public long getNextVideoId() {
		return nextVideoId;
	}

	public int getNextIdx() {
		return nextIdx;
	}

	public int getVideoNum() {
		return videoNum;
	}

	public int getStatus() {
		return status;
	}

	public String getMv_high() {
		return mv_high;
	}

	public String getMv_low() {
		return mv_low;
	}

	@Override
	public String toString() {
		// Builds one line that names all 28 fields in declaration order. Unset String fields print
		// as null and unset numbers as 0 or 0.0, so a fresh object shows every field as null or
		// zero.
		return "MoveDataInfo [mutiaudio=" + mutiaudio + ", languageControl="
				+ languageControl + ", en_low=" + en_low + ", en_high="
				+ en_high + ", cn_low=" + cn_low + ", cn_high=" + cn_high
				+ ", m3u8_en_low=" + m3u8_en_low + ", m3u8_cn_low="
				+ m3u8_cn_low + ", m3u8_cn_high=" + m3u8_cn_high
				+ ", m3u8_en_high=" + m3u8_en_high + ", videoPath=" + videoPath
				+ ", androidVideoPath=" + androidVideoPath + ", videoId="
				+ videoId + ", videoName=" + videoName + ", spent=" + spent
				+ ", vol=" + vol + ", startTime=" + startTime + ", endTime="
				+ endTime + ", videoImgPath=" + videoImgPath + ", videoIdx="
				+ videoIdx + ", copyright=" + copyright + ", nextVideoId="
				+ nextVideoId + ", nextIdx=" + nextIdx + ", videoNum="
				+ videoNum + ", status=" + status + ", mv_high=" + mv_high
				+ ", mv_low=" + mv_low + ", videoUrl=" + videoUrl + "]";
	}

	public String getVideoUrl() {
		return videoUrl;
	}
}
