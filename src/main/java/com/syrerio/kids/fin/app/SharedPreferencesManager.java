/*
 * Reads and writes the app's saved user, child, reminder and player-timer values in one private
 * SharedPreferences file. Each save method gets an editor through getEditor, puts its fields and
 * commits. Each getter reads through getPreference and fills a new object, using a default for
 * each key. A null context makes both helpers return null, so saves then do nothing and the object
 * getters return null.
 */
package com.syrerio.kids.fin.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrerio.kids.fin.jsonbean.PlayerTimerInfo;

public class SharedPreferencesManager {
    /**
     * Name of the single preferences file behind every key below; changing it leaves earlier saved
     * values in the old file.
     */
    private static final String PREFERENCES_NAME = "SyrerioPreferences";

    //User information
    private static final String KEY_USER_ID = "syreRioUserId";

    /**
     * Key strings are the stored names; renaming one makes values saved under the old name
     * unreadable here, and getters then fall back to their defaults.
     */
    private static final String KEY_USER_TYPE = "syrerioUserType";
    private static final String KEY_USER_NAME = "syrerioUserName";
    private static final String KEY_USER_PASSWORD = "syrerioPassword";
    private static final String KEY_USER_ENDTIME = "syrerioEndTime";
    private static final String KEY_USER_AGE_TAG = "syrerioAgeTag";

    private static final String KEY_BABY_GENDER = "syrerioBabyGender";
    private static final String KEY_BABY_BIRTHDAY = "syrerioBabyBirthday";
    private static final String KEY_CUMULATIVE_DAY = "syrerioCumulativeDay";
    private static final String KEY_CUMULATIVE_PLAYING_TIME = "syrerioCumulativePlayingTime";
    private static final String KEY_CUMULATIVE_TIME_CONFIG = "syrerioCumulativeTimeConfig";
    private static final String KEY_SLEEP_TIME_CONFIG = "syrerioSleepTimeConfig";


    private static final String KEY_LIVE_LIST_REMINDER = "liveListReminder";


    private static final String TAG = "SharedPreferencesManager";

    /**
     * Writes all six user fields in one commit, which runs synchronously on the calling thread
     * with its result ignored; a null context or userInfo writes nothing.
     */
    public static void saveUserInfo(Context context, SyrerioUserInfo userInfo) {
        if (context != null && userInfo != null) {
            SharedPreferences.Editor editor = getEditor(context);

            if (editor != null) {
                editor.putLong(KEY_USER_ID, userInfo.syreRioUserId);

                editor.putInt(KEY_USER_TYPE, userInfo.syrerioUserType);
                editor.putString(KEY_USER_NAME, userInfo.syrerioUserName);
                editor.putString(KEY_USER_PASSWORD, userInfo.syrerioPassword);
                editor.putString(KEY_USER_ENDTIME, userInfo.syrerioEndTime);
                editor.putInt(KEY_USER_AGE_TAG, userInfo.syrerioAgeTag);

                editor.commit();
            }
        }
    }

    /**
     * Returns a filled object even when nothing was ever saved: id -1, type 0, null strings and
     * age tag 5826. Only a null context gives null.
     */
    public static SyrerioUserInfo getUserInfo(Context context) {
        SharedPreferences preferences = getPreference(context);
        SyrerioUserInfo userInfo = null;

        if (preferences != null) {
            userInfo = new SyrerioUserInfo();
            userInfo.syreRioUserId = preferences.getLong(KEY_USER_ID, -1);

            userInfo.syrerioUserType = preferences.getInt(KEY_USER_TYPE, 0);
            userInfo.syrerioEndTime = preferences.getString(KEY_USER_ENDTIME, null);
            userInfo.syrerioUserName = preferences.getString(KEY_USER_NAME, null);
            userInfo.syrerioPassword = preferences.getString(KEY_USER_PASSWORD, null);
            userInfo.syrerioAgeTag = preferences.getInt(KEY_USER_AGE_TAG, 5826);
        }

        return userInfo;
    }

    /**
     * Saves gender and birthday together; a null context or babyInfo writes nothing.
     */
    public static void saveBabyInfo(Context context, SyrerioBabyInfo babyInfo) {
        if (context != null && babyInfo != null) {
            SharedPreferences.Editor editor = getEditor(context);

            if (editor != null) {
                editor.putInt(KEY_BABY_GENDER, babyInfo.mGender);
                editor.putString(KEY_BABY_BIRTHDAY, babyInfo.getBirthday());

                editor.commit();
            }
        }
    }

    /**
     * With no saved values, gender is 0 and the birthday is set from null.
     */
    public static SyrerioBabyInfo getBabyInfo(Context context) {
        SharedPreferences preferences = getPreference(context);
        SyrerioBabyInfo babyInfo = null;

        if (preferences != null) {
            babyInfo = new SyrerioBabyInfo();
            babyInfo.mGender = preferences.getInt(KEY_BABY_GENDER, 0);
            babyInfo.setBirthday(preferences.getString(KEY_BABY_BIRTHDAY, null));
        }

        return babyInfo;
    }

    /**
     * Unlike the other savers, checks only the context, through getEditor.
     */
    public static void saveLiveLstReminder(Context context, boolean blnShowReminder) {
        SharedPreferences.Editor editor = getEditor(context);

        if (editor != null) {
            editor.putBoolean(KEY_LIVE_LIST_REMINDER, blnShowReminder);
            editor.commit();
        }
    }

    /**
     * Defaults to true both when the flag was never saved and when the context is null.
     */
    public static boolean getLiveLstReminder(Context context) {
        boolean blnShowReminder = true;

        SharedPreferences preferences = getPreference(context);

        if (preferences != null) {
            blnShowReminder = preferences.getBoolean(KEY_LIVE_LIST_REMINDER, true);
        }

        return blnShowReminder;
    }

    /**
     * Never-saved values come back as day "" and zero for playing time and both configs; the
     * object is null only for a null context.
     */
    public static PlayerTimerInfo getPlayerTimerInfo(Context context) {
        SharedPreferences preferences = getPreference(context);
        PlayerTimerInfo timerInfo = null;

        if (preferences != null) {
            String strDay = preferences.getString(KEY_CUMULATIVE_DAY, "");
            long timePlaying = preferences.getLong(KEY_CUMULATIVE_PLAYING_TIME, 0);
            long timeCumulativeConfig = preferences.getLong(KEY_CUMULATIVE_TIME_CONFIG, 0);
            long timeSleepConfig = preferences.getLong(KEY_SLEEP_TIME_CONFIG, 0);

            timerInfo = new PlayerTimerInfo(strDay, timePlaying, timeCumulativeConfig, timeSleepConfig);
        }

        return timerInfo;
    }
    
    /**
     * Stores the four fields that getPlayerTimerInfo reads back, under the same keys, in one
     * commit.
     */
    public static void settPlayerTimerInfo(Context context, PlayerTimerInfo timerInfo) {
        if (timerInfo != null) {
            SharedPreferences.Editor editor = getEditor(context);

            if (editor != null) {
                editor.putString(KEY_CUMULATIVE_DAY, timerInfo.getDay());
                editor.putLong(KEY_CUMULATIVE_PLAYING_TIME, timerInfo.getTime());
                editor.putLong(KEY_CUMULATIVE_TIME_CONFIG, timerInfo.getCumulativeConfig());
                editor.putLong(KEY_SLEEP_TIME_CONFIG, timerInfo.getSleepConfig());

                editor.commit();
            }
        }
    }

    /**
     * Opens the same named file as getPreference in MODE_PRIVATE, so only this app can read it;
     * returns null for a null context.
     */
    private static final SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences.Editor editor = null;

        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
        }

        return editor;
    }

    /**
     * Read-side counterpart of getEditor, with the same file name and null-context rule.
     */
    private static final SharedPreferences getPreference(Context context) {
        SharedPreferences preferences = null;
        if (context != null) {
            preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        }

        return preferences;
    }
}
