/*
 * Builds the request URLs the app sends to its platform and account servers, as strings assembled
 * with a StringBuilder. Every method is a stateless static that starts from a base address,
 * appends a path and query parameters, and returns the result; nothing is sent from here. Most
 * methods read the base address and current user id from Globals at call time, so the values set
 * there before the call decide the output. A few read UserManager.gSyreRioUserId and the base
 * addresses on com.syrerio.kids.fin.app.SyrerioKidsUrls instead, and most end with Globals.COOKIE
 * appended as-is.
 */
package com.syrerio.mobile.kids.fin.app.bean;

import android.net.Uri;

import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.list.ParentalCtrlSetting;

import java.util.List;

public final class SyrerioKidsUrls {
	
	/**
	 * Adds ck_platform=3 and num=count after the user id; count is appended as a plain int, so
	 * zero or negative values pass through unchanged.
	 */
	public static final String getCustomMsgUrl(int count){
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getUserCusMsg?userId=").append(Globals.SyreRioUserId);
		sb.append("&ck_platform=").append(3).append("&num=").append(count).append(Globals.COOKIE);
		return sb.toString();
	}
	
	public static final String getHomePageUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/kidsHomePageList?userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}

	/**
	 * strUrlTag becomes the path segment itself, so the caller picks the endpoint; the result has
	 * the form base/strUrlTag?userId=<id> followed by COOKIE.
	 */
	public static final String getColumnIdsUrl(String strUrlTag) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/").append(strUrlTag).append("?userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}

	public static final String getColumnContentUrl(int columnId) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getPromotionInfo?id=").append(columnId).append("&userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}

	/**
	 * Only flag 2 switches the id parameter name to columnId; any other flag uses id. For example,
	 * strTag "list", columnId 7 and flag 2 give base/list?userId=<id>&columnId=7, while flag 1
	 * gives &id=7 instead.
	 */
	public static final String getColumnInfoUrl(String strTag, int columnId, int flag) {
		String strIdTag = "&id=";
		if (2 == flag) {
			strIdTag = "&columnId=";
		}
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/").append(strTag).append("?userId=")
		.append(Globals.SyreRioUserId).append(strIdTag).append(columnId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	public static final String getAllCartoonUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getMovieColumnList?userId=").append(Globals.SyreRioUserId);
		sb.append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * The paging values p1=0, p2=0, start=1, end=-1 and type=1 are fixed here, so only columnId
	 * varies between calls.
	 */
	public static final String getListInColumnByAgeUrl(int columnId) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getMovieListByAge").append("?columnId=").append(columnId).append("&userId=")
		.append(Globals.SyreRioUserId).append("&p1=0&p2=0&start=1&end=-1&type=1");
		sb.append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * The fixed query ends with a literal "&" before COOKIE, so the COOKIE text follows that
	 * ampersand directly.
	 */
	public static final String getCollectionUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getMovieList").append("?userId=").append(Globals.SyreRioUserId).append("&type=1&t1=0&p1=1&p2=0&start=1&end=-1&");
		sb.append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * strVids and action are appended without encoding, so the caller passes them already in
	 * query-safe form.
	 */
	public static final String getCollectEventUrl(String action, String strVids) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/collect").append("?userId=").append(Globals.SyreRioUserId).append("&videoId=")
		.append(strVids).append("&method=").append(action).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Reads its base address from com.syrerio.kids.fin.app.SyrerioKidsUrls and its user id from
	 * UserManager, not from Globals, so its output follows those fields.
	 */
	public static final String getKidsCartoonInfoUrl(long vid) {
		StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioPlatformUrl));
		sb.append("/getTVInfo").append("?userId=").append(UserManager.gSyreRioUserId).append("&videoId=").append(vid).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Requests the episode list from start=1 to end=-1 using the Globals base and user id;
	 * getMovieListInfo and getChildDetaList build the same path from the other sources.
	 */
	public static final String getEpisodeListUrl(long vid) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getTVListInfo?userId=").append(Globals.SyreRioUserId).append("&videoId=").append(vid);
		sb.append("&start=1&end=-1").append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Like getKidsCartoonInfoUrl, takes its base and user id from
	 * com.syrerio.kids.fin.app.SyrerioKidsUrls and UserManager.
	 */
	public static final String getParentCtrlInfoUrl(){
		StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioPlatformUrl));
		sb.append("/getParentalCtrl?userId=").append(UserManager.gSyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	public static final String getParentsHomePageUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/parentsHomePageList?userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * When brief is true, "&num=2" is inserted between the user id and COOKIE; when false the num
	 * parameter is left out entirely.
	 */
	public static final String getPercentagedListUrl(boolean brief) {
		String strCount = "";
		if (brief) {
			strCount = "&num=2";
		}
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getUserWatchedViedoPercent?userId=")
		.append(Globals.SyreRioUserId).append(strCount).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Puts videoId before userId; getMovieInfoByParentsMode builds the same path and order from a
	 * String id.
	 */
	public static final String getParentsCartoonInfoUrl(long vid) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/parentTVInfo").append("?videoId=").append(vid).append("&userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * vids is inserted as one already-joined string; getAlterChildrenListUrl builds the same URL
	 * from a list.
	 */
	public static final String getChildListActionUrl(String action,String vids){
		StringBuilder sb =new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/userCustomVideo").append("?userId=").append(Globals.SyreRioUserId);
		sb.append("&videoIds=").append(vids).append("&method=").append(action).append(Globals.COOKIE);
		return sb.toString();
		
	}
	
	/**
	 * Uses Globals.pageId as the only parameter besides COOKIE, with no user id.
	 */
	public static final String getCartoonFilterHomeUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getColumnsByPageId?pageId=").append(Globals.pageId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Returns just the base plus the path, with no query string and no COOKIE.
	 */
	public static final String getTopicTaglist() {
			StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
			sb.append("/tagGroupsAction");
			return sb.toString();
		}
	/**
	 * The promotion id 2819 is fixed in the query, so this always targets that one promotion for
	 * the current user.
	 */
	public static final String getChildCartoonListUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getPromotionInfo?userId=").append(Globals.SyreRioUserId).append("&id=2819");
		sb.append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * The three conditions are joined with commas into a single tags value, in age, language,
	 * category order. For example, "a", "b", "c" give tags=a,b,c; a null argument is appended by
	 * StringBuilder as the text "null".
	 */
	public static final String getTagFilterUrl(String ageCondition, String languageCondition, String categoryCondition) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/findVideoByTags").append("?userId=").append(Globals.SyreRioUserId).append("&tags=")
		.append(ageCondition).append(",").append(languageCondition)
		.append(",").append(categoryCondition).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Carries only keyWord, searchType=4 and site=5, with no user id and no COOKIE; words is
	 * appended without encoding.
	 */
	public static final String getKeywordUrl(String words) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/searchComplete").append("?keyWord=").append(words)
		.append("&searchType=4").append("&site=5");
		return sb.toString();
	}
	
	public static final String getKeywordFilterUrl(String words) {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/searchVideo").append("?userId=").append(Globals.SyreRioUserId)
		.append("&keyWord=").append(words).append("&searchType=4").append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * start and end are Strings inserted verbatim, so the caller formats the range bounds.
	 */
	public static final String getHotRecommentUrl(String start, String end){
		StringBuilder builder = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		builder.append("/getHotKidsVideo").append("?userId=").append(Globals.SyreRioUserId)
		.append("&start=").append(start).append("&end=").append(end).append(Globals.COOKIE);
		return builder.toString();
	}
	
	/**
	 * Uses the API base rather than the platform base; getUserInfo returns the identical string.
	 */
	public static final String getUserInfoUrl() {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/getUserInfoAjax?userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
	    return sb.toString();
	}
	
	/**
	 * Appends the current time in milliseconds as read, so two calls made at different times give
	 * different URLs for the same version resource.
	 */
	public static final String getUpdateUrl(){
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.URL_VERSION));
		sb.append("?read=").append(System.currentTimeMillis());
		return sb.toString();
	}
	
	/**
	 * Same endpoint as getCustomMsgUrl but with a fixed num=5 placed after COOKIE and no
	 * ck_platform parameter.
	 */
	public static final String getUserCusMsqUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		sb.append("/getUserCusMsg?userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE).append("&num=5");
		return sb.toString();
	}
	
	/**
	 * Ends the path with "?" and appends COOKIE directly, so COOKIE supplies the whole query.
	 */
	public static final String getQueryPayPlanListAjaxUrl() {
		StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioApiUrl));
		sb.append("/queryPayPlanListAjax?").append(Globals.COOKIE);
		return sb.toString();
	}

	/**
	 * Uses a fixed host instead of a Globals base, with env set to 2 and COOKIE appended directly
	 * after it.
	 */
	public static final String getSyrerioInterfaceUrl() {
		return "http://account.vendor-service.example/getInterfaceUrl?env="+2+Globals.COOKIE;
	}

	public static final String getAutoRegisterUrl() {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/appAutoRegister?").append(Globals.COOKIE);
	    return sb.toString();
	}
	
	public static String getUserInfo(){
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		sb.append("/getUserInfoAjax?userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	public static String getVerifyPaymentUrl(){
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		sb.append("/payment/androidVerifyPayment?").append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Takes the user id as an argument instead of reading Globals.SyreRioUserId, so a caller can
	 * query payments for any given id.
	 */
	public static String getUserPayMentAjax(long syreRioUserId){
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		sb.append("/getUserPaymentAjax?userId=").append(syreRioUserId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	/**
	 * Reads its base from com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioApiUrl and the user
	 * from UserManager, unlike getSerialsPayPlanOrderInfo below.
	 */
	public static String getPayPlanUrl(int planId) {
		StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioApiUrl));
		sb.append("/queryPayPlanInfoAjax?userId=").append(UserManager.gSyreRioUserId).append("&planId=").append(planId).append(Globals.COOKIE);
		return sb.toString();
	}
	
	public static String getSerialsPayPlanOrderInfo(int planId){
		StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		sb.append("/payment/createVideoPayOrder?userId=").append(Globals.SyreRioUserId).append("&planId=").append(planId).append(Globals.COOKIE);
		return sb.toString();
	}
	/**
	 * The orderId argument is sent under the name productId; cmccId, payType and status follow the
	 * user id in that order.
	 */
	public static String getCheckPayMentUrl(String orderId, String cmccId, int payType, int status)
	  {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/androidPayResultAjax?productId=").append(orderId).append("&userId=").append(Globals.SyreRioUserId).append("&cmccId=").append(cmccId).append("&payType=").append(payType).append("&status=").append(status).append(Globals.COOKIE);
	    return sb.toString();
	  }

	  /**
	   * params is appended straight after "?", so the caller must pass a complete query string
	   * such as a=1&b=2; no COOKIE is added.
	   */
	  public static final String getAliOrderInfoSign(String params)
	  {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/payment/aliSign?").append(params);
	    return sb.toString();
	  }
	  
	  /**
	   * Unlike the Huawei variant, wraps the value as result=<result>, so only the raw result is
	   * passed in.
	   */
	  public static final String getCheckAlipayResultSignUrl(String result) {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/payment/aliVerify?result=").append(result);
	    return sb.toString();
	  }
	  public static final String getHuaweiPayOrderInfoSign(String params)
	  {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/payment/hwSign?").append(params);
	    return sb.toString();
	  }
	  
	  /**
	   * Appends result directly after "?" with no parameter name, so the caller's string must
	   * already be in key=value form.
	   */
	  public static final String getCheckHuaweiPayResultSignUrl(String result) {
	    StringBuilder sb = new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
	    sb.append("/payment/hwVerify?").append(result);
	    return sb.toString();
	  }
	  
	  public static String getMovieInfoByParentsMode(String videoId){
		  StringBuilder sb =new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		  sb.append("/parentTVInfo?videoId=").append(videoId).append("&userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		  return sb.toString();
	  }
	  
	  /**
	   * Joins the ids with commas, adding a separator only before the second and later items;
	   * ["11","12","13"] becomes 11,12,13. An empty list leaves videoIds empty, and a null list
	   * fails on size().
	   */
	  public static String getAlterChildrenListUrl(List<String> videoIds,String method){
		  StringBuffer videoIdsStr=new StringBuffer();
		  for(int i=0;i<videoIds.size();i++){
			  if(i==0){
				  videoIdsStr.append(videoIds.get(i));
			  }else{
				videoIdsStr.append(",");
				videoIdsStr.append(videoIds.get(i));  
			  }
		  }
		  StringBuilder sb=new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		  sb.append("/userCustomVideo?userId=").append(Globals.SyreRioUserId).
		  append("&videoIds=").append(videoIdsStr.toString()).append("&method=")
		  .append(method).append(Globals.COOKIE);
		  return sb.toString();
		  
	  }
	  
	  /**
	   * The password is passed through Uri.encode so characters such as & or = in it stay inside
	   * the password value and do not split the query.
	   */
	  public static String getCheckUserPasswordUrl(String password){
		  StringBuilder sb=new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		  sb.append("/checkPasswordAjax?password=").append(Uri.encode(password))
		  .append("&userId=").append(Globals.SyreRioUserId).append(Globals.COOKIE);
		  return sb.toString();
	  }
	  
	  /**
	   * Only username and password go through Uri.encode; uname and the child fields are appended
	   * as given. The email parameter is always sent empty.
	   */
	  public static String getPerfectInfoUrl(String username,String password
			  ,String childName,String childBirth,String childSex,String uname){
		  StringBuilder sb =new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		  sb.append("/androidRegisterAjax")
		  .append("?userId=").append(Globals.SyreRioUserId).append("&username=").append(Uri.encode(username))
		  .append("&password=").append(Uri.encode(password)).append("&email=")
		  .append("&uname=").append(uname)
		  .append("&childName=").append(childName)
		  .append("&childBirth=").append(childBirth)
		  .append("&childSex=").append(childSex).append(Globals.COOKIE);
		  return sb.toString();
	  }
	  
	  /**
	   * Both credentials are Uri.encode-d before they are appended.
	   */
	  public static String getLoginUrl(String username,String password){
		  StringBuilder sb =new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		  sb.append("/loginAjax?loginname=")
		  .append(Uri.encode(username)).append("&password=")
		  .append(Uri.encode(password)).append(Globals.COOKIE);
		  return sb.toString();
		  
	  }
	  /**
	   * token, openId and secret are appended as given, in that fixed order.
	   */
	  public static String getNativeLoginQQAjaxUrl(String token,String openId,String secret){
		  StringBuilder sb =new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		  sb.append("/nativeLoginQQAjax?token=")
		  .append(token).append("&openId=")
		  .append(openId).append("&secret=")
		  .append(secret).append(Globals.COOKIE);
		  return sb.toString();
		  
	  }
	  
	  public static String getNativeLoginSinaAjaxUrl(String token,String uid){
		  StringBuilder sb =new StringBuilder(String.valueOf(Globals.SyreRioApiUrl));
		  sb.append("/nativeLoginSinaAjax?token=")
		  .append(token).append("&uid=")
		  .append(uid).append(Globals.COOKIE);
		  return sb.toString();
		  
	  }
	  
	  /**
	   * setting must not be null, since each getter is called on it. Of the setting fields only
	   * getData() is encoded; the day and time values are appended through StringBuilder's normal
	   * text conversion.
	   */
	  public static String getSetParentControlSettingUrl(ParentalCtrlSetting setting){
		  StringBuilder sb =new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		  sb.append("/setParentalCtrl?userId=")
		  .append(Globals.SyreRioUserId).append("&startDay=")
		  .append(setting.getStartDay()).append("&endDay=")
		  .append(setting.getEndDay()).append("&startTime=")
		  .append(setting.getStartTime()).append("&endTime=")
		  .append(setting.getEndTime()).append("&data=")
		  .append(Uri.encode(setting.getData())).append(Globals.COOKIE);
		  return sb.toString();
		  
	  }
	  
	  /**
	   * Same query as getEpisodeListUrl but built from the
	   * com.syrerio.kids.fin.app.SyrerioKidsUrls base and UserManager user id.
	   */
	  public static String getMovieListInfo(long videoId){
		  StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioPlatformUrl));
		  sb.append("/getTVListInfo?userId=").append(UserManager.gSyreRioUserId)
		  .append("&videoId=").append(videoId)
		  .append("&start=").append("1")
		  .append("&end=").append("-1").append(Globals.COOKIE);
		  return sb.toString();
	  }
	  
	  /**
	   * Sends version and site from Globals instead of COOKIE, with the promotion id last.
	   */
	  public static String getHotItemInfo(int cartoonId){
		  StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		  sb.append("/getPromotionInfo?userId=")
		  .append(Globals.SyreRioUserId).append("&version=")
		  .append(Globals.Version).append("&site=")
		  .append(Globals.Site).append("&id=").append(cartoonId);
		  return sb.toString();
	  }
	  
	  /**
	   * The path has a trailing slash before "?", and the query carries ck_platform=3, site and
	   * version but no COOKIE.
	   */
	  public static String getHotItemInfoCollect(String videoIdsToStr,String method){
		  StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		  sb.append("/userCustomVideo/?userId=")
		  .append(Globals.SyreRioUserId).append("&videoIds=")
		  .append(videoIdsToStr).append("&ck_platform=")
		  .append(3).append("&method=")
		  .append(method).append("&site=")
		  .append(Globals.Site).append("&version=")
		  .append(Globals.Version);
		  
		  return sb.toString();
		  
		  
	  }
	  
	  /**
	   * Builds the same collect URL as getCollectEventUrl, with movieId and method in the same
	   * positions.
	   */
	  public static String getKidsMovieInfoCollect(String movieId,String method){
		   StringBuilder sb = new StringBuilder(String.valueOf(Globals.LeKanplatformUrl));
		   sb.append("/collect")
		  .append("?userId=").append(Globals.SyreRioUserId)
		  .append("&videoId=").append(movieId)
		  .append("&method=").append(method)
		  .append(Globals.COOKIE);
		  return sb.toString();
	  }
	  
	  /**
	   * Identical to getMovieListInfo except that the video id arrives as a String and is appended
	   * unchanged.
	   */
	  public static String getChildDetaList(String videoId) {
		  StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioPlatformUrl));
		  sb.append("/getTVListInfo?userId=").append(UserManager.gSyreRioUserId)
		  .append("&videoId=").append(videoId)
		  .append("&start=").append("1")
		  .append("&end=").append("-1").append(Globals.COOKIE);
		  return sb.toString();
	  }
	  
	  /**
	   * Also takes its base and user id from com.syrerio.kids.fin.app.SyrerioKidsUrls and
	   * UserManager rather than Globals.
	   */
	  public static final String getPayDialogInfo() {
		    StringBuilder sb = new StringBuilder(String.valueOf(com.syrerio.kids.fin.app.SyrerioKidsUrls.gSyreRioPlatformUrl));
		    sb.append("/getPayFloatInfo?userId=").append(UserManager.gSyreRioUserId).append(Globals.COOKIE);
		    return sb.toString();
		  }
}
