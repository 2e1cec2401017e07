// Stand-in for the OkGo HTTP library (com.lzy.okgo), written from the project's callers
// (HttpConnectionManager).
package com.lzy.okgo.callback;

import okhttp3.ResponseBody;

/**
 * Callback whose body is the reply as text (in the charset the reply names, else UTF-8).
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        return body.string();
    }
}
