/*
 * Fires a GET and forwards the raw body string, unparsed, as the success Message's obj; no result
 * class is given.
 */
package com.syrerio.mobile.kids.fin.app.extension.volley;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

public final class VolleyNoResultRequest extends SyrerioVolleyRequest {

    private static final String TAG = "VolleyNoResultRequest";

    public VolleyNoResultRequest(Context context, String strUrl, Handler outhandler, int iMsg) {

        // Uses the five-argument base constructor, so arg2 of the Message is -1.
        super(context, strUrl, null, outhandler, iMsg);
    }

    @Override
    public void onResponse(String response) {
        Log.d(TAG, "VolleyNoResultRequest onResponse: response=" + response);
        sendRespondMessage(response);
    }

}
