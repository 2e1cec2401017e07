/*
 * Builds analytics GET URLs and sends each one by constructing an HttpConnectionManager; no
 * response or result comes back to the caller. Every public method follows the same path: it picks
 * a content value and a lastcontent origin, appends any video or position parameters, then a type
 * fragment, then often a centremodel fragment, and finally the shared query from getStatCookie.
 * The state is shared through static fields. getAppOpenTime stores the launch instant that every
 * later request reports as opentime. The column-item click methods store an origin in
 * mDetailsLastContent, which sendDetailsPageOpenStat reads once and clears, so those clicks must
 * come before the details open stat.
 */
package com.syrerio.kids.fin.utils;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.syrerio.kids.fin.app.BabyInfoManager;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Builds analytics URLs as GET requests against SyrerioKidsUrls.gLakanAdvStatUrl and sends each one
 * by constructing an HttpConnectionManager. Each URL carries a path segment, content (what was
 * shown or clicked) and lastcontent (where it came from), plus the shared parameters from
 * getStatCookie().
 */
public final class SyrerioUserBehaviorStat {

    /**
     * Each of these is a whole query fragment that starts with its own ampersand, so it can follow
     * lastcontent or any other parameter directly. Their text equals ACTION_TYPE followed by
     * TYPE_CLICK or TYPE_OPEN.
     */
    private static final String CLICK_COOKIE = "&type=1";
    private static final String OPEN_COOKIE = "&type=2";
    private static final String CENTER_MODE = "&centremodel=";
    /**
     * ACTION_TYPE and CENTER_MODE are parameter names with no value. Callers concatenate an int
     * after them, and Java string concatenation writes that int in decimal as the value.
     */
    private static final String ACTION_TYPE = "&type=";
    private static final int TYPE_CLICK = 1;
    private static final int TYPE_OPEN = 2;
    /**
     * These are the mode codes placed after CENTER_MODE. The parent-center methods further down
     * write CENTER_MODE + KIDS_MODE inline, which gives the same "&centremodel=2" text as
     * KIDS_MODE_COOKIE.
     */
    private static final int PARENTS_MODE = 1;
    private static final int KIDS_MODE = 2;
    /**
     * Evaluates to "&centremodel=2". It is appended to kids-side page stats; PARENTS_MODE_COOKIE
     * gives "&centremodel=1".
     */
    private static final String KIDS_MODE_COOKIE = CENTER_MODE + KIDS_MODE;
    private static final String PARENTS_MODE_COOKIE = CENTER_MODE + PARENTS_MODE;

    /**
     * Epoch milliseconds recorded by the last getAppOpenTime call. It stays 0 until that call, and
     * getStatCookie sends it as opentime on every request.
     */
    public static long gOpenTimeL;

    /**
     * Holds the same instant as gOpenTimeL as display text in the yyyy/MM/dd HH:mm:ss pattern. It
     * is empty until getAppOpenTime runs, and getStatCookie does not send it.
     */
    public static String gOpenTime = "";

    /**
     * Records the current time into both fields. Calling it again overwrites them, so every stat
     * sent afterwards reports the newer opentime.
     */
    public static void getAppOpenTime() {

        // This is a local formatter using the default locale and time zone. The pattern has no
        // zone marker, so gOpenTime is local wall-clock time while gOpenTimeL counts milliseconds
        // from the UTC epoch.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // The clock is read once and that same value is formatted, so both fields describe the
        // same instant.
        gOpenTimeL = System.currentTimeMillis();
        gOpenTime = sdf.format(new Date(gOpenTimeL));
    }

    /**
     * Sends content=noteinfo with lastcontent=notepge. Unlike the note open stat below, it appends
     * no type fragment, so the shared cookie parameters follow lastcontent directly.
     */
    public static final void sendNoteInfoReceivedStat() {
        String sUrl = "noteinfo";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=notepge"
                + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            // Constructing the manager is what dispatches the request. The instance is not kept,
            // so this method never sees a response or a failure.
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Uses the same origin as the received stat but sends content=note, and OPEN_COOKIE adds
     * type=2.
     */
    public static final void sendNoteInfoOpenStat() {
        String sUrl = "note";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=notepge"
                + OPEN_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * lastcontent is startpage when fromStartPage is true and homepage otherwise. For example,
     * false yields content=agegenderpage&lastcontent=homepage&type=2, then the shared parameters.
     * No centremodel is added.
     */
    public static final void sendAgeGenderPageOpenStat(boolean fromStartPage) {
        String sUrl = "agegenderpage";
        String lastContent = "startpage";
        if (!fromStartPage) {
            lastContent = "homepage";
        }
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + OPEN_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * The boy, girl and confirm clicks differ only in their content value. All three report
     * lastcontent=agegenderpage with type=1 and no centremodel parameter.
     */
    public static final void sendBoyButtonClickStat() {
        String sUrl = "boy";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=agegenderpage"
                + CLICK_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Identical to the boy click except that content is girl.
     */
    public static final void sendGirlButtonClickStat() {
        String sUrl = "girl";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=agegenderpage"
                + CLICK_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Reports the confirm button on the age/gender page, with the same origin and type as the
     * gender buttons.
     */
    public static final void sendStartSyrerioButtonClickStat() {
        String sUrl = "confirm";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=agegenderpage"
                + CLICK_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Reports the home page opened from the age/gender page without any centremodel parameter.
     * sendHomePageOpenStat(true) sends the same content and lastcontent but adds centremodel=2.
     */
    public static final void sendAgeGender2HomePageStat() {
        String sUrl = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=agegenderpage"
                + OPEN_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * The flag chooses lastcontent: true gives agegenderpage and false gives startpage. From this
     * method on, the kids-side stats put KIDS_MODE_COOKIE between the type fragment and the shared
     * parameters.
     */
    public static final void sendHomePageOpenStat(boolean fromAgeGenderPage) {
        String sUrl = "homepage";
        String lastContent = "startpage";
        if (fromAgeGenderPage) {
            lastContent = "agegenderpage";
        }
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * The home-page button clicks share one shape, with lastcontent=homepage, type=1 and
     * centremodel=2. Only content changes: home, all, collection-bar or model.
     */
    public static final void sendHomeButtonClickStat() {
        String sUrl = "home";
        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    public static final void sendAllButtonClickStat() {
        String sUrl = "all";
        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    public static final void sendHomeFavoritesButtonClickStat() {
        String sUrl = "collection-bar";
        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * content=model is sent from the home page under the kids-mode cookie, like the other home
     * buttons.
     */
    public static final void sendHomeParentsButtonClickStat() {
        String sUrl = "model";
        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * This and the favorites page open are the page-open counterparts of the all and favorites
     * buttons. Both use type=2 with lastcontent=homepage.
     */
    public static final void sendAllPageOpenStat() {
        String sUrl = "allpage";
        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    public static final void sendHomeFavoritesPageOpenStat() {
        String sUrl = "collectionpage";
        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Besides sending the click, this stores homepage in mDetailsLastContent so that the next
     * sendDetailsPageOpenStat reports its origin. Call it before that open stat.
     */
    public static final void sendHomePageItemClickStat(long videoId, int columnId, int column, int row) {
        mDetailsLastContent = "homepage";
        String sUrl = "column";
        // Position values are appended exactly as passed. For example, videoId 42, columnId 3,
        // column 1 and row 0 give &videoid=42&columnid=3&column=1&row=0.
        String videoIdUrl = "&videoid=" + videoId + "&columnid=" + columnId + "&column=" + column + "&row=" + row;

        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Sends idx where the column-item click sends columnid. It leaves mDetailsLastContent
     * unchanged, unlike the column-item clicks.
     */
    public static final void sendHomePageRecordsClickStat(long videoId, int idx, int column, int row) {
        String sUrl = "history-bar";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx + "&column=" + column + "&row=" + row;

        String lastContent = "homepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Stores allpage as the details origin. The position carries only column and row, with no
     * columnid.
     */
    public static final void sendAllItemClickStat(long videoId, int column, int row) {
        mDetailsLastContent = "allpage";
        String sUrl = "column";
        String videoIdUrl = "&videoid=" + videoId + "&column=" + column + "&row=" + row;

        String lastContent = "allpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Same as the all-page item click, but collectionpage is both the stored origin and the
     * lastcontent.
     */
    public static final void sendFavoriteItemClickStat(long videoId, int column, int row) {
        mDetailsLastContent = "collectionpage";
        String sUrl = "column";
        String videoIdUrl = "&videoid=" + videoId + "&column=" + column + "&row=" + row;

        String lastContent = "collectionpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    // Page the details page was opened from; consumed by the next details open stat.
    private static String mDetailsLastContent = "";

    /**
     * Puts mDetailsLastContent into the URL and then clears it, so each stored origin is reported
     * at most once. A second open with no new item click in between sends lastcontent with an
     * empty value.
     */
    public static final void sendDetailsPageOpenStat() {
        String sUrl = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + mDetailsLastContent + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        // The clear must come after the URL is built; reversing the two steps would always send an
        // empty lastcontent.
        mDetailsLastContent = "";
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * For example, videoId 42 and idx 3 append &videoid=42&idx=3, followed by
     * &type=1&centremodel=2 and the shared parameters.
     */
    public static final void sendDetailsFullScreenClickStat(long videoId, int idx) {
        String sUrl = "fullscreen";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Records the full-screen player page opened from details, as type=2 under the kids-mode
     * cookie.
     */
    public static final void sendFullScreenPageOpenStat() {
        String sUrl = "playpage";
        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * isPause selects the content: true reports pause and false reports play. This details variant
     * and the player variant below differ only in lastcontent, detailspage versus playpage.
     */
    public static final void sendDetailsPlayPauseClickStat(long videoId, int idx, boolean isPause) {
        String sUrl = "play";
        if (isPause) {
            sUrl = "pause";
        }
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Same event as the details play/pause stat, reported from playpage.
     */
    public static final void sendPlayerPlayPauseClickStat(long videoId, int idx, boolean isPause) {
        String sUrl = "play";
        if (isPause) {
            sUrl = "pause";
        }
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "playpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * content is english when isEnglish is true and chinese otherwise. lastcontent is detailspage;
     * the player variant uses playpage.
     */
    public static final void sendDetailsLanguageClickStat(long videoId, int idx, boolean isEnglish) {
        String sUrl = "chinese";
        if (isEnglish) {
            sUrl = "english";
        }
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Player-side copy of the language click, with lastcontent=playpage.
     */
    public static final void sendPlayerLanguageClickStat(long videoId, int idx, boolean isEnglish) {
        String sUrl = "chinese";
        if (isEnglish) {
            sUrl = "english";
        }
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "playpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * content is collection when isFavorite is true and discollection when it is false.
     * lastcontent is detailspage here and playpage in the player variant.
     */
    public static final void sendDetailsFavoriteClickStat(long videoId, int idx, boolean isFavorite) {
        String sUrl = "discollection";
        if (isFavorite) {
            sUrl = "collection";
        }
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Player-side copy of the favorite click, with lastcontent=playpage.
     */
    public static final void sendPlayerFavoriteClickStat(long videoId, int idx, boolean isFavorite) {
        String sUrl = "discollection";
        if (isFavorite) {
            sUrl = "collection";
        }
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "playpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Sends the literal content value episodechoise with the chosen videoid and idx, from
     * detailspage.
     */
    public static final void sendDetailsEpisodeItemClickStat(long videoId, int idx) {
        String sUrl = "episodechoise";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }

    }

    /**
     * Sends videoId as videoid and lastVideoId as lastvideoid, with no idx.
     */
    public static final void sendDetailsRecommendsItemClickStat(long videoId, long lastVideoId) {
        String sUrl = "recommend";
        String videoIdUrl = "&videoid=" + videoId + "&lastvideoid=" + lastVideoId;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Both content and lastcontent are detailspage here. It neither reads nor clears
     * mDetailsLastContent, so an origin left by an earlier item click is still waiting for
     * sendDetailsPageOpenStat.
     */
    public static final void sendRecommendDetailsOpenStat(long videoId, long lastVideoId) {
        String sUrl = "detailspage";
        String videoIdUrl = "&videoid=" + videoId + "&lastvideoid=" + lastVideoId;

        String lastContent = "detailspage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Episode button click in the player, sent with lastcontent=playpage, the videoid and the idx.
     */
    public static final void sendPlayerEpisodeButtonClickStat(long videoId, int idx) {
        String sUrl = "episode";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "playpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Records the episode list page opened from the player, as type=2 with no video parameters.
     */
    public static final void sendPlayerEpisodeListsOpenStat() {
        String sUrl = "moviepage";
        String lastContent = "playpage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent=" + lastContent
                + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * fromPlayer switches lastcontent from detailspage to playpage. For example, true with videoId
     * 42 and idx 3 yields
     * content=paymentpage&lastcontent=playpage&videoid=42&idx=3&type=2&centremodel=2, then the
     * shared parameters.
     */
    public static final void sendDetailsPaymentOpenStat(long videoId, int idx, boolean fromPlayer) {
        String sUrl = "paymentpage";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        if (fromPlayer) {
            lastContent = "playpage";
        }
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    public static final void sendDetailsTrialVipPaymentOpenStat(long videoId, int idx) {
        String sUrl = "paymentpage";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "paytippage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
    }

    /**
     * Reports the paytippage open, using the same origin rule as the payment page open.
     */
    public static final void sendTrialEndStat(long videoId, int idx, boolean fromPlayer) {
        String sUrl = "paytippage";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "detailspage";
        if (fromPlayer) {
            lastContent = "playpage";
        }
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + OPEN_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * Click on openvip from paytippage, sent as type=1 with the video and idx.
     */
    public static final void sendTrialVipClickStat(long videoId, int idx) {
        String sUrl = "openvip";
        String videoIdUrl = "&videoid=" + videoId + "&idx=" + idx;

        String lastContent = "paytippage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * The parent-center stats build fixed query strings inline and send them without the empty-URL
     * check. This one uses path segment 2 with content=homepage.
     */
    public static final void sendShowParentCenterPageStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/2?content=homepage&lastcontent=homepage"
                + CLICK_COOKIE + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }

    /**
     * Path segment 1 with content=information from homepage.
     */
    public static final void sendClickMessagePageStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?content=information&lastcontent=homepage"
                + CLICK_COOKIE + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }
    
    /**
     * Path segment 2 with content=messagepage, sent with type=1 even though it reports a page
     * being shown.
     */
    public static final void sendShowMessagePageStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/2?content=messagepage&lastcontent=homepage"
                + CLICK_COOKIE + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }

    /**
     * Path segment 1 with content=modelbutton from homepage.
     */
    public static final void sendClickParentControlPageStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?content=modelbutton&lastcontent=homepage"
                + CLICK_COOKIE + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }

    /**
     * Path segment 2 with content=controlpassage from homepage.
     */
    public static final void sendShowParentControlPageStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/2?content=controlpassage&lastcontent=homepage"
                + CLICK_COOKIE + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }
    
    /**
     * Path segment 1 with content=membership from homepage.
     */
    public static final void sendClickVipPageFromParentCenterPageStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?content=membership&lastcontent=homepage"
                + CLICK_COOKIE + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }

    /**
     * Uses path segment 20 with content=quickpaypage and lastcontent=controlpage, followed by type
     * parameters, centremodel=2 and the shared parameters.
     */
    public static final void sendClickResetSettingStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/20?content=quickpaypage&lastcontent=controlpage"
                + CLICK_COOKIE + ACTION_TYPE + TYPE_CLICK + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }

    /**
     * Builds the same URL as sendClickResetSettingStat, except that the type parameters start with
     * OPEN_COOKIE instead of CLICK_COOKIE.
     */
    public static final void sendShowResetSettingForPayStat() {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/20?content=quickpaypage&lastcontent=controlpage"
                + OPEN_COOKIE + ACTION_TYPE + TYPE_CLICK + CENTER_MODE + KIDS_MODE + getStatCookie();
        new HttpConnectionManager(new HttpRequestParams(url));
    }

    // Common user, baby, app and device parameters appended to every stat request.
    private static final String getStatCookie() {
        // Every value is read at call time, so each request reflects the current user, baby
        // profile and clock. Nothing is cached between calls.
        StringBuilder builder = new StringBuilder();
        // StringBuilder.append writes the text null for a null String or Object, so an unset user
        // field is sent as the literal word null.
        builder.append("&uid=").append(UserManager.gSyreRioUserId);
        builder.append("&pay=").append(UserManager.gSyrerioUserType);
        builder.append("&ageid=").append(BabyInfoManager.getInstance().getBabyAgeTag());
        builder.append("&gender=").append(BabyInfoManager.getInstance().getBabyGenderS());
        // opentime is 0 if getAppOpenTime has not run, and time is the instant the URL is built.
        // So time minus opentime is the milliseconds elapsed since the recorded open; for example,
        // 1000 and 61000 give 60000.
        builder.append("&opentime=").append(gOpenTimeL);
        builder.append("&time=").append(System.currentTimeMillis());
        builder.append("&version=").append(AppUtils.getVersionName());

        builder.append("&ck_width=").append(AppUtils.SCREEN_WIDTH);
        builder.append("&ck_height=").append(AppUtils.SCREEN_HEIGHT);

        builder.append("&entranceID=").append(AppUtils.getEntranceId());
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        builder.append("&site=").append(5);
        builder.append("&ck_sysver=").append(Build.VERSION.RELEASE);
        // Uri.encode percent-encodes the model name, so a space becomes %20. The other values are
        // appended without any encoding.
        builder.append("&ck_sysname=").append(Uri.encode(Build.MODEL));
        builder.append("&ck_did=").append(NetworkUtils.getMacAddress());
        builder.append("&ip=").append(NetworkUtils.gLocalIpAddr);
        return builder.toString();
    }
    
    /**
     * eventUrl must already be a query string with no leading ? or &, such as the one in
     * sendMobClickQuickPayPage. It is placed right after /1?, followed by type=1 and the shared
     * parameters, with no centremodel.
     */
    public static final void sendClickEventBaseStatistics(String eventUrl) {
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + eventUrl + CLICK_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }

    /**
     * The resulting query begins content=quickpaypage&lastcontent=choosecartoonpage&type=1.
     */
    public static final void sendMobClickQuickPayPage() {
        sendClickEventBaseStatistics("content=quickpaypage&lastcontent=choosecartoonpage");
    }
    
    /**
     * Uses the same parameter layout as the home-page column click, but with content=specialpage
     * and lastcontent=messagepage. It leaves mDetailsLastContent unchanged.
     */
    public static final void sendMessagePageItemClickStat(long videoId, int columnId, int column, int row) {
        String sUrl = "specialpage";
        String videoIdUrl = "&videoid=" + videoId + "&columnid=" + columnId + "&column=" + column + "&row=" + row;

        String lastContent = "messagepage";
        String url = SyrerioKidsUrls.gLakanAdvStatUrl + "/1?" + "content=" + sUrl + "&" + "lastcontent="
                + lastContent + videoIdUrl + CLICK_COOKIE + KIDS_MODE_COOKIE + getStatCookie();
        if (!TextUtils.isEmpty(url)) {
            new HttpConnectionManager(new HttpRequestParams(url));
        }
    }
}
