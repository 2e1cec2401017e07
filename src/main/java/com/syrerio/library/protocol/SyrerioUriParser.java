/*
 * Routes an in-app link to one listener callback by looking for a fixed marker in the URI path and
 * pulling the matching query parameters. parse tests the markers in a fixed order and takes the
 * first one the path contains, so a path holding two markers goes to the earlier branch, and a
 * path matching none produces no callback at all. Numeric parameters go through Long.parseLong or
 * Integer.parseInt, so a non-numeric value throws NumberFormatException out of parse. The web link
 * for the browser and webview cases is cut from the raw string by getUrlParameter rather than read
 * through Uri.
 */
package com.syrerio.library.protocol;

import android.net.Uri;
import android.text.TextUtils;

import com.syrerio.library.utils.LogUtils;

public class SyrerioUriParser {
    private static final String BROWSER_TAG = "/openUrlOpenBrowser";
    private static final String DETAILS_TAG = "openMovieDetail";
    private static final String LEFT_AD_LIST_TAG = "/leftPlayList";
    private static final String PARAMETER_BROWSER_URL = "url";
    private static final String PARAMETER_PARENT = "openParentDoor";
    private static final String PARAMETER_PLAYER_VIDX = "idx";
    private static final String PARAMETER_PLAYER_VTYPE = "videoType";
    private static final String PARAMETER_TOPIC_ID = "topicId";
    private static final String PARAMETER_TOPIC_URL = "topicUri";
    private static final String PARAMETER_VID = "videoId";
    private static final String PARAMETER_WEBVIEW_FULLSCREEN = "fullScreen";
    private static final String PARAMETER_WEBVIEW_URL = "webUrl";
    private static final String PAY_TAG = "/payPlan";
    private static final String PLAYER_TAG = "/initPlay_p";
    private static final String TAG = "SyrerioUriParser";
    private static final String TOPIC_TAG = "/topic";
    private static final String WEBVIEW_TAG = "/openUrlInBrowser";

    public static void parse(Object ctx, String url, OnSyrerioUriParserListener listener) {
        if (url == null) {
            LogUtils.w("parse, url null!!!");
            return;
        }
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        String tmpParent = uri.getQueryParameter(PARAMETER_PARENT);
        // Only the exact lowercase value true sets the flag; a missing parameter, True or 1 all
        // give false.
        boolean parent = tmpParent != null && tmpParent.equals("true");
        LogUtils.i("parse path=" + path + ", parameters=" + uri.getQueryParameterNames().toString());
        if (path.contains(DETAILS_TAG)) {
            String vid = uri.getQueryParameter("videoId");
            // A missing or empty videoId is skipped silently here, unlike the topic, list and
            // player branches, which log an error.
            if (!TextUtils.isEmpty(vid) && listener != null) {
                listener.onDetails(Long.parseLong(vid), parent, ctx);
            }
        } else if (path.contains(TOPIC_TAG)) {
            String topicUrl = uri.getQueryParameter("topicUri");
            String topicId = uri.getQueryParameter("topicId");
            if (!TextUtils.isEmpty(topicId)) {
                int tid = Integer.parseInt(topicId);
                if (listener != null) {
                    listener.onTopic(tid, parent, ctx, topicUrl);
                }
            } else {
                LogUtils.e("parse invalid topic id, url=" + url);
            }
        } else if (path.contains("/payPlan")) {
            if (listener != null) {
                listener.onPayment(parent);
            }
        } else if (path.contains(LEFT_AD_LIST_TAG)) {
            String vid2 = uri.getQueryParameter("videoId");
            if (!TextUtils.isEmpty(vid2)) {
                long vid3 = Long.parseLong(vid2);
                if (listener != null) {
                    listener.onPlayerList(vid3, parent, ctx);
                }
            } else {
                LogUtils.e("parse invalid vid, url=" + url);
            }
        } else if (path.contains(PLAYER_TAG)) {
            String vid4 = uri.getQueryParameter("videoId");
            String vidx = uri.getQueryParameter("idx");
            String stype = uri.getQueryParameter("videoType");
            // videoId and idx are required and videoType is optional, so videoId=12&idx=3 with no
            // videoType calls onPlayer(12, 3, 0, parent, ctx).
            if (!TextUtils.isEmpty(vid4) && !TextUtils.isEmpty(vidx)) {
                long vid5 = Long.parseLong(vid4);
                int idx = Integer.parseInt(vidx);
                int vtype = 0;
                if (!TextUtils.isEmpty(stype)) {
                    vtype = Integer.parseInt(stype);
                }
                if (listener != null) {
                    listener.onPlayer(vid5, idx, vtype, parent, ctx);
                }
            } else {
                LogUtils.e("parse invalid vid or vidx, url=" + url);
            }
        } else if (path.contains(BROWSER_TAG)) {
            // getUrlParameter is used so that a link carrying its own query string is passed on
            // whole instead of being cut at its first ampersand.
            String burl = getUrlParameter("url", url);
            if (listener != null) {
                listener.onBrowser(parent, ctx, burl);
            }
        } else if (path.contains(WEBVIEW_TAG)) {
            String strFulllScreen = uri.getQueryParameter(PARAMETER_WEBVIEW_FULLSCREEN);
            String webUrl = getUrlParameter(PARAMETER_WEBVIEW_URL, url);
            // fullScreen follows the same exact-true rule as openParentDoor.
            boolean fullScreen = !TextUtils.isEmpty(strFulllScreen) && strFulllScreen.equals("true");
            if (listener != null) {
                listener.onWebView(webUrl, fullScreen, parent, ctx);
            }
        }
    }

    /**
     * Returns everything after the first occurrence of name= in the raw string, or an empty string
     * when it is absent; for a=1&url=x?b=2&c=3 and name url the result is x?b=2&c=3. The value is
     * not percent-decoded, and any parameters written after it end up inside the result.
     */
    private static final String getUrlParameter(String name, String url) {
        String urlname = name + "=";
        int index = url.indexOf(urlname);
        return index >= 0 ? url.substring(urlname.length() + index) : "";
    }
}
