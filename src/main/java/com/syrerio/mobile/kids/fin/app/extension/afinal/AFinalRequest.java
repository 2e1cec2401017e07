/*
 * Runs an HTTP GET through afinal's FinalHttp as soon as it is constructed. The url-only
 * constructor sets a 500 timeout and ignores the reply. The other constructors turn the body into
 * an object of the given class: a body with the XML declaration goes to XmlParseHandler, and any
 * other body goes through Gson. The result, or the error, is posted to the handler with "what" as
 * msgId, arg1 as 0 for success or 1 for error, arg2 as param, and obj as the payload.
 * cancelRequest only stops delivery, so the GET still runs.
 */
package com.syrerio.mobile.kids.fin.app.extension.afinal;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.google.gson.Gson;
import com.syrerio.mobile.kids.fin.app.net.XmlParseHandler;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public final class AFinalRequest {
	
	private final static String TAG = "AFinalRequest";
	
	private final static int STATE_HTTP_OK = 0;
	
	private final static int STATE_HTTP_ERROR = 1;
	
	private FinalHttp mFinalHttp = null;
	
	private Class<?> m_ObjClass = null;
	
	private Handler m_Handler = null;
	
	private int m_MsgId = -1;
	
	private int m_iParam = -1;
	
	private String m_strUrl = null;
	
	private long mStartTimeStamp = 0; 
	
	/**
	 * Set only by the url-only constructor; when true, the callbacks neither parse nor post
	 * anything.
	 */
	private boolean mNoResposeRequired = false;
	
	public AFinalRequest(String strUrl) {
		if (!TextUtils.isEmpty(strUrl)) {
			m_strUrl = strUrl;
			mNoResposeRequired = true;
			mStartTimeStamp = System.currentTimeMillis();
			mFinalHttp = new FinalHttp();
			mFinalHttp.configTimeout(500);
			mFinalHttp.get(m_strUrl, mFinalHttpResponseCallBack);
		}
	}
	public AFinalRequest(String strUrl, Class<?> clazz, Handler handler, int msgId) {
		this(strUrl, clazz, handler, msgId, -1);
	}
	
	public AFinalRequest(String strUrl, Class<?> clazz, Handler handler, int msgId, int param) {
		this.m_strUrl = strUrl;
		this.m_ObjClass = clazz;
		this.m_Handler = handler;
		this.m_MsgId = msgId;
		this.m_iParam = param;
		if (!TextUtils.isEmpty(m_strUrl)) {
			mStartTimeStamp = System.currentTimeMillis();
			mFinalHttp = new FinalHttp();
			mFinalHttp.get(m_strUrl, mFinalHttpResponseCallBack);
		}
	}
	
	/**
	 * The request still runs, but its result reaches no handler.
	 */
	public void cancelRequest() {
		m_Handler = null;
	}

	/**
	 * Posts nothing unless both a handler and a msgId are set, then clears the fields, so this
	 * object delivers at most once through this path.
	 */
	private void sendMessage(int result, Object obj) {
		if (m_Handler != null && m_MsgId != -1) {
			Message msg = m_Handler.obtainMessage(m_MsgId, result, m_iParam);
			msg.obj = obj;
			m_Handler.sendMessage(msg);
			Log.d(TAG, "sendMessage: url=" + m_strUrl  + ", timestamp=" + (System.currentTimeMillis() - mStartTimeStamp));
		}
		mFinalHttp = null;
		m_ObjClass = null;
		m_Handler = null;
		m_MsgId = -1;
		m_strUrl = null;
	}
	
	private AjaxCallBack mFinalHttpResponseCallBack = new AjaxCallBack() {
		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
		}

		@Override
		public void onSuccess(Object t) {
			super.onSuccess(t);
			// A null body posts no message at all, so the receiver waits with no reply.
			if (!mNoResposeRequired) {
				Log.d(TAG, "onSuccess: url=" + m_strUrl + ", timestamp=" + (System.currentTimeMillis() - mStartTimeStamp));
				if (t != null) {
					// The XML path hands the handler and msgId to XmlParseHandler rather than
					// going through sendMessage.
					if (isXmlString(t.toString())) {
						getXmlObject(t.toString());
					} else {
						getJsonObject(t.toString());
					}
				}
			}
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			super.onFailure(t, errorNo, strMsg);
			if (!mNoResposeRequired) {
				Log.d(TAG, "onFailure: url=" + m_strUrl + ", timestamp=" + (System.currentTimeMillis() - mStartTimeStamp));
				// On failure, obj is afinal's error text rather than a parsed object.
				sendMessage(STATE_HTTP_ERROR, strMsg);
			}
		}
	};
	
	private void getJsonObject(String strJson) {
		try {
			if (strJson != null) {
				String strRes = formatResponseString(strJson);
				Gson gson = new Gson();
				// A JSON syntax error is caught below; the receiver then gets arg1 1 with the
				// exception as obj.
				sendMessage(STATE_HTTP_OK, gson.fromJson(strRes, m_ObjClass));
			}
		} catch (Exception e) {
			StatUtils.sendErrorStatics(18, m_strUrl, -1);
			sendMessage(STATE_HTTP_ERROR, e);
		}
	}
	
	private String formatResponseString(String strResponse) {
		String strFormatted = strResponse;
		// For those urls every "videos" becomes "list", so a body like {"videos":[...]} fills a
		// class field named list.
		if (m_strUrl.contains("getVideoRecommend")) {
			strFormatted = strResponse.replaceAll("videos", "list");
			Log.d(TAG, "formatResponseString:" + strFormatted);
		}
		return strFormatted;
	}
	
	private boolean isXmlString(String response) {
		boolean bIsXmlString = false;
		if (!TextUtils.isEmpty(response)) {
			// The exact declaration must appear somewhere in the body; an empty body is never
			// treated as XML.
			int index = response.indexOf("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			if ( index >= 0) {
				bIsXmlString = true;
			} else {
				bIsXmlString = false;
			}
		}
		return bIsXmlString;
	}
	
	private void getXmlObject(String response) {
		try {
			XmlParseHandler xmlHandler = new XmlParseHandler(m_ObjClass, m_Handler, m_MsgId);
			Xml.parse(response, xmlHandler);
		} catch (Exception e) {
			StatUtils.sendErrorStatics(18, m_strUrl, -1);
			sendMessage(STATE_HTTP_ERROR, e);
		}
	}
}
