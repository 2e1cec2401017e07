// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager): a small working replacement over OkHttp 3.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * Builds one request and runs it on OkHttp, handing the result to an AbsCallback on the main
 * thread. R is the concrete request type returned by the setters.
 */
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    protected HttpHeaders headers;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected OkHttpClient client;

    public Request(String url) {
        this.url = url;
    }

    /** Tag of the OkHttp request. */
    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Headers to send; the project passes none. */
    @SuppressWarnings("unchecked")
    public R headers(HttpHeaders headers) {
        this.headers = headers;
        return (R) this;
    }

    /** Kept only: with NO_CACHE, the one mode, the reply always comes from the network. */
    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** Client to run on instead of the shared OkGo one. */
    @SuppressWarnings("unchecked")
    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    /** Builds the OkHttp request for this url and tag. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Runs the request in the background. On the main thread: onStart, then onSuccess (after
     * convertResponse, which runs in the background) or onError, then onFinish.
     */
    public void execute(final AbsCallback<T> callback) {
        runOnMain(() -> {
            callback.onStart(this);
            okhttp3.Request request;
            try {
                request = generateRequest();
            } catch (RuntimeException e) {
                // A malformed url fails like any other request.
                deliverError(callback, e, null);
                return;
            }
            OkHttpClient httpClient = client != null ? client : OkGo.getInstance().getOkHttpClient();
            Call call = httpClient.newCall(request);
            OkGo.getInstance().addCall(call);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    OkGo.getInstance().removeCall(call);
                    deliverError(callback, e, null);
                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) {
                    try {
                        // Every status outside 200 to 299 fails here, while OkGo fails only 404
                        // and 5xx and converts other replies.
                        if (!response.isSuccessful()) {
                            response.close();
                            deliverError(callback, new IOException("HTTP " + response.code() + " " + response.message()), response);
                            return;
                        }
                        final T body;
                        try {
                            body = callback.convertResponse(response);
                        } catch (Throwable t) {
                            deliverError(callback, t, response);
                            return;
                        }
                        runOnMain(() -> {
                            callback.onSuccess(Response.success(body, response));
                            callback.onFinish();
                        });
                    } finally {
                        OkGo.getInstance().removeCall(call);
                    }
                }
            });
        });
    }

    private void deliverError(final AbsCallback<T> callback, Throwable t, okhttp3.Response raw) {
        runOnMain(() -> {
            callback.onError(Response.<T>error(t, raw));
            callback.onFinish();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{url=" + url + ", tag=" + tag + "}";
    }
}
