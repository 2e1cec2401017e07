/*
 * Stand-in for the Huawei HMS SDK (billing): the pay service. No payment is ever made: a pay
 * result read from a returned intent says cancelled by the user (code 30000) unless a test has
 * called setAnswerPaid(true), when it says paid (code 0) with the order's fields taken from the
 * intent's extras of the same names (userName, orderID, amount, time, requestId, sign).
 */
package com.huawei.hms.support.api.pay;

import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.HuaweiApiClient;

import java.util.Map;

public final class HuaweiPay {

    private static final int RETURN_CODE_PAID = 0;
    private static final int RETURN_CODE_CANCELLED = 30000;
    private static final String ACTION_PAY = "com.huawei.hms.support.api.pay.PAY";

    public static final Api PAY_API = new Api("HuaweiPay.API");

    private static volatile boolean sAnswerPaid = false;

    private HuaweiPay() {
    }

    /** For tests only: makes later pay results say paid (true) or cancelled (false). */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    public static final class HuaweiPayApi {

        private HuaweiPayApi() {
        }

        /**
         * The intent of the pay screen for a signed order, to be started for a result; it
         * carries the order's fields as extras. The stand-in has no pay screen: a test answers
         * in its place, and getPayResultInfoFromIntent reads the answer.
         */
        public static Intent getPayIntent(HuaweiApiClient client, Map<String, String> order) {
            Intent intent = new Intent(ACTION_PAY);
            for (Map.Entry<String, String> entry : order.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            return intent;
        }

        public static PayResultInfo getPayResultInfoFromIntent(Intent data) {
            if (data == null) {
                return null;
            }
            if (!sAnswerPaid) {
                return new PayResultInfo(RETURN_CODE_CANCELLED, "cancelled", null, null, null,
                        null, null, null);
            }
            // Unlike HMS, the sign is the caller's own extra, not one made by the pay server.
            return new PayResultInfo(RETURN_CODE_PAID, "", data.getStringExtra("userName"),
                    data.getStringExtra("orderID"), data.getStringExtra("amount"),
                    data.getStringExtra("time"), data.getStringExtra("requestId"),
                    data.getStringExtra("sign"));
        }
    }
}
