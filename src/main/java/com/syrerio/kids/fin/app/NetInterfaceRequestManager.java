/*
 * Wraps the app's backend endpoints as static, callback-based requests. Each request method asks
 * SyrerioKidsUrls for an endpoint URL and wraps it in HttpRequestParams together with the bean
 * class the reply is parsed into. It then hands both to an HttpConnectionManager with a listener,
 * which casts the parsed reply and repackages it as an HttpRequestResult for the caller's
 * HttpRequestCallback. getParcentCenterChannelData chains one list request with one request per
 * channel and writes each channel's items into the shared channel objects before answering once.
 * The three social logins store the returned user id in UserManager on success, while login and
 * updateUserInfo simply delegate to UserManager.
 */
package com.syrerio.kids.fin.app;

import android.content.Context;

import com.syrerio.kids.fin.jsonbean.KidsParentUserMessageData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSearchTagData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSearchThikWorkData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimSubDetailPageData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimTagSarchInfoData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationChildListData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationHomePageData;
import com.syrerio.kids.fin.jsonbean.KidsSelectAnimationSubPageData;
import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;
import com.syrerio.kids.fin.jsonbean.ParcentCtrlList;
import com.syrerio.kids.fin.jsonbean.ParentCenterChannelInfo;
import com.syrerio.kids.fin.jsonbean.ParentCenterChannelInfoList;
import com.syrerio.kids.fin.jsonbean.VideoPercentList;
import com.syrerio.kids.fin.loginsdk.qq.QQLogin;
import com.syrerio.kids.fin.loginsdk.sina.SinaLogin;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.net.URLEncoder;

/**
 * Methods follow two failure styles: the earlier ones wrap their work in a try/catch that swallows
 * any exception, so the callback is then never invoked; the lambda-based ones from
 * getKidsHomePageData on have no try/catch and call back only when both the response and its
 * parsed bean are non-null, so a failed parse produces no callback at all.
 */
public class NetInterfaceRequestManager {

    /**
     * Mutable int holder, needed because the anonymous callbacks below can only capture
     * effectively final locals, so the count is kept in a field of a final object they all share.
     */
    public static class Number{
        public int number = 0 ;
    }

    /**
     * Loads the channel list, then one detail request per channel, and answers the caller once
     * with the list whose entries have had their list fields filled in; callers get a default
     * HttpRequestResult (isSucess false, userData null) when the list request returns nothing or
     * an empty list.
     */
    public static void getParcentCenterChannelData(Context context, final HttpRequestCallback callback)
    {
        getParcentCenterChannelList(context,  new HttpRequestCallback() {
            @Override
            public void onResponse(HttpRequestResult result) {
                // userData here is whatever getParcentCenterChannelList parsed, so null means the
                // list reply had no parseable bean.
                if(result.userData != null)
                {
                    final ParentCenterChannelInfoList parentCenterChannelInfo =  (ParentCenterChannelInfoList) result.userData ;

                    if(parentCenterChannelInfo.list != null && !parentCenterChannelInfo.list.isEmpty())
                    {
                        // Shared by every per-channel callback of this one call; each reply adds
                        // one, whatever its outcome.
                        final Number number = new Number();
                        for (int i = 0 ; i < parentCenterChannelInfo.list.size() ; i ++ )
                        {
                            ParentCenterChannelInfo info = parentCenterChannelInfo.list.get(i) ;
                            // The same info object from the list is passed in, so the detail
                            // request writes its items straight into the entry that will be
                            // returned.
                            getParcentCenterChannelListWithChannelId(context, info, new HttpRequestCallback() {
                                @Override
                                public void onResponse(HttpRequestResult result2) {
                                    // Example: with 3 channels the caller is answered on the third
                                    // reply, in whatever order replies arrive; if any channel
                                    // request never calls back, the caller is never answered.
                                    number.number ++ ;
                                    if(number.number >= parentCenterChannelInfo.list.size())
                                    {
                                        if(callback != null)
                                        {
                                            HttpRequestResult result3 = new HttpRequestResult();
                                            // The payload is the List of ParentCenterChannelInfo,
                                            // not the wrapping ParentCenterChannelInfoList bean.
                                            result3.userData = parentCenterChannelInfo.list  ;
                                            result3.isSucess = true ;
                                            callback.onResponse(result3);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        // An empty or missing list still answers the caller, with the default
                        // result so isSucess stays false.
                        if(callback != null)
                            callback.onResponse(new HttpRequestResult());
                    }

                }
                else
                {
                    if(callback != null)
                        callback.onResponse(new HttpRequestResult());
                }
            }
        });
    }

    /**
     * Fetches the parent-home channel list and returns the parsed ParentCenterChannelInfoList bean
     * as userData; isSucess is left false even on a good reply, so callers must test userData
     * instead.
     */
    public static void getParcentCenterChannelList(Context context, final HttpRequestCallback callback) {
        try {
            String url = SyrerioKidsUrls.getParentsHomePageListUrl();
            LogUtils.d("NetInterfacegetParcentCenterChannelList:url=" + url);
            HttpRequestParams params = new HttpRequestParams(url, null, ParentCenterChannelInfoList.class, 1, true);
            params.setRequestTag(url);
            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {


                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    ParentCenterChannelInfoList object = (ParentCenterChannelInfoList) responseParams.getResponseData();
                    // object may be null when parsing failed; it is passed on as a null userData
                    // rather than skipped.
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        result.userData = object;
                        callback.onResponse(result);
                    }

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Fetches one channel's promotion items by infoo.id and copies them into infoo.list, so the
     * caller reads the outcome from infoo, not from the callback.
     */
    public static void getParcentCenterChannelListWithChannelId(Context context,final ParentCenterChannelInfo infoo,final  HttpRequestCallback callback) {
        try {
            String url = SyrerioKidsUrls.getParentsHomePagePromotionInfoUrl(infoo.id);
            LogUtils.d("NetInterfacegetParcentCenterChannelListWithChannelId:url=" + url);
            HttpRequestParams params = new HttpRequestParams(url, null, ParentCenterChannelInfo.class, 1, true);
            params.setRequestTag(url);
            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {


                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    ParentCenterChannelInfo infoTemp =  (ParentCenterChannelInfo) responseParams.getResponseData() ;
                    if (callback != null)
                    {
                        // The copy sits inside the callback != null check, so calling this with a
                        // null callback sends the request but never updates infoo.list; a null
                        // parse leaves the old list in place.
                        if(infoTemp != null)
                        {
                            infoo.list = infoTemp.list;
                        }
                        // The callback always receives null, whether or not the reply parsed.
                        callback.onResponse(null);
                    }

                }
            });

        } catch (Exception e) {
        }
    }


    /**
     * Fetches watched-video percentages and hands back only the inner list of the VideoPercentList
     * bean, or null when the reply did not parse.
     */
    public static void getUserWatchedViedoPercent(Context context ,final  HttpRequestCallback callback)
    {
        try {
            String url = SyrerioKidsUrls.getUserWatchedViedoPercentUrl();
            LogUtils.d("NetInterfacegetUserWatchedViedoPercent:url=" + url);
            HttpRequestParams params = new HttpRequestParams(url, null, VideoPercentList.class, 1, true);
            params.setRequestTag(url);
            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {


                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    VideoPercentList object = (VideoPercentList) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        result.userData = object != null ? object.list : null;
                        callback.onResponse(result);
                    }

                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Registers an account plus one child profile; any null argument makes URLEncoder throw, which
     * the catch swallows, so the callback is not called.
     */
    public static void registerNewUser(Context context, String mail,String pass , String childName, String childBirth, String childSex, HttpRequestCallback callback)
    {
        try
        {
            // Each value is URL-encoded as UTF-8 and the mail is sent twice, as uname and
            // username; for example a password "a b&c" becomes "a+b%26c", keeping the & from
            // splitting the query.
            String URLEncoed =  "&uname=" + URLEncoder.encode(mail, "UTF-8") + "&username=" + URLEncoder.encode(mail, "UTF-8") + "&password=" + URLEncoder.encode(pass, "UTF-8") + "&childName=" + URLEncoder.encode(childName, "UTF-8") + "&childBirth=" + URLEncoder.encode(childBirth, "UTF-8") + "&childSex=" + URLEncoder.encode(childSex, "UTF-8") ;
            String url = SyrerioKidsUrls.getRegisterNewUserUrl();
            LogUtils.d("NetInterfaceRegisterNewUser:url=" + url);
            // The full query, credentials included, is appended to the URL and also used as the
            // request tag.
            HttpRequestParams params = new HttpRequestParams(url + URLEncoed, null , SyrerioJsonBean.class, 1, false);
            params.setRequestTag(url + URLEncoed);

            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {
                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    SyrerioJsonBean object = (SyrerioJsonBean) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        if (object == null) {
                            result.isSucess = false;
                        } else {
                            // The server's status field decides success: only 1 counts, and status
                            // and msg are copied through for the caller to show.
                            result.isSucess = object.getStatus() == 1;
                            result.status = object.getStatus();
                            result.msg = object.getMsg();
                        }
                        callback.onResponse(result);
                    }

                }
            });

        }catch (Exception e) { }
    }

    /**
     * Sends a password to the server for checking; success again means a reply status of exactly
     * 1.
     */
    public static void checkPassword(Context context,String password, HttpRequestCallback callback)
    {
        try
        {
            String url = SyrerioKidsUrls.getCheckUserPasswordUrl();
            LogUtils.d("NetInterfacecheckPassword:url=" + url);
            // The password is encoded twice, once for the URL and once for the tag, giving
            // identical strings so tag and URL match.
            HttpRequestParams params = new HttpRequestParams(url + "&password=" + URLEncoder.encode(password, "UTF-8"), null , SyrerioJsonBean.class, 1, false);
            params.setRequestTag(url + "&password=" + URLEncoder.encode(password, "UTF-8"));

            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {
                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    SyrerioJsonBean object = (SyrerioJsonBean) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        if (object == null) {
                            result.isSucess = false;
                        } else {
                            result.isSucess = object.getStatus() == 1;
                            result.status = object.getStatus();
                            result.msg = object.getMsg();
                        }
                        callback.onResponse(result);
                    }

                }
            });

        }catch (Exception e) { }
    }

    /**
     * Fetches parental-control settings; on a parsed reply the whole ParcentCtrlList bean goes in
     * userData, but unlike the other status-based methods msg is not copied.
     */
    public static void getParentCtrInfo(Context context, final HttpRequestCallback callback) {
        try
        {
            String url = SyrerioKidsUrls.getParentCtrInfoUrl();
            LogUtils.d("NetInterfacegetParentCtrInfo:url=" + url );
            HttpRequestParams params = new HttpRequestParams(url, null, ParcentCtrlList.class, 1, false);
            params.setRequestTag(url );

            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {
                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    ParcentCtrlList object = (ParcentCtrlList) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        if (object == null) {
                            result.isSucess = false;
                        } else {
                            result.isSucess = object.getStatus() == 1;
                            result.status = object.getStatus();
                            result.userData = object;
                        }
                        callback.onResponse(result);
                    }

                }
            });

        }catch (Exception e) { }
    }

    /**
     * Account login is handled entirely by UserManager.changeAccount, so its listener type differs
     * from the HttpRequestCallback used elsewhere.
     */
    public static void login(Context context, String email,String pass , UserManager.OnInfoChangeListener callback)
    {
        UserManager.getInstance().changeAccount(context, email,pass,callback);
    }

    /**
     * Logs in with a QQ open id and token; a success reply also makes that reply's user id the
     * current one in UserManager before the caller is answered.
     */
    public static void qqLogin(Context context ,String openId, String auth_token ,String phoneType, final HttpRequestCallback callback)
    {
        try
        {
            // openId, auth_token and phoneType go to SyrerioKidsUrls unencoded here, so any
            // encoding they need must happen there or in the caller.
            String url = SyrerioKidsUrls.getQQLoginUrl(openId , auth_token , phoneType);
            LogUtils.d("NetInterfaceqqLogin:url=" + url);
            HttpRequestParams params = new HttpRequestParams(url , null , QQLogin.class, 1, false);
            params.setRequestTag(url);

            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {


                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    QQLogin object = (QQLogin) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        if (object == null) {
                            result.isSucess = false;
                        } else {
                            result.isSucess = object.getStatus() == 1;
                            result.status = object.getStatus();
                            result.msg = object.getMsg();
                            // The user id is stored only when status is 1, so a failed login
                            // leaves the previous user id untouched.
                            if(result.isSucess){
                                UserManager.setUserId(object.getUserId());
                            }
                        }
                        callback.onResponse(result);
                    }

                }
            });

        }catch (Exception e){ }

    }

    /**
     * Same flow as qqLogin for a Sina open id and token, parsed into SinaLogin, storing the user
     * id only on status 1.
     */
    public static void sinaLogin(Context context ,String openId, String auth_token , final HttpRequestCallback callback)
    {
        try
        {
            String url = SyrerioKidsUrls.getSinaLoginUrl(openId , auth_token);
            LogUtils.d("NetInterfacesinaLogin:url=" + url);
            HttpRequestParams params = new HttpRequestParams(url , null , SinaLogin.class, 1, false);
            params.setRequestTag(url);

            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {


                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    SinaLogin object = (SinaLogin) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        if (object == null) {
                            result.isSucess = false;
                        } else {
                            result.isSucess = object.getStatus() == 1;
                            result.status = object.getStatus();
                            result.msg = object.getMsg();
                            if(result.isSucess)
                                UserManager.setUserId(object.getUserId());
                        }
                        callback.onResponse(result);
                    }

                }
            });

        }catch (Exception e){ }

    }

    /**
     * Huawei login reuses the QQLogin bean for parsing, so it relies on the same status, msg and
     * user id fields as the QQ reply.
     */
    public static void huaweiLogin(Context context ,String openId, String auth_token , final HttpRequestCallback callback)
    {

        try
        {
            String url = SyrerioKidsUrls.getHuaweiLoginUrl(openId , auth_token);
            LogUtils.d("NetInterfacehuaweiLogin:url=" + url);
            HttpRequestParams params = new HttpRequestParams(url , null , QQLogin.class, 1, false);
            params.setRequestTag(url);

            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {


                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                    QQLogin object = (QQLogin) responseParams.getResponseData();
                    if (callback != null) {
                        HttpRequestResult result = new HttpRequestResult();
                        if (object == null) {
                            result.isSucess = false;
                        } else {
                            result.isSucess = object.getStatus() == 1;
                            result.status = object.getStatus();
                            result.msg = object.getMsg();
                            if(result.isSucess)
                                UserManager.setUserId(object.getUserId());
                        }
                        callback.onResponse(result);
                    }

                }
            });

        }catch (Exception e){ }

    }

    /**
     * Refreshing user info is delegated to UserManager, which owns the listener contract.
     */
    public static void updateUserInfo(Context context, UserManager.OnInfoChangeListener callback)
    {
        UserManager.getInstance().updateUserInfo(context,callback);
    }

    /**
     * Saves parental-control settings; params is appended after "&" exactly as given, so the
     * caller must pass an already encoded key=value query fragment.
     */
    public static void setParentCtrlInfo(Context context, String params, HttpRequestCallback callback)
    {
        try
        {
            String url = SyrerioKidsUrls.getSetParentCtrInfoUrl();
            LogUtils.d("NetInterfacesetParentCtrlInfo:url=" + url + "&"  + params);
            // URL and tag both carry the settings string, so two calls with different settings get
            // different tags.
            HttpRequestParams httpRequestParams =  new HttpRequestParams(url + "&"+ params, null , SyrerioJsonBean.class, 1, false);
            httpRequestParams.setRequestTag(url + "&" + params);
            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, httpRequestParams, (  responseParams  )->{
                LogUtils.d("NetInterfaceonResponse: responseParams=" + responseParams);
                SyrerioJsonBean object = (SyrerioJsonBean) responseParams.getResponseData();
                if (callback != null) {
                    HttpRequestResult result = new HttpRequestResult();
                    if (object == null) {
                        result.isSucess = false;
                    } else {
                        result.isSucess = object.getStatus() == 1;
                        result.status = object.getStatus();
                        result.msg = object.getMsg();
                    }
                    callback.onResponse(result);
                }
            });

        }catch (Exception e){ }
    }

   /**
    * Loads the kids home page sections and returns the bean's list; no try/catch here, so an
    * exception while building the request reaches the caller.
    */
   public static void getKidsHomePageData(final Context context, final HttpRequestCallback callback)
    {
        //平台
        int pageId = Globals.CK_PLATFORM.equalsIgnoreCase("4") ? 177 : 178;
        // The page id is chosen by a case-insensitive match on the platform string: "4" gives 177,
        // any other value gives 178.
        String url = SyrerioKidsUrls.getKidsSelectAnimationPageList(pageId);
        LogUtils.d("selectAnimationgetKidsSelectAnimationPageList :url=" + url );
        HttpRequestParams httpRequestParams =  new HttpRequestParams(url, null , KidsSelectAnimationHomePageData.class, 1, true);
        httpRequestParams.setRequestTag(url );
        HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, httpRequestParams, (  responseParams  )->{
            LogUtils.d("getKidsHomePageDataonResponse: responseParams=" + responseParams);

            // No callback when the response or its parsed bean is null, so callers waiting on this
            // must not assume an answer always comes.
            if (callback != null && responseParams != null) {
                KidsSelectAnimationHomePageData object = (KidsSelectAnimationHomePageData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result = new HttpRequestResult();
                    result.userData = object.getList();
                    callback.onResponse(result);
                }
            }

        });
    }

    /**
     * Loads one sub-page's items by pageId and returns the bean's list, calling back only on a
     * parsed reply.
     */
    public static void getSelectAnimationSubPageData(final Context context , int pageId , final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationSubPageList(pageId);
        LogUtils.v("selectAnimationgetSelectAnimationSubPageData  :url= "+ url);
        HttpRequestParams httpRequestParams =  new HttpRequestParams(url, null , KidsSelectAnimationSubPageData.class, 1, true);
        httpRequestParams.setRequestTag(url );
        HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, httpRequestParams, (  responseParams  )->{
            LogUtils.v("getSeleAnimSubPageDataonResponse: responseParams= "+ responseParams.toString() );

            if (callback != null && responseParams != null) {
                KidsSelectAnimationSubPageData object = (KidsSelectAnimationSubPageData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result = new HttpRequestResult();
                    result.userData = object.getList();
                    callback.onResponse(result);
                }
            }

        });
    }

    /**
     * Loads a video's detail data and returns the whole KidsSelectAnimSubDetailPageData bean
     * rather than a list.
     */
    public static void getDetailPageData(final Context context, int videoId , final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationSubDetailPageData(videoId);
        LogUtils.d("selectAnimationgetDetailPageData :url=" + url);
        HttpRequestParams httpRequestParams =  new HttpRequestParams(url, null , KidsSelectAnimSubDetailPageData.class, 1, true);
        httpRequestParams.setRequestTag(url );
        HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, httpRequestParams, (  responseParams  )->{
            LogUtils.d("selectAnimationonResponse: responseParams=" + responseParams);

            if (callback != null && responseParams != null){
                KidsSelectAnimSubDetailPageData object = (KidsSelectAnimSubDetailPageData) responseParams.getResponseData();
                if (null != object){
                    HttpRequestResult result = new HttpRequestResult();
                    result.userData = object;
                    callback.onResponse(result);
                }
            }
        });
    }


    /**
     * Removes a video from the child's collection; userData is the raw SyrerioJsonBean, possibly
     * null, and isSucess is never set, so callers must read the bean's status themselves.
     */
    public static void cancelAddChildList(final Context context, String videoId , final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationCancelCollectViedo(videoId);
        LogUtils.v("selectAnimationcancel collect video url = " + url );
        HttpRequestParams httpRequestParams = new HttpRequestParams(url , null , SyrerioJsonBean.class , 1, false);
        httpRequestParams.setRequestTag(url);

        HttpConnectionManager conn = new HttpConnectionManager(context, httpRequestParams,(  responseParams  )->{
            LogUtils.v("selectAnimationonResponse: responseParams= "+ responseParams.toString());
            if(callback != null && responseParams != null){
                HttpRequestResult result = new HttpRequestResult();
                // Unlike the other lambda methods, a null parse still calls back, with a null
                // userData.
                result.userData = (SyrerioJsonBean) responseParams.getResponseData();
                callback.onResponse(result);
            }
        });
    }


    /**
     * Adds a video to the child's collection, with the same reply handling as cancelAddChildList:
     * raw bean in userData, isSucess left false.
     */
    public static void addChildList(final Context context , String videoId , final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationAddCollectViedo(videoId);
        HttpRequestParams httpRequestParams = new HttpRequestParams(url ,null,SyrerioJsonBean.class, 1,false);
        httpRequestParams.setRequestTag(url);

        HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, httpRequestParams,(  responseParams  )->{
            if( callback != null && responseParams != null){
                HttpRequestResult result = new HttpRequestResult();
                result.userData = (SyrerioJsonBean) responseParams.getResponseData();
                callback.onResponse(result);
            }
        });
    }

    /**
     * Loads the child list from a fixed column id and returns the bean's list.
     */
    public static void getKidList(final Context context ,  final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsPhoneHomeColumnList(2819);
        HttpRequestParams httpRequestParams =  new HttpRequestParams(url, null , KidsSelectAnimationChildListData.class, 1, true);
        httpRequestParams.setRequestTag(url );
        HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, httpRequestParams, (  responseParams  )->{
            if(callback != null && null != responseParams ){
                KidsSelectAnimationChildListData object = (KidsSelectAnimationChildListData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result = new HttpRequestResult() ;
                    result.userData = object.getList() ;
                    callback.onResponse(result);
                }
            }
        });
    }


    /**
     * Loads the search page's tag groups and returns the bean's tag list.
     */
    public static void getSelectAnimationSearchPageTagList(final Context context, final HttpRequestCallback callback){
        String  url = SyrerioKidsUrls.getKidsSelectAnimationTagGroupList();
        HttpRequestParams httpRequestParams =new HttpRequestParams(url,null,KidsSelectAnimSearchTagData.class,1,false);
        httpRequestParams.setRequestTag(url);
        HttpConnectionManager httpConnectionManager =new HttpConnectionManager(context,httpRequestParams,(responseParams )->{
            if(callback != null && null != responseParams){
                KidsSelectAnimSearchTagData object = (KidsSelectAnimSearchTagData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result =new HttpRequestResult();
                    result.userData = object.getTagList();
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Loads search results for one tag; the tag is passed to SyrerioKidsUrls as given.
     */
    public static void getSelectAnimationSearchPageSearchInfoList(final Context context, String tag, final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationSearchInfoList(tag);
        HttpRequestParams httpRequestParams =new HttpRequestParams(url,null,KidsSelectAnimTagSarchInfoData.class,1,false);
        httpRequestParams.setRequestTag(url);
        HttpConnectionManager httpConnectionManager =new HttpConnectionManager(context,httpRequestParams,(responseParams )->{
            if(callback != null && null != responseParams){
                KidsSelectAnimTagSarchInfoData object = (KidsSelectAnimTagSarchInfoData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result =new HttpRequestResult();
                    result.userData = object.getList();
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Loads the hot-search list; it shares the KidsSelectAnimTagSarchInfoData bean with the tag
     * and keyword searches but passes true as the final HttpRequestParams flag where they pass
     * false.
     */
    public static void getKidsSelectAnimationHotSearchList(final Context context , final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationHotSearchList();

        HttpRequestParams httpRequestParams =new HttpRequestParams(url,null,KidsSelectAnimTagSarchInfoData.class,1,true);
        httpRequestParams.setRequestTag(url);
        HttpConnectionManager httpConnectionManager =new HttpConnectionManager(context,httpRequestParams,(responseParams )->{
            if(callback != null && null != responseParams){
                KidsSelectAnimTagSarchInfoData object = (KidsSelectAnimTagSarchInfoData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result =new HttpRequestResult();
                    result.userData = object.getList();
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Keyword search returning the bean's list; the keyword is passed to SyrerioKidsUrls unencoded
     * here.
     */
    public static void getKidsSelectAnimationSearchListByKeyWord(final Context context, String keyWord, final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimationSearchListByKeyWord(keyWord);

        HttpRequestParams httpRequestParams =new HttpRequestParams(url,null,KidsSelectAnimTagSarchInfoData.class,1,false);
        httpRequestParams.setRequestTag(url);
        HttpConnectionManager httpConnectionManager =new HttpConnectionManager(context,httpRequestParams,(responseParams )->{
            if(callback != null && null != responseParams){
                KidsSelectAnimTagSarchInfoData object = (KidsSelectAnimTagSarchInfoData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result =new HttpRequestResult();
                    result.userData = object.getList();
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Keyword lookup returning the bean's name list instead of an item list.
     */
    public static void getKidsSelectAnimnSearchThikWorkByKeyWord(final Context context, String keyWord, final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsSelectAnimnSearchThikWorkByKeyWord(keyWord);

        HttpRequestParams httpRequestParams =new HttpRequestParams(url,null,KidsSelectAnimSearchThikWorkData.class,1,false);
        httpRequestParams.setRequestTag(url);
        HttpConnectionManager httpConnectionManager =new HttpConnectionManager(context,httpRequestParams,(responseParams )->{
            if(callback != null && null != responseParams){
                KidsSelectAnimSearchThikWorkData object = (KidsSelectAnimSearchThikWorkData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result =new HttpRequestResult();
                    result.userData = object.getNameList() ;
                    callback.onResponse(result);
                }
            }
        });
    }

    /**
     * Loads parent messages and returns the bean's custom message list.
     */
    public static void getKidsParentMessage(final Context context, final HttpRequestCallback callback){
        String url = SyrerioKidsUrls.getKidsParentMessage();

        HttpRequestParams httpRequestParams =new HttpRequestParams(url,null,KidsParentUserMessageData.class,1,true);
        httpRequestParams.setRequestTag(url);
        HttpConnectionManager httpConnectionManager =new HttpConnectionManager(context,httpRequestParams,(responseParams )->{
            if(callback != null && null != responseParams){
                KidsParentUserMessageData object = (KidsParentUserMessageData) responseParams.getResponseData();
                if(null != object){
                    HttpRequestResult result =new HttpRequestResult();
                    result.userData = object.getCustomMsgs();
                    callback.onResponse(result);
                }
            }
        });
    }



    /**
     * Single-method interface, so callers may pass a lambda; the result argument can be null, as
     * getParcentCenterChannelListWithChannelId shows.
     */
    @FunctionalInterface
    public interface HttpRequestCallback {
        public void onResponse(HttpRequestResult result);
    }

    /**
     * Plain result holder filled per method; which fields are set differs by method, so callers
     * must know which method produced it.
     */
    public static class HttpRequestResult {
        public String url;
        /**
         * Stays false unless a method sets it, so methods that return only userData report false
         * even on good replies.
         */
        public boolean isSucess = false;
        public boolean isCache = false;
        public String msg = ""; // 错误提示信息
        public String body = ""; // 返回结果
        public int httpStatueCode = 0; // Http状态码，统一定义为0
        public int status = -1; // 状态码，统一定义为-1，1：正常
        /**
         * Holds whatever the producing method chose, such as a list, a whole bean or null, and
         * must be cast back by the caller.
         */
        public Object userData = null;
    }
}
