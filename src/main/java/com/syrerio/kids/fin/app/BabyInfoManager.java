/*
 * Keeps one in-memory baby profile (gender and birthday), loads it from and writes it to
 * SharedPreferencesManager, and holds a one-step backup so the last edit can be undone.
 * getBabyInfo must run before the query methods, or they return the not-set defaults. setBabyInfo
 * copies the current profile into the backup, overwrites it and persists it. restoreBackup copies
 * the backup back and persists it again.
 */
package com.syrerio.kids.fin.app;

import android.content.Context;
import android.text.TextUtils;

import com.syrerio.library.utils.LogUtils;

public class BabyInfoManager {
    private static final String TAG = "BabyInfoManager";

    private SyrerioBabyInfo mSyrerioBabyInfo = null;
    /**
     * Filled only by backupBabyInfo, so it stays null until setBabyInfo is called while a profile
     * is already loaded or set.
     */
    private SyrerioBabyInfo mSyrerioBabyInfoBack = null;

    public static BabyInfoManager mInstance = null;
    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static final BabyInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new BabyInfoManager();
        }
        return mInstance;
    }

    private static final String BOY = "男";
    private static final String GIRL = "女";
    private static final String UNKNOWN = "未知";

    /**
     * Replaces the in-memory profile with the persisted one, dropping any unsaved state.
     */
    public void getBabyInfo(Context context) {
        mSyrerioBabyInfo = SharedPreferencesManager.getBabyInfo(context);
        LogUtils.d("VIENNETTA-getBabyInfo: " + mSyrerioBabyInfo.toString());
    }

    public void setBabyInfo(Context context, int gender, String birthday) {
        // On the first edit there is nothing to back up, so restoreBackup changes nothing until a
        // later edit.
        if (mSyrerioBabyInfo == null) {
            mSyrerioBabyInfo = new SyrerioBabyInfo();
        } else {
            backupBabyInfo();
        }

        mSyrerioBabyInfo.mGender = gender;
        // setBirthday also recomputes the age tag from the new date.
        mSyrerioBabyInfo.setBirthday(birthday);

        SharedPreferencesManager.saveBabyInfo(context, mSyrerioBabyInfo);
        LogUtils.d("VIENNETTA-setBabyInfo: birthday=" + birthday + ", gender=" + gender);
    }

    public void restoreBackup(Context context) {
        if (mSyrerioBabyInfo == null) {
            mSyrerioBabyInfo = new SyrerioBabyInfo();
        }
        // With no backup nothing is copied or saved, and the empty profile created just above
        // stays in memory only.
        if (mSyrerioBabyInfoBack != null) {
            mSyrerioBabyInfo.setBirthday(mSyrerioBabyInfoBack.getBirthday());
            mSyrerioBabyInfo.mGender = mSyrerioBabyInfoBack.mGender;

            SharedPreferencesManager.saveBabyInfo(context, mSyrerioBabyInfo);
        }
    }

    /**
     * True only when the gender differs from BABY_GENDER_NOT_SET and the birthday is neither null
     * nor empty.
     */
    public boolean hasBabyInfo() {
        return (mSyrerioBabyInfo != null && mSyrerioBabyInfo.mGender != SyrerioBabyInfo.BABY_GENDER_NOT_SET
                && !TextUtils.isEmpty(mSyrerioBabyInfo.getBirthday()));
    }

    public int getBabyGender() {
        return mSyrerioBabyInfo != null ? mSyrerioBabyInfo.mGender : SyrerioBabyInfo.BABY_GENDER_NOT_SET;
    }

    /**
     * Maps the gender code to a display label; not set, or any value other than boy or girl, gives
     * the unknown label.
     */
    public String getBabyGenderS() {
        if (mSyrerioBabyInfo != null) {
            if (mSyrerioBabyInfo.mGender == SyrerioBabyInfo.BABY_IS_BOY) {
                return BOY;
            } else if (mSyrerioBabyInfo.mGender == SyrerioBabyInfo.BABY_IS_GIRL) {
                return GIRL;
            }
        }

        return UNKNOWN;
    }

    public String getBabyBirthday() {
        return mSyrerioBabyInfo != null ? mSyrerioBabyInfo.getBirthday() : null;
    }

    public int getBabyAgeTag() {
        // Falls back to the toddler tag when no profile is loaded, the same default a new
        // SyrerioBabyInfo starts with.
        return mSyrerioBabyInfo != null ? mSyrerioBabyInfo.mAgeTag : SyrerioBabyInfo.TODDLE_AGE_TAG;
    }

    /**
     * Copies field by field into a separate object so later edits to the live profile leave the
     * backup as it was; setBirthday recomputes the backup's age tag.
     */
    private void backupBabyInfo() {
        if (mSyrerioBabyInfoBack == null) {
            mSyrerioBabyInfoBack = new SyrerioBabyInfo();
        }

        if (mSyrerioBabyInfo != null) {
            mSyrerioBabyInfoBack.setBirthday(mSyrerioBabyInfo.getBirthday());
            mSyrerioBabyInfoBack.mGender = mSyrerioBabyInfo.mGender;
        }
    }
}
