/*
 * Gathers device and app facts into static fields and offers small screen, system-bar and
 * brightness helpers. App name, version, entrance id, platform id and uuid are read lazily: each
 * Context overload fills the cache through getApplicationInfo or getApplicationUuid while its
 * field is still empty or zero, and one getApplicationInfo call fills all five package fields at
 * once. The no-argument overloads only return what is cached, so they give empty strings or 0
 * until some Context overload has run. Screen size and density stay 0 until getScreenInfo is
 * called, and getPxFromDp depends on them.
 */
package com.syrerio.library.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.syrerio.library.reflect.SystemProperties;

public final class AppUtils {
    public static final String ACTION_APP_QUIT = "com.syrerio.library.ACTION_APP_QUIT";
    public static final int BRIGHTNESS_MAX_VALUE = 255;
    public static final int BRIGHTNESS_MIN_VALUE = 16;
    public static final int BRIGHTNESS_STEP = 1;
    private static final String META_DATA_CK_PLATFORM = "CK_PLATFORM";
    private static final String META_DATA_UMENG_CHANNEL = "UMENG_CHANNEL";
    private static final String PERSIST_SYS_SYRERIO_UUID = "persist.sys.syrerioUuid";
    private static final String RO_ALIYUN_CLOUDUUID = "ro.aliyun.clouduuid";
    private static final String RO_BOOT_SERIALNO = "ro.boot.serialno";
    private static final String RO_SERIALNO = "ro.serialno";
    private static final String TAG = "AppUtils";
    /**
     * Reports 26 when the platform says 25 but its codename starts with O; otherwise it is
     * Build.VERSION.SDK_INT unchanged.
     */
    public static final int SDK_INT = (Build.VERSION.SDK_INT == 25 && Build.VERSION.CODENAME.charAt(0) == 'O' ? 26 : Build.VERSION.SDK_INT);
    public static float SCREEN_DENSITY = 0.0F;
    public static int SCREEN_HEIGHT = 0;
    public static int SCREEN_WIDTH = 0;
    private static String gAppName = "";
    private static String gCkPlatformId = "";
    private static int gEntranceId = 0;
    public static boolean gIsAppFinished = false;
    public static int gNavigationBarHeight = 0;
    public static int gStatusBarHeight = 0;
    private static String gUuid = "";
    private static String gVersionName = "";
    private static int gVersionCode = 0;

    public static String getAppUuid(Context ctx) {
        if (TextUtils.isEmpty(gUuid)) {
            getApplicationUuid(ctx);
        }
        return gUuid;
    }

    public static String getAppName(Context ctx) {
        if (TextUtils.isEmpty(gAppName)) {
            getApplicationInfo(ctx);
        }
        return gAppName;
    }

    public static String getAppName() {
        return gAppName;
    }

    public static String getVersionName(Context ctx) {
        if (TextUtils.isEmpty(gVersionName)) {
            getApplicationInfo(ctx);
        }
        return gVersionName;
    }

    public static String getVersionName() {
        return gVersionName;
    }

    public static int getEntranceId(Context ctx) {
        // Zero doubles as the not-yet-read marker, so an app whose channel value really is 0
        // rereads package info on every call.
        if (gEntranceId == 0) {
            getApplicationInfo(ctx);
        }
        return gEntranceId;
    }

    public static int getEntranceId() {
        return gEntranceId;
    }

    public static String getCkPlatformId(Context ctx) {
        if (TextUtils.isEmpty(gCkPlatformId)) {
            getApplicationInfo(ctx);
        }
        return gCkPlatformId;
    }

    public static String getCkPlatformId() {
        return gCkPlatformId;
    }

    public static int getVersionCode(Context ctx) {
        if (gVersionCode == 0) {
            getApplicationInfo(ctx);
        }
        return gVersionCode;
    }

    public static int getVersionCode() {
        return gVersionCode;
    }

    public static void getScreenInfo(Context cx) {
        Display display = ((WindowManager) cx.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        APICompatibility.getRealMetrics(display, dm);
        // Width, height and density land in the public SCREEN_* statics; until this runs the
        // density is 0 and every getPxFromDp conversion returns 0.
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        SCREEN_DENSITY = dm.density;
        LogUtils.d("getScreenInfo: SCREEN_WIDTH=" + SCREEN_WIDTH + ", SCREEN_HEIGHT=" + SCREEN_HEIGHT + ", SCREEN_DENSITY=" + SCREEN_DENSITY);
    }

    /**
     * Stores both bar heights in the public statics and does nothing for a null context;
     * getStatusBarHeight and getNavigationBarHeight below read the same dimens but only return the
     * value, giving 0 for a null context.
     */
    public static void getSystemBarsHeight(Context cx) {
        if (cx != null) {
            Resources resource = cx.getResources();
            int resourceId = resource.getIdentifier("status_bar_height", "dimen", "android");
            gStatusBarHeight = resource.getDimensionPixelSize(resourceId);
            int resourceId2 = resource.getIdentifier("navigation_bar_height", "dimen", "android");
            gNavigationBarHeight = resource.getDimensionPixelSize(resourceId2);
            LogUtils.d("getSystemBarsHeight: gStatusBarHeight=" + gStatusBarHeight + ", gNavigationBarHeight=" + gNavigationBarHeight);
        }
    }

    public static int getStatusBarHeight(Context cx) {
        int height = 0;
        if (cx != null) {
            Resources resource = cx.getResources();
            int resourceId = resource.getIdentifier("status_bar_height", "dimen", "android");
            height = resource.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static boolean isNavigationBarShow(Context cx) {
        // From API 17 the bar counts as shown when the real display height exceeds the usable
        // height, the difference being the space the bar takes.
        if (Build.VERSION.SDK_INT >= 17) {
            WindowManager manager = (WindowManager) cx.getSystemService("window");
            Display display = manager.getDefaultDisplay();
            Point size = new Point();
            Point realSize = new Point();
            display.getSize(size);
            display.getRealSize(realSize);
            return realSize.y != size.y;
        }
        // Before API 17 a permanent menu key or a hardware back key (keycode 4) is taken to mean
        // there is no on-screen bar.
        boolean menuSetting = ViewConfiguration.get(cx).hasPermanentMenuKey();
        boolean backSetting = KeyCharacterMap.deviceHasKey(4);
        if (menuSetting || backSetting) {
            return false;
        }
        return true;
    }

    public static int getNavigationBarHeight(Context cx) {
        int height = 0;
        if (cx != null) {
            Resources resource = cx.getResources();
            int resourceId = resource.getIdentifier("navigation_bar_height", "dimen", "android");
            height = resource.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    public static String getUserAgent(Context context) {
        // Calling getVersionName first also fills gAppName, which is read directly on the next
        // line; the result has the form name/version (Linux;Android release) ExoPlayerLib/2.9.6.
        String version = getVersionName(context);
        StringBuilder uagent = new StringBuilder();
        uagent.append(gAppName).append("/").append(version).append(" (Linux;Android ").append(Build.VERSION.RELEASE).append(")").append(" ").append("ExoPlayerLib/2.9.6");
        return uagent.toString();
    }

    private static void getApplicationInfo(Context ctx) {
        if (ctx != null) {
            try {
                String packageName = ctx.getPackageName();
                if (!TextUtils.isEmpty(packageName)) {
                    PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
                    // Flag 128 is PackageManager.GET_META_DATA, needed for appInfo.metaData to
                    // hold the manifest meta-data values read below.
                    ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(packageName, 128);
                    gAppName = ctx.getPackageManager().getApplicationLabel(ctx.getApplicationInfo()).toString();
                    gVersionCode = packageInfo.versionCode;
                    gVersionName = packageInfo.versionName;
                    // Name and version are stored before metaData is touched, so if metaData is
                    // null the exception is caught and logged with those three fields already set,
                    // while the entrance and platform ids keep their old values.
                    gEntranceId = appInfo.metaData.getInt(META_DATA_UMENG_CHANNEL);
                    // Bundle.getInt gives 0 for a missing key, which becomes the string 0; that is
                    // non-empty, so getCkPlatformId(Context) will not retry it.
                    gCkPlatformId = String.valueOf(appInfo.metaData.getInt(META_DATA_CK_PLATFORM));
                    LogUtils.d("getApplicationInfo: gAppName=" + gAppName + ", gVersionCode=" + gVersionCode + ", gVersionName=" + gVersionName + ", gEntranceId=" + gEntranceId + ", gCkPlatformId=" + gCkPlatformId);
                }
            } catch (Exception e) {
                LogUtils.e("getApplicationInfo error:" + e);
            }
        }
    }

    // The uuid is the MD5 of the build fields, the device serial and the MAC address.
    private static void getApplicationUuid(Context ctx) {
        // Each build field is URI-encoded and all seven parts are joined with a dash, so an empty
        // serial or MAC address still leaves its dash in place and the hash changes only when one
        // of the parts does.
        String str = Uri.encode(Build.MANUFACTURER) + "-" + Uri.encode(Build.BRAND) + "-" + Uri.encode(Build.PRODUCT) + "-" + Uri.encode(Build.DEVICE) + "-" + Uri.encode(Build.MODEL) + "-" + getDeviceSerials() + "-" + NetworkUtils.getMacAddress(ctx);
        LogUtils.d("getApplicationUuid: string=" + str);
        gUuid = EncryptUtils.getMD5String(str);
    }

    /**
     * Tries ro.serialno, then ro.boot.serialno, then ro.aliyun.clouduuid, returning the first
     * non-empty value or an empty string when all three are empty.
     */
    private static String getDeviceSerials() {
        String serials = SystemProperties.get(RO_SERIALNO, "");
        if (TextUtils.isEmpty(serials)) {
            serials = SystemProperties.get(RO_BOOT_SERIALNO, "");
            if (TextUtils.isEmpty(serials)) {
                serials = SystemProperties.get(RO_ALIYUN_CLOUDUUID, "");
            }
        }
        return serials;
    }

    public static int getPxFromDp(int dp) {
        // The product is truncated toward zero: with density 1.5, 10 dp gives 15 px and 7 dp gives
        // 10 px.
        return (int) (SCREEN_DENSITY * dp);
    }

    public static boolean isPointInView(View view, int x, int y) {
        boolean found = false;
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Strict comparisons exclude the edges: for a view at left 100 with width 50, x of 100
            // and 150 fall outside and 101 through 149 inside.
            if (x > left && x < left + view.getWidth() && y > top && y < top + view.getHeight()) {
                found = true;
            }
        }
        return found;
    }

    public static int getScreenBrightness(Context cx) {
        int brightness = 16;
        int current = 16;
        try {
            // Writing mode 0 switches the system to manual brightness as a side effect of reading,
            // so automatic brightness is turned off whenever this runs.
            Settings.System.putInt(cx.getContentResolver(), "screen_brightness_mode", 0);
            current = Settings.System.getInt(cx.getContentResolver(), "screen_brightness");
            if (current >= 16) {
                return current;
            }
            // Raise a too dark screen to the minimum brightness
            Settings.System.putInt(cx.getContentResolver(), "screen_brightness", 16);
        } catch (Exception ex) {
            LogUtils.w("getScreenBrightness: ex=" + ex);
            // On an exception the last read value is returned: 16 if the read itself failed, or
            // the low value read, for example 10, if only the write of 16 failed.
            brightness = current;
        }
        // Reaching here without an exception means the screen was just raised, so the minimum 16
        // is returned.
        return brightness;
    }

    public static void setScreenBrightness(Context cx, int value) {
        // Values are clamped to the 16 to 255 range, so 300 is written as 255 and 5 as 16; a
        // failed write is only logged.
        if (value > 255) {
            value = 255;
        } else if (value < 16) {
            value = 16;
        }
        try {
            Settings.System.putInt(cx.getContentResolver(), "screen_brightness", value);
        } catch (Exception ex) {
            LogUtils.w("setScreenBrightness: ex=" + ex);
        }
    }
}
