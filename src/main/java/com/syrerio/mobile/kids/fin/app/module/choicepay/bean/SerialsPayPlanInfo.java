/*
 * Holds the pay plan list returned for a video: a background image URL and the array of plan ids
 * that the choice dialog cycles through. The ids array is stored and returned by reference, so
 * callers share it.
 */
package com.syrerio.mobile.kids.fin.app.module.choicepay.bean;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class SerialsPayPlanInfo {
    private static final String TAG = "SerialsPayPlanInfo";
    //整体背景图URL
    String backImg;
    //套餐ID
    int[] payPlanIds;

    public void setBackImage(String backImg) {
        this.backImg = backImg;
    }

    public String getBackImage() {
        return backImg;
    }

    /**
     * @param payPlanIds the payPlanIds to set
     */
    public void setPayPlanIds(int[] payPlanIds) {
        this.payPlanIds = payPlanIds;
    }

    /**
     * @return the payPlanIds
     */
    public int[] getPayPlanIds() {
        return payPlanIds;
    }

    /**
     * Reads integers out of bracketed text such as "[5]". With no comma, the text between the
     * first '[' and the last ']' is parsed: start is 0, end is 2, and the result is {5}.
     */
    private int[] getArray(String str) {
        int[] list = null;
        if (!TextUtils.isEmpty(str)) {
            Log.d(TAG, "getArray: str=" + str);
            int start = str.indexOf("[");
            int end = str.lastIndexOf("]");
            // The result is null when the text is null or empty, or when lastIndexOf(']') is not
            // greater than indexOf('['), for example when there is no ']' at all. A non-numeric
            // value between the brackets makes Integer.parseInt throw NumberFormatException.
            if (end > start) {
                Log.d(TAG, "getArray: start=" + start + ", end=" + end);
                int comma = str.indexOf(",");
                String value = null;
                if (comma < 0) {
                    list = new int[1];
                    value = str.substring(start + 1, end);
                    Log.d(TAG, "getArray: value=" + value);
                    list[0] = Integer.parseInt(value);
                } else {
                    List<Integer> values = new ArrayList<Integer>();
                    String strTemp = str;
                    while (comma >= 0) {
                        value = strTemp.substring(start + 1, comma - 1);
                        Log.d(TAG, "getArray: start=" + start + ", comma=" + comma + ", value=" + value);
                        values.add(Integer.parseInt(value));
                        strTemp = strTemp.substring(comma + 1);
                        comma = strTemp.indexOf(",");
                    }
                }
            }
        }
        return list;
    }
}
