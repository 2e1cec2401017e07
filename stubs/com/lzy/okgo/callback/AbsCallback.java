// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of a request. convertResponse runs on a background thread; every other method runs on
 * the main thread: onStart, then onSuccess or onError, then onFinish.
 */
public abstract class AbsCallback<T> {

    /**
     * Turns the raw reply into the body handed to onSuccess; a throw makes the request fail.
     */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    /** Never called: requests ask for no cache (CacheMode.NO_CACHE). */
    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
    }

    public void onFinish() {
    }

    /** Never called: GET requests send no body. */
    public void uploadProgress(Progress progress) {
    }

    public void downloadProgress(Progress progress) {
    }
}
