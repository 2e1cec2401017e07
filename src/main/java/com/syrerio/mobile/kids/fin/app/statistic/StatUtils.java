/*
 * Builds statistics reports as GET query strings on Globals.URL_ANY, mostly under the path "20",
 * and sends each one on a new background thread that logs the HTTP status. The enums supply
 * parameter text through toString: numeric codes for centre model, pay mode and click mode,
 * lowercase names for pages, and fixed strings for actions. Two pieces of state link calls:
 * mLastVideoId carries the previous positive video id between the Context-based statistics
 * overloads, and syrerioUIStat updates Globals.SYRERIO_STATISTICS_CONNENT_LASTCONTENT for type 2
 * so later reports send it as lastcontent. The get...Url builders only return strings, and
 * sendStat2 sends such a prebuilt string.
 */
package com.syrerio.mobile.kids.fin.app.statistic;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * 统计,上传到server
 */
public final class StatUtils {
    // debug log
    private static final String TAG = "StatUtils";

    // 专区项目
    public enum CenterModel {
        /**
         * The number given to each constant is what toString returns, so CHILD is sent as "2", for
         * example in &centremodel=2.
         */
        CHILD(2), PARENT(1);

        private int value = 0;

        private CenterModel(int val) {
            this.value = val;
        }

        @Override
        public String toString() {
            return String.valueOf(this.value);
        }
    }

    // 统计展示页面
    public enum ActLastContent {
        HOMEPAGE, MOVIEPAGE, PLAYPAGE, LOGINPAGE, // 登陆
        REGISTPAGE, // 注册
        ALLPAGE, QUITPAGE, // 退出页面
        HISTORYPAGE, // 历史页面
        PAYMENTPAGE, MYLEKANPAGE, // 我的乐看
        MENUPAGE, DETAILSPAGE, CHOOSECARTOONPAGE,// 选择动画片页
        LISTCHILDRENPAGE, COLLECTIONPAGE, //已收藏列表
        USERCENTREPAGE;//用户中心页

        /**
         * Lowercases the constant name, so HOMEPAGE is sent as "homepage" and CHOOSECARTOONPAGE as
         * "choosecartoonpage".
         */
        public String toString() {
            return super.name().toLowerCase();
        }

    };

    // 用户乐看支付状态 :3未付费用户,2付费正常,
    // 1付费过期,0登录有则无,-1登录无则无
    public enum PayMode {
        /**
         * The codes run from 3 down to -1, and toString returns the code, so LOGGING_NOT is sent
         * as "-1".
         */
        PAY_NOT(3), PAID(2), PAY(1), LOGGING_HAS(0), LOGGING_NOT(-1);

        private int value;

        private PayMode(int val) {
            this.value = val;
        }

        @Override
        public String toString() {

            return String.valueOf(this.value);
        }
    }

    // 展示模式
    public enum ClickMode {
        /**
         * toString returns the code, which runs from 1 to 9 in declaration order; SWITCHING, for
         * example, becomes "8" in &type=.
         */
        CLICK(1), OPEN(2), CLOSE(3), QUIT(4), WATCH(5), INPUT(6), SLIDE(7), SWITCHING(
                8), STOP(9);

        private int value;

        private ClickMode(int val) {
            this.value = val;
        }

        public String toString() {
            return String.valueOf(this.value);
        }

    }

    // 动作
    public enum ActContentMode {
        /**
         * Each constant carries the exact string sent as content, which need not match its name:
         * COLLECTION_BAR gives "collection-bar" and RETURN_ gives "return".
         */
        PLAY("play"), EPISODE("episode"), DISCOLLECTION("discollection"), COLLECTION(
                "collection"), PAUSE("pause"), FASTBACK("fastback"), FASTFORWARD(
                "fastforward"), COLUMN("column"), QUIT("quit"), CHINESE("chinese"), ENGLISH(
                "english"), COLLECTION_BAR("collection-bar"), HISTORY_BAR(
                "history-bar"), ALL("all"), Home("home"), // 我家页面
        Favorities("favorities"), HISTORY("history"), MEMBERSHIP("membership"), MYLEKAN("mylekan"), PAYMENT_PLAN(
                "payment-plan"), RETURN_("return"), PAYCHECK("paycheck"), PLAYNEXT(
                "playnext"), PLAYMORE("playmore"), EPISODECHOICE(
                "episodechoice"), CANCEL("cancel"), CONFIRM("confirm"), PLAY_EPISODECHOICE(
                "play-episodechoice"), PARENTCONTROL("parentcontrol"), CHOOSECARTOON(
                "choosecartoon"), INFORMATION("information"), CARTONRECORD(
                "cartonrecord"), CHILDRENBOOKRECORD("childrenbookrecord"), SCANMORE(
                "scanmore"),USERCENTREPAGE("usercentrepage"),
        BABYSTUDYENGLISH("babystudyenglish"),
        BABYEBOOK("babyebook"),
        EXPLOREDREAMCLAB("exploredreamclab"),
        RENEWUSERBAR("renewuserbar"),

        CONTROLSTARTWEEK("controlstartweek"), CONTROLENDWEEK("controlendweek"),
        CONTROLSTARTTIME("controlstarttime"), CONTROLENDTIME("controlendtime"),
        
        TIMEBUCKETNOLIMIT("timebucketnolimit"),
        TIMEBUCKETLIMIT15("timebucketlimit15"), TIMEBUCKETLIMIT30(
                "timebucketlimit30"), TIMEBUCKETLIMIT45("timebucketlimit45"), TIMEBUCKETLIMIT60(
                "timebucketlimit60"), TIMEBUCKETLIMIT90("timebucketlimit90"),
        
        LANGUAGEONLIMIT("languageonlimit"),
        LANGUAGELIMITENGLISH("languagelimitenglish"),
        LANGUAGELIMITCHINESE("languagelimitchinese"),
        
        AGENOLIMIT("agenolimit"), AGELIMIT2_4("agelimit2_4"), AGELIMIT5_8(
                "agelimit5_8"), AGELIMIT9_12("agelimit9_12"),
        
        CHOOSECARTOONPAGE("choosecartoonpage"),
        LISTCHILDREN("listchildren"),
        LISTCHILDRENPAGE("listchildrenpage"),
        LISTCHILDERNEDIT("listchildernedit"),
        //播放页相关页面统计
        PLAYPRE("playpre"),
        MODDLEBUTTON("moddlebutton");//页面中间按钮
        

        private String value;

        private ActContentMode(String val) {
            this.value = val;
        }

        public String toString() {

            // Every constant passes a string literal to the constructor, so value is never null
            // here.
            return this.value.toString();
        }

    }

    /**
     * Holds the last positive video id seen by the two Context-based statistics overloads. It
     * starts at 0 and is sent as lastvideoid before it is replaced.
     */
    private static long mLastVideoId = 0;
    
    
    
    /**
     * syrerio: 支付成功后,上报服务器统计次数
     */
    public static void syrerioPaymentStat(){
    	
    		// The URL is built and sent inside the new thread, so the Globals fields are read when
    		// the thread runs, not when this method is called.
    		new Thread(new Runnable() {
				
				@Override
				public void run() {
					// Apart from the user fields read from Globals, every value is fixed:
					// content=paysuccess, type=2, lastcontent from Globals.gSyrerioPageToPay, and
					// zeros for the timing, position and id fields. "&type=" + 2 is string
					// concatenation, so Globals.COOKIE follows directly after "&type=2".
					String str = Globals.URL_ANY + "20?opentime="
							+ Globals.SYRERIO_STATISTICS_OPEN_APP_TIME + "&content="
							+ "paysuccess" + "&type="
							+ 2 + Globals.COOKIE + Globals.SYRERIO_STATISTICS_NO_USE_STR
							+ "&userid=" + Globals.SyreRioUserId + "&pay="
							+ Globals.syrerioUserType + "&lastcontent="
							+ Globals.gSyrerioPageToPay
							+ "&playtime=" + 0 + "&pausetime=" + 0
							+ "&fastendtime=" + 0 + "&row=" + 0 + "&col="
							+ 0 + "&videoid=" + "00" + "&lastvideoid="
							+ 0 + "&idx=" + 0 + "&columnid=" + 0
							+ "&faststarttime=" + 0 + "&time=" + 0+ "&planid=" + 0;
					Log.i("syrerioPaymentStat", str);
					try {
						URL osu = new URL(str);
						URLConnection con = osu.openConnection();
						// The opened connection is passed through
						// NBSInstrumentation.openConnection and the result is cast to
						// HttpURLConnection; a failed cast throws ClassCastException, which the
						// catch below also takes.
						HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(con);
						http.setDoInput(true);
						// The 500 ms limit covers only connection setup; no read timeout is set
						// here.
						http.setConnectTimeout(500);
						http.connect();
						// getResponseCode waits for the server's reply, so the request has
						// completed before the status is logged. The status is logged but not
						// checked.
						int res = http.getResponseCode();
						Log.i("syrerioPaymentStat", "response: " + res);

						http.disconnect();

					} catch (Exception e) {
						// A failure while building, opening or reading the connection is printed
						// and dropped; nothing is retried.
						e.printStackTrace();
					}
				}
			}).start();
    }
    /**
     * 统计lekan埋点
     * 
     * @param content
     *            内容
     * @param type
     *            点击模式
     * @param playtime
     *            播放时间
     * @param pausetime
     *            暂停时间
     * @param fastendtime
     *            退出快速结束时间
     * @param row
     *            行
     * @param col
     *            列
     * @param videoid
     *            视频id
     * @param lastvideoid
     *            上次视频id
     * @param idx
     *            卷次
     * @param faststarttime
     *            开屏结束时间
     * @param columnid
     *            栏目id
     * @param planid
     *            计划id
     * @param centermodel
     *            专区项目
     */
    public static void syrerioUIStat(String content, int type, int playtime,
            int pausetime, int fastendtime, int row, int col, long videoid,
            long lastvideoid, int idx, int faststarttime, int columnid,
            int planid,int centermodel) {
        // The arguments are captured by the Runnable, but the Globals fields (user id, pay type,
        // click time, last content) are read on the new thread when it runs.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Unlike syrerioPaymentStat, time comes from Globals.SYRERIO_STATISTICS_CLICK_TIME
                // and the query ends with centremodel. lastcontent is read here, before the update
                // below.
                String str = Globals.URL_ANY + "20?opentime="
                        + Globals.SYRERIO_STATISTICS_OPEN_APP_TIME + "&content="
                        + content + "&type=" + type + Globals.COOKIE
                        + Globals.SYRERIO_STATISTICS_NO_USE_STR
                        + "&userid=" + Globals.SyreRioUserId + "&pay="
                        + Globals.syrerioUserType + "&lastcontent="
                        + Globals.SYRERIO_STATISTICS_CONNENT_LASTCONTENT
                        + "&playtime=" + playtime + "&pausetime=" + pausetime
                        + "&fastendtime=" + fastendtime + "&row=" + row + "&col="
                        + col + "&videoid=" + videoid + "&lastvideoid="
                        + lastvideoid + "&idx=" + idx + "&columnid=" + columnid
                        + "&faststarttime=" + faststarttime + "&time="
                        + Globals.SYRERIO_STATISTICS_CLICK_TIME+ "&planid=" + planid+ "&centremodel=" + centermodel;
                // A type-2 report makes its content the lastcontent of later reports, while this
                // request still carries the previous value. Example: if a type-2 call with content
                // home and then a type-1 call with content play run in that order, the second
                // request sends lastcontent=home.
                if(type==2)
                	Globals.SYRERIO_STATISTICS_CONNENT_LASTCONTENT=content;
                Log.i("syrerioUIStat", str);
                try {
                    URL osu = new URL(str);
                    URLConnection con = osu.openConnection();
                    HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(con);
                    http.setDoInput(true);
                    http.setConnectTimeout(500);
                    http.connect();
                    int res = http.getResponseCode();
                    Log.i("syrerioUIStat", "response: " + res);

                    // Disconnecting after the status is read releases the connection once the
                    // report is done.
                    http.disconnect();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    
    /**
     * 问题跟踪----->统计服务提供该错误信息
     * 
     * @param flag
     *            code url or action
     * @param url
     * @param value
     *            errorCode std http errorCode or webview errorCode
     */
    public static void sendErrorStatics(final int flag, final String url,
            final int value) {
        // flag is used twice: as the path segment after URL_ANY and as the switch that picks which
        // extra parameter carries url.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The flag query value joins the user id and Globals.OPENTIME with a hyphen.
                // Example: flag 18 with value 404 gives URL_ANY + "18?flag=" + userid + "-" +
                // opentime + "&value=404&jsurl=" followed by the encoded url.
                String strUrl = Globals.URL_ANY + flag + "?flag=" + String
                        .valueOf(Globals.SyreRioUserId + "-" + Globals.OPENTIME);
                String strTmp = "";

                // A negative value means there is no code to report: -1 leaves the value parameter
                // out, while 0 is still sent.
                if (value > -1) {
                    strUrl += "&value=" + value;
                }
                // Only 18 and 19 attach url. For any other flag the url argument is ignored and
                // strTmp stays empty.
                switch (flag) {
                    case 18:
                        strTmp = "&jsurl=" + Uri.encode(url);
                        break;
                    case 19:
                        strTmp = "&interface_url=" + Uri.encode(url);
                        break;
                    default:
                        break;
                }
                strUrl += strTmp;
                Log.i("statistics", "sendErrorStatics url=" + strUrl);
                // Only the reported URL value goes through Uri.encode. The request URL is handed
                // to the request class as built.
                new AFinalRequest(strUrl);
            }
        }).start();
    }

    /**
     * 统计
     * 
     * @param treaty
     *            协议
     * @param loadingLen
     *            开屏广告时间长度
     */
    public static void statistics(int treaty, long loadingLen,
            boolean isLoadingLen) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                String str = null;
                // flag and time both come from System.currentTimeMillis but are read separately,
                // so time can be slightly later than flag.
                long flag = System.currentTimeMillis();
                // isLoadingLen alone decides whether loadingLen is sent; when it is false,
                // loadingLen is ignored.
                if (isLoadingLen) {
                    str = Globals.URL_ANY + treaty + "?time="
                            + System.currentTimeMillis() + Globals.COOKIE
                            + "&loadingLen=" + loadingLen + "&flag=" + flag;

                } else {
                    str = Globals.URL_ANY + treaty + "?time="
                            + System.currentTimeMillis() + Globals.COOKIE
                            + "&flag=" + flag;
                }
                Log.i("statistics", str);
                try {
                    URL osu = new URL(str);
                    URLConnection con = osu.openConnection();
                    HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(con);
                    http.setDoInput(true);
                    http.setConnectTimeout(500);
                    http.connect();
                    int res = http.getResponseCode();
                    Log.i("statistics", "" + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Builds the device and session prefix for both Context-based statistics overloads. Each call
     * makes a new buffer, and every parameter starts with &, so the query after "20?" begins with
     * "&site=".
     */
    private static StringBuffer initCookie(Context context) {
        StringBuffer sb = new StringBuffer();

        sb.append("&site=" + Globals.Site);
        sb.append("&ck_version=" + Globals.Version);
        // The platform here is the literal 3, while the get...Url builders send
        // Globals.CK_PLATFORM.
        sb.append("&ck_platform=" + 3);
        sb.append("&ck_sysVer=" + android.os.Build.VERSION.RELEASE);
        sb.append("&ck_ua=" + android.os.Build.MODEL);
        sb.append("&ck_did=" + Globals.Mac);
        sb.append("&ck_width=" + Globals.WIDTH);
        sb.append("&ck_height=" + Globals.HEIGHT);
        sb.append("&version=" + Globals.Version);
        sb.append("&entranceID=" + Globals.PPID);
        sb.append("&userid=" + Globals.SyreRioUserId);
        // Concatenating null produces the text "null", so these four parameters are always sent as
        // the word null.
        sb.append("&ck_idfvdid=" + null);
        sb.append("&ck_odid=" + null);

        sb.append("&ck_idfadid=" + null);

        sb.append("&cookieid=" + null);

        sb.append("&opentime=" + Globals.OPENTIME);
        // URLEncoder turns spaces into +, so manufacturer Foo and model Bar 1 give
        // ck_sysname=Foo+by+Bar+1. The other values in this prefix are appended as they are.
        sb.append("&ck_sysname="
                + URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        // This time is the formatted moment the cookie is built, not the click time used by
        // syrerioUIStat.
        sb.append("&time=" + Utils.getFormatTime(System.currentTimeMillis()));
        sb.append("&ip=" + Utils.getLocalIpAddress());
        // row and col come from Globals, not from the caller; the overloads that use this prefix
        // take no row or column arguments.
        sb.append("&row=" + Globals.row);
        sb.append("&col=" + Globals.col);
        return sb;
    }

    /**
     * Public and static, so any code may set them; they start out null.
     */
    public static ActLastContent gLastContent;
    public static PayMode gPayMode;

    /***
     * 统计服务
     * 
     * @param context
     * @param centerModel
     * @param actContent
     * @param lastcontent
     * @param clickMode
     * @param playtime
     * @param pausetime
     * @param faststarttime
     * @param fastendtime
     * @param videoid
     * @param idx
     * @param columnid
     * @param columnname
     */
    public static void statistics(Context context, CenterModel centerModel,
            ActContentMode actContent, ActLastContent lastcontent,
            ClickMode clickMode, long playtime, long pausetime,
            long faststarttime, long fastendtime, long videoid, String idx,
            long columnid, String columnname) {

        // The prefix is built on the calling thread and the event fields are appended after it, so
        // the shared fields come first in the query.
        StringBuffer sb = initCookie(context);
        // Enum arguments go through toString: CHILD gives centremodel=2, CLICK gives type=1, and a
        // null enum gives the text null.
        sb.append("&centremodel=" + centerModel);
        sb.append("&pay=" + Globals.syrerioUserType);
        sb.append("&type=" + clickMode);
        sb.append("&content=" + actContent);
        sb.append("&playtime=" + playtime);
        sb.append("&pausetime=" + pausetime);
        sb.append("&faststarttime=" + faststarttime);
        sb.append("&fastendtime=" + fastendtime);

        sb.append("&videoid=" + videoid);
        // The cached id is written before the update below, so this request reports the earlier
        // video. Example: calls with videoid 101, 0 and then 205 send lastvideoid 0, 101 and 101,
        // leaving 205 stored.
        sb.append("&lastvideoid=" + mLastVideoId);
        sb.append("&idx=" + idx);
        sb.append("&columnid=" + columnid);
        sb.append("&columnname=" + columnname);
        // 内容的最后一层的父内容页面
        sb.append("&lastcontent=" + lastcontent);

        // 缓存上一次视频Id ，提供后台统计使用
        if (videoid > 0) {
            // Only positive ids replace the cached one; 0 or a negative id keeps the earlier
            // video.
            mLastVideoId = videoid;
        }

        // The URL is fixed here on the calling thread, so later changes to Globals do not affect
        // this request, unlike in syrerioUIStat.
        final String urlPath = Globals.URL_ANY + "20?" + sb.toString();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL osu = new URL(urlPath);
                    URLConnection con = osu.openConnection();
                    final HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(con);
                    http.setDoInput(true);
                    http.setConnectTimeout(500);
                    http.connect();
                    int res = http.getResponseCode();
                    Log.i(TAG, "request response=" + res + ", url=" + urlPath);
                } catch (Exception e) {
                    // getMessage can return null, so it is replaced with an empty string before
                    // Log.e, which is called with an empty tag.
                    String msg = e.getMessage();
                    if (msg == null) {
                        msg = "";
                    }
                    Log.e("", msg);
                }
            }
        }).start();

    }

    /**
     * Builds the same query as the ActContentMode overload, but content is the caller's string as
     * given, and the result is logged under the tag "statistics".
     */
    public static void statistics(Context context, CenterModel centerModel,
            String content, ActLastContent lastcontent, ClickMode clickMode,
            long playtime, long pausetime, long faststarttime,
            long fastendtime, long videoid, String idx, long columnid,
            String columnname) {

        StringBuffer sb = initCookie(context);
        sb.append("&centremodel=" + centerModel);
        sb.append("&pay=" + Globals.syrerioUserType);
        sb.append("&type=" + clickMode);
        sb.append("&content=" + content);
        sb.append("&playtime=" + playtime);
        sb.append("&pausetime=" + pausetime);
        sb.append("&faststarttime=" + faststarttime);
        sb.append("&fastendtime=" + fastendtime);

        sb.append("&videoid=" + videoid);
        sb.append("&lastvideoid=" + mLastVideoId);
        sb.append("&idx=" + idx);
        sb.append("&columnid=" + columnid);
        sb.append("&columnname=" + columnname);
        // 内容的最后一层的父内容页面
        sb.append("&lastcontent=" + lastcontent);

        // 缓存上一次视频Id ，提供后台统计使用
        if (videoid > 0) {
            // mLastVideoId is shared with the other overload, so calls to both form one sequence
            // of last video ids.
            mLastVideoId = videoid;
        }

        final String urlPath = Globals.URL_ANY + "20?" + sb.toString();

        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL osu = new URL(urlPath);
                    URLConnection con = osu.openConnection();
                    final HttpURLConnection http = (HttpURLConnection) NBSInstrumentation.openConnection(con);
                    http.setDoInput(true);
                    http.setConnectTimeout(500);
                    http.connect();
                    int res = http.getResponseCode();
                    Log.i("statistics", res + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
    /**
     * lekan统计lastcontent使用,每段界面完整的走完后
     * @param statUrl
     */
    public static void sendStat2(final String  statUrl) {
		// Sends a URL built elsewhere, for example one returned by the get...Url builders below,
		// with a 15000 ms connect timeout instead of the 500 ms the other senders use.
		new Thread(new Runnable() {
			public void run() {
				try {
					// TextUtils.isEmpty is true for both null and "", so either one sends nothing
					// and opens no connection.
					if (!TextUtils.isEmpty(statUrl)) {
						Log.i("syrerioUIStat", statUrl);
						URL url = new URL(statUrl);
						URLConnection con = url.openConnection();
						HttpURLConnection http = (HttpURLConnection)NBSInstrumentation.openConnection(con);
						http.setConnectTimeout(15000);
						http.connect();
						int res = http.getResponseCode();
						Log.i("syrerioUIStat", "response: " + res);
						http.disconnect();
					}
				} catch (Exception e) {
					// A malformed URL throws from new URL and ends up here, like any network
					// failure.
					e.printStackTrace();
				}
			}
		}).start();
	}
    /**
     * 统计打开支付对话框_系列选择Url
     */
    public static final String getOpenSerialsPayDialogUrl() {
        // Returns the URL without sending it. All six builders share the same prefix and suffix
        // and differ only in type, content and lastcontent; this one records the pay dialog
        // opening from the play page, with type=2.
        final StringBuilder builder = new StringBuilder();
        builder.append(Globals.URL_ANY);
        builder.append("20?");
        // PARM
        builder.append("pay=1&site=5&version=").append(Globals.Version);
        builder.append("&userid=").append(Globals.SyreRioUserId);
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        // centremodel is the literal 2, the same code CenterModel.CHILD produces, and site is
        // fixed at 5 rather than taken from Globals.Site.
        builder.append("&centremodel=").append(2);
        builder.append("&entranceId=").append(Globals.PPID);
        builder.append("&ck_sysver=").append(android.os.Build.VERSION.RELEASE);
        // The device id is sent as mac here, while initCookie sends the same Globals.Mac as
        // ck_did.
        builder.append("&mac=").append(Globals.Mac);
        builder.append("&ck_width=").append(Globals.WIDTH);
        builder.append("&ck_height=").append(Globals.HEIGHT);
        builder.append("&type=2");
        // time is always 0 in these builders, unlike initCookie, which sends the formatted current
        // time.
        builder.append("&time=").append(0);
        builder.append("&content=paypage");
        builder.append("&lastcontent=playpage");
        // 以下是PHONE MARK
        builder.append("&ck_sysname=").append(
                URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        return builder.toString();
    }

    /**
     * 统计关闭支付对话框_系列选择Url
     */
    public static final String getCloseSerialsPayDialogUrl() {
        // Differs from the open builder in three values: type=1, content=close and
        // lastcontent=paypage.
        final StringBuilder builder = new StringBuilder();
        builder.append(Globals.URL_ANY);
        builder.append("20?");
        // PARM
        builder.append("pay=1&site=5&version=").append(Globals.Version);
        builder.append("&userid=").append(Globals.SyreRioUserId);
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        builder.append("&centremodel=").append(2);
        builder.append("&entranceId=").append(Globals.PPID);
        builder.append("&ck_sysver=").append(android.os.Build.VERSION.RELEASE);
        builder.append("&mac=").append(Globals.Mac);
        builder.append("&ck_width=").append(Globals.WIDTH);
        builder.append("&ck_height=").append(Globals.HEIGHT);
        builder.append("&type=1");
        builder.append("&time=").append(0);
        builder.append("&content=close");
        builder.append("&lastcontent=paypage");
        // 以下是PHONE MARK
        builder.append("&ck_sysname=").append(
                URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        return builder.toString();
    }

    /**
     * 统计_话费支付
     */
    public static final String getVodPayUrl() {
        // Sends content=quickpay with type 1 from paypage; everything else matches the other
        // builders.
        final StringBuilder builder = new StringBuilder();
        builder.append(Globals.URL_ANY);
        builder.append("20?");
        // PARM
        builder.append("pay=1&site=5&version=").append(Globals.Version);
        builder.append("&userid=").append(Globals.SyreRioUserId);
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        builder.append("&centremodel=").append(2);
        builder.append("&entranceId=").append(Globals.PPID);
        builder.append("&ck_sysver=").append(android.os.Build.VERSION.RELEASE);
        builder.append("&mac=").append(Globals.Mac);
        builder.append("&ck_width=").append(Globals.WIDTH);
        builder.append("&ck_height=").append(Globals.HEIGHT);
        builder.append("&type=1");
        builder.append("&time=").append(0);
        builder.append("&content=quickpay");
        builder.append("&lastcontent=paypage");
        // 以下是PHONE MARK
        builder.append("&ck_sysname=").append(
                URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        return builder.toString();
    }

    /**
     * 统计_话费支付成功
     */
    public static final String getVodPayCompleteUrl() {
        // Sends content=paysuccess, the same content syrerioPaymentStat sends, but with type 1 and
        // lastcontent=paypage, and without the cookie and user-type fields that method reads from
        // Globals.
        final StringBuilder builder = new StringBuilder();
        builder.append(Globals.URL_ANY);
        builder.append("20?");
        // PARM
        builder.append("pay=1&site=5&version=").append(Globals.Version);
        builder.append("&userid=").append(Globals.SyreRioUserId);
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        builder.append("&centremodel=").append(2);
        builder.append("&entranceId=").append(Globals.PPID);
        builder.append("&ck_sysver=").append(android.os.Build.VERSION.RELEASE);
        builder.append("&mac=").append(Globals.Mac);
        builder.append("&ck_width=").append(Globals.WIDTH);
        builder.append("&ck_height=").append(Globals.HEIGHT);
        builder.append("&type=1");
        builder.append("&time=").append(0);
        builder.append("&content=paysuccess");
        builder.append("&lastcontent=paypage");
        // 以下是PHONE MARK
        builder.append("&ck_sysname=").append(
                URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        return builder.toString();
    }

    /**
     * 统计_刷新验证码
     */
    public static final String getVodSerialsRefreshUrl() {
        // Sends content=change-one with type 1 from paypage.
        final StringBuilder builder = new StringBuilder();
        builder.append(Globals.URL_ANY);
        builder.append("20?");
        // PARM
        builder.append("pay=1&site=5&version=").append(Globals.Version);
        builder.append("&userid=").append(Globals.SyreRioUserId);
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        builder.append("&centremodel=").append(2);
        builder.append("&entranceId=").append(Globals.PPID);
        builder.append("&ck_sysver=").append(android.os.Build.VERSION.RELEASE);
        builder.append("&mac=").append(Globals.Mac);
        builder.append("&ck_width=").append(Globals.WIDTH);
        builder.append("&ck_height=").append(Globals.HEIGHT);
        builder.append("&type=1");
        builder.append("&time=").append(0);
        builder.append("&content=change-one");
        builder.append("&lastcontent=paypage");
        // 以下是PHONE MARK
        builder.append("&ck_sysname=").append(
                URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        return builder.toString();
    }

    /**
     * 统计_vip_支付
     */
    public static final String getSerialsPayDialogVipPayUrl() {
        // Sends content=vipregion with type 1 from paypage; the prefix and ck_sysname suffix match
        // the other builders.
        final StringBuilder builder = new StringBuilder();
        builder.append(Globals.URL_ANY);
        builder.append("20?");
        // PARM
        builder.append("pay=1&site=5&version=").append(Globals.Version);
        builder.append("&userid=").append(Globals.SyreRioUserId);
        builder.append("&ck_platform=").append(Globals.CK_PLATFORM);
        builder.append("&centremodel=").append(2);
        builder.append("&entranceId=").append(Globals.PPID);
        builder.append("&ck_sysver=").append(android.os.Build.VERSION.RELEASE);
        builder.append("&mac=").append(Globals.Mac);
        builder.append("&ck_width=").append(Globals.WIDTH);
        builder.append("&ck_height=").append(Globals.HEIGHT);
        builder.append("&type=1");
        builder.append("&time=").append(0);
        builder.append("&content=vipregion");
        builder.append("&lastcontent=paypage");
        // 以下是PHONE MARK
        builder.append("&ck_sysname=").append(
                URLEncoder.encode(android.os.Build.MANUFACTURER + " by "
                        + android.os.Build.MODEL));
        return builder.toString();
    }
}
