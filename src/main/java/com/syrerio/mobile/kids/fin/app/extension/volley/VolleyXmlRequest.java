/*
 * Parses an XML response with a SAX XmlParseHandler built from the result class, the caller's
 * Handler and the message id, leaving delivery to that handler.
 */
package com.syrerio.mobile.kids.fin.app.extension.volley;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;

import com.syrerio.mobile.kids.fin.app.net.XmlParseHandler;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;

public class VolleyXmlRequest extends SyrerioVolleyRequest {

    private static final String TAG = "VolleyXmlRequest";
    private XmlParseHandler m_XmlHandler;

    public VolleyXmlRequest(Context context, String strUrl, Class<?> objClass, Handler outhandler, int iOurMsgId) {
        super(context, strUrl, objClass, outhandler, iOurMsgId);
    }

    public void onResponse(String response) {

        Log.d(TAG, "VolleyXmlRequest onResponse: response=" + response);

        try {

            // Creates a new parser handler for each response; this method never calls
            // sendRespondMessage, so the base fields are not cleared here.
            m_XmlHandler = new XmlParseHandler(m_ObjClass, m_Handler, m_MsgId);
            Xml.parse(response, m_XmlHandler);

        } catch (Exception e) {
            // A parse failure is counted and logged, and no Message is sent from here.
            StatUtils.sendErrorStatics(18, m_strUrl, -1);
            Log.e(TAG, "VolleyXmlRequest onResponse error: " + e);
        }
    }
}
