/*
 * Converts between strings and numbers, byte sizes, URLs and clock times, mostly returning null, 0
 * or -1 instead of throwing on bad input. The time helpers share getHHmmssTime, which pads short
 * inputs to HH:mm:ss before parsing with SimpleDateFormat in the default time zone.
 */
package com.syrerio.library.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StringUtils {

	private static final String TAG = "StringUtils";

	public static String formatFloatString(String sValue, int fractionDigit) {
		String formatValue = null;
		try {
			// Returns null for empty input, for a fraction count of zero or less, or for text
			// Float cannot parse; for example, "3.14159" with 2 gives "3.14", with the separator
			// following the default locale.
			if (!TextUtils.isEmpty(sValue) && fractionDigit > 0) {
				Float fl = Float.valueOf(sValue);
				formatValue = String.format("%." + fractionDigit + "f", fl);
			}
		} catch (Exception ex) {
			LogUtils.e("formatFloatString error: " + ex);
		}

		return formatValue;
	}

	//Get value format string
	public static final String getByteFormatString(long value, String prefix) {
		String sFormat = value + " " + prefix;
		float valuek = (float) value / 1024.0f;
		LogUtils.d(
				"getByteFormatString: value=" + value + ", valuek=" + valuek);
		// Thresholds are 0.9 of each unit. With prefix B, 921 bytes stays "921 B" and 922 gives
		// "0.90 KB". From 943719 bytes on the megabyte form is used, so 1048576 gives "1.00 MB".
		if (valuek < 0.9f) {
			sFormat = String.format("%d %s", value, prefix);
		} else if (valuek >= 921.6f) {
			float valuem = (float) value / (1024.0f * 1024.0f);
			LogUtils.d("getByteFormatString: valuem=" + valuem);
			sFormat = String.format("%.2f M%s", valuem, prefix);
		} else {
			sFormat = String.format("%.2f K%s", valuek, prefix);
		}
		return sFormat;
	}

	public static final String formatUrlFromString(String url) {
		if (url != null && url.length() > 0) {
			if (!url.startsWith("http://") && !url.startsWith("https://")) {
				url = "http://" + url;
			}
		} else {
			url = "";
		}

		return url;
	}

	public static final String formatUrlWithHttps(String url) {
		if (url != null && url.length() > 0) {
			if (url.startsWith("http://")) {
				// Drops the seven characters of the plain http prefix before adding the secure
				// scheme.
				String temp = url.substring(7);
				url = "https://" + temp;
			} else if (!url.startsWith("https://")) {
				url = "https://" + url;
			}
		} else {
			url = "";
		}

		return url;
	}

	public static final String formatSystemTime(long timeInMilliseconds,
			String formatString) {
		String formatTime = null;

		// An empty pattern gives null; an invalid pattern makes the SimpleDateFormat constructor
		// throw, and that is not caught here.
		if (!TextUtils.isEmpty(formatString)) {
			Date date = new Date(timeInMilliseconds);
			formatTime = new SimpleDateFormat(formatString).format(date);
		}

		return formatTime;
	}

	public static final String addFormattedTime(String timeA, String timeB) {
		String timeSum = null;
		timeA = getHHmmssTime(timeA);
		timeB = getHHmmssTime(timeB);

		// Each parsed time includes the zone offset of 1 Jan 1970, so subtracting midnight's value
		// leaves it counted once for formatting. For example, "01:30" (padded to 00:01:30) plus
		// "00:45:00" gives "00:46:30". Sums past a day wrap, so 23:00:00 plus 02:00:00 gives
		// "01:00:00".
		long timeszoon = getLongTimeFromFormatted("00:00:00");
		long timeAzoom = getLongTimeFromFormatted(timeA);
		long timeBzoom = getLongTimeFromFormatted(timeB);
		long timeEzoom = timeAzoom + timeBzoom - timeszoon;

		// Either input being empty or null yields null.
		if (!TextUtils.isEmpty(timeA) && !TextUtils.isEmpty(timeB)) {
			try {
				timeSum = new SimpleDateFormat("HH:mm:ss").format(timeEzoom);
			} catch (Exception ex) {
				LogUtils.e("addFormattedTime error:" + ex);
			}
		}

		return timeSum;
	}

	/**
	 * The result is milliseconds since the epoch for that time on 1 Jan 1970 in the default zone,
	 * so "00:00:00" is zero only in UTC; empty or unparsable input gives 0.
	 */
	public static final long getLongTimeFromFormatted(String sTime) {
		long lTime = 0;
		sTime = getHHmmssTime(sTime);
		if (!TextUtils.isEmpty(sTime)) {
			try {
				Date date = new SimpleDateFormat("HH:mm:ss").parse(sTime);
				lTime = date.getTime();
			} catch (Exception ex) {
				LogUtils.e("getLongTimeFromFormatted error:" + ex);
			}
		}
		return lTime;
	}

	/**
	 * The date must match yyyy-MM-dd and the time is padded as above; empty parts or a parse
	 * failure give 0.
	 */
	public static final long getLongTimeFromFormatted(String sDate,
			String sTime) {
		long lTime = 0;
		sTime = getHHmmssTime(sTime);
		if (!TextUtils.isEmpty(sDate) && !TextUtils.isEmpty(sTime)) {
			try {
				String timeString = sDate + " " + sTime;
				Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
						.parse(timeString);
				lTime = date.getTime();
			} catch (Exception ex) {
				LogUtils.e("getLongTimeFromFormatted error:" + ex);
			}
		}
		return lTime;
	}

	public static final long toLong(String s) {
		// Empty or unparsable text gives 0.
		long l = 0;
		if(!TextUtils.isEmpty(s)) {
			try {
				l = Long.parseLong(s);
			} catch (Exception e) {
				LogUtils.e("toLong, parse error:" + e);
			}
		}
		return l;
	}

	public static final int toInteger(String s) {
		// Defaults to -1, so a failed parse and the text "-1" look the same to callers.
		int i = -1;
		if(!TextUtils.isEmpty(s)) {
			try {
				i = Integer.parseInt(s);
			} catch (Exception e) {
				LogUtils.e("toInteger, parse error:" + e);
			}
		}
		return i;
	}

	public static String formatTime(int milliSecond) {
		return formatTime(milliSecond, false);
	}

	public static String formatTime(int milliSecond, boolean withHour) {
		/* milliSecond ms */
		String text = "";
		// For example, 3725000 ms gives 3725 seconds, i.e. 1 h 2 min 5 s, shown as "01:02:05";
		// 65000 ms gives "01:05" without hours. Hours are not capped at 24.
		int totalSeconds = milliSecond / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		if (hours > 0) {
			minutes = minutes % 60;
		}
		if (withHour) {
			text = String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			if (hours > 0) {
				text = String
						.format("%02d:%02d:%02d", hours, minutes, seconds);
			} else {
				text = String.format("%02d:%02d", minutes, seconds);
			}
		}
		return text;
	}

	/**
	 * "45" becomes "00:00:45" and "12:34" becomes "00:12:34"; three or more parts, null and empty
	 * input are returned unchanged.
	 */
	private static final String getHHmmssTime(String input) {
		String time = input;
		if(!TextUtils.isEmpty(input)) {
			String[] parts = input.split(":");
			if(parts != null) {
				int pl = parts.length;
				if(pl == 1) {
					time = "00:00:"+input;
				} else if(pl == 2) {
					time = "00:"+input;
				}
			}
		}

		return time;
	}
}
