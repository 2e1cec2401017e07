/*
 * Describes one request for HttpConnectionManager: URL, headers, expected data type and class, the
 * caching choice and strategy, a download path, an object passed back in the response, and a tag.
 * The tag names both the OkGo request and the cache file; if it is not set, it is derived on first
 * use from the URL's MD5 hash.
 */
package com.syrerio.library.okgo;

import android.text.TextUtils;

import com.syrerio.library.utils.EncryptUtils;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;

/**
 * 描述: Okgo请求参数类.<br></br>
 */
public final class HttpRequestParams {
    /**
     * 数据请求方式：无.
     */
    public static final int DATA_TYPE_NONE = 0;
    /**
     * 数据请求方式：Json格式方式.
     */
    public static final int DATA_TYPE_JSON = 1;
    /**
     * 数据请求方式：Xml格式方式.
     */
    public static final int DATA_TYPE_XML = 2;
    /**
     * 数据请求方式：文件格式方式.
     */
    public static final int DATA_TYPE_FILE = 3;

    private String mRequestUrl = null;
    private HttpHeaders mHeaders = null;
    private int mDataType = DATA_TYPE_NONE;
    private String mCallbackName = null;
    private Class mDataClazz = null;
    private String mRequestTag = null;
    private CacheMode mCacheMode = CacheMode.NO_CACHE;
    private boolean mNeedCache = false;
    private String mDownloadPath = null;
    private Object mObject = null;
    /**
     * Stays NONE unless caching is requested; the five-argument constructor then starts it at
     * PERMANENT.
     */
    private int mCacheStrategy = CacheStrategy.CACHE_STRATEGY_NONE;

    /**
     * 设置URL，其他数据参数按默认设置：不需要缓存.
     *
     * @param mURL 联网URL
     */
    public HttpRequestParams(String mURL) {
        // Leaves the type at NONE and caching off, so HttpConnectionManager uses its plain string
        // callback.
        this.mRequestUrl = mURL;
    }

    /**
     * 设置联网请求参数.
     *
     * @param url            联网URL
     * @param header         请求头
     * @param dataClazz      数据类
     * @param mDataType      数据类型
     * @param mNeedCache     是否需要缓存
     */
    public HttpRequestParams(String url, HttpHeaders header, Class dataClazz, int mDataType, boolean mNeedCache) {
        this.mRequestUrl = url;
        this.mHeaders = header;
        this.mDataClazz = dataClazz;
        this.mDataType = mDataType;
        this.mNeedCache = mNeedCache;
        // Enabling the cache gives a permanent default strategy, which setCacheStrategy can later
        // change.
        if(mNeedCache) {
            mCacheStrategy = CacheStrategy.CACHE_STRATEGY_PERMANENT;
        }
    }

    public boolean isToCache() {
        return mNeedCache;
    }

    public int getDataType() {
        return mDataType;
    }

    public String getUrl() {
        return mRequestUrl;
    }

    public String getCallbackName() {
        return mCallbackName;
    }

    public Class getDataClass() {
        return mDataClazz;
    }

    public CacheMode getCacheMode() {
        return mCacheMode;
    }

    public void setCacheStrategy(int strategy){
        // Ignored while caching is off, so uncached requests keep the NONE strategy.
        if(mNeedCache){
            mCacheStrategy = strategy;
        }
    }

    public int getCacheStrategy() {
        return mCacheStrategy;
    }

    public HttpHeaders getHeader() {
        return mHeaders;
    }

    public void setDownloadPath(String path) {
        this.mDownloadPath = path;
    }

    public String getDownloadPath() {
        return mDownloadPath;
    }

    public String getRequestTag() {
        // Generated on first read and then kept; with an empty URL the tag stays null and
        // generation is tried again on each call.
        if(TextUtils.isEmpty(mRequestTag)) {
            generateRequestTag();
        }
        return mRequestTag;
    }

    public void setRequestTag(String key) {
        this.mRequestTag = key;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public Object getObject() {
        return mObject;
    }

    private void generateRequestTag() {
        if (!TextUtils.isEmpty(mRequestUrl)) {
            // The same URL always gives the same tag, so requests to one URL share one cache file
            // unless setRequestTag overrides it.
            mRequestTag = EncryptUtils.getMD5String(mRequestUrl);
        }
    }
}
