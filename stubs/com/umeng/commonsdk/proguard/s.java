/*
 * Stand-in for the Umeng common SDK (analytics): its one-shot location request, as UMCache calls it.
 * There is no location device here, so a request is taken and never answered until it is ended.
 */
package com.umeng.commonsdk.proguard;

import android.content.Context;

public class s {

    private t listener;

    public s(Context context) {
    }

    /** Starts a request; the listener hears of the next fix. */
    public void a(t listener) {
        this.listener = listener;
    }

    /** Ends the request. */
    public void a() {
        listener = null;
    }
}
