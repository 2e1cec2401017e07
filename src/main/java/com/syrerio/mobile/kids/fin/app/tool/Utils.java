package com.syrerio.mobile.kids.fin.app.tool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.activity.CollectActivity;
import com.syrerio.mobile.kids.fin.app.activity.MainActivity;
import com.syrerio.mobile.kids.fin.app.activity.MovieINActivity;
import com.syrerio.mobile.kids.fin.app.activity.PaySelectActivity;
import com.syrerio.mobile.kids.fin.app.activity.PlayerActivity;
import com.syrerio.mobile.kids.fin.app.activity.RegisterActivity;
import com.syrerio.mobile.kids.fin.app.obj.ListPlan;
import com.syrerio.mobile.kids.fin.app.obj.getUserPaymentAjax;
import com.syrerio.mobile.kids.fin.app.obj.loginAjax;
import com.syrerio.mobile.kids.fin.app.obj.queryPayPlanListAjax;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the phone app's screens: moving between them, the saved user, pay plans and the
 * payment check, statistics and images.
 */
public class Utils {

	/** SharedPreferences file of the signed-in user. */
	public static final String PREFS_USER = "lekandata";
	/**
	 * These strings are the names in the saved file. Renaming one makes an installed app lose that
	 * stored value.
	 */
	private static final String KEY_USER_ID = "syreRioUserId";
	private static final String KEY_USER_TYPE = "syrerioUserType";
	private static final String KEY_USER_NAME = "syrerioUserName";
	private static final String KEY_START_TIME = "syrerioStartTime";
	private static final String KEY_END_TIME = "lekanendTime";

	/** Tab of MainActivity that shows the user's own page. */
	private static final int TAB_MINE = 4;

	/**
	 * Shows the fragment in MainActivity's content area in place of the one there.
	 */
	public static void UIHelper(Fragment fragment, FragmentManager manager) {
		// commit throws if the activity has already saved its state, so call this only while the
		// activity is active.
		manager.beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	/**
	 * Umeng event, the same as MyTool.addStatistics.
	 */
	public static void addStatistics(Context con, String category, String action, String label) {
		MyTool.addStatistics(con, category, action, label);
	}

	/**
	 * Umeng event, like MyTool.addStatistics, that also names the place of the item tapped (from
	 * 1) and its video.
	 */
	public static void addStatistics1(Context con, String category, String action, String label,
			int position, long videoId) {
		// Numbers are sent as text, for example position 3 gives "3". userID is "0" when nobody is
		// signed in.
		Map<String, String> map = new HashMap<String, String>();
		map.put("category", category);
		map.put("userID", Globals.SyreRioUserId + "");
		map.put("deviceID", Globals.deviceID + "");
		map.put("Channel", Globals.PPID);
		map.put("position", position + "");
		map.put("videoid", videoId + "");
		map.put("label", label);
		MobclickAgent.onEvent(con, action, map);
	}

	public static float getDensity(Context context) {
		// For example 2.0 on a screen with twice the baseline pixel density; multiply dp by it to
		// get pixels.
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * @return the screen width in pixels
	 */
	public static int getWidth(Activity activity) {
		return activity.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * Blocking: reads the image from the cache folder, or fetches it there first. A null folder
	 * fetches without keeping the file.
	 * 
	 * @return the image, or null when it cannot be fetched or decoded
	 */
	public static Bitmap getImage(String url, File cacheDir) {
		// The file name is the url's hash code in hex, then "_" and the url's length. For example
		// a 30-character url hashing to 255 gives "ff_30".
		File file = cacheDir != null ? new File(cacheDir, Integer.toHexString(url.hashCode()) + "_" + url.length())
				: null;
		if (file != null && file.exists()) {
			Bitmap cached = BitmapFactory.decodeFile(file.getPath());
			// A cached file that no longer decodes is fetched again and overwritten.
			if (cached != null) {
				return cached;
			}
		}
		HttpURLConnection http = null;
		try {
			http = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are 10 seconds, given in milliseconds.
			http.setConnectTimeout(10000);
			http.setReadTimeout(10000);
			// Any reply code other than 200 gives null and writes no file.
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = http.getInputStream();
			if (file == null) {
				try {
					return BitmapFactory.decodeStream(is);
				} finally {
					is.close();
				}
			}
			// The bytes are written to the file first and then decoded from it, so the next call
			// finds them cached.
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				is.close();
			}
			return BitmapFactory.decodeFile(file.getPath());
		} catch (IOException e) {
			// Any failure to connect, read or write gives null.
			return null;
		} finally {
			if (http != null) {
				http.disconnect();
			}
		}
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Adds the signed-in user's id to the url's query.
	 */
	public static String getUrlAddUserId(String url) {
		// The id is joined with "?" or "&" depending on whether the url already has a query. For
		// example "a?b=1" becomes "a?b=1&userId=7".
		return url + (url.indexOf('?') == -1 ? "?" : "&") + "userId=" + Globals.SyreRioUserId;
	}

	/**
	 * Loads the pay plans on a worker thread and posts them to the handler with what 5, each with
	 * its image; what 101 when the server could not be reached.
	 */
	public static void getPayPlanList(final Handler handler, Context context) {
		MyTool.getPool().submit(new Runnable() {
			@Override
			public void run() {
				queryPayPlanListAjax plans = new queryPayPlanListAjax();
				plans.setUrl(Globals.SyreRioApiUrl);
				plans.setUserId(Globals.SyreRioUserId);
				plans = (queryPayPlanListAjax) new Load().LoadData(plans);
				if (plans == null) {
					// Only a failed load posts 101. A reply with no list still posts what 5, with
					// a null obj.
					handler.sendEmptyMessage(101);
					return;
				}
				List<ListPlan> list = plans.getList();
				if (list != null) {
					for (ListPlan plan : list) {
						// Each plan gets its WebImage before the list is posted.
						plan.setImage(new WebImage(plan.getPlanImg()));
					}
				}
				Message msg = new Message();
				msg.what = 5;
				msg.obj = list;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Asks the server for the user's membership on a worker thread. The dialog and its animation,
	 * shown by the caller meanwhile, are closed before the result is posted: what 3 when nobody is
	 * signed in, 2 when the server could not be reached; otherwise the state is put in Globals
	 * and what 4 (save it) and then 1 (checked) are posted.
	 */
	public static void payCheck(final Handler handler, final AlertDialog dlg, final AnimationDrawable animation) {
		// close is posted to the handler rather than run on the worker, so the dialog and
		// animation are handled on the handler's thread.
		final Runnable close = new Runnable() {
			@Override
			public void run() {
				if (animation != null) {
					animation.stop();
				}
				if (dlg != null && dlg.isShowing()) {
					dlg.dismiss();
				}
			}
		};
		MyTool.getPool().submit(new Runnable() {
			@Override
			public void run() {
				// User id 0 means nobody is signed in, so the server is not asked.
				if (Globals.SyreRioUserId == 0) {
					// The handler runs posts and messages in the order they are sent. The dialog
					// is therefore already closed when the result is handled.
					handler.post(close);
					handler.sendEmptyMessage(3);
					return;
				}
				getUserPaymentAjax payment = new getUserPaymentAjax();
				payment.setUrl(Globals.SyreRioApiUrl);
				payment.setUserId(Globals.SyreRioUserId);
				payment = (getUserPaymentAjax) new Load().LoadData(payment);
				handler.post(close);
				if (payment == null) {
					handler.sendEmptyMessage(2);
					return;
				}
				// Globals is updated before 4 and 1 are sent, so their handling reads the new
				// state.
				Globals.syrerioUserType = payment.getUserType();
				Globals.syrerioStartTime = payment.getStartTime();
				Globals.lekanendTime = payment.getEndTime();
				// 4 comes before 1, so the state is saved before the screen acts on the check.
				handler.sendEmptyMessage(4);
				handler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Keeps the user and the membership, so they are known the next time the app starts.
	 */
	public static void saveUserInfo(Context context, long userId, int userType, String startTime, String endTime) {
		// commit writes at once and blocks until the file is written.
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit();
		editor.putLong(KEY_USER_ID, userId);
		editor.putInt(KEY_USER_TYPE, userType);
		editor.putString(KEY_START_TIME, startTime);
		editor.putString(KEY_END_TIME, endTime);
		editor.commit();
	}

	/**
	 * Signs the user out: forgets the saved user and the one in Globals.
	 */
	public static void ClearUserInfo(Activity activity) {
		// KEY_USER_NAME is removed here even though saveUserInfo never writes it; onLoginReply
		// stores it separately.
		SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit();
		editor.remove(KEY_USER_ID);
		editor.remove(KEY_USER_TYPE);
		editor.remove(KEY_USER_NAME);
		editor.remove(KEY_START_TIME);
		editor.remove(KEY_END_TIME);
		editor.commit();
		// 0 means nobody is signed in, the value payCheck tests for.
		Globals.SyreRioUserId = 0;
		Globals.syrerioUserType = 0;
		Globals.syrerioUserName = null;
		Globals.syrerioNickName = null;
		Globals.syrerioUserEmail = null;
		Globals.syrerioStartTime = null;
		Globals.lekanendTime = null;
	}

	public static void goToCollect(Activity activity) {
		activity.startActivity(new Intent(activity, CollectActivity.class));
	}

	/**
	 * Opens the details of Globals.movieId.
	 * 
	 * @param position place of the item tapped in its list; the details page does not need it
	 * @param key the tab the page is opened from, handed on to the pages after it
	 */
	public static void goToDetail(Activity activity, int position, int key) {
		// The intent carries no movie id, so Globals.movieId must be set before this call.
		Intent intent = new Intent(activity, MovieINActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("key", key);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Opens the pay plans.
	 * 
	 * @param key the tab MainActivity shows once the payment is checked
	 */
	public static void goToPay(Activity activity, int key) {
		Intent intent = new Intent(activity, PaySelectActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("key", key);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Shows the url in the page's own web view panel.
	 */
	public static void goWebView(Activity activity, RelativeLayout panel, WebView webView, String url) {
		// The panel is made visible before the load starts; activity is not used.
		panel.setVisibility(View.VISIBLE);
		webView.loadUrl(url);
	}

	/**
	 * Starts the player on one episode.
	 * 
	 * @param mode 1 from every caller; the player does not read it
	 * @param part "1" from every caller; the player does not read it
	 * @param type the video type, 1 for a series with episodes
	 * @param key the tab the player is opened from
	 * @param flag 2 when opened from the play history, which the player reopens on leaving
	 */
	public static void leaveTo(int mode, String movieId, String movieType, String movieIdx, String movieAudio,
			String userId, String part, int type, String uuid, Activity activity, int key, int flag) {
		// mode and part are not put in the bundle. Each other value travels under its own
		// parameter name as the key.
		Intent intent = new Intent(activity, PlayerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("movieId", movieId);
		bundle.putString("movieType", movieType);
		bundle.putString("movieIdx", movieIdx);
		bundle.putString("movieAudio", movieAudio);
		bundle.putString("userId", userId);
		bundle.putString("uuid", uuid);
		bundle.putInt("type", type);
		bundle.putInt("key", key);
		bundle.putInt("flag", flag);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Shows the sign-in dialog over the activity. The dialog's register button opens
	 * RegisterActivity with the same key. After signing in, key 1 reopens MainActivity on the
	 * user's tab; key 0 reloads the activity with Globals.login_flag set, so the action that needed
	 * the sign-in runs again.
	 */
	public static void goToLogin(final Activity activity, final int key) {
		final Dialog dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(R.layout.dialog_login);
		final EditText name = dialog.findViewById(R.id.login_username);
		final EditText password = dialog.findViewById(R.id.login_password);
		dialog.findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.login_register_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, RegisterActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("key", key);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		dialog.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed, so spaces at either end are never sent. The trimmed
				// name is the one that gets saved.
				final String user = name.getText().toString().trim();
				String pass = password.getText().toString().trim();
				if (user.length() == 0 || pass.length() == 0) {
					Toast.makeText(activity, "请输入帐号和密码", Toast.LENGTH_SHORT).show();
					return;
				}
				final loginAjax login = new loginAjax();
				login.setUrl(Globals.SyreRioApiUrl);
				login.setLoginname(user);
				login.setPassword(pass);
				// This handler brings the reply back to the main thread, where the Toasts and the
				// dialog are handled.
				final Handler handler = new Handler(Looper.getMainLooper());
				MyTool.getPool().submit(new Runnable() {
					@Override
					public void run() {
						final loginAjax reply = (loginAjax) new Load().LoadData(login);
						handler.post(new Runnable() {
							@Override
							public void run() {
								// reply is null when the load failed.
								onLoginReply(activity, dialog, key, user, reply);
							}
						});
					}
				});
			}
		});
		dialog.show();
	}

	private static void onLoginReply(Activity activity, Dialog dialog, int key, String user, loginAjax reply) {
		// On failure the dialog stays open so the user can try again.
		if (reply == null) {
			Toast.makeText(activity, "网络请求超时，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		if (reply.getStatus() != 1) {
			// The server's msg is shown when there is one.
			Toast.makeText(activity, reply.getMsg() != null ? reply.getMsg() : "登录失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only the id and the name come from the reply. The membership values saved with them are
		// whatever Globals already held.
		Globals.SyreRioUserId = reply.getUserId();
		Globals.syrerioUserName = user;
		saveUserInfo(activity, Globals.SyreRioUserId, Globals.syrerioUserType, Globals.syrerioStartTime,
				Globals.lekanendTime);
		// The name is stored under its own key, apart from saveUserInfo.
		activity.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE).edit().putString(KEY_USER_NAME, user).commit();
		dialog.dismiss();
		if (key == 1) {
			// FragmentTag is set before MainActivity starts, so it opens on the user's tab.
			Globals.FragmentTag = TAB_MINE;
			// MainActivity is started before the others are finished. It is not yet registered, so
			// AppExit leaves it open.
			activity.startActivity(new Intent(activity.getApplicationContext(), MainActivity.class));
			AppManager.getAppManager().AppExit(activity.getApplicationContext());
		} else {
			// login_flag is set before recreate, so the reloaded activity sees it.
			Globals.login_flag = 1;
			activity.recreate();
		}
	}
}
