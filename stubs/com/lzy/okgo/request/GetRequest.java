// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager).
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * A GET request; see Request for how it runs.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        // Headers are ignored here, but OkGo sends them.
        return new okhttp3.Request.Builder().url(url).tag(tag).get().build();
    }
}
