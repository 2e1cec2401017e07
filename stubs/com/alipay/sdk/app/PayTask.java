/*
 * Stand-in for the Alipay SDK (billing): pays an order. No payment is ever made: every order
 * ends as cancelled by the user (resultStatus 6001) unless a test has called setAnswerPaid(true),
 * when it ends paid (resultStatus 9000) with the order string as its result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String STATUS_PAID = "9000";
    private static final String STATUS_CANCELLED = "6001";

    private static volatile boolean sAnswerPaid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes every later order end paid (true) or cancelled (false). */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    /**
     * Returns the outcome under the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        // showLoading is ignored here; the SDK shows a loading view when it is true.
        Map<String, String> result = new HashMap<>();
        if (sAnswerPaid) {
            result.put("resultStatus", STATUS_PAID);
            result.put("result", orderInfo);
            result.put("memo", "");
        } else {
            result.put("resultStatus", STATUS_CANCELLED);
            result.put("result", "");
            result.put("memo", "cancelled");
        }
        return result;
    }
}
