/*
 * Stand-in for the Tencent QQ SDK (sign-in): the QQ session. There is no QQ service here, so
 * every sign-in fails at once through the listener; no one is ever signed in.
 */
package com.tencent.tauth;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class Tencent {

    private static final int ERROR_NOT_AVAILABLE = -1;

    private String accessToken;
    private String openId;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** True while the session holds a token and an open id. */
    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId);
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public void login(Fragment fragment, String scope, IUiListener listener) {
        reportNotAvailable(listener);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored here, while the real SDK keeps it and treats an expired session as
        // not valid.
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * Takes the result of a QQ sign-in screen. None is ever started, so the answer is the same
     * failure; returns true as the result was for QQ.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
            IUiListener listener) {
        reportNotAvailable(listener);
        return true;
    }

    private static void reportNotAvailable(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NOT_AVAILABLE, "QQ sign-in is not available", null));
        }
    }
}
