/*
 * Stand-in for the Huawei HMS SDK (billing): help for connection errors. The stand-in offers
 * none: no error can be resolved by the user.
 */
package com.huawei.hms.api;

import android.app.Activity;

public class HuaweiApiAvailability {

    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    private HuaweiApiAvailability() {
    }

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    /**
     * Always false here, unlike HMS.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }

    /** Nothing to show, as no error is resolvable. */
    public void resolveError(Activity activity, int errorCode, int requestCode) {
    }
}
