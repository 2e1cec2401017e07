/*
 * Builds the request URLs for the paid album features by joining a base URL held in Globals, an
 * action path, the current user id, any ids passed in, and finally Globals.COOKIE; none of the
 * values is URL-encoded.
 */
package com.syrerio.mobile.kids.fin.app.module;

import com.syrerio.mobile.kids.fin.app.application.Globals;

/**
 * 专辑付费相关模块URL
 *
 */
public final class SyrerioModuleUrls {
    /** 已购专辑 **/
    public static final String getPaidSerialsUrl() {
        // Only this URL uses Globals.LeKanplatformUrl; the two below use Globals.SyreRioApiUrl.
        // Globals.COOKIE is appended as-is after the last query parameter in all three builders.
        return new StringBuilder(String.valueOf(Globals.LeKanplatformUrl)).append("/getVideoPayRecordList.action?userId=")
                .append(Globals.SyreRioUserId)
                .append(Globals.COOKIE)
                .toString();
    }

    /** 当前专辑的付费套餐 **/
    public static final String getSerialsPayPlanList(final long vid) {
        // Asks for the pay plans of one video. With vid 42 the result is the API base, then
        // /queryVideoPayPlanListAjax.action?userId=, the user id, &videoId=42 and the cookie
        // suffix.
        return new StringBuilder(String.valueOf(Globals.SyreRioApiUrl)).append("/queryVideoPayPlanListAjax.action?userId=")
                .append(Globals.SyreRioUserId)
                .append("&videoId=")
                .append(vid)
                .append(Globals.COOKIE)
                .toString();
    }
    
    /** 查询套餐信息 **/
    public static final String getPayPlanInfo(final int payPlanId, final long vid) {
        return new StringBuilder(String.valueOf(Globals.SyreRioApiUrl)).append("/queryVideoPayPlanAjax.action?userId=")
                .append(Globals.SyreRioUserId)
                .append("&planId=")
                .append(payPlanId)
                .append("&videoId=")
                .append(vid)
                .append(Globals.COOKIE)
                .toString();
    }
}
