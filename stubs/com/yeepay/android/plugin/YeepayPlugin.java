/*
 * Stand-in for the Yeepay plugin (billing): the payment screen the app starts for a result. No
 * payment is ever made: it finishes at once with RESULT_CANCELED unless a test has called
 * setAnswerPaid(true), when it finishes with RESULT_OK and the request's extras.
 */
package com.yeepay.android.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class YeepayPlugin extends Activity {

    private static volatile boolean sAnswerPaid = false;

    /** For tests only: makes every later payment end paid (true) or cancelled (false). */
    public static void setAnswerPaid(boolean paid) {
        sAnswerPaid = paid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sAnswerPaid) {
            setResult(RESULT_OK, new Intent().putExtras(getIntent()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
