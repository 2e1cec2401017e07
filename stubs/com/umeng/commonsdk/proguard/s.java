/*
 * Stand-in for the Umeng common SDK (analytics): its one-shot location request, as UMCache calls it.
 * There is no location device here, so a request is never answered.
 */
package com.umeng.commonsdk.proguard;

import android.content.Context;

public class s {

    public s(Context context) {
    }

    /** Starts a request; no fix comes. */
    public void a(t listener) {
    }

    /** Ends the request. */
    public void a() {
    }
}
