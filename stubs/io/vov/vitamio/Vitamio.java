/*
 * Stand-in for Vitamio (renderer): the library set-up. The stand-in has no native libraries to unpack.
 */
package io.vov.vitamio;

import android.content.Context;

/**
 * Sets up the Vitamio library before its players are used.
 */
public final class Vitamio {

    private static boolean sInitialized = false;

    private Vitamio() {
    }

    /**
     * Sets the library up; the stand-in only records that it is.
     *
     * @return true once the library is ready
     */
    public static boolean initialize(Context ctx) {
        sInitialized = true;
        return sInitialized;
    }
}
