/*
 * Holds app-wide constants and mutable static state: server addresses and ids, user and playback
 * fields, device type codes and status codes. The mutable fields are plain unsynchronized statics
 * that any class can read and overwrite, so they hold a single app-wide value rather than
 * per-screen state.
 */
package com.syrerio.mobile.kids.fin.app;

public final class Globals {

	/**
	 * When false, the HDMI manager is never created and SyrerioApp.getHdmiState always reports
	 * HDMI_OFF.
	 */
	public static final Boolean isSEMobileHDMI  = false;
	public static final String ENV = "2";
	/**
	 * The version file name in URL_VERSION embeds the same 9032 as PPID.
	 */
	public static final String PPID = "9032";
	/**
	 * Overwritten at startup by SyrerioApp.onCreate with the installed package's versionName; this
	 * literal stays only if that lookup fails.
	 */
	public static String Version = "3.253";
	public static final Boolean isUpdate = true;
	public final static int DEVICE_FLASH = 1;
	public final static int DEVICE_IOS = 2;
	public final static int DEVICE_ANDROID_PHONE = 3;
	public final static int DEVICE_ANDROID_PAD = 4;
	/**
	 * Starts as DEVICE_ANDROID_PHONE.
	 */
	public static int Did = 3;
	/**
	 * SyreRioApiUrl and videoType have no initial value and stay null until assigned.
	 */
	public static String SyreRioApiUrl;
	public static String LeKanplatformUrl = "http://pda.kidsvideo.example";
	public static final String URL_VERSION = "http://res.kidsvideo.example/android/version_mobile_common_kids_fin_9032.xml";
	public static String videoType;
	public static final String PICCACHE = "cache";
	public static final String PATH_FILE_BUFFER_INDEX = "lk_img_index";

	public static long SyreRioUserId = 0;
	public static String syrerioUserName;
	public static String syrerioUserEmail; // 用户邮箱
	public static String syrerioRegisterData;
	public static String syrerioLoginData;
	public static int syrerioUserType;
	public static String syrerioNickName; // 用户名
	public static String syrerioStartTime; // 开始时间
	public static String lekanendTime; // 结束时间
	public static String movieIdx; // 电影idx

	public static int pid = 0;
	public static String deviceID;

	public static String support;

	public static Boolean canTongJi = true; // 是否可以统计

	public static int seek = 0; // 添加记忆播放

	public final static String ACTION_BIG_WIDGET_SERVICE = "org.anymobile.demo.service.IMM_UPDATE_SERVICE";

	public static final Boolean login_qq = true;
	public static String Site = "5";
	public static String URL_ANY = "http://statistic.kidsvideo.example:9090/"; // 后台统计接口
	/**
	 * These two paths begin with a slash, so they are relative and must be appended to a base
	 * address.
	 */
	public static String URL_QUERYVIDEO = "/queryVideoFiles.action"; // 播放相关接口
	public static String URL_INSERTUSERWATCH = "/insertUserWatchedVideo.action"; // 个人观看信息

	public static int playerTag = 0;
	public static String idx = "1";
	public static long movieId = 0; // 影片id
	/**
	 * movieId and MOVIEID are separate fields even though their names differ only in case.
	 */
	public static long MOVIEID = 0;
	public static int postion = 0; // 记忆播放记录
	public static boolean qqLogin = false;

	/**
	 * The status codes run from 1 through 9 without gaps; USER_STATUS starts at 0, which matches
	 * none of them.
	 */
	public static final int STATUS_SUC = 1;// 成功
	public static final int STATUC_ERROR = 2;// 网络问题
	public static final int STATUS_NOTLOGIN = 3;// 未登录
	public static final int STATUS_KICKOTHERS = 4;// 其他设备被顶
	public static final int STATUS_BEKICKED = 5;// 你被顶了
	public static final int STATUS_ACCOUNTTIMEEND = 6;// 会员时间失效
	public static final int STATUS_DENYTIME = 7;// 不在可观看的时间段
	public static final int STATUS_TOBUY = 8;// 未买此片
	
	public static final int STATUS_MUSTBUY = 9;
	public static int USER_STATUS;

	public static int HELP = -1;
	public static int FragmentTag = 0;
	public static int login_flag = 0;

}
