/*
 * Mutable record of one video's playback data: name, start, end and spent times, the next item by
 * id and index, the chosen audio value, and separate low and high quality addresses per audio
 * language plus m3u8 variants. Every field is public and is read or written directly.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import java.util.Vector;

public class MovieData {
	public String mv_name;
	public long mv_end;
	public long mv_spent;
	public long mv_start;
	public String mv_video_path; // 视频播放路径！
	/**
	 * mv_rate is a Vector, whose methods are synchronized.
	 */
	public Vector<Integer> mv_rate;
	public long mv_next_id;
	public int mv_next_idx;

	/**
	 * Values meant for mv_audio: 1 and 2.
	 */
	public static final int AUDIO_CN = 1;
	public static final int AUDIO_EN = 2;

	public int mv_audio;
	
	/*
	 * 普通画质
	 */
	public String mv_low;
	public String mv_low_cn;
	public String mv_low_en;
	
	/*
	 * 高清画质
	 */
	public String mv_high;
	public String mv_high_cn;
	public String mv_high_en;
	
	/*
	 * 播放地址
	 */
	public String mv_url;
	
	/*
	 * m3u8
	 * m3u8_cn_low，m3u8_cn_high，m3u8_en_low，m3u8_en_high
	 */
	public String m3u8_cn_low;
	public String m3u8_cn_high;
	public String m3u8_en_low;
	public String m3u8_en_high;
	
	public String androidVideoPath;
}
