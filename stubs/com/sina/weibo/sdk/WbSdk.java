/*
 * Stand-in for the Sina Weibo SDK (sign-in): set-up with the app's key. It needs none, as no one
 * is ever signed in.
 */
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private WbSdk() {
    }

    public static void install(Context context, AuthInfo authInfo) {
    }
}
