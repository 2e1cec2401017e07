/*
 * Counts how many times each ad has been shown on the current device day and keeps those counts in
 * SharedPreferences as one JSON string. Every public operation first calls checkRecordTime. On the
 * same day it reloads the in-memory list from preferences, and on a new day it wipes the
 * preferences and the list. Because each check replaces the list, every change is saved right
 * away, and lookups match by ad id rather than by object. The shared instance is created lazily by
 * getInstance and dropped by onRecycled, which saves the list first.
 */
package com.syrerio.kids.fin.commercials;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.syrerio.library.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public final class SyrerioCommercialsRecorder {

    private static final String TAG = "SyrerioAdvRecorder";

    private static final String DEFAULT_SYRERIO_ADVERTISEMENT_TIMESTAMP = "1900-01-01";

    private static final String SYRERIO_ADVERTISEMENT_RECORDER_NAME = "SyrerioAdvRecorder";

    private static final String SYRERIO_ADVERTISEMENT_TIMESTAMP_TAG = "TimeStamp";

    private static final String SYRERIO_ADVERTISEMENT_RECORD_TAG = "Advertisements";

    private static SyrerioCommercialsRecorder mInstance = null;

    private List<SyrerioCommercialsRecord> mRecordList = null;

    SyrerioCommercialsRecorder() {

        /*
         * do nothing
         */
    }

    /**
     * Creates the instance on the first call and returns the same one until onRecycled clears it.
     */
    public final static SyrerioCommercialsRecorder getInstance() {

        if (mInstance == null) {

            mInstance = new SyrerioCommercialsRecorder();
        }

        return mInstance;
    }

    public final static void onRecycled(Context context) {

        if (null != mInstance) {

            mInstance.onDestory(context);
        }
        mInstance = null;
    }

    /**
     * Comma-joined ids of every record whose daily limit is used up, with the trailing comma
     * removed. For example, exhausted ids 12 and 40 give "12,40", and no match gives an empty
     * string.
     */
    public String getTimeUpAdvIds(Context context) {

        checkRecordTime(context);
        StringBuilder ids = new StringBuilder("");
        if (null != mRecordList) {

            for (SyrerioCommercialsRecord adv : mRecordList) {

                if (adv != null && adv.isAdvExhosted()) {

                    ids.append(adv.getAdId());
                    ids.append(",");
                }
            }
            if (ids.length() > 0) {

                ids.deleteCharAt(ids.length() - 1);
            }
        }

        LogUtils.i("getExhostedAdvIds: " + ids.toString());

        return ids.toString();
    }

    /**
     * Records one more display of advId. A new record starts at times 1 because this call is its
     * first display. An existing record takes the latest maxTimesPerDay and adds one to its count.
     */
    public void updateAdvRecord(Context context, long advId, int maxTimesPerDay) {

        // Lookup uses the in-memory list, which is loaded through checkRecordTime before the lookup.
        checkRecordTime(context);
        SyrerioCommercialsRecord adv = getRecordWithAdId(advId);
        if (adv == null) {

            adv = new SyrerioCommercialsRecord();
            adv.setAdId(advId);
            adv.setTimes(1);
            adv.setMaxTimesADay(maxTimesPerDay);
            updateAdvRecord(context, adv);
        } else {

            if (adv.getMaxTimesADay() != maxTimesPerDay) {

                adv.setMaxTimesADay(maxTimesPerDay);
            }
            adv.setTimes(adv.getTimes() + 1);
            saveSyrerioAdvRecords(context);
        }
    }

    /**
     * checkRecordTime reloads the list here, so the caller's record may not be in it any more.
     * getRecordIndex therefore finds the entry by ad id, replaces it if present and appends it
     * otherwise.
     */
    private void updateAdvRecord(Context context, SyrerioCommercialsRecord adv) {

        checkRecordTime(context);
        if (mRecordList == null) {

            mRecordList = new ArrayList<SyrerioCommercialsRecord>();
        }

        if (adv != null) {

            int index = getRecordIndex(adv);
            if (index > -1) {

                mRecordList.set(index, adv);
            } else {

                mRecordList.add(adv);
            }

            saveSyrerioAdvRecords(context);
        }
    }

    /**
     * Writes the whole list as {"Advertisements":[...]} with a blocking commit. A null list is
     * stored as an empty string.
     */
    private void saveSyrerioAdvRecords(Context context) {

        Context appContext = getAppContext(context);
        if (null != appContext) {

            SharedPreferences settings = appContext.getSharedPreferences(
                    SYRERIO_ADVERTISEMENT_RECORDER_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            String value = jsonStringFromList();
            LogUtils.d("saveSyrerioAdvRecords: " + value);
            editor.putString(SYRERIO_ADVERTISEMENT_RECORD_TAG, value);
            editor.commit();
        }
    }

    /**
     * An empty or missing stored value leaves the in-memory list as it is.
     */
    private void getSavedSyrerioAdvRecords(Context context) {

        Context appContext = getAppContext(context);
        if (null != appContext) {

            SharedPreferences settings = context.getSharedPreferences(
                    SYRERIO_ADVERTISEMENT_RECORDER_NAME, Context.MODE_PRIVATE);
            String value = settings.getString(SYRERIO_ADVERTISEMENT_RECORD_TAG, "");
            LogUtils.d("getSavedSyrerioAdvRecords: " + value);
            if (null != value && value.length() > 0) {

                listFromJsonString(value);
            }
        }
    }

    private String jsonStringFromList() {

        String string = "";
        if (mRecordList != null) {

            try {

                JSONArray array = new JSONArray();
                for (SyrerioCommercialsRecord adv : mRecordList) {
                    if (null != adv) {

                        array.put(adv.toJson());
                    }
                }
                string = new JSONStringer().object()
                        .key(SYRERIO_ADVERTISEMENT_RECORD_TAG).value(array).endObject().toString();
            } catch (Exception e) {

                LogUtils.e("list2JsonString error: " + e);
            }
        }
        return string;
    }

    /**
     * The list is emptied before parsing. If parsing fails partway, the records read before the
     * failure stay in the list.
     */
    private void listFromJsonString(String json) {

        if (null == mRecordList) {

            mRecordList = new ArrayList<SyrerioCommercialsRecord>();
        } else {

            mRecordList.clear();
        }

        try {

            JSONObject advs = new JSONObject(json);
            JSONArray array = advs.getJSONArray(SYRERIO_ADVERTISEMENT_RECORD_TAG);
            for (int i = 0; i < array.length(); i++) {

                JSONObject obj = array.getJSONObject(i);
                SyrerioCommercialsRecord adv = new SyrerioCommercialsRecord();
                adv.fromJson(obj);
                mRecordList.add(adv);
            }
        } catch (Exception e) {

            LogUtils.e("listFromJsonString error: " + e);
        }
    }

    /**
     * Returns the position of the first record with the same ad id, or -1 when there is no match
     * or either side is null.
     */
    private int getRecordIndex(SyrerioCommercialsRecord adv) {

        if (mRecordList != null && adv != null) {

            for (SyrerioCommercialsRecord item : mRecordList) {

                if (item.getAdId() == adv.getAdId()) {

                    return mRecordList.indexOf(item);
                }
            }
        }

        return -1;
    }

    private SyrerioCommercialsRecord getRecordWithAdId(long adId) {

        SyrerioCommercialsRecord record = null;
        if (null != mRecordList) {

            for (SyrerioCommercialsRecord adv : mRecordList) {

                if (adId == adv.getAdId()) {

                    record = adv;
                    break;
                }
            }
        }

        return record;
    }

    /**
     * Keeps the counts scoped to one day. The stored yyyy-MM-dd string compares in the same order
     * as the dates it stands for because every part has fixed width. A stored date of today or
     * later reloads the saved records. An older date, or the default placeholder when nothing is
     * stored yet, clears every preference key, stores today's date and empties the list.
     */
    private void checkRecordTime(Context context) {

        Context appContext = getAppContext(context);
        if (null != appContext) {

            SharedPreferences settings = appContext.getSharedPreferences(
                    SYRERIO_ADVERTISEMENT_RECORDER_NAME, Context.MODE_PRIVATE);
            String timestamp = settings.getString(SYRERIO_ADVERTISEMENT_TIMESTAMP_TAG,
                    DEFAULT_SYRERIO_ADVERTISEMENT_TIMESTAMP);
            LogUtils.d("checkRecordTime: " + timestamp);
            String currentDate = getDateFormat(System.currentTimeMillis());
            if (timestamp.compareTo(currentDate) >= 0
                    && !timestamp.equalsIgnoreCase(DEFAULT_SYRERIO_ADVERTISEMENT_TIMESTAMP)) {

                getSavedSyrerioAdvRecords(context);
            } else {

                SharedPreferences.Editor editor = settings.edit();
                editor.clear();
                editor.putString(SYRERIO_ADVERTISEMENT_TIMESTAMP_TAG, currentDate);
                editor.commit();
                if (null != mRecordList) {

                    mRecordList.clear();
                }
            }
        }
    }

    /**
     * Saves before dropping the list. The next use reloads from preferences through
     * checkRecordTime.
     */
    private void onDestory(Context context) {

        saveSyrerioAdvRecords(context);
        if (null != mRecordList) {

            mRecordList.clear();
        }
        mRecordList = null;
    }

    /**
     * SimpleDateFormat uses the default time zone, so the day boundary follows the device clock.
     */
    private String getDateFormat(long time) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);

        return formatter.format(date);
    }

    /**
     * When this returns null for a null context, every method that uses it skips its preference
     * reads and writes.
     */
    private Context getAppContext(Context context) {

        Context appContext = null;
        if (null != context) {

            if (context instanceof ContextWrapper) {

                appContext = ((ContextWrapper) context).getBaseContext().getApplicationContext();
            } else {

                appContext = context.getApplicationContext();
            }
        }

        return appContext;
    }

}
