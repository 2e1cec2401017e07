/*
 * Runs one HTTP GET, described by an HttpRequestParams, as soon as it is constructed and hands an
 * HttpResponseParams to an OnResponseListener. The constructor picks the route. With a context and
 * no network, it answers from the file cache or with an error. On mobile data, it prefers cached
 * data and fetches only when allowed. Otherwise, or with no context, it fetches directly through
 * OkGo, using one of three StringCallback instances chosen by data type, or a FileCallback for
 * downloads. The JSON and XML callbacks parse the body into the data class, may save the raw text
 * through HttpCacheManager under the request tag, and fill the shared mResponseParams that the
 * listener receives.
 */
package com.syrerio.library.okgo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.NetworkUtils;
import com.syrerio.library.xml.XmlParseHandler;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;

import okhttp3.OkHttpClient;

/**
 * 描述: Okgo请求管理类.<br></br>
 */
public class HttpConnectionManager {
    private final static String TAG = HttpConnectionManager.class.getSimpleName();
    private static final int DEFAULT_CONNECTION_TIMEOUT = 1 * 1000;

    /**
     * Request description; when the constructor gets null params, nothing is sent and no listener
     * is called.
     */
    private HttpRequestParams mRequestParams = null;
    private OnResponseListener mOnResponseListener = null;
    private OnDownloadProgressListener mOnDownloadProgressListener = null;
    /**
     * Result object built by whichever route runs and then filled in by the callbacks; it is null
     * until a route creates it.
     */
    private HttpResponseParams mResponseParams = null;
    /**
     * Needed for network checks and cache reads and writes; without it, or after onFinish clears
     * it, no cache is written.
     */
    private Context mContext = null;

    public interface OnResponseListener {
        void onResponse(HttpResponseParams params);
    }

    public interface OnDownloadProgressListener {
        void onProgress(Progress progress);
    }

    /**
     * With no context and no listener, the request is still sent, but nothing is cached and nobody
     * receives the result.
     */
    public HttpConnectionManager(HttpRequestParams params) {
        this(null, params, null, null);
    }

    public HttpConnectionManager(Context mContext, HttpRequestParams params, OnResponseListener listener) {
        this(mContext, params, listener, null);
    }

    /**
     * All work starts inside the constructor, so listeners must be passed here; on the offline and
     * cache paths the listener is called before the constructor returns.
     */
    public HttpConnectionManager(Context context, HttpRequestParams params, OnResponseListener listener, OnDownloadProgressListener downloadListener) {
        if (params != null) {
            mRequestParams = params;
            boolean isToCache = mRequestParams.isToCache();
            mOnResponseListener = listener;
            mOnDownloadProgressListener = downloadListener;
            if (context != null) {
                this.mContext = context;
                if (!NetworkUtils.isNetworkConnected(context)) {
                    //无网络情况下，返回错误，或从缓存去数据。
                    if (isToCache) {
                        // The listener gets the cached result, or one without data, immediately.
                        LogUtils.d("HttpConnectionManager: no connections, just query from cache.");
                        getCacheDataAndResponse();
                    } else {
                        // An error result with status false and this message is delivered
                        // immediately, without any request.
                        mResponseParams = new HttpResponseParams(mRequestParams.getUrl());
                        mResponseParams.setRequestObject(mRequestParams.getObject());
                        mResponseParams.setResponseStatus(false);
                        mResponseParams.setFromCacheStatus(false);
                        mResponseParams.setResponseMessage("No Network Connections");
                        if (mOnResponseListener != null) {
                            mOnResponseListener.onResponse(mResponseParams);
                        }
                    }
                } else {
                    //有网络状态
                    if (NetworkUtils.isSimuator() || !NetworkUtils.isMobileNetworkConnection(context)) {
                        startConnection();
                    } else {
                        getDataWithMobileNetwork();
                    }
                }
            } else {
                // Without a context, connectivity cannot be checked, so the request is sent right
                // away.
                startConnection();
            }
        }
    }

    /**
     * 移动网络下取数据处理，需要对流量数据进行处理，先进行缓存数据提取<br>
     * 1. 有缓存，直接显示；<br>
     * 2. 缓存中没有，则判断当前移动网络是否可用，进行自动更新，否则提示设置显示.
     */
    private void getDataWithMobileNetwork() {
        // The context and params are both set on this path, so getCacheData always builds
        // mResponseParams here.
        getCacheData();
        if (mResponseParams != null) {
            // Data is present only when the cached text parsed into the data class; an empty,
            // stale or unparseable cache falls through to a fetch or to a "No Datas Cached"
            // result.
            if (mResponseParams.getResponseData() != null) {
                LogUtils.d("getDataWithMobileNetwork: get data from cache, return.");
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponse(mResponseParams);
                }
            } else {
                LogUtils.d("getDataWithMobileNetwork: no cache data...");
                // When mobile data may be used, startConnection replaces the cache result with a
                // fresh result object.
                if (NetworkUtils.canUseMobileNetwork()) {
                    //可以发送自动网络请求
                    startConnection();
                } else {
                    // The delivered result has status false, the from-cache flag true and no data.
                    mResponseParams.setResponseMessage("No Datas Cached");
                    if (mOnResponseListener != null) {
                        mOnResponseListener.onResponse(mResponseParams);
                    }
                }
            }
        }
    }

    /**
     * 从缓存中获取数据，并且告知响应者
     */
    private void getCacheDataAndResponse() {
        // The listener is called whether or not data was found; it must check the response data to
        // tell a hit from a miss.
        getCacheData();
        if (mOnResponseListener != null) {
            mOnResponseListener.onResponse(mResponseParams);
        }
    }

    /**
     * 从缓存中获取数据
     */
    private void getCacheData() {
        if (mContext != null && mRequestParams != null) {
            // The request tag is also the cache file name, so text saved by the JSON and XML
            // callbacks is found again here; by default the tag is the MD5 of the URL.
            String strKey = mRequestParams.getRequestTag();
            String strURL = mRequestParams.getUrl();
            Class mDataClass = mRequestParams.getDataClass();
            int strategy = mRequestParams.getCacheStrategy();
            String respond = HttpCacheManager.getCachedData(mContext, strKey, strategy);
            mResponseParams = new HttpResponseParams(strURL);
            mResponseParams.setRequestObject(mRequestParams.getObject());
            // Status is false even on a hit; the from-cache flag marks the source, and the
            // presence of response data marks a hit.
            mResponseParams.setResponseStatus(false);
            mResponseParams.setFromCacheStatus(true);
            // No data class, or empty cached text (a missing, stale or unreadable file), counts as
            // no cache.
            if (mDataClass != null && !TextUtils.isEmpty(respond)) {
                try {
                    Object data = new Gson().fromJson(respond, mDataClass);
                    mResponseParams.setResponseData(data);
                } catch (JsonSyntaxException e) {
                    LogUtils.e("getCacheData parse error:" + e);
                    mResponseParams.setResponseMessage("No Datas Cached");
                }
            } else {
                mResponseParams.setResponseMessage("No Datas Cached");
            }
        }
    }

    /**
     * 设置缓存数据
     *
     * @param data 数据内容
     */
    private void setCacheData(String data) {
        // Called from convertResponse, which runs before onFinish clears mContext; without a
        // context nothing is saved.
        if (mContext != null && mRequestParams != null) {
            String strKey = mRequestParams.getRequestTag();
            HttpCacheManager.setDataCache(mContext, strKey, data);
        }
    }

    /**
     * 启动网络连接获取网络数据，根据数据请求方式，获取相应的数据类型<br>
     * 1. 异步取数据
     * 2. 当前只支持GET请求，POST请求需修改逻辑
     */
    private void startConnection() {
        // Callers reach this only with non-null params; an empty URL sends nothing and no listener
        // is ever called.
        String strURL = mRequestParams.getUrl();
        if (!TextUtils.isEmpty(strURL)) {
            int mType = mRequestParams.getDataType();
            String strKey = mRequestParams.getRequestTag();
            // The plain string callback is the fallback for DATA_TYPE_NONE and unknown types, and
            // it never sets response data.
            StringCallback mRespondCallback = mStringRespondCallback;
            OkHttpClient finalOkHttpClient = OkGo.getInstance().getOkHttpClient();
            switch (mType) {
                case HttpRequestParams.DATA_TYPE_JSON:
                    mRespondCallback = mJsonRespondCallback;
                    break;
                case HttpRequestParams.DATA_TYPE_XML:
                    mRespondCallback = mXmlRespondCallback;
                    break;
                case HttpRequestParams.DATA_TYPE_FILE:
                default:
                    break;
            }

            // A fresh result for the network path; the callbacks below write into this same
            // object.
            mResponseParams = new HttpResponseParams(strURL);
            mResponseParams.setRequestObject(mRequestParams.getObject());
            if (mType == HttpRequestParams.DATA_TYPE_FILE) {
                startFileDownload();
            } else {
                GetRequest getRequest = OkGo.<String>get(strURL)
                        .tag(strKey)//设置Tag,用于取消请求
                        .headers(mRequestParams.getHeader())//设置请求头
                        .cacheMode(CacheMode.NO_CACHE);//设置缓存模块
                getRequest.client(finalOkHttpClient)//设置OkHttp客户端
                        .execute(mRespondCallback);
            }
        }
    }

    /**
     * Splits at the last slash. For example, "/sdcard/app/a.apk" gives {"/sdcard/app/", "a.apk"},
     * "a.apk" gives {null, "a.apk"}, and null or empty gives {null, null}.
     */
    private String[] parseDownloadPath(String path) {
        String fullPath = path;
        String folderPath = null;
        String fileName = null;
        if (!TextUtils.isEmpty(fullPath)) {
            // 没有目录分隔符时，整个路径作为文件名
            fileName = fullPath;
            int index = fullPath.lastIndexOf("/");
            if (index >= 0) {
                fileName = fullPath.substring(index + 1);
                folderPath = fullPath.substring(0, index + 1);
                LogUtils.d("startFileDownload: path=" + folderPath + ", name=" + fileName);
            }
        }
        return new String[]{folderPath, fileName};
    }

    /**
     * 执行文件下载
     */
    private void startFileDownload() {
        if (mRequestParams != null) {
            String url = mRequestParams.getUrl();
            String key = mRequestParams.getRequestTag();
            String downloadPath = mRequestParams.getDownloadPath();
            // Index 0 is the folder and index 1 is the file name, in the order FileCallback takes
            // them.
            String[] StrArray = parseDownloadPath(downloadPath);
            GetRequest getRequest = OkGo.<File>get(url)
                    .tag(key)
                    .cacheMode(CacheMode.NO_CACHE);
            getRequest.execute(new FileCallback(StrArray[0], StrArray[1]) {  //需要指定下载的路径和文件名
                @Override
                public void onSuccess(Response<File> response) {
                    //文件下载成功的回调
                    if (mResponseParams != null && response != null) {
                        // The response body is the downloaded File, which becomes the result data.
                        mResponseParams.setResponseData(response.body());
                        if (mOnResponseListener != null) {
                            mOnResponseListener.onResponse(mResponseParams);
                        }
                    }
                }

                @Override
                public void onError(Response<File> response) {
                    //文件下载失败的回调
                    if (mResponseParams != null) {
                        // The file path calls the listener from onSuccess and onError directly,
                        // not from onFinish.
                        mResponseParams.setResponseStatus(false);
                        if (response != null) {
                            mResponseParams.setResponseCode(response.code());
                            mResponseParams.setResponseMessage(response.message());
                        }
                        if (mOnResponseListener != null) {
                            mOnResponseListener.onResponse(mResponseParams);
                        }
                    }
                }

                @Override
                public void downloadProgress(Progress progress) {
                    //下载进度回调
                    super.downloadProgress(progress);
                    // Progress is forwarded only when a progress listener was passed to the
                    // constructor.
                    if (mOnDownloadProgressListener != null) {
                        mOnDownloadProgressListener.onProgress(progress);
                    }
                }
            });
        }
    }

    /**
     * Fallback callback: it fills in only the error code and message, so the listener gets the
     * URL, the request object and, on failure, these error details.
     */
    private StringCallback mStringRespondCallback = new StringCallback() {

        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            String strResult = super.convertResponse(response);
            LogUtils.d("convertResponse: response=" + response);
            return strResult;
        }

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            LogUtils.d("onStart: request=" + request);
        }

        @Override
        public void onSuccess(Response<String> response) {
            LogUtils.d("onSuccess: response=" + response);
        }

        @Override
        public void onCacheSuccess(Response<String> response) {
            LogUtils.d("onCacheSuccess: from cache, response=" + response);
            if (mResponseParams != null) {
                // With CacheMode.NO_CACHE set on the request, this only marks the result as coming
                // from cache if OkGo still reports a cache hit.
                mResponseParams.setFromCacheStatus(true);
            }
        }

        @Override
        public void onError(Response<String> response) {
            LogUtils.d("onError: response=" + response);
            if (mResponseParams != null) {
                mResponseParams.setResponseStatus(false);
                if (response != null) {
                    mResponseParams.setResponseCode(response.code());
                    mResponseParams.setResponseMessage(response.message());
                }
            }
        }

        @Override
        public void onFinish() {
            LogUtils.d("onFinish...");
            if (mOnResponseListener != null) {
                // Delivers after the success or error handling and drops the context, so later
                // cache writes from this instance are skipped.
                mOnResponseListener.onResponse(mResponseParams);
            }
            mContext = null;
        }

        @Override
        public void uploadProgress(Progress progress) {
            //这里回调上传进度(该回调在主线程,可以直接更新 ui)
            LogUtils.d("uploadProgress: progress=" + progress);
        }

        @Override
        public void downloadProgress(Progress progress) {
            //这里回调下载进度(该回调在主线程,可以直接更新 ui)
            LogUtils.d("downloadProgress: progress=" + progress);
        }
    };

    /**
     * Parses the JSON body into the data class inside convertResponse, so the result is already
     * filled when onFinish delivers it.
     */
    private StringCallback mJsonRespondCallback = new StringCallback() {

        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            String strResult = super.convertResponse(response);
            if (mRequestParams != null && mResponseParams != null) {
                LogUtils.d("convertResponse:key=" + mRequestParams.getRequestTag() + ", cache=" + mRequestParams.isToCache());
                Class<?> mDataClass = mRequestParams.getDataClass();
                if (mDataClass != null && !TextUtils.isEmpty(strResult)) {
                    // If Gson throws here, the exception leaves convertResponse before the cache
                    // write, so malformed JSON is never cached.
                    Object data = new Gson().fromJson(strResult, mDataClass);
                    mResponseParams.setResponseData(data);
                    if (mRequestParams.isToCache()) {
                        // Only text that parsed is saved under the request tag, where getCacheData
                        // reads it back later.
                        setCacheData(strResult);
                    }
                }
            }
            return strResult;
        }

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            // Reads mRequestParams without a null check; this callback is used only after
            // startConnection has read the params.
            LogUtils.d("onStart: key=" + mRequestParams.getRequestTag() + ", url=" + mRequestParams.getUrl());
        }

        @Override
        public void onSuccess(Response<String> response) {
            LogUtils.d("onSuccess: json, response=" + response);
            if (mResponseParams != null && response != null) {
                // Only the code is recorded on success; the parsed data was already set in
                // convertResponse.
                mResponseParams.setResponseCode(response.code());
            }
        }

        @Override
        public void onCacheSuccess(Response<String> response) {

        }

        @Override
        public void onError(Response<String> response) {
            // Logs the message of the exception carried by the error response.
            LogUtils.d("onError: json response=" + response.getException().getMessage());
            if (mResponseParams != null) {
                mResponseParams.setResponseStatus(false);
                if (response != null) {
                    mResponseParams.setResponseCode(response.code());
                    mResponseParams.setResponseMessage(response.message());
                }
            }
        }

        @Override
        public void onFinish() {
            LogUtils.d("onFinish: json...");
            if (mOnResponseListener != null) {
                // The listener gets the filled or error result, and the context is then dropped.
                mOnResponseListener.onResponse(mResponseParams);
            }
            mContext = null;
        }

        @Override
        public void uploadProgress(Progress progress) {
            //这里回调上传进度(该回调在主线程,可以直接更新 ui)
            LogUtils.d("uploadProgress: json, progress=" + progress);
        }

        @Override
        public void downloadProgress(Progress progress) {
            //这里回调下载进度(该回调在主线程,可以直接更新 ui)
            LogUtils.d("downloadProgress: json, progress=" + progress);
        }
    };

    /**
     * XML parsing reports through a listener, so two flags decide whether onResult or onFinish
     * delivers the result: whichever runs second calls the listener.
     */
    private StringCallback mXmlRespondCallback = new StringCallback() {
        // True when no parse is pending or the parse has ended; onStart sets it to true and
        // convertResponse sets it to false before parsing.
        private boolean mIsXmlParseOver = false;
        // Set by onFinish when a parse is still pending, so that onResult knows it must deliver.
        private boolean mIsXmlRequestFinished = false;
        @Override
        public String convertResponse(okhttp3.Response response) throws Throwable {
            String strResult = super.convertResponse(response);
            LogUtils.d("convertResponse: xml, response=" + response);
            if (mRequestParams != null && mResponseParams != null) {
                Class<?> mDataClass = mRequestParams.getDataClass();
                if (mDataClass != null && !TextUtils.isEmpty(strResult)) {
                    try {
                        // Marks a parse as pending; if onResult runs inside Xml.parse, it sets
                        // this back to true before onFinish checks it.
                        mIsXmlParseOver = false;
                        //Parse Data
                        Xml.parse(strResult, new XmlParseHandler(mDataClass, new XmlParseHandler.OnXmlParseListener() {
                            @Override
                            public void onResult(boolean flag, Object obj) {
                                //当异步解析完成返回
                                mResponseParams.setResponseData(obj);
                                // Trace: if onFinish runs first, it sets the finished flag and
                                // this branch delivers; if onResult runs first, it sets the
                                // parse-over flag and onFinish delivers.
                                if(mIsXmlRequestFinished){
                                    if (mOnResponseListener != null) {
                                        mOnResponseListener.onResponse(mResponseParams);
                                    }
                                }else{
                                    mIsXmlParseOver = true;
                                }
                            }
                        }));
                    } catch (Exception e) {
                        LogUtils.e("convertResponse xml parse error:" + e);
                        // On a parse error nothing is pending, so onFinish delivers the result
                        // without data.
                        mIsXmlParseOver = true;
                    }
                    // The raw XML is cached even when parsing threw, because this write follows
                    // the try block.
                    if (mRequestParams.isToCache()) {
                        setCacheData(strResult);
                    }
                }
            }
            return strResult;
        }

        @Override
        public void onStart(Request<String, ? extends Request> request) {
            LogUtils.d("onStart: xml, request=" + request);
            // Starts as true so that responses with no data class or an empty body, which never
            // start a parse, are still delivered by onFinish.
            mIsXmlParseOver = true;
            mIsXmlRequestFinished = false;
        }

        @Override
        public void onSuccess(Response<String> response) {
            LogUtils.d("onSuccess: xml, response=" + response);
            if (mResponseParams != null && response != null) {
                mResponseParams.setResponseCode(response.code());
            }
        }

        @Override
        public void onCacheSuccess(Response<String> response) {
            LogUtils.d("onCacheSuccess: xml, from cache, response=" + response);
        }

        @Override
        public void onError(Response<String> response) {
            LogUtils.d("onError: xml response=" + response);
            if (mResponseParams != null) {
                mResponseParams.setResponseStatus(false);
                if (response != null) {
                    mResponseParams.setResponseCode(response.code());
                    mResponseParams.setResponseMessage(response.message());
                }
            }
        }

        @Override
        public void onFinish() {
            LogUtils.d("onFinish: xml...");
            // Delivers now unless a parse is still running; in that case onResult delivers when
            // the parse ends.
            if(mIsXmlParseOver){
                if (mOnResponseListener != null) {
                    mOnResponseListener.onResponse(mResponseParams);
                }
            }else{
                mIsXmlRequestFinished = true;
            }
            // The context is cleared in both branches, so it is gone before a late onResult
            // delivers.
            mContext = null;
        }

        @Override
        public void uploadProgress(Progress progress) {
            //这里回调上传进度(该回调在主线程,可以直接更新 ui)
            LogUtils.d("uploadProgress: xml, progress=" + progress);
        }

        @Override
        public void downloadProgress(Progress progress) {
            //这里回调下载进度(该回调在主线程,可以直接更新 ui)
            LogUtils.d("downloadProgress: xml, progress=" + progress);
        }
    };
}
