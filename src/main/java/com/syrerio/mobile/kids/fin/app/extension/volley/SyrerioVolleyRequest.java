/*
 * Issues a GET for a URL through the shared Volley queue and reports the outcome to the caller's
 * Handler as a single Message. Construction starts the request at once: any pending request tagged
 * with the same URL is cancelled first. Subclasses turn the body into a result in onResponse and
 * pass it to sendRespondMessage, and errors go out through onErrorResponse. sendMessage clears the
 * handler, queue and URL after sending, so only the first outcome reaches the caller.
 */
package com.syrerio.mobile.kids.fin.app.extension.volley;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;

public abstract class SyrerioVolleyRequest implements Response.Listener<String>, Response.ErrorListener {
    /**
     * These values travel as arg1 of the outgoing Message so the caller can tell success from
     * failure.
     */
    public static final int STATE_HTTP_OK = 0;
    public static final int STATE_HTTP_ERROR = STATE_HTTP_OK + 1;
    private static final int SOCKET_TIMEOUT = 3000; // Abort this request if there's no data is transferred.
    private static final int TIMEOUT = 30000;
    private static final int MSG_CHECK_TIMEOUT = 111;
    private static final String TAG = "SyrerioVolleyRequest";
    private static final String TIME_OUT_ERROR_MESSAGE = "Request Time Out";

    protected RequestQueue m_Queue = null;
    protected Class<?> m_ObjClass = null;
    protected Handler m_Handler = null;
    protected int m_MsgId = -1;
    protected int m_iParam = -1;
    protected String m_strUrl = null;

    private Handler m_TimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MSG_CHECK_TIMEOUT leads to timeout handling, and every message still goes on to
            // the default handling.
            if (msg.what == MSG_CHECK_TIMEOUT) {
                onRequestTimeOut();
            }
            super.handleMessage(msg);
        }
    };

    public SyrerioVolleyRequest(Context context, String strUrl, Class<?> objClass, Handler outhandler, int iOurMsgId) {

        m_Queue = VolleyManager.getInstance(context).getRequestQueue();
        m_strUrl = strUrl;
        m_ObjClass = objClass;
        m_Handler = outhandler;
        m_MsgId = iOurMsgId;

        Log.i(TAG, "SyrerioVolleyRequest: url=" + m_strUrl);

        setVolleyRequest();
    }

    public SyrerioVolleyRequest(Context context, String strUrl, Class<?> objClass, Handler outhandler, int iOurMsgId, int iParam) {

        m_Queue = VolleyManager.getInstance(context).getRequestQueue();
        m_strUrl = strUrl;
        m_ObjClass = objClass;
        m_Handler = outhandler;
        m_MsgId = iOurMsgId;
        m_iParam = iParam;

        Log.i(TAG, "SyrerioVolleyRequest: url=" + m_strUrl);

        setVolleyRequest();
    }

    private void setVolleyRequest() {

        if (m_Queue != null) {
            // Cancels earlier requests tagged with this URL so that at most one per URL stays
            // queued from this class; the URL is reused as the tag below.
            checkTag(m_strUrl);
            StringRequest request = new StringRequest(m_strUrl, this, this);
            // Uses a 3000 ms socket timeout with Volley's default retry count and backoff
            // multiplier.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            request.setRetryPolicy(retryPolicy);
            request.setTag(m_strUrl);
            m_Queue.add(request);
            m_Queue.start();
        }
    }

    public void cancelRequest() {

        // After a cancel or a delivered result, the queue and URL are already null, so a second
        // call skips cancelAll and only resets the rest.
        if (m_Queue != null && m_strUrl != null) {
            m_Queue.cancelAll(m_strUrl);
            m_Queue = null;
            m_strUrl = null;
        }
        m_ObjClass = null;
        m_Handler = null;
        m_MsgId = -1;
    }

    public abstract void onResponse(String response);

    public void sendRespondMessage(Object obj) {
        sendMessage(SyrerioVolleyRequest.STATE_HTTP_OK, obj);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Stays 0 when the error carries no network response, such as a timeout or a lost
        // connection.
        int code = 0;
        Log.w(TAG, "volley onErrorResponse: " + m_strUrl + ", error=" + error);
        if (error != null) {
            NetworkResponse nr = error.networkResponse;
            if (nr != null) {
                code = nr.statusCode;
            }
        }
        StatUtils.sendErrorStatics(19, m_strUrl, code);
        sendMessage(SyrerioVolleyRequest.STATE_HTTP_ERROR, error);
    }

    private void checkTag(String strTag) {
        m_Queue.cancelAll(strTag);
    }

    private void sendMessage(int iMsgId, Object object) {

        if (m_Handler != null && m_MsgId != -1) {
            // what is the caller's id, arg1 is the state and arg2 is the extra parameter, which is
            // -1 when none was given.
            Message msg = m_Handler.obtainMessage(m_MsgId, iMsgId, m_iParam);
            msg.obj = object;
            m_Handler.sendMessage(msg);
        }

        // Clearing even when nothing was sent makes delivery one-shot: a later success, error or
        // timeout finds no handler.
        m_Queue = null;
        m_ObjClass = null;
        m_Handler = null;
        m_MsgId = -1;
        m_strUrl = null;
    }

    private void onRequestTimeOut() {
        // Skips the timeout if a result was already delivered or the request was cancelled, since
        // both of those clear the handler.
        if (m_Handler != null && m_MsgId != -1) {
            Log.w(TAG, "SyrerioVolleyRequest: timeout, url=" + m_strUrl);
            sendMessage(SyrerioVolleyRequest.STATE_HTTP_ERROR, TIME_OUT_ERROR_MESSAGE);
        }
    }
}
