/*
 * A lazily created singleton that does two jobs. showAdvPage hands a jump string to the URI parser
 * and forwards each parsed destination to the page listener. The info methods build a request URL
 * per ad position and attach a CommercialsRequestParams to the request. The response handlers read
 * that object back and call its listener's onInfo with the recorded position and the parsed reply.
 * onDestroy drops the page listener and the instance.
 */
package com.syrerio.kids.fin.commercials;

import android.content.Context;
import android.text.TextUtils;

import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.protocol.SyrerioUriParser;
import com.syrerio.library.protocol.OnSyrerioUriParserListener;
import com.syrerio.library.utils.LogUtils;

public class KidsCommercialsManager {
    private static final String TAG = "KidsCommercialsManager";
    private static KidsCommercialsManager mInstance = null;
    private OnCommercialsPageListener mOnCommercialsPageListener = null;

    private static final String PLAYER_TAG = "/play";
    private static final String DETAILS_TAG = "/details";
    private static final String PAY_TAG = "/pay";
    private static final String TOPIC_TAG = "/topic";
    private static final String WEBVIEW_TAG = "/webView";
    private static final String BROWSER_TAG = "/browser";
    private static final String LEFT_AD_LIST_TAG = "/leftPlayList";

    private static final String PARAMETER_PARENT = "openParentDoor";
    private static final String PARAMETER_PLAYER_VTYPE = "vtype";
    private static final String PARAMETER_PLAYER_VIDX = "vidx";
    private static final String PARAMETER_VID = "vid";
    private static final String PARAMETER_TOPIC_ID = "topicId";
    private static final String PARAMETER_TOPIC_URL = "topicUri";
    private static final String PARAMETER_WEBVIEW_FULLSCREEN = "fullScreen";
    private static final String PARAMETER_WEBVIEW_URL = "webUrl";
    private static final String PARAMETER_BROWSER_URL = "url";

    /**
     * Position codes. PRE, PAUSE and CORNER choose the URL builder in getCommercialsInfo, and
     * CORNER_CONFIGURE tags configure replies. The same code comes back as the position argument
     * of onInfo.
     */
    public static final int LEKANADV_PRE_POSITION = 1;
    public static final int LEKANADV_CORNER_POSITION = 2;
    public static final int LEKANADV_PAUSE_POSITION = 3;
    public static final int LEKANADV_END_POSITION = 4;
    public static final int LEKANADV_CORNER_CONFIGURE = 5;
    public static final int LEKANADV_HOMEFOCUS_POSITION = 11;

    public static final int PAUSED_REASON_USER = 0;
    public static final int PAUSED_REASON_PAYMENT = 1;
    public static final int PAUSED_REASON_INTERRUPTED = 2;

    public static boolean gSyrerioAdvMode = false;
    
    private KidsCommercialsManager() {
        
    }

    /**
     * Created on first call. After onDestroy, the next call builds a fresh instance that has no
     * page listener.
     */
    public static final KidsCommercialsManager getInstance() {
        if (mInstance == null) {
            mInstance = new KidsCommercialsManager();
        }
        return mInstance;
    }

    /**
     * destroy runs before the reference is dropped, so a caller still holding the old instance no
     * longer reaches the page listener.
     */
    public static final void onDestroy() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
    }

    public void setOnCommercialsPageListener(OnCommercialsPageListener listener) {
        mOnCommercialsPageListener = listener;
    }

    public void showAdvPage(final int position, final String jump) {
        // Each parser callback becomes the matching page-listener call, with the parser's object
        // cast to Integer as the first argument. If no page listener is set, the callback is
        // dropped.
        SyrerioUriParser.parse(position, jump, new OnSyrerioUriParserListener() {
                    @Override
                    public void onDetails(long id, boolean isAdAgain, Object object) {
                        if (mOnCommercialsPageListener != null) {
                            mOnCommercialsPageListener.onDetails((Integer) object, id, isAdAgain);
                        }
                    }

                    @Override
                    public void onTopic(int topicId, boolean isAdAgain, Object object,
                                        String shareUrl) {
                        if (mOnCommercialsPageListener != null) {
                            mOnCommercialsPageListener.onTopic((Integer) object, topicId, isAdAgain, shareUrl);
                        }
                    }

                    @Override
                    public void onPayment(boolean isAdAgain) {
                        if (mOnCommercialsPageListener != null) {
                            mOnCommercialsPageListener.onPayment(isAdAgain);
                        }
                    }

                    @Override
                    public void onPlayerList(long videoId, boolean isAdAgain, Object object) {
                        if (mOnCommercialsPageListener != null) {
                            mOnCommercialsPageListener.onPlayerList((Integer) object, videoId, isAdAgain);
                        }
                    }

                    @Override
                    public void onPlayer(long videoId, int fileIdx, int videoType, boolean isAdAgain, Object object) {
                        if (mOnCommercialsPageListener != null) {
                            mOnCommercialsPageListener.onPlayer((Integer) object, videoId, fileIdx, videoType, isAdAgain);
                        }
                    }

                    @Override
                    public void onWebView(String webviewUrl, boolean isFullscreen, boolean isAdAgain, Object object) {
                        if (mOnCommercialsPageListener != null) {
                            mOnCommercialsPageListener.onWebView((Integer) object, webviewUrl, isFullscreen, isAdAgain);
                        }
                    }

                    @Override
                        public void onBrowser(boolean isAdAgain, Object object, String url) {
                            if (mOnCommercialsPageListener != null) {
                                mOnCommercialsPageListener.onBrowser((Integer) object, isAdAgain, url);
                            }
                        }
                }
         );
    }

    public void getPreVideoCommercialsInfo(Context context, long videoId, OnCommercialsInfoListener listener) {
        // Pre-roll and pause requests always send 0 as the spent value. Only corner requests pass
        // a real playback time.
        getCommercialsInfo(context, LEKANADV_PRE_POSITION, videoId, 0, listener);
    }

    public void getPauseVideoCommercialsInfo(Context context, long videoId, OnCommercialsInfoListener listener) {
        getCommercialsInfo(context, LEKANADV_PAUSE_POSITION, videoId, 0, listener);
    }

    public void getCornerCommercialsInfo(Context context, long videoId, int spentSeconds, OnCommercialsInfoListener listener) {
        getCommercialsInfo(context, LEKANADV_CORNER_POSITION, videoId, spentSeconds, listener);
    }

    public void getCornerConfigure(Context context, long videoId, OnCommercialsInfoListener listener) {
        // The URL carries the ids that the recorder reports as timed up. If it comes back empty,
        // no request is made and the listener is never called.
        String url = SyrerioCommercialsUrls.getCornerAdConfigure(SyrerioCommercialsRecorder.getInstance().getTimeUpAdvIds(context), videoId);
        if (!TextUtils.isEmpty(url)) {
            HttpRequestParams params = new HttpRequestParams(url, null, SyrerioCommercialsConfigure.class, 1, false);
            // The type LEKANADV_CORNER_CONFIGURE tells the listener that the reply is a
            // SyrerioCommercialsConfigure, not an info list.
            CommercialsRequestParams requestObject = new CommercialsRequestParams(context, LEKANADV_CORNER_CONFIGURE, listener);
            params.setObject(requestObject);
            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {
                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("onResponse: responseParams=" + responseParams);
                    // The reply goes through onCommercialsConfigure, which casts it to the
                    // configure type given in the request above.
                    onCommercialsConfigure(responseParams);
                }
            });
        }
    }

    private void destroy() {
        mOnCommercialsPageListener = null;
    }

    private void getCommercialsInfo(Context context, int position, long videoId, int spentSeconds, OnCommercialsInfoListener listener) {
        String url = null;
        // Only PRE, PAUSE and CORNER produce a URL. Any other position, such as END_POSITION,
        // leaves url null, so nothing is sent and the listener never hears back.
        if (position == LEKANADV_PRE_POSITION) {
            url = SyrerioCommercialsUrls.getPreAdInfoUrl(videoId, spentSeconds, SyrerioCommercialsRecorder.getInstance().getTimeUpAdvIds(context));
        } else if (position == LEKANADV_PAUSE_POSITION) {
            url = SyrerioCommercialsUrls.getPauseAdInfoUrl(videoId, spentSeconds, SyrerioCommercialsRecorder.getInstance().getTimeUpAdvIds(context));
        } else if (position == LEKANADV_CORNER_POSITION) {
            url = SyrerioCommercialsUrls.getCornerAdInfoUrl(videoId, spentSeconds, SyrerioCommercialsRecorder.getInstance().getTimeUpAdvIds(context));
        }
        if (!TextUtils.isEmpty(url)) {
            // The response is parsed into SyrerioCommercialsInfoList, and the request object travels
            // with it to identify the caller.
            HttpRequestParams params = new HttpRequestParams(url, null, SyrerioCommercialsInfoList.class, 1, false);
            CommercialsRequestParams requestObject = new CommercialsRequestParams(context, position, listener);
            params.setObject(requestObject);
            HttpConnectionManager httpConnectionManager = new HttpConnectionManager(context, params, new HttpConnectionManager.OnResponseListener() {
                @Override
                public void onResponse(HttpResponseParams responseParams) {
                    LogUtils.d("onResponse: responseParams=" + responseParams);
                    onCommercialsInfo(responseParams);
                }
            });
        }
    }

    private void onCommercialsInfo(HttpResponseParams responseParams) {
        if (responseParams != null) {
            // The cast relies on the response class set in getCommercialsInfo. The data may be
            // whatever the HTTP layer stored and is passed to onInfo as is.
            SyrerioCommercialsInfoList jsonData = (SyrerioCommercialsInfoList) responseParams.getResponseData();
            CommercialsRequestParams requestObject = (CommercialsRequestParams) responseParams.getRequestObject();
            if (requestObject != null) {
                // The position comes from the request object rather than from the reply. That lets
                // one listener serve several positions and still tell the replies apart.
                int position = requestObject.getType();
                OnCommercialsInfoListener listener = requestObject.getListener();
                if (listener != null) {
                    listener.onInfo(position, jsonData);
                }
            }
        }
    }

    /**
     * Configure replies reach the same onInfo with position LEKANADV_CORNER_CONFIGURE and a
     * SyrerioCommercialsConfigure object.
     */
    private void onCommercialsConfigure(HttpResponseParams responseParams) {
        if (responseParams != null) {
            // Matches the SyrerioCommercialsConfigure class named when getCornerConfigure built
            // the request.
            SyrerioCommercialsConfigure jsonData = (SyrerioCommercialsConfigure) responseParams.getResponseData();
            CommercialsRequestParams requestObject = (CommercialsRequestParams) responseParams.getRequestObject();
            if (requestObject != null) {
                int position = requestObject.getType();
                OnCommercialsInfoListener listener = requestObject.getListener();
                if (listener != null) {
                    listener.onInfo(position, jsonData);
                }
            }
        }
    }

    /**
     * Returns everything after the first "param=" up to the end of the string, or "" when the key
     * is absent. For example, "vid" in "a?vid=12&vidx=3" gives "12&vidx=3".
     */
    private static final String getUrlParameter(String param, String uri) {
        String value = "";
        String key = param + "=";
        int index = uri.indexOf(key);
        if (index >= 0) {
            value = uri.substring(index + key.length());
        }
        return value;
    }

    /**
     * For PRE, PAUSE and CORNER positions the object is the parsed SyrerioCommercialsInfoList. For
     * CORNER_CONFIGURE it is a SyrerioCommercialsConfigure.
     */
    public interface OnCommercialsInfoListener {
        void onInfo(int position, Object object);
    }
}
