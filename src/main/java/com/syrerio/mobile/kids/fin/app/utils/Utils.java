package com.syrerio.mobile.kids.fin.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.syrerio.kids.fin.app.UserManager;
import com.syrerio.library.utils.APICompatibility;
import com.syrerio.library.utils.AppUtils;
import com.syrerio.library.utils.NetworkUtils;
import com.syrerio.mobile.kids.fin.app.activity.SyrerioPlayerActivity;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.bean.item.ColumnContentInfo;
import com.syrerio.mobile.kids.fin.app.bean.item.UserInfo;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

/**
 * Helpers of the kids app: screen and text measures, loading animations, the user and player
 * timer kept in SharedPreferences, the start of the player and the network state.
 */
public final class Utils {

	/** SharedPreferences file of the user, the guide flag and the player timer. */
	private static final String PREFS_USER = "syrerio_kids_user";
	/** SharedPreferences file of the read push messages, message id to read time. */
	private static final String PREFS_MESSAGES = "syrerio_kids_messages";

	/**
	 * Keys of the saved user in PREFS_USER. getUserInfo reads them and saveUserInfo writes them,
	 * so renaming one loses the value saved under the old name.
	 */
	private static final String KEY_USER_ID = "userId";
	private static final String KEY_USER_TYPE = "userType";
	private static final String KEY_USER_NAME = "userName";
	private static final String KEY_NICK_NAME = "nickName";
	private static final String KEY_EMAIL = "email";
	private static final String KEY_REGISTER_DATE = "registerDate";
	private static final String KEY_LOGIN_DATE = "loginDate";
	private static final String KEY_END_TIME = "endTime";
	private static final String KEY_GUIDANCE_DONE = "guidanceDone";
	/**
	 * The day the playerTime_ entries belong to.
	 */
	private static final String KEY_PLAYER_TIMER_DATE = "playerTimerDate";
	/** Followed by the user id, e.g. "playerTime_1234". */
	private static final String KEY_PLAYER_TIME_PREFIX = "playerTime_";

	/** Clicks closer together than this count as one double click. */
	private static final long DOUBLE_CLICK_INTERVAL = 500;
	/**
	 * Shared by every caller, so a click on one button within 500 ms of a click on another also
	 * counts as a double click.
	 */
	private static long sLastClickTime = 0;

	/** The animation each handler was given in startAnimation, and the start it posted. */
	private static final Map<Handler, PostedAnimation> sPostedAnimations =
			new WeakHashMap<Handler, PostedAnimation>();

	private Utils() {
	}

	/*------------------------------ network ------------------------------*/

	public static boolean isNetworkAvailable(Context context) {
		return NetworkState.isNetworkAvailable(context);
	}

	/**
	 * True on Wi-Fi, and on any other connection once the app allows the mobile network
	 * (NetworkUtils.enableToUseMobileNetwork).
	 */
	public static boolean checkWifiConnection(Context context) {
		// Wi-Fi is accepted whether or not the mobile network is allowed.
		if (NetworkUtils.isWifiNetWorkConnection(context)) {
			return true;
		}
		return NetworkUtils.canUseMobileNetwork() && isNetworkAvailable(context);
	}

	public static String getMacAddress(Context context) {
		return NetworkUtils.getMacAddress(context);
	}

	/**
	 * The first IPv4 address of an interface that is up and not the loopback, or "" if there is
	 * none.
	 */
	public static String getLocalIpAddress() {
		// Any error while listing interfaces gives "", the same as finding no address.
		try {
			Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
			while (interfaces != null && interfaces.hasMoreElements()) {
				NetworkInterface ni = interfaces.nextElement();
				if (!ni.isUp() || ni.isLoopback()) {
					continue;
				}
				Enumeration<InetAddress> addresses = ni.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress address = addresses.nextElement();
					// IPv6 addresses are skipped. The first IPv4 address found wins, even when a
					// later interface also has one.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no address to report
		}
		return "";
	}

	/**
	 * The url with the user id appended as its userId parameter.
	 */
	public static String getUrlAddUserId(String url) {
		// The url must not be null. With a query already present, & is used: a?x=1 gives
		// a?x=1&userId=5, and a gives a?userId=5.
		String separator = url.indexOf('?') >= 0 ? "&" : "?";
		return url + separator + "userId=" + UserManager.gSyreRioUserId;
	}

	/**
	 * Removes every blank (spaces, tabs, line breaks), e.g. "a b\n" gives "ab".
	 */
	public static String replaceBlank(String str) {
		// str must not be null. \s covers spaces, tabs and line breaks.
		return Pattern.compile("\\s").matcher(str).replaceAll("");
	}

	/*------------------------------ app and screen ------------------------------*/

	/**
	 * Fills Globals.WIDTH and Globals.HEIGHT with the full size of the display in pixels.
	 */
	public static void getScreenResolution(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Gives the full display, system bars included. getWidth and getHeight use getMetrics,
		// which leaves out decorations such as the navigation bar, so they can be smaller.
		APICompatibility.getRealMetrics(activity.getWindowManager().getDefaultDisplay(), dm);
		Globals.WIDTH = dm.widthPixels;
		Globals.HEIGHT = dm.heightPixels;
	}

	/**
	 * Fills Globals.gDensity with the display's density.
	 */
	public static void getScreenDensity(Activity activity) {
		Globals.gDensity = getDensity(activity);
	}

	/**
	 * Fills Globals.Version with the app's version name and, when the manifest names an entrance
	 * (UMENG_CHANNEL), Globals.PPID with it; then completes Globals.URL_VERSION, the prefix of
	 * the update file, with the entrance and ".xml".
	 */
	public static void getVersion(Activity activity) {
		Globals.Version = AppUtils.getVersionName(activity);
		int entranceId = AppUtils.getEntranceId(activity);
		// An entrance id of 0 or less leaves Globals.PPID as it was.
		if (entranceId > 0) {
			Globals.PPID = String.valueOf(entranceId);
		}
		// The .xml check makes the completion happen once. A second call leaves v_123.xml as it
		// is, and a PPID changed later does not reach URL_VERSION.
		if (!Globals.URL_VERSION.endsWith(".xml")) {
			Globals.URL_VERSION = Globals.URL_VERSION + Globals.PPID + ".xml";
		}
	}

	/**
	 * Stamps the app's start: Globals.gAppStartTime and gAppStartTimeFormat, and the opentime
	 * the statistics send (Globals.OPENTIME and SYRERIO_STATISTICS_OPEN_APP_TIME, in ms).
	 */
	public static void getAppOpenTime() {
		long now = System.currentTimeMillis();
		Globals.gAppStartTime = now;
		// Formatted in the device's default time zone.
		Globals.gAppStartTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now));
		Globals.OPENTIME = String.valueOf(now);
		// OPENTIME and SYRERIO_STATISTICS_OPEN_APP_TIME hold the same millisecond count as text.
		Globals.SYRERIO_STATISTICS_OPEN_APP_TIME = String.valueOf(now);
	}

	public static boolean isEntranceIdHuawei() {
		// PPID is the argument, not the receiver, so a null PPID gives false instead of throwing.
		return Globals.ENTRANCE_ID_HUAWEI.equals(Globals.PPID);
	}

	/**
	 * Globals names no China Mobile entrance, so no entrance counts as one and the China Mobile
	 * pay button stays hidden.
	 */
	public static boolean isEntranceIdCmcc() {
		return false;
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int getWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics leaves out system decorations, so this can be smaller than Globals.WIDTH.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getHeight(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// Like getWidth, this can be smaller than Globals.HEIGHT.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * True when called again within 500 ms of the last call.
	 */
	public static boolean isFastDoubleClick() {
		long now = System.currentTimeMillis();
		// The time is saved on every call. Clicks 400 ms apart therefore give false for the first
		// and true for each one after it.
		boolean fast = now - sLastClickTime < DOUBLE_CLICK_INTERVAL;
		sLastClickTime = now;
		return fast;
	}

	/*------------------------------ text ------------------------------*/

	/**
	 * The text cut to fit width pixels in paint, ending in an ellipsis when cut.
	 */
	public static CharSequence getMeasuredCharSequence(String text, TextPaint paint, float width) {
		if (text == null) {
			return null;
		}
		// Text that fits is returned whole. width is measured in pixels of paint.
		return TextUtils.ellipsize(text, paint, width, TextUtils.TruncateAt.END);
	}

	/**
	 * Height in pixels of one line of the view's text, font padding included.
	 */
	public static int getTextHeight(TextView view) {
		Paint.FontMetrics fm = view.getPaint().getFontMetrics();
		// top is negative and bottom positive, and ceil rounds up a part pixel. For example, top
		// -22.5 and bottom 6.1 give 29.
		return (int) Math.ceil(fm.bottom - fm.top);
	}

	/**
	 * Space in pixels between the top of the view and the top of its letters: the view's top
	 * padding and the font's padding above its ascent.
	 */
	public static int getTextPaddingTop(TextView view) {
		Paint.FontMetrics fm = view.getPaint().getFontMetrics();
		// top lies above ascent and both are negative. For example, ascent -18.2 and top -21.0
		// give 3 after ceil.
		return view.getPaddingTop() + (int) Math.ceil(fm.ascent - fm.top);
	}

	/*------------------------------ animation ------------------------------*/

	/**
	 * Starts the animation over from its first frame.
	 */
	public static void setAnimation(AnimationDrawable animation) {
		if (animation != null) {
			// start has no effect on a running AnimationDrawable, so stop comes first to make it
			// begin again from the first frame.
			animation.stop();
			animation.start();
		}
	}

	/**
	 * Starts the animation unless it is running already, so it goes on from its current frame.
	 */
	public static void setQuickAnimation(AnimationDrawable animation) {
		if (animation != null && !animation.isRunning()) {
			animation.start();
		}
	}

	public static void cancleAnimation(AnimationDrawable animation) {
		if (animation != null) {
			animation.stop();
		}
	}

	/**
	 * Starts the animation through the handler, once the views are laid out; cancleAnimation
	 * with the same handler stops it.
	 */
	public static void startAnimation(Handler handler, final AnimationDrawable animation) {
		if (handler == null || animation == null) {
			return;
		}
		// Drops any earlier start posted with this handler, so one handler drives at most one
		// animation.
		cancleAnimation(handler);
		Runnable start = new Runnable() {
			@Override
			public void run() {
				animation.start();
			}
		};
		// WeakHashMap has no locking of its own, so every access holds the map's monitor.
		synchronized (sPostedAnimations) {
			// Keys are weak, so the entry goes once nothing else holds the handler.
			sPostedAnimations.put(handler, new PostedAnimation(animation, start));
		}
		// The start runs on the handler's thread after the task running now.
		handler.post(start);
	}

	/**
	 * Stops the animation started through the handler, or drops its start if it has not run.
	 */
	public static void cancleAnimation(Handler handler) {
		if (handler == null) {
			return;
		}
		PostedAnimation posted;
		synchronized (sPostedAnimations) {
			posted = sPostedAnimations.remove(handler);
		}
		if (posted != null) {
			// removeCallbacks drops the start if it has not run yet; stop covers the case where it
			// has.
			handler.removeCallbacks(posted.start);
			posted.animation.stop();
		}
	}

	private static final class PostedAnimation {
		final AnimationDrawable animation;
		final Runnable start;

		PostedAnimation(AnimationDrawable animation, Runnable start) {
			this.animation = animation;
			this.start = start;
		}
	}

	/*------------------------------ time ------------------------------*/

	/**
	 * The time as yyyyMMddHHmmss, e.g. 20240105093000.
	 */
	public static String getFormatTime(long time) {
		// Uses the device's time zone. SimpleDateFormat keeps state while it formats, so each call
		// makes its own.
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(time));
	}

	/**
	 * Today as yyyy-MM-dd, so later days sort after earlier ones.
	 */
	public static String getCurrentDateStringFormat() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	/**
	 * Day of the week, Monday 1 to Sunday 7.
	 */
	public static int getCurrentDay() {
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Subtracting one gives Monday 1 to Saturday
		// 6 and Sunday 0, which becomes 7.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		return day == 0 ? 7 : day;
	}

	public static int getCurrentHour() {
		// Ranges from 0 to 23 in the device's time zone.
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/*------------------------------ user and guide ------------------------------*/

	/**
	 * Reads the saved user into Globals (id, type, names, dates) and whether the user guide has
	 * been seen (Globals.gAppGuidance); with nothing saved Globals keeps its defaults.
	 */
	public static void getUserInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
		// Each read defaults to the current Globals value, so a missing key leaves that field as
		// it was.
		Globals.SyreRioUserId = sp.getLong(KEY_USER_ID, Globals.SyreRioUserId);
		Globals.syrerioUserType = sp.getInt(KEY_USER_TYPE, Globals.syrerioUserType);
		Globals.syrerioUserName = sp.getString(KEY_USER_NAME, Globals.syrerioUserName);
		Globals.syrerioNickName = sp.getString(KEY_NICK_NAME, Globals.syrerioNickName);
		Globals.syrerioUserEmail = sp.getString(KEY_EMAIL, Globals.syrerioUserEmail);
		Globals.syrerioRegisterData = sp.getString(KEY_REGISTER_DATE, Globals.syrerioRegisterData);
		Globals.syrerioLoginData = sp.getString(KEY_LOGIN_DATE, Globals.syrerioLoginData);
		Globals.syrerioEndTime = sp.getString(KEY_END_TIME, Globals.syrerioEndTime);
		Globals.gAppGuidance = sp.getBoolean(KEY_GUIDANCE_DONE, Globals.gAppGuidance);
	}

	/**
	 * Takes the user from a getUserInfoAjax reply into Globals (payStatus is the user type) and
	 * saves it. A reply without a user id keeps the current id.
	 */
	public static void saveUserInfo(Context context, UserInfo info) {
		if (info == null) {
			return;
		}
		// An id of 0 or less means the reply has none. The other fields are always taken, even
		// when null.
		if (info.getUserId() > 0) {
			Globals.SyreRioUserId = info.getUserId();
		}
		Globals.syrerioUserType = info.getPayStatus();
		Globals.syrerioUserName = info.getUserName();
		Globals.syrerioNickName = info.getNickName();
		Globals.syrerioUserEmail = info.getEmail();
		Globals.syrerioRegisterData = info.getRegisterDate();
		Globals.syrerioLoginData = info.getLoginData();
		Globals.syrerioEndTime = info.getEndTime();
		saveUserInfo(context);
	}

	/**
	 * Saves the user now in Globals, for getUserInfo to read on the next start.
	 */
	public static void saveUserInfo(Context context) {
		// A null string removes its key, so getUserInfo then keeps the Globals default. commit
		// writes before returning and blocks the calling thread.
		context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit()
				.putLong(KEY_USER_ID, Globals.SyreRioUserId)
				.putInt(KEY_USER_TYPE, Globals.syrerioUserType)
				.putString(KEY_USER_NAME, Globals.syrerioUserName)
				.putString(KEY_NICK_NAME, Globals.syrerioNickName)
				.putString(KEY_EMAIL, Globals.syrerioUserEmail)
				.putString(KEY_REGISTER_DATE, Globals.syrerioRegisterData)
				.putString(KEY_LOGIN_DATE, Globals.syrerioLoginData)
				.putString(KEY_END_TIME, Globals.syrerioEndTime)
				.commit();
	}

	/**
	 * Marks the user guide as seen, so later starts skip it.
	 */
	public static void disableGuidanceActivity(Context context) {
		// Globals is set first, so this run sees the flag whatever the write does.
		Globals.gAppGuidance = true;
		context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_GUIDANCE_DONE, true).commit();
	}

	/**
	 * Records when the push message with this id was read.
	 */
	public static void setMessageInfo(Context context, String id, String datetime) {
		// The id itself is the key, so a second call with the same id overwrites the earlier time.
		context.getSharedPreferences(PREFS_MESSAGES, Context.MODE_PRIVATE).edit()
				.putString(id, datetime).commit();
	}

	/*------------------------------ player timer ------------------------------*/

	/**
	 * The day (yyyy-MM-dd) the saved play times belong to, "" when none is saved.
	 */
	public static String getPlayerTimerDate(Context context) {
		return context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE)
				.getString(KEY_PLAYER_TIMER_DATE, "");
	}

	public static void savePlayerTimerDate(Context context, String date) {
		// date should be in yyyy-MM-dd form, the form getPlayerTimerDate describes.
		context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit()
				.putString(KEY_PLAYER_TIMER_DATE, date).commit();
	}

	/**
	 * Milliseconds the user has played on the saved day, 0 when none is saved.
	 */
	public static long getUserPlayerTime(Context context, long userId) {
		return context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE)
				.getLong(KEY_PLAYER_TIME_PREFIX + userId, 0);
	}

	public static void setUserPlayerTime(Context context, long userId, long time) {
		// Replaces the user's saved value rather than adding to it.
		context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit()
				.putLong(KEY_PLAYER_TIME_PREFIX + userId, time).commit();
	}

	/**
	 * Forgets the play times of every user.
	 */
	public static void clearUserPlayerTime(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Only keys with the playerTime_ prefix go; the user, the guide flag and the timer date
		// stay. The removals apply together at commit.
		for (String key : sp.getAll().keySet()) {
			if (key.startsWith(KEY_PLAYER_TIME_PREFIX)) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	/*------------------------------ player and switching ------------------------------*/

	/**
	 * Opens the player on an episode from the play history, going on where it stopped.
	 */
	public static void historyToPlayer(Activity activity, long movieId, int movieIdx,
			long timeLeft, int languageStyle, int type) {
		Bundle bundle = getPlayerBundle(languageStyle, movieId, String.valueOf(type), movieIdx,
				timeLeft, "1", String.valueOf(Globals.SyreRioUserId), Globals.uuid, type);
		// fromHistory is the one extra that leaveTo never sets.
		bundle.putBoolean("fromHistory", true);
		startPlayer(activity, bundle);
	}

	/**
	 * Opens the player on an episode in the given language (0 the default one). flag and extra
	 * are not read by the player.
	 */
	public static void leaveTo(int flag, int languageStyle, long movieId, int movieType,
			int movieIdx, long timeLeft, String movieAudio, String userId, String uuid, int type,
			String extra, Activity activity) {
		startPlayer(activity, getPlayerBundle(languageStyle, movieId, String.valueOf(movieType),
				movieIdx, timeLeft, movieAudio, userId, uuid, type));
	}

	/**
	 * Opens the player on an episode in the default language.
	 */
	public static void leaveTo(int flag, long movieId, int movieType, int movieIdx, long timeLeft,
			String movieAudio, String userId, String uuid, int type, String extra,
			Activity activity) {
		leaveTo(flag, 0, movieId, movieType, movieIdx, timeLeft, movieAudio, userId, uuid, type,
				extra, activity);
	}

	/**
	 * The extras SyrerioPlayerActivity reads; timeLeft is the day's play time left in ms, -1
	 * when there is no limit.
	 */
	private static Bundle getPlayerBundle(int languageStyle, long movieId, String movieType,
			int movieIdx, long timeLeft, String movieAudio, String userId, String uuid, int type) {
		Bundle bundle = new Bundle();
		// movieId and movieIdx travel as text and timeLeft as a long. The player must read each
		// with the matching getter, or it gets the default.
		bundle.putString("movieId", String.valueOf(movieId));
		bundle.putInt("languageStyle", languageStyle);
		bundle.putString("movieType", movieType);
		bundle.putString("movieIdx", String.valueOf(movieIdx));
		bundle.putString("movieAudio", movieAudio);
		bundle.putString("userId", userId);
		bundle.putString("uuid", uuid);
		bundle.putLong("timeLeft", timeLeft);
		bundle.putInt("type", type);
		return bundle;
	}

	private static void startPlayer(Activity activity, Bundle bundle) {
		Intent intent = new Intent(activity, SyrerioPlayerActivity.class);
		intent.putExtras(bundle);
		// Started from an Activity, so the intent needs no new-task flag.
		activity.startActivity(intent);
	}

	/**
	 * Broadcasts Globals.SwitchState for the page hosting the item to open what it names: itype
	 * is one of the Globals.VIEW_SWITCH_ codes (2 details, 3 player, 4 web page, 5 payment, 10
	 * topic ...), the other extras are the item's fields the target needs. A null item sends
	 * nothing.
	 */
	public static void sendSwitchBroadcast(Context context, ColumnContentInfo info) {
		if (info == null) {
			return;
		}
		// Goes to every receiver registered for Globals.SwitchState.
		Intent intent = new Intent(Globals.SwitchState);
		// Every field is sent whatever itype is, and the receiver picks the ones its target needs.
		intent.putExtra("itype", info.getIType());
		intent.putExtra("id", info.getId());
		intent.putExtra("vid", info.getVid());
		intent.putExtra("vidx", info.getVidx());
		intent.putExtra("vtype", info.getVType());
		intent.putExtra("tagID", info.getTagID());
		intent.putExtra("playable", info.getPlayable());
		intent.putExtra("topicId", info.getTopicId());
		intent.putExtra("columnId", info.getColumnId());
		intent.putExtra("type", info.getType());
		intent.putExtra("name", info.getName());
		intent.putExtra("img", info.getImg());
		intent.putExtra("url", info.getUrl());
		context.sendBroadcast(intent);
	}
}
