/*
 * Builds the request URLs that the kids app sends to its servers, as static methods that return
 * strings. Most methods join one of two base URLs with an endpoint path, the current user id from
 * UserManager.gSyreRioUserId, some fixed parameters and the COOKIE suffix. gSyreRioApiUrl serves
 * account, login and payment endpoints, and gSyreRioPlatformUrl serves catalog, collection and
 * parental-control endpoints. These bases, URL_QUERYVIDEO and URL_INSERTUSERWATCH are mutable
 * statics read at call time, so they must be assigned before the builders run; otherwise the text
 * "null" is concatenated in their place. The Tag methods hash a URL without COOKIE, so their
 * result does not change when the cookie does.
 */
package com.syrerio.kids.fin.app;

import android.net.Uri;
import android.text.TextUtils;

import com.syrerio.library.media.net.bean.SyrerioVideoParams;
import com.syrerio.library.utils.EncryptUtils;

/**
 * 连咔儿童版URL列表
 */
public class SyrerioKidsUrls
{
	// 访问服务器时附加在URL后的cookie参数
	public static String COOKIE = "";
	public static String SYRERIO_PLAYBACK_TEST_FILE = "";
	public static String SYRERIO_PLAYBACK_TEST_URL = "";
	/**
	 * Query fragment that sends each of the three identifier parameters with the literal text
	 * null.
	 */
	public static String SYRERIO_TV_NO_USE_STR = "&ck_odid=null&ck_idfadid=null&cookieid=null";

	private static final boolean DEBUG_GETINTERFACE = false;

	/**
	 * Base for account, registration, login and payment endpoints; null until assigned, in which
	 * case URLs built from it start with "null/".
	 */
	public static String gSyreRioApiUrl;
	/**
	 * Base for catalog, history, collection and parental-control endpoints; like gSyreRioApiUrl,
	 * it must be assigned before any builder that reads it.
	 */
	public static String gSyreRioPlatformUrl;
	public static String[] SYRERIO_DNS_SERVERS = null;
	public static final String SYRERIO_PLAYBACK_REPORT_URL = "http://pdc.syrerio.com/checkReport";

	public static final String URL_RES = "http://res1.syrerio.com";

	/**
	 * getUpdateUrl picks one of these three prefixes by platform and appends Globals.ENTRANCEID
	 * and ".xml".
	 */
	private static final String URL_PHONE_VERSION_PROFIX = "http://res.syrerio.com/android/kids/phone/version_mobile_common_kids_fin_";
	private static final String URL_TV_VERSION_PROFIX = "http://res.syrerio.com/android/kids/tv/version_tv_common_kids_";
	private static final String URL_TABLET_VERSION_PROFIX = "http://res.syrerio.com/android/version_pad_common_kids_fin_";

	public static String gLakanAdvReportUrl = "";
	public static String gLakanAdvStatUrl = "";

	public static String getKidsPhoneHomePageList()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/kidsHomePageList");
		// COOKIE is concatenated with no separator, so its own text must supply any leading
		// delimiter; when it is empty the URL simply ends after userId.
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getKidsPhoneHomeColumnList(int pageId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getPromotionInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&id=" + pageId + COOKIE;
		return target;
	}

	public static final String getKidsPhoneAllCartoonUrl()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getMovieColumnList");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static final String getKidsListInColumnByAgeUrl(int columnType)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getMovieListByAge");
		// The column id goes in columnId, and the paging and filter values that follow are fixed
		// for every call.
		String target = sb.toString() + "?columnId=" + columnType + "&userId="
		    + UserManager.gSyreRioUserId + "&p1=0&p2=0&start=1&end=-1&type=1"
		    + COOKIE;
		return target;
	}

	public static final String getKidsPhoneFavoriteUrl()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getMovieList");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&type=1&t1=0&p1=1&p2=0&start=1&end=-1&" + COOKIE;
		return target;
	}

	/**
	 * 获取已购的所有专辑
	 */
	public static final String getPaidSerialsUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getVideoPayRecordList.action");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	/**
	 * 提交孩子的信息，包括年龄性别
	 */
	public static final String getInsertUserChildUrl(int gender, int birthYear,
	    int birthMonth, int birthDate)
	{
		StringBuilder sb = new StringBuilder();
		// Uses the API base rather than the platform base; the numbers are sent as given, with no
		// range check, so month 3 becomes month=3.
		sb.append(gSyreRioApiUrl);
		sb.append("/insertUserChild");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&year=" + birthYear + "&month=" + birthMonth + "&day=" + birthDate
		    + "&sex=" + gender + COOKIE;
		return target;
	}

	public static final String getKidsCartoonInfoUrl(long videoId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getTVInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + COOKIE;
		return target;
	}

	public static String getKidsCartoonListInfo(long videoId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getTVListInfoNew");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + "&start=1&end=-1" + COOKIE;
		return target;
	}

	public static String getKidsCartoonRecommendsList(long videoId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/videoRecommend");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationPageList(int pageId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getColumnsByPageId");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&pageId=" + pageId + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationSubPageList(int id)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getPromotionInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&id=" + id + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationCancelCollectViedo(String videoId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/userCustomVideo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoIds=" + videoId + "&method=del" + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationAddCollectViedo(String videoId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/userCustomVideo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoIds=" + videoId + "&method=add" + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationSubDetailPageData(int videoId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/parentTVInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationTagGroupList()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/tagGroupsAction");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationSearchInfoList(String tagId)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/findVideoByTags");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&tags=" + tagId + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationHotSearchList()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getHotKidsVideo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimationSearchListByKeyWord(String keyWord)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/searchVideo");
		// Uri.encode percent-encodes the keyword, so spaces and non-ASCII text survive; "a b" is
		// sent as a%20b. searchType is fixed at 4.
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&keyWord=" + Uri.encode(keyWord) + "&searchType=4" + COOKIE;
		return target;
	}

	public static String getKidsSelectAnimnSearchThikWorkByKeyWord(String keyWord)
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/searchComplete");
		// Same query as the keyword search above, sent to searchComplete instead of searchVideo.
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&keyWord=" + Uri.encode(keyWord) + "&searchType=4" + COOKIE;
		return target;
	}

	public static String getKidsParentMessage()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getUserCusMsg");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&num=5" + COOKIE;
		return target;
	}

	/**
	 * 获取支付华为的签名信息
	 */
	public static final String getHuaweiPayOrderInfoSign(String orderInfo)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		// The caller's orderInfo becomes the whole query after "?" and is appended unencoded;
		// neither userId nor COOKIE is added.
		sb.append("/payment/hwSign?");
		String target = sb.toString() + orderInfo;
		return target;
	}

	/**
	 * 获取支付宝的签名信息
	 */
	public static final String getAliOrderInfoSign(String orderInfo)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/payment/aliSign?");
		String target = sb.toString() + orderInfo;
		return target;
	}

	/**
	 * 支付宝支付结果通知服务器验证
	 */
	public static final String getAliVerifyUrl(String result)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		// The result text is appended raw after result=, so any "&" or "=" inside it would split
		// into extra parameters.
		sb.append("/payment/aliVerify?result=");
		String target = sb.toString() + result;
		return target;
	}

	/**
	 * 华为支付的通知服务器的验证
	 */
	public static final String getHuaweiPayResultSignVerifyUrl(String resultSign)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		// Like the other signing URLs, the caller supplies the complete query string.
		sb.append("/payment/hwVerify?");
		String target = sb.toString() + resultSign;
		return target;
	}

	/**
	 * 获取浮动支付信息
	 */
	public static final String getPayFloatInfo()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getPayFloatInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	/**
	 * 获取专辑的付费方案列表
	 */
	public static final String getSerialsPayPlanList(long videoId)
	{
		StringBuilder sb = new StringBuilder();
		// Pay plans come from the API base, keyed by both userId and videoId.
		sb.append(gSyreRioApiUrl);
		sb.append("/queryVideoPayPlanListAjax.action");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + COOKIE;
		return target;
	}

	public static final String getPayPlanInfo(int planID, long videoId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/queryVideoPayPlanAjax.action");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&planId=" + planID + "&videoId=" + videoId + COOKIE;
		return target;
	}

	public static final String getParentCtrlInfoUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getParentalCtrl");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getSyrerioKidsTVHomeJson()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/androidTv/getIndexJsonData.action");
		// The plain URL carries COOKIE, while the Tag variant below hashes the same URL without
		// it.
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getSyrerioKidsTVHomeJsonTag()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/androidTv/getIndexJsonData.action");
		// The getMD5String digest covers base, path and userId, so it changes with the user but
		// not with COOKIE.
		return EncryptUtils.getMD5String(sb.toString() + "?userId="
		    + UserManager.gSyreRioUserId);
	}

	public static final String getSyrerioKidsAgedTagJson(int pageId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/androidTv/getColumnJsonData.action");
		// pageId comes before userId here, the reverse of most builders.
		return sb.toString() + "?pageId=" + pageId + "&userId="
		    + UserManager.gSyreRioUserId + COOKIE;
	}

	public static final String getSyrerioKidsAgedColumnItemInfo(int columnId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/androidTv/getVideoJsonData.action");
		return sb.toString() + "?columnId=" + columnId + "&userId="
		    + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getTvInfo(long videoId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getTVInfo");
		// Adds type=1, which getKidsCartoonInfoUrl leaves out.
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + "&type=1" + COOKIE;
		return target;
	}

	public static String getMovieList(long videoId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getTVListInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + videoId + "&start=1&end=-1" + COOKIE;
		return target;
	}

	public static String getRecommendList(String channel, long videoId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		// The channel text becomes the path segment directly, and only videoId is sent, with no
		// userId or COOKIE.
		sb.append("/" + channel);
		String target = sb.toString() + "?videoId=" + videoId;
		return target;
	}

	public static String getChangeCollectionUrl(long id, boolean isCollecting)
	{
		// true sends method=add and false sends method=cancel.
		String add = "cancel";
		if (isCollecting)
			add = "add";
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/collect");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&videoId=" + id + "&method=" + add + COOKIE;
		return target;
	}

	public static String getRecentPlays()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getHistoryListAjax");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&start=1&end=-1" + COOKIE;
		return target;
	}

	/**
	 * description:获取收藏列表URL
	 */
	public static String getCollectionListUrl()
	{
		// The value named t1 fills the end parameter, while the t1 parameter stays fixed at 0: a
		// userId above 0 gives end=-1, and a userId of 0 or less gives end=0.
		int t1 = 0;
		if (UserManager.gSyreRioUserId > 0)
			t1 = -1;
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getMovieList");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&type=1&t1=0&p1=1&p2=0&start=1&end=" + t1 + COOKIE;
		return target;
	}

	public static String getMovieList_history(int type)
	{
		// Only type 3 changes the defaults: it sets p1=1 and, for a userId of 0 or less, end=0.
		// Type 3 with userId 5 gives p1=1 and end=-1, and any other type gives p1=0 and end=-1.
		int t1 = -1;
		int p1 = 0;
		if (type == 3)
		{
			p1 = 1;
			if (UserManager.gSyreRioUserId <= 0)
				t1 = 0;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getMovieList");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&type=1&t1=0&p1=" + p1 + "&p2=0&start=1&end=" + t1 + COOKIE;
		return target;
	}

	public static String getColumnID(String channel)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		// getColumnIdsUrl builds the same URL for the same channel.
		sb.append("/" + channel);
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static final String getInsertUserWatchUrl(long videoId, int videoType,
	    int stopTime, int watchTime, int totalTime)
	{
		StringBuilder sb = new StringBuilder();
		// URL_INSERTUSERWATCH starts as the bare path, so the result is an absolute URL only if a
		// full URL has been assigned to it before this call.
		sb.append(URL_INSERTUSERWATCH);
		sb.append("?videoId=");
		sb.append(videoId);
		sb.append("&idx=");
		// videoType is sent as idx and watchTime as timeLen; the argument names and the parameter
		// names differ.
		sb.append(videoType);
		sb.append("&timeLen=");
		sb.append(watchTime);
		sb.append("&stopTime=");
		sb.append(stopTime);
		sb.append("&totalTime=");
		sb.append(totalTime);
		sb.append("&vol=0&userId=");
		sb.append(UserManager.gSyreRioUserId);
		sb.append("&s=2");
		sb.append("&did=");
		// did carries the platform code from Globals.CK_PLATFORM, the same value that getUpdateUrl
		// branches on.
		sb.append(Globals.CK_PLATFORM);
		String target = sb.toString() + COOKIE;
		return target;
	}

	public static final String getSyrerioInterfaceUrl()
	{
		// env is fixed at 2, and the Tag method below must use the same value so that its hash
		// matches this URL minus COOKIE.
		int debuginfo = 2;
		String target = "http://account.syrerio.com/getInterfaceUrl?env=" + debuginfo
		    + COOKIE;
		return target;
	}

	public static final String getSyrerioInterfaceUrlTag()
	{
		int debuginfo = 2;
		return EncryptUtils
		    .getMD5String("http://account.syrerio.com/getInterfaceUrl?env="
		        + debuginfo);
	}

	public static final String getColumnIdsUrl(String channel)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/" + channel);
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static final String getColumnInfoUrl(String channel, int channelId,
	    int vodType)
	{
		StringBuilder sb = new StringBuilder();
		String id = "&id=";
		// vodType 2 sends the id as columnId, and any other value sends it as id; for example,
		// vodType 2 with channelId 7 gives columnId=7.
		if (vodType == 2)
		{
			id = "&columnId=";
		}
		else
		{
			id = "&id=";
		}
		sb.append(gSyreRioPlatformUrl);
		sb.append("/" + channel);
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + id + channelId + COOKIE;
		return target;
	}

	public static final String getUpdateUrl()
	{
		// Every branch below reassigns this value, so this default is never the one returned.
		String target = URL_PHONE_VERSION_PROFIX;
		// "3" selects the phone prefix, "4" selects the tablet prefix, and anything else selects
		// the TV prefix; a null CK_PLATFORM throws NullPointerException at this call.
		if (Globals.CK_PLATFORM.equalsIgnoreCase("3"))
		{
			target = URL_PHONE_VERSION_PROFIX;
		}
		else if (Globals.CK_PLATFORM.equalsIgnoreCase("4"))
		{
			target = URL_TABLET_VERSION_PROFIX;
		}
		else
		{
			target = URL_TV_VERSION_PROFIX;
		}
		// The current time in milliseconds is sent as read, so every call produces a different
		// URL.
		target += Globals.ENTRANCEID + ".xml?read=" + System.currentTimeMillis();
		return target;
	}

	public static final String getRegistInfoUrl(String regName, String regPwd)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/androidRegisterAjax");
		// regName is sent twice, as username and as uname, and neither value is URL-encoded.
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&username=" + regName + "&password=" + regPwd + "&uname=" + regName
		    + COOKIE;
		return target;
	}

	public static String getPayListInfo()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/queryPayPlanListAjax");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getPayOrderInfo(int payType)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/queryPayPlanInfoAjax");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&planId=" + payType + COOKIE;
		return target;
	}

	public static String getSerialsPayPlanOrderInfo(int payType)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		// The payType argument is sent as planId, like getPayOrderInfo, but to the order-creation
		// endpoint.
		sb.append("/payment/createVideoPayOrder");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&planId=" + payType + COOKIE;
		return target;
	}

	public static String getUserPayCheckInfo()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/payment/androidVerifyPayment");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getUserInfo()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/getUserInfoAjax");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + COOKIE;
		return target;
	}

	public static String getUserInfoTag()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/getUserInfoAjax");
		// Hashes the getUserInfo URL without COOKIE, just as the other Tag methods do.
		return EncryptUtils.getMD5String(sb.toString() + "?userId="
		    + UserManager.gSyreRioUserId);
	}

	public static String getLoginInfo(String userName, String pwd)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/loginAjax");
		// Sends no userId, unlike most API builders here; the name and password are inserted
		// without encoding.
		String target = sb.toString() + "?loginname=" + userName + "&password="
		    + pwd + COOKIE;
		return target;
	}

	public static String getYunPayInfo(String productId, int payStatus,
	    int payChannel)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/androidPayResultAjax");
		// payChannel is sent as payType and payStatus as status, so the arguments and the
		// parameter names do not line up.
		String target = sb.toString() + "?productId=" + productId + "&payType="
		    + payChannel + "&status=" + payStatus + "&userId="
		    + UserManager.gSyreRioUserId + COOKIE;
		return target;
	}

	public static String getPlayerFavoritiesInfoUrl(int pageId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getPromotionInfo");
		String target = sb.toString() + "?userId=" + UserManager.gSyreRioUserId
		    + "&id=" + pageId + COOKIE;
		return target;
	}

	public static String getMovieData(SyrerioVideoParams syrerioVideoParams)
	{
		// A null params object throws NullPointerException at the first field read, and
		// URL_QUERYVIDEO must already be assigned or the URL begins with "null".
		StringBuffer urlSb = new StringBuffer();
		urlSb.append(URL_QUERYVIDEO);
		urlSb.append("?videoId=");
		urlSb.append(syrerioVideoParams.movieId);
		urlSb.append("&videoType=");
		urlSb.append(syrerioVideoParams.movieType);
		urlSb.append("&idx=");
		urlSb.append(syrerioVideoParams.movieIdx);
		urlSb.append("&mutiaudio=");
		urlSb.append(syrerioVideoParams.movieAudio);
		urlSb.append("&did=");
		urlSb.append(Globals.CK_PLATFORM);
		// COOKIE sits in the middle here, before userId, so a non-empty cookie must be a complete
		// fragment that starts with its own delimiter.
		urlSb.append(COOKIE);
		urlSb.append("&userId=");
		// userId comes from the params object, not from UserManager as in the other builders.
		urlSb.append(syrerioVideoParams.userId);
		urlSb.append("&s=2");
		// KICK
		urlSb.append("&kick=true");
		urlSb.append("&isHistory=");
		urlSb.append(syrerioVideoParams.fromHistroyPage);
		urlSb.append("&uuid=");
		urlSb.append(syrerioVideoParams.uuid);

		urlSb.append("&from=");
		urlSb.append(syrerioVideoParams.usage);

		String target = urlSb.toString();
		return target;
	}

	public static final String getAutoRegisterUrl()
	{
		// "?" is followed directly by COOKIE, so an empty cookie leaves the URL ending in "?".
		String target = gSyreRioApiUrl + "/appAutoRegister?" + COOKIE;
		return target;
	}

	public static final String getAutoRegisterUrlTag()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/appAutoRegister");
		// The hash covers only the base and the path, with no "?" and no COOKIE.
		return EncryptUtils.getMD5String(sb.toString());
	}

	public static final String getDetailRecommentsUrl(long videoId)
	{
		StringBuffer urlSb = new StringBuffer();
		urlSb.append(gSyreRioPlatformUrl);
		// Sends only videoId, with no userId or COOKIE.
		urlSb.append("/getVideoRecommend?videoId=");
		urlSb.append(videoId);
		String target = urlSb.toString();
		return target;
	}

	/** 查询用图像扫描支付的结果 */
	public static final String getTDCPayResultUrl(String orderId)
	{
		StringBuffer urlSb = new StringBuffer();
		urlSb.append(gSyreRioApiUrl);
		urlSb.append("/payment/queryOnlinePayment?orderId=");
		urlSb.append(orderId);
		urlSb.append("&_=");
		// The timestamp sent as "_" makes each polling URL different.
		urlSb.append(System.currentTimeMillis());
		String target = urlSb.toString();
		return target;
	}

	public static final String getTdcImageUrl(String orderId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/payment/codeImg?orderId=");
		sb.append(orderId);
		sb.append("&userId=");
		sb.append(UserManager.gSyreRioUserId);
		// COOKIE is appended after userId, the same order as the getMD5-free builders above.
		return sb.toString() + COOKIE;
	}

	public static String getAllChannelsInfos()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		// Returns the bare endpoint with no query parameters at all.
		sb.append("/getAllChannels.action");
		return sb.toString();
	}

	public static String getChannelIdProgram(int channelType)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getProgramList.action");
		// This builder and the next three send no COOKIE.
		return sb.toString() + "?channelId=" + channelType;
	}

	public static String getAllNoAdProgram(int channelId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getProgramNames.action");
		return sb.toString() + "?channelId=" + channelId + "&userId="
		    + UserManager.gSyreRioUserId;
	}

	public static String getPlayerWatchRecord()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getHistoryList.action");
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId;
	}

	public static String getCollectListStatus(String videoIds)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getCollectStatus.action");
		// videoIds is inserted as given, without encoding.
		return sb.toString() + "?videoIds=" + videoIds + "&userId="
		    + UserManager.gSyreRioUserId;
	}

	public static String getParentsHomePageListUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/parentsHomePageList");
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getParentsHomePagePromotionInfoUrl(long id)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getPromotionInfo");
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + "&id="
		    + id + COOKIE;
	}

	public static String getUserWatchedViedoPercentUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getUserWatchedViedoPercent");
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getRegisterNewUserUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/androidRegisterAjax");
		// Same endpoint as getRegistInfoUrl, but with only userId and COOKIE in the query.
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getCheckUserPasswordUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/checkPasswordAjax");
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getParentCtrInfoUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/getParentalCtrl");
		// Produces the same URL as getParentCtrlInfoUrl.
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getSetParentCtrInfoUrl()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioPlatformUrl);
		sb.append("/setParentalCtrl");
		return sb.toString() + "?userId=" + UserManager.gSyreRioUserId + COOKIE;
	}

	public static String getQQLoginUrl(String token, String openId, String secret)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/nativeLoginQQAjax");
		// Token, openId and secret are inserted without URL encoding.
		return sb.toString() + "?token=" + token + "&openId=" + openId
		    + "&secret=" + secret + COOKIE;
	}

	public static String getSinaLoginUrl(String token, String uid)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/nativeLoginSinaAjax");
		return sb.toString() + "?token=" + token + "&uid=" + uid + COOKIE;
	}

	public static String getHuaweiLoginUrl(String token, String openId)
	{
		StringBuilder sb = new StringBuilder();
		sb.append(gSyreRioApiUrl);
		sb.append("/nativeLoginHuaweiAjax");
		return sb.toString() + "?token=" + token + "&openId=" + openId + COOKIE;
	}

	public static String URL_INSERTUSERWATCH_PATH = "/insertUserWatchedVideo.action";
	/**
	 * This value is copied from the path at class initialization, so changing
	 * URL_INSERTUSERWATCH_PATH afterwards does not change it.
	 */
	public static String URL_INSERTUSERWATCH = URL_INSERTUSERWATCH_PATH;
	// for video play info
	public static final String URL_VIDEO_QUERYVIDEO = "/queryVideoFiles.action";

	/**
	 * null until assigned; getMovieData starts every URL with this value.
	 */
	public static String URL_QUERYVIDEO;
	public static String URL_ANY = "http://statistic.syrerio.com/";

	/**
	 * Returns null for a null or empty url. Otherwise it drops everything from the last "&ip="
	 * onward and hashes the rest, so URLs that differ only in that trailing part get the same tag.
	 */
	public static String getUrlMD5Tag(String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			// 去掉"&ip="之后的部分再计算MD5
			int ipIndex = url.lastIndexOf("&ip=");
			// "a?x=1&ip=9" is hashed as "a?x=1"; a url that begins with "&ip=" leaves an empty
			// string, so null is returned.
			String tmpUrl = ipIndex >= 0 ? url.substring(0, ipIndex) : url;
			if (!TextUtils.isEmpty(tmpUrl))
			{
				return EncryptUtils.getMD5String(tmpUrl);
			}
		}
		return null;
	}
}
