/*
 * Holds one ad's display count and daily limit, and converts to and from the JSON object that the
 * recorder writes inside its array.
 */
package com.syrerio.kids.fin.commercials;

import com.syrerio.library.utils.LogUtils;

import org.json.JSONObject;

/**
 * Per-ad count of today's displays, stored as JSON by SyrerioCommercialsRecorder.
 */
public final class SyrerioCommercialsRecord {

    private long adId;

    private int times;

    private int maxTimesADay;

    public void setAdId(long adId) {

        this.adId = adId;
    }

    public long getAdId() {

        return this.adId;
    }

    public void setTimes(int times) {

        this.times = times;
    }

    public int getTimes() {

        return this.times;
    }

    public void setMaxTimesADay(int maxTimesADay) {

        this.maxTimesADay = maxTimesADay;
    }

    public int getMaxTimesADay() {

        return this.maxTimesADay;
    }

    /**
     * A limit of 0 means unlimited and never exhausts. With a limit of 3, times 2 gives false and
     * times 3 gives true.
     */
    public boolean isAdvExhosted() {

        return maxTimesADay != 0 && times >= maxTimesADay;
    }

    public JSONObject toJson() {

        JSONObject json = new JSONObject();
        try {

            json.put("times", getTimes());
            json.put("adId", getAdId());
            json.put("maxTimesADay", getMaxTimesADay());
        } catch (Exception e) {

            LogUtils.e("SyrerioAdvRecordtoJson error: " + e);
        }

        return json;
    }

    /**
     * Reads the keys in the order adId, times, maxTimesADay. If a key is missing, the exception is
     * logged, fields read before it keep their new values and later fields keep their old ones.
     */
    public void fromJson(JSONObject json) {

        try {

            setAdId(json.getLong("adId"));
            setTimes(json.getInt("times"));
            setMaxTimesADay(json.getInt("maxTimesADay"));
        } catch (Exception e) {

            LogUtils.e("SyrerioAdvRecordfromJson error: " + e);
        }
    }

}
