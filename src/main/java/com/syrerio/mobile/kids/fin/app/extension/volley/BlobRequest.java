/*
 * Fetches a URL's raw bytes with Volley and wraps them in a CachedBitmapInfo, together with the
 * caller's tag and the server's Last-Modified value, for the listener. Volley calls
 * parseNetworkResponse on a worker thread to build the result, and deliverResponse then passes it
 * on. The second constructor adds a known server time so that an unchanged resource can be
 * flagged.
 */
package com.syrerio.mobile.kids.fin.app.extension.volley;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.syrerio.mobile.kids.fin.app.bean.CachedBitmapInfo;

public class BlobRequest extends Request<CachedBitmapInfo> {

    private static final String TAG = "BlobRequest";
    private final Response.Listener<CachedBitmapInfo> mListener;
    /**
     * Stays empty unless the second constructor sets it.
     */
    private String mServerTime = "";
    private String mTag = "";

    public BlobRequest(int method, String url, String tag, Response.Listener<CachedBitmapInfo> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
        mTag = tag;
        // The first timeout is 3000 ms with one retry and a multiplier of 1, so the retry waits up
        // to 6000 ms (3000 + 3000 × 1).
        setRetryPolicy(new DefaultRetryPolicy(3000, 1, 1f));
    }

    public BlobRequest(String url, String servertime, String tag, Response.Listener<CachedBitmapInfo> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, tag, listener, errorListener);
        mServerTime = servertime;
    }

    @Override
    protected void deliverResponse(CachedBitmapInfo info) {
        mListener.onResponse(info);
    }

    @Override
    protected Response<CachedBitmapInfo> parseNetworkResponse(NetworkResponse response) {
        if (response != null) {
            CachedBitmapInfo info = new CachedBitmapInfo();
            info.url = getUrl();
            info.tag = mTag;
            info.bitmap = response.data;
            info.servertime = response.headers.get("Last-Modified");
            // The result is flagged unchanged either when Volley reports a 304 or when the header
            // equals the supplied server time, ignoring case.
            info.notModified = response.notModified || mServerTime.equalsIgnoreCase(info.servertime);
            Log.d(TAG, "volley response: url=" + info.url + ", servertime=" + info.servertime + ", modified=" + info.notModified);
            return Response.success(info, HttpHeaderParser.parseCacheHeaders(response));
        }
        return null;
    }
}
