/*
 * Carries the result of one HTTP request as a mutable bag of values: the request URL is fixed by
 * the constructor, while the payload, message, code, success flag, cache flag and the caller's
 * request object are filled in later through paired setters and getters. No setter checks its
 * input and nothing ties the fields to each other, so a code of 404 can sit beside a true status
 * if the caller sets them that way.
 */
package com.syrerio.library.okgo;

public final class HttpResponseParams {
    private boolean mIsCachedResponse;
    private boolean mIsResponseOk;
    private Object mRequestObject;
    private String mRequestUrl;
    private Object mResponseData;
    private String mResponseMessage;
    private int mResponseCode;

    /**
     * A new instance starts as a success with code 0 and no data or message, so an untouched
     * result cannot be told from a real success by the status alone.
     */
    public HttpResponseParams(String url) {
        this.mResponseData = null;
        this.mRequestUrl = null;
        this.mResponseMessage = null;
        this.mResponseCode = 0;
        this.mIsCachedResponse = false;
        this.mIsResponseOk = true;
        this.mRequestObject = null;
        this.mRequestUrl = url;
    }

    public void setResponseData(Object data) {
        this.mResponseData = data;
    }

    public Object getResponseData() {
        return this.mResponseData;
    }

    public String getRequestUrl() {
        return this.mRequestUrl;
    }

    public void setResponseMessage(String msg) {
        this.mResponseMessage = msg;
    }

    public String getResponseMessage() {
        return this.mResponseMessage;
    }

    public void setResponseCode(int code) {
        this.mResponseCode = code;
    }

    public int getResponseCode() {
        return this.mResponseCode;
    }

    public void setResponseStatus(boolean ok) {
        this.mIsResponseOk = ok;
    }

    public boolean getResponseStatus() {
        return this.mIsResponseOk;
    }

    public void setFromCacheStatus(boolean ok) {
        this.mIsCachedResponse = ok;
    }

    public boolean isFromCached() {
        return this.mIsCachedResponse;
    }

    public void setRequestObject(Object data) {
        this.mRequestObject = data;
    }

    public Object getRequestObject() {
        return this.mRequestObject;
    }

    @Override
    public String toString() {
        // The request URL and the request object are left out of this text.
        return "HttpResponseParams[" + "mIsResponseOk: " + this.mIsResponseOk + ", mResponseCode: " + this.mResponseCode + ", mResponseMessage: " + this.mResponseMessage + ", mIsCachedResponse: " + this.mIsCachedResponse + ", mResponseData: " + this.mResponseData + "]";
    }
}
