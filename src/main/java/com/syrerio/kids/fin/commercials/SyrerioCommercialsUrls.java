/*
 * Builds the server URLs that fetch ad items and ad configuration for a template. Each URL also
 * carries the user id, the user type as isvip, and SyrerioKidsUrls.COOKIE. The getItem builders
 * send their int argument as adId and their String argument as excludeIds. The fixed template
 * numbers are 1 for pre-roll, 2 for corner, 3 for pause and 4 for end ads, while the home page
 * builder takes the template id from its caller.
 */
package com.syrerio.kids.fin.commercials;

import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;

public class SyrerioCommercialsUrls {

    /*
     * 广告相关URLs
     */

    /*
     * 获取首页广告站位ID
     */
    public final static String getHomePageAdInfoUrl(int templateId, int excludeIds, String ids) {

        return SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/getItem.action?templateId=" + templateId
                + "&adId=" + excludeIds + "&excludeIds=" + ids + "&userId="
                + UserManager.gSyreRioUserId + "&isvip=" + UserManager.gSyrerioUserType
                + SyrerioKidsUrls.COOKIE;
    }

    /*
     * 获取前贴广告
     */
    public final static String getPreAdInfoUrl(long videoId, int excludeIds, String ids) {

        return SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/getItem.action?templateId=1"
                + "&adId=" + excludeIds + "&excludeIds=" + ids + "&userId="
                + UserManager.gSyreRioUserId + "&videoId=" + videoId + "&isvip="
                + UserManager.gSyrerioUserType + SyrerioKidsUrls.COOKIE;
    }

    /*
     * 获取后贴广告
     */
    public final static String getEndAdInfoUrl(long videoId, int excludeIds, String ids) {

        return SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/getItem.action?templateId=4"
                + "&adId=" + excludeIds + "&excludeIds=" + ids + "&userId="
                + UserManager.gSyreRioUserId + "&videoId=" + videoId + "&isvip="
                + UserManager.gSyrerioUserType + SyrerioKidsUrls.COOKIE;
    }

    /*
     * 获取角标广告
     */
    public final static String getCornerAdInfoUrl(long videoId, int excludeIds, String ids) {

        return SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/getItem.action?templateId=2"
                + "&adId=" + excludeIds + "&excludeIds=" + ids + "&userId="
                + UserManager.gSyreRioUserId + "&videoId=" + videoId + "&isvip="
                + UserManager.gSyrerioUserType + SyrerioKidsUrls.COOKIE;
    }

    /*
     * 获取暂停广告
     */
    public final static String getPauseAdInfoUrl(long videoId, int excludeIds, String ids) {

        return SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/getItem.action?templateId=3"
                + "&adId=" + excludeIds + "&excludeIds=" + ids + "&userId="
                + UserManager.gSyreRioUserId + "&videoId=" + videoId + "&isvip="
                + UserManager.gSyrerioUserType + SyrerioKidsUrls.COOKIE;
    }

    /*
     * 广告配置
     */
    public final static String getEndAdConfigure(String excludeIds, long videoId) {

        return getAdConfigure(4, excludeIds, videoId);
    }

    public final static String getCornerAdConfigure(String excludeIds, long videoId) {

        return getAdConfigure(2, excludeIds, videoId);
    }

    /**
     * Shared by the end and corner configuration builders, which differ only in the template id
     * they pass in.
     */
    private static final String getAdConfigure(int templateId, String ids, long videoId) {

        return SyrerioKidsUrls.gLakanAdvReportUrl + "/apollo/cf.action?templateId=" + templateId
                + "&excludeIds=" + ids + "&userId=" + UserManager.gSyreRioUserId + "&videoId="
                + videoId + "&isvip=" + UserManager.gSyrerioUserType + SyrerioKidsUrls.COOKIE;
    }
}
