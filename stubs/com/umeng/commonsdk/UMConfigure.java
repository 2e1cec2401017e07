/*
 * Stand-in for the Umeng common SDK (analytics): set-up of the analytics. It does nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    /** Device type of a phone (the program passes 2 for a TV box). */
    public static final int DEVICE_TYPE_PHONE = 1;

    private UMConfigure() {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
