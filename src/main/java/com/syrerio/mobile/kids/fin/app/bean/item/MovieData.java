/*
 * Parses an XML description of a video into a MovieData whose public fields hold stream links, ids
 * and timing values, plus a status code. processMovieData walks the document with a pull parser. A
 * data tag either confirms success or triggers an early error return, and each property tag copies
 * one key/value pair into the matching field. Check status before trusting the other fields: 100
 * means parsed, and an error result may still carry fields that were filled in before the failure.
 */
package com.syrerio.mobile.kids.fin.app.bean.item;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class MovieData {

	/**
	 * Audio-track constants; the parser below does not consult them and stores mutiaudio as a raw
	 * number.
	 */
	public static final int AUDIO_CN = 1;
	public static final int AUDIO_EN = 2;
	/**
	 * Set from the mutiaudio property: 3 for any three-character value, otherwise the digit in its
	 * first character.
	 */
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
	 * Result codes for status; an error code n from the data tag is stored as n plus STATUS_FAIL,
	 * so 3 gives 203 and -1 gives 199.
	 */
	public static final int STATUS_OK = 100;
	public static final int STATUS_FAIL = 200;
	public String videoUrl;

	/**
	 * 方法解释:处理接口返回的xml格式数据
	 * 
	 */
	public static MovieData processMovieData(InputStream inStream) {
		// A new object is returned on every path, never null; fields absent from the XML keep the
		// defaults 0 or null.
		MovieData moviedata = new MovieData();

		if (inStream == null) {

			// 输入流为空,返回失败状态
			moviedata.status = STATUS_FAIL;
		} else {
			// 接口返回了xml格式数据,解析此数据
			XmlPullParser xmlParser = Xml.newPullParser();

			try {
				// xml解析器,解析视频信息xml数据
				xmlParser.setInput(inStream, "UTF-8");

				int e_type = xmlParser.getEventType();

				while (e_type != XmlPullParser.END_DOCUMENT) {

					switch (e_type) {

					case XmlPullParser.START_TAG:

						// 解析data标签,获得状态值
						if (xmlParser.getName().equals("data")) {

							// The code is read from the first attribute by position, not by name;
							// a non-numeric value throws and the catch below sets STATUS_FAIL.
							String tempkey = xmlParser.getAttributeValue(0);
							int status_oper = Integer.valueOf(tempkey);

							// 判断是否返回错误
							if (status_oper > 1 || status_oper < 1) {

								// 返回错误状态
								moviedata.status = status_oper + STATUS_FAIL;
								// Any code other than 1 returns at once, so 0 yields status 200,
								// and properties after the data tag are never read.
								return moviedata;
							} else {

								// 返回正确
								moviedata.status = STATUS_OK;
							}
						}

						// 解析property标签
						if (xmlParser.getName().equals("property")) {
							// Key and value are taken from the first two attributes in order; a
							// key that matches no branch below is ignored.
							String tempkey = xmlParser.getAttributeValue(0);
							String tempValue = xmlParser.getAttributeValue(1);

							// 音轨
							if (tempkey != null
									&& tempkey
											.equals("mutiaudio")) {
								// A value of length 3 gives 3 and "2" gives 2; an empty value
								// throws in substring, so the whole parse reports STATUS_FAIL.
								if (tempValue.length() == 3) {
									// 双声道
									moviedata.mutiaudio = 3;
								} else {
									// 其他声道
									moviedata.mutiaudio = Integer.parseInt(tempValue.substring(0, 1));
								}  
							} else if (tempkey != null
									&& tempkey
											.equals("videoId")) {
								// Numeric keys are parsed strictly; a malformed number ends the
								// loop through the catch, keeping fields already set.
								moviedata.videoId = Long.parseLong(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("videoName")) {
								moviedata.videoName = tempValue;
							} else if (tempkey != null
									&& tempkey
											.equals("videoPath")) {
								moviedata.videoPath = tempValue;
							} else if (tempkey != null
									&& tempkey
											.equals("spent")) {
								moviedata.spent = Integer.parseInt(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("startTime")) {
								moviedata.startTime = Integer
										.parseInt(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("endTime")) {
								moviedata.endTime = Integer.parseInt(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("cn_low")) {
								moviedata.cn_low = tempValue;
							} else if (tempkey != null
									&& tempkey
											.equals("cn_high")) {
								moviedata.cn_high = tempValue;
							} else if (tempkey != null
									&& tempkey
											.equals("en_low")) {
								moviedata.en_low = tempValue;
							} else if (tempkey != null
									&& tempkey
											.equals("en_high")) {
								moviedata.en_high = tempValue;
							} else if (tempkey != null
									&& tempkey.equals("m3u8_cn_low")) {
								moviedata.m3u8_cn_low = tempValue;
							} else if (tempkey != null
									&& tempkey.equals("m3u8_cn_high")) {
								moviedata.m3u8_cn_high = tempValue;
							} else if (tempkey != null
									&& tempkey.equals("m3u8_en_low")) {
								moviedata.m3u8_en_low = tempValue;
							} else if (tempkey != null
									&& tempkey.equals("m3u8_en_high")) {
								moviedata.m3u8_en_high = tempValue;
							} else if (tempkey != null
									&& tempkey
											.equals("nextVideoId")) {
								moviedata.nextVideoId = Long
										.parseLong(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("videoIdx")) {
								moviedata.videoIdx = Integer.parseInt(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("nextIdx")) {
								moviedata.nextIdx = Integer.parseInt(tempValue);
							} else if (tempkey != null
									&& tempkey
											.equals("androidVideoPath")) {
								moviedata.androidVideoPath = tempValue;
							}
						}

						break;
					}
					e_type = xmlParser.next();
					// Set again after every event, so a document without any data tag still ends
					// as STATUS_OK; only the early return or the catch leaves another value.
					moviedata.status = STATUS_OK;

				}
			} catch (Exception e) {

				// Any parser, I/O or number error lands here.
				moviedata.status = STATUS_FAIL;
				e.printStackTrace();
			}
		}

		return moviedata;
	}

	@Override
	public String toString() {
		return "MovieData [mutiaudio=" + mutiaudio + ", languageControl="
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
	
	
}
