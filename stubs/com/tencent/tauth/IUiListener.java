/*
 * Stand-in for the Tencent QQ SDK (sign-in): told how a sign-in ended.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
