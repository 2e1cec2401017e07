/*
 * Stand-in for the Umeng common SDK (analytics): the listener of its location request.
 */
package com.umeng.commonsdk.proguard;

import android.location.Location;

public interface t {
    void a(Location location);
}
