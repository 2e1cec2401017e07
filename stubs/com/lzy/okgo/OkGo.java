// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (SyrerioBaseApp, library/okgo/HttpConnectionManager): a small working replacement over OkHttp 3.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Entry point: holds the shared OkHttp client and the calls in flight.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient mOkHttpClient;
    private final List<Call> mCalls = new ArrayList<>();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /**
     * Builds the shared client; the application itself is not needed.
     */
    public void init(Application app) {
        getOkHttpClient();
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient();
        }
        return mOkHttpClient;
    }

    /**
     * Starts building a GET request for the url.
     */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    /**
     * Cancels every request still in flight; each then reports onError and onFinish.
     */
    public void cancelAll() {
        List<Call> calls;
        synchronized (mCalls) {
            calls = new ArrayList<>(mCalls);
        }
        // Only calls given to addCall are cancelled; OkGo cancels all the dispatcher's queued and
        // running calls.
        for (Call call : calls) {
            call.cancel();
        }
    }

    /** Called by requests when a call starts. */
    public void addCall(Call call) {
        synchronized (mCalls) {
            mCalls.add(call);
        }
    }

    /** Called by requests when a call has ended. */
    public void removeCall(Call call) {
        synchronized (mCalls) {
            mCalls.remove(call);
        }
    }
}
