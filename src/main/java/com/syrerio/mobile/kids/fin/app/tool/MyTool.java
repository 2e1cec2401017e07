/*
 * Static helpers shared across the app: fire-and-forget HTTP statistics pings, Umeng event logging
 * with user, device and channel fields, memory-saving bitmap decoding, and queries for memory,
 * Wi-Fi, MAC address and screen density, plus a fixed pool of 15 threads. The only shared mutable
 * state is the static flag. statistics stamps flag on a plain call and repeats it on a later
 * loading-length call, so the two requests carry the same value.
 */
package com.syrerio.mobile.kids.fin.app.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class MyTool {
	private static final int THREAD_MAX_NUMBER = 15;

	/**
	 * Holds the timestamp of the last plain statistics call; a later call with isLoadingLen true
	 * sends this same value, pairing both requests.
	 */
	public static Long flag = 0L;

	/**
	 * Sends a statistics request on a background thread.
	 * 
	 * @param treaty
	 * @param loadingLen
	 * @param isLoadingLen
	 */
	public static void statistics(final int treaty, final long loadingLen,
			final boolean isLoadingLen) {

		new Thread(new Runnable() {
			public void run() {
				String urlString;
				// With isLoadingLen, the existing flag and loadingLen are appended; otherwise flag
				// is renewed first and sent alone. Both URLs carry the current time and the cookie
				// string.
				if (isLoadingLen) {
					urlString = Globals.URL_ANY + treaty + "?time="
							+ System.currentTimeMillis() + com.syrerio.mobile.kids.fin.app.application.Globals.COOKIE
							+ "&loadingLen=" + loadingLen + "&flag=" + flag;
				} else {
					flag = System.currentTimeMillis();
					urlString = Globals.URL_ANY + treaty + "?time="
							+ System.currentTimeMillis() + com.syrerio.mobile.kids.fin.app.application.Globals.COOKIE
							+ "&flag=" + flag;
				}
				Log.i("statistics", urlString);
				try {
					URL url = new URL(urlString);
					HttpURLConnection http = (HttpURLConnection) url
							.openConnection();
					http.setDoInput(true);
					http.setConnectTimeout(5000);
					// The response code is read only for logging; any failure, including the 5
					// second connect timeout, is printed and dropped.
					http.connect();
					Log.i("statistics", http.getResponseCode() + "");
					http.getResponseCode();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Decodes the image file at half size
	 * 
	 * @param pngPicture
	 */
	public static Bitmap ConversionPictureMode(String pngPicture) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 表示缩略
		// options指的是BitmapFactory.Options()
		options.inSampleSize = 2;
		return BitmapFactory.decodeFile(pngPicture, options);
	}

	/**
	 * Decodes the resource as ARGB_4444
	 * 
	 * @param con
	 * @param id
	 */
	public static Bitmap ConversionPictureMode2(Context con, int id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888, which halves memory at
		// the cost of color depth.
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		return BitmapFactory.decodeResource(con.getResources(), id, options);
	}

	/**
	 * 数据统计.友盟统计方式
	 * 
	 * @param con
	 * @param category
	 * @param action
	 * @param label
	 */
	public static void addStatistics(Context con, String category,
			String action, String label) {
		// Each addStatistics variant sends an Umeng event named by action, with category, userID,
		// deviceID, a fixed Channel and label; the variants differ only in their extra keys.
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", category);
		map.put("userID", Globals.SyreRioUserId + "");
		map.put("deviceID", Globals.deviceID + "");
		map.put("Channel", "9032");
		map.put("label", label);
		MobclickAgent.onEvent(con, action, map);
	}

	public static void addStatistics1(Context con, String category,
			String action, String label) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", category);
		map.put("userID", Globals.SyreRioUserId + "");
		map.put("deviceID", Globals.deviceID + "");
		map.put("Channel", "9032");
		map.put("planid", Globals.pid + "");
		map.put("label", label);
		MobclickAgent.onEvent(con, action, map);
	}

	public static void addStatistics2(Context con, String category,
			String action, String label, long videoid, int idx) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", category);
		map.put("userID", Globals.SyreRioUserId + "");
		map.put("deviceID", Globals.deviceID + "");
		map.put("Channel", "9032");

		// Here the video id and index come from the caller, whereas addStatistics3 takes the video
		// id from Globals.movieId.
		map.put("videoid", videoid + "");
		map.put("idx", idx + "");
		map.put("label", label);
		MobclickAgent.onEvent(con, action, map);
	}

	public static void addStatistics3(Context con, String category,
			String action, String label) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", category);
		map.put("userID", Globals.SyreRioUserId + "");
		map.put("deviceID", Globals.deviceID + "");
		map.put("Channel", "9032");

		map.put("videoid", Globals.movieId + "");
		map.put("label", label);
		MobclickAgent.onEvent(con, action, map);
	}

	public static String replaceBlank(String str) {
		// Every run of whitespace is removed; for example, "a b\n" becomes "ab".
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		return p.matcher(str).replaceAll("");
	}

	/**
	 * A fixed pool of 15 threads shared by all callers of getPool; any extra tasks wait in its
	 * queue.
	 */
	private static ExecutorService executorService = Executors
			.newFixedThreadPool(THREAD_MAX_NUMBER);

	public static ExecutorService getPool() {
		return executorService;
	}

	// 获取可用内存
	public static String getAvailMemory(Context con) {
		ActivityManager am = (ActivityManager) con
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		// availMem is in bytes, and Formatter turns it into a readable size string.
		am.getMemoryInfo(mi);

		Log.d("test", Formatter.formatFileSize(con, mi.availMem));// 转换成字符串的
		return Formatter.formatFileSize(con, mi.availMem);// 将获取的内存大小规格化
	}

	// 获取系统总内存
	public static long getTotalMemory(Context con) {
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		// Stays 0 when the file cannot be read.
		long initial_memory = 0;
		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 8192);
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
			// The first line has the form "MemTotal:   2048000 kB". Dropping the spaces, the
			// 9-character label and the kB suffix leaves 2048000, and dividing by 1024 gives 2000,
			// the total in megabytes.
			str2 = str2.replace(" ", "");
			str2 = str2.substring(9);
			str2 = str2.replace("kB", "");
			System.out.println("-----------" + str2);
			initial_memory = Integer.valueOf(str2).intValue() / 1024;
			localBufferedReader.close();

		} catch (IOException e) {
		}
		System.out.print("\u7cfb\u7edf\u603b\u5185\u5b58\u5927\u5c0f  :"
				+ initial_memory);
		return initial_memory;
	}

	public static PackageInfo getApkInfo(Context con, String apkPath) {
		// Reads package metadata from an APK file without installing it; the result is null if the
		// archive cannot be parsed.
		PackageInfo apkInfo = con.getPackageManager()
				.getPackageArchiveInfo(
						apkPath,
						PackageManager.GET_META_DATA);
		return apkInfo;
	}

	/**
	 * 检测网络是否是连接
	 * 
	 * @return
	 */
	public static boolean checkNetworkConnection(Context con) {
		ConnectivityManager connMgr = (ConnectivityManager) con
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the Wi-Fi interface is checked, and isAvailable reports whether it can be used, not
		// whether it is connected.
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi.isAvailable();
	}

	/**
	 * 获取MacAddress
	 * 
	 * @param c
	 * @return
	 */
	public static String getMacAddress(Context c) {
		// Returns null when there is no WifiManager, an empty string when no MAC is reported, and
		// otherwise the MAC with its colons removed.
		String mac = null;
		WifiManager wifiManager = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

		if(wifiManager != null) {
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();

		if(wifiinfo.getMacAddress()!=null){
		mac = wifiinfo.getMacAddress().replace(":", "");
		}
		else
		{
		mac = "";
		}
		}
		return mac;
		}
	
	
	
	/**
	 * 获取屏幕密度
	 * @param con
	 * @return
	 */
	public static float getDensity(Context con){
    	DisplayMetrics dm = con.getResources().getDisplayMetrics();
    	// density is the scale factor against 160 dpi, for example 2.0 on a 320 dpi screen.
    	float density = dm.density;
    	System.out.println("density================"+density);
    	return density;
    }
}
