/*
 * Holds the parental-control settings fetched from the server and answers playback checks from
 * them. getParentCtrlSettings sends the request, and onParentSettings handles the response: it
 * stores the settings, passes the daily cumulative limit to the player time manager, then calls
 * the caller's listener. isKidAgePermitted and isPlayingDateTime read the stored settings and
 * return false until a response has been stored. isCumulativeTimeout asks the time manager
 * directly. The state lives in one shared instance that getInstance creates lazily.
 */
package com.syrerio.kids.fin.app;

import android.content.Context;

import com.syrerio.kids.fin.jsonbean.KidAgeTagList;
import com.syrerio.kids.fin.jsonbean.ParentalCtrlSettingJsonData;
import com.syrerio.kids.fin.utils.SyrerioPlayerTimeManager;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

public class ParentSettingsManager {
    /**
     * Values of an age tag's able flag; only STATE_ABLE counts as permitted.
     */
    public static final int STATE_UNABLE = 0;
    public static final int STATE_ABLE = 1;

    public static final int AGELIST_SIZE_MAX = 3;
    /**
     * When a response carries exactly these four values (Monday to Sunday, hour 0 to 24),
     * isPlayingDateTime permits play without reading the clock.
     */
    public static final int DEFAULT_START_WEEKDAY = 1;
    public static final int DEFAULT_END_WEEKDAY = 7;
    public static final int DEFAULT_START_TIME = 0;
    public static final int DEFAULT_END_TIME = 24;

    public static final int LANGUAGE_TYPE_NONE = 0;
    public static final int LANGUAGE_TYPE_CN = 2;
    public static final int LANGUAGE_TYPE_EN = 1;

    private static final String TAG = "ParentSettingsManager";

    private static ParentSettingsManager mInstance = null;

    /**
     * Last settings received; null until the first non-null response, and replaced whole by each
     * later one.
     */
    private ParentalCtrlSettingJsonData mSettingsData = null;

    ParentSettingsManager() {

    }

    public static ParentSettingsManager getInstance() {
        if (mInstance == null) {
            mInstance = new ParentSettingsManager();
        }

        return mInstance;
    }

    /**
     * Returns whether the first tag whose id equals ageId has its flag set to STATE_ABLE; with no
     * settings, no list or no match the answer is false, and with duplicate ids only the first
     * counts.
     */
    public boolean isKidAgePermitted(int ageId) {
        boolean blnPermitted = false;

        if (mSettingsData != null) {
            List<KidAgeTagList> ageTagList = mSettingsData.getTaglist();
            if (ageTagList != null) {
                for (KidAgeTagList ageTagListItem : ageTagList) {
                    if (ageTagListItem.getId() == ageId) {
                        blnPermitted = (ageTagListItem.getAble() == STATE_ABLE);
                        break;
                    }
                }
            }
        }

        return blnPermitted;
    }

    /**
     * Both day bounds are inclusive but the end hour is exclusive, so startTime 8 and endTime 20
     * allow 8:00 through 19:59 and refuse 20:00.
     */
    public boolean isPlayingDateTime() {
        boolean blnCanTime = false;

        if (mSettingsData != null) {
            int startDay = mSettingsData.getStartDay();
            int endDay = mSettingsData.getEndDay();
            int startTime = mSettingsData.getStartTime();
            int endTime = mSettingsData.getEndTime();

            boolean blnDefaultSetting = (startDay == DEFAULT_START_WEEKDAY && endDay == DEFAULT_END_WEEKDAY && startTime == DEFAULT_START_TIME && endTime == DEFAULT_END_TIME);
            if (blnDefaultSetting) {
                blnCanTime = true;
            } else {

                Calendar calendar = Calendar.getInstance();
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);

                //get weekday, 1-Sunday, 2-Monday, ...7-Saturday
                //而KidFin中API接口要的参数值为: 周一为1,周二为2,...,周日为7
                if (day == Calendar.SUNDAY) {
                    // Sunday comes as 1 and maps to 7; other days shift down by one, e.g. Monday 2
                    // becomes 1 and Saturday 7 becomes 6.
                    day = 7;
                } else {
                    day = day - 1;
                }

                LogUtils.d("isPlayingDateTime: startTime=" + startTime + ", endTime=" + endTime 
                        + ", startDay=" + startDay + ", endDay=" + endDay + ", day=" + day + ", hour=" + hour);
                if ((day >= startDay && day <= endDay) && (hour >= startTime && hour < endTime)) {
                    blnCanTime = true;
                }
            }
        }

        return blnCanTime;
    }
   
    /**
     * The limit behind this check is set from each settings response in onParentSettings.
     */
    public boolean isCumulativeTimeout() {
    	return SyrerioPlayerTimeManager.getInstance().isCumulativePlayingTimeOut();
    }

    /**
     * The result arrives later through onParentSettings; listener and params ride on the request
     * as a SettingsParams, so each request keeps its own callback and params come back unchanged.
     */
    public void getParentCtrlSettings(Context context, Object params, OnParentSettingsReceivedListener listener) {
        final String strUrl = SyrerioKidsUrls.getParentCtrlInfoUrl();
        LogUtils.d("getParentCtrlSettings:url=" + strUrl);

        HttpRequestParams requestParams = new HttpRequestParams(strUrl, null, ParentalCtrlSettingJsonData.class, 1, true);
        requestParams.setObject(new SettingsParams(listener, params));
        requestParams.setRequestTag(SyrerioKidsUrls.getUrlMD5Tag(strUrl));
        new HttpConnectionManager(context, requestParams, new HttpConnectionManager.OnResponseListener() {
            
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onParentSettings(responseParams);
            }
        });
    }
    
    /**
     * A null response or null data ends here without calling the listener; an exception in the
     * block is caught, which also ends the call without a callback unless the listener itself
     * threw.
     */
    private void onParentSettings(HttpResponseParams responseParams) {
        if (responseParams != null) {
            ParentalCtrlSettingJsonData responseData;
            
            try {
                responseData = (ParentalCtrlSettingJsonData) responseParams.getResponseData();
                if (responseData != null) {
                    SettingsParams params = (SettingsParams) responseParams.getRequestObject();
                    OnParentSettingsReceivedListener listener = params.getListener();
                    Object obj = params.getParams();

                    // Stored before the listener runs, so the listener can already query the new
                    // settings; a cumulative time of 30 gives the time manager 1,800,000 ms.
                    mSettingsData = responseData;
                    // The day's limit comes in minutes; the time manager counts milliseconds.
                    SyrerioPlayerTimeManager.getInstance().setCumulativePlayingTimeConfig(responseData.getCumulativeTime() * 60 * 1000L);

                    if (listener != null) {
                        listener.onReceived(obj);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Pairs the caller's listener with its opaque params so both travel on the HTTP request and
     * come back in the response.
     */
    private class SettingsParams {
        private OnParentSettingsReceivedListener listener;
        private Object params;
        
        SettingsParams(OnParentSettingsReceivedListener listener, Object params) {
            this.listener = listener;
            this.params = params;
        }
        
        public Object getParams() {
            return params;
        }
        
        public OnParentSettingsReceivedListener getListener() {
            return listener;
        }
    }
    
    /**
     * Receives the same object passed to getParentCtrlSettings, after the new settings are stored.
     */
    public interface OnParentSettingsReceivedListener {
        public void onReceived(Object params);
    }

    public static void onDestroy() {
    	
    }
}
