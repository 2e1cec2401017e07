/*
 * Builds statistics URLs for ad requests, displays, clicks and completions, and hands each one to
 * advStat. Request, display and click are told apart by the type number 1, 2 or 3 in the path. The
 * completion report goes to a separate endpoint and adds a sign parameter from getMd5Code, which
 * hashes the URL's own query parameters in sorted order. getAdFlag builds the flag string that the
 * other methods pass as adflag.
 */
package com.syrerio.kids.fin.commercials;

import android.net.Uri;
import android.text.TextUtils;

import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.utils.LogUtils;

import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

public final class SyrerioCommercialsStat {
    private static final String TAG = "SyrerioAdvStat";

    /**
     * Secret appended as key=... at the end of the signed parameter string in getMd5Code.
     */
    private static final String MD5_CODE = "SIGN_KEY_PLACEHOLDER";

    /*
     * 广告统计类型
     */
    /*
     * 广告请求总次数
     */
    private static final int LA_ADV_REQUEST_COUNT = 1;

    /*
     * 广告播放总次数
     */
    private static final int LA_ADV_DISPLAY_COUNT = 2;

    /*
     * 广告点击总次数
     */
    private static final int LA_ADV_CLICK_COUNT = 3;

    /**
     * 广告请求量统计
     * 
     * @param adId 广告ID
     * @param adFlag 广告信息标识
     * @param videoId 当前播放的视频ID
     * @param position 广告位置ID
     */
    public final static void AdvRequestStat(int adId, String adFlag, long videoId, int position) {
        // 广告请求量
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/" + LA_ADV_REQUEST_COUNT + "?adid=" + adId
                + "&adflag=" + adFlag + "&userid=" + UserManager.gSyreRioUserId + "&videoid="
                + videoId + "&idx=" + position + SyrerioKidsUrls.COOKIE;

        advStat(url);
    }

    /**
     * 广告展示量统计
     * 
     * @param adId 广告ID
     * @param playTime 广告播放时长
     * @param adFlag 广告信息标识
     */
    public final static void AdvDisplayStat(int adId, long playTime, String adFlag) {
        // 广告展示量统计
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/" + LA_ADV_DISPLAY_COUNT + "?adid=" + adId
                + "&adpl=" + playTime + "&adflag=" + adFlag + "&userid=" + UserManager.gSyreRioUserId
                + SyrerioKidsUrls.COOKIE;

        advStat(url);
    }

    /**
     * 广告点击量统计
     * 
     * @param adId 广告ID
     * @param videoId 跳转专辑ID
     * @param url 跳转链接URL
     * @param adFlag 广告信息标识
     */
    public final static void AdvEventStat(int adId, long videoId, String url, String adFlag) {
        // 广告点击量统计
        String statUrl = SyrerioKidsUrls.gLakanAdvStatUrl + "/" + LA_ADV_CLICK_COUNT + "?adid="
                + adId + "&adpl1=" + videoId + "&adurl2=" + url + "&adflag=" + adFlag + "&userid="
                + UserManager.gSyreRioUserId + SyrerioKidsUrls.COOKIE;

        advStat(statUrl);
    }

    /**
     * 播放完成上报接口，sign是根据c.action后面的url参数和MD5_CODE生成的md5值，需要按ASCII码从低到高排序，和URL的顺序无关
     * 
     * @param adId 广告ID
     */
    public final static void reportAdvComplete(int adId) {
        // An ad id of 0 sends nothing.
        if (adId != 0) {

            String url = SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/c.action?adId=" + adId
                    + "&userid=" + UserManager.gSyreRioUserId + "&isVip="
                    + UserManager.gSyrerioUserType + SyrerioKidsUrls.COOKIE;
            // The sign covers every query parameter in the URL at this point, including any that
            // SyrerioKidsUrls.COOKIE adds.
            String md5 = getMd5Code(url);
            url = url + "&sign=" + md5;
            advStat(url);
        }
    }

    /**
     * Returns userId_millis_advId_rand, where rand runs from 1000 to 9999 because nextInt(9000)
     * yields 0 to 8999. For user 42 and ad 7 it looks like "42_<millis>_7_5310".
     */
    public final static String getAdFlag(int advId) {

        String flag = "";
        long timeStamp = System.currentTimeMillis();
        Random random = new Random(timeStamp);
        int randNum = random.nextInt(9000) + 1000;
        flag = UserManager.gSyreRioUserId + "_" + System.currentTimeMillis() + "_" + advId + "_"
                + randNum;

        return flag;
    }

    /**
     * 规则：URL参数按ASCII码从低到高排序，和URL的顺序无关。最后在末尾加上MD5_CODE
     */
    private final static String getMd5Code(String url) {
        String md5Code = "";

        try {
            // Uri.getQueryParameter returns the decoded value of the first occurrence of each
            // name.
            Uri uri = Uri.parse(url);
            Set<String> paramsSet = uri.getQueryParameterNames();

            if (null != paramsSet) {

                // TreeSet sorts names by character code, so adId, isVip and userid sort in that
                // order, and uppercase letters sort before lowercase ones.
                TreeSet<String> paramsSetAsc = new TreeSet<String>(paramsSet);

                Iterator<String> iterator = paramsSetAsc.iterator();
                String strParams = "";
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = uri.getQueryParameter(key);
                    strParams = strParams + key + "=" + value + "&";
                }

                LogUtils.d("getMd5Code strParams=" + strParams);
                strParams = strParams + "key=" + MD5_CODE;

                StringBuffer md5StrBuff = new StringBuffer();

                MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
                digest.update(strParams.getBytes());
                byte[] digestData = digest.digest();

                int i;
                for (i = 0; i < digestData.length; i++) {
                    // Left-pads single-digit bytes, so 0x0a becomes "0a" and the result is always
                    // 32 lowercase hex characters.
                    if (Integer.toHexString(0xFF & digestData[i]).length() == 1) {
                        md5StrBuff.append("0").append(
                                Integer.toHexString(0xFF & digestData[i]));
                    } else {
                        md5StrBuff.append(Integer.toHexString(0xFF & digestData[i]));
                    }
                }

                md5Code = md5StrBuff.toString();
            }
        } catch (Exception e) {

            // On any exception the method returns an empty string, and the caller then appends an
            // empty sign.
            e.printStackTrace();
        }

        return md5Code;
    }

    /**
     * Empty URLs are skipped. The HttpConnectionManager built from the request is not kept here.
     */
    private static void advStat(String url) {
        if (!TextUtils.isEmpty(url)) {

            HttpRequestParams statRequest = new HttpRequestParams(url);
            new HttpConnectionManager(statRequest);
        }
    }
}
