/*
 * Parses a JSON response with Gson into the class given at construction and delivers it as the
 * success Message. For recommendation-video URLs the body is rewritten before parsing.
 */
package com.syrerio.mobile.kids.fin.app.extension.volley;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class VolleyGsonRequest extends SyrerioVolleyRequest {

    private static final String TAG = "VolleyGsonRequest";

    /**
     * Passes -1 as the extra parameter, the same value the base class holds when none is given.
     */
    public VolleyGsonRequest(Context context, String strUrl, Class<?> objClass, Handler outhandler, int iOurMsgId) {
        super(context, strUrl, objClass, outhandler, iOurMsgId, -1);
    }

    public VolleyGsonRequest(Context context, String strUrl, Class<?> objClass, Handler outhandler, int iOurMsgId, int iParam) {
        super(context, strUrl, objClass, outhandler, iOurMsgId, iParam);
    }

    public void onResponse(String response) {
        Log.d(TAG, "VolleyGsonRequest onResponse:" + response);
        try {
            Gson gson = new Gson();
            String strRes = formatResponseString(response);

            if(!(gson instanceof Gson)){
                sendRespondMessage(gson.fromJson(strRes, m_ObjClass));
            }else {
                sendRespondMessage(NBSGsonInstrumentation.fromJson((Gson) gson,strRes,m_ObjClass));
            }

        } catch (Exception e) {

            // Any exception, including one from a malformed body, ends here: the handler gets no
            // Message and the base fields stay set.
            StatUtils.sendErrorStatics(18, m_strUrl, -1);
        }
    }

    private String formatResponseString(String strResponse){
        String strFormatted = strResponse;
        // This is a plain substring test on the URL; every "videos" in the body, keys and values
        // alike, becomes "list".
        if(m_strUrl.contains("getVideoRecommend")){
            strFormatted = strResponse.replaceAll("videos", "list");
            Log.d(TAG, "formatResponseString:" + strFormatted);
        }

        return strFormatted;
    }
}
