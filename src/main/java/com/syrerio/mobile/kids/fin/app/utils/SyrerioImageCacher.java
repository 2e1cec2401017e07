/*
 * Serves image bytes to callers from a local database first and then refreshes them over the
 * network with Volley. setImageUrl registers a listener under a key made of a timestamp tag plus
 * the URL, reports any stored bytes at once, and always sends a request carrying the stored server
 * time. onResponse reports and stores new bytes unless the server answered not modified. Requests
 * go to one queue per host key, kept in a sparse array, and the single instance holds the context,
 * database helper, queues and listeners until finish tears them down.
 */
package com.syrerio.mobile.kids.fin.app.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;

import com.android.volley.Cache;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.syrerio.mobile.kids.fin.app.bean.CachedBitmapInfo;
import com.syrerio.mobile.kids.fin.app.database.ImageDataBaseHelper;
import com.syrerio.mobile.kids.fin.app.extension.volley.BlobRequest;

import java.util.HashMap;

import org.apache.http.impl.cookie.DateUtils;

/**
 * Acts as both the success and the error listener for every BlobRequest it sends.
 */
public class SyrerioImageCacher implements Response.ErrorListener,
Response.Listener<CachedBitmapInfo>{
    
    private static final String TAG = "SyrerioImageCacher";
    
    private static SyrerioImageCacher mInstance = null;
    
    private Context mAppContext = null;
    private ImageDataBaseHelper mDataBaseHelper = null;
    /**
     * Holds one RequestQueue per host key from getKeyFromHost (0 to 6); findQueueFromUrl creates
     * each queue the first time it is needed.
     */
    private SparseArray<RequestQueue> mRequestQueues = null;
    /**
     * Maps tag+url to a listener, so one URL can have several independent listeners; the map is
     * created on the first setImageUrl call.
     */
    private HashMap<String, OnImageCachedListener> mListenerMap = null;
    
    SyrerioImageCacher(Context c) {
        mAppContext = c;
        mDataBaseHelper = new ImageDataBaseHelper(c);
    }
    
    /**
     * Only the context from the first call is kept; later arguments are ignored until finish
     * clears the instance.
     */
    public static SyrerioImageCacher getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new SyrerioImageCacher(c);
        }
        return mInstance;
    }
    
    /**
     * After finish, the next getInstance builds a new cacher with a new database helper.
     */
    public static void finish() {
        if (mInstance != null) {
            mInstance.onDestroy();
            mInstance = null;
        }
    }
    
    public String setImageUrl(String url, OnImageCachedListener l) {
        if (mListenerMap == null) {
            mListenerMap = new HashMap<String, OnImageCachedListener>();
        }
        // The tag is the current milliseconds plus an underscore, so tag "123_" and url "u" give
        // the key "123_u"; two calls for the same URL in the same millisecond share a key, and the
        // second listener replaces the first.
        String tag = System.currentTimeMillis() + "_";
        mListenerMap.put(tag+url, l);
        // Stored bytes can reach the listener during this call, before the tag is returned to the
        // caller.
        getCachedImage(url, tag);
        return tag;
    }
    
    public void cancelAllRequest() {
        // Listeners are cleared first, so any response still in flight finds no listener; the
        // filter below matches every request in every queue.
        if (mListenerMap != null) {
            mListenerMap.clear();
        }
        
        if (mRequestQueues != null) {
            for (int i = 0; i < mRequestQueues.size(); i++) {
                RequestQueue requestQueue = mRequestQueues.valueAt(i);
                if (requestQueue != null) {
                    requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                        
                        @Override
                        public boolean apply(Request<?> request) {
                            return true;
                        }
                    });
                }
            }
        }
    }
    
    public void cancelRequest(String url, String tag) {
        if (mListenerMap != null) {
            String strQueueTag = url;
            // With a null tag the key is the bare URL, which matches only entries registered under
            // exactly that key.
            if (tag != null) {
                strQueueTag = tag + url;
            }
            mListenerMap.remove(strQueueTag);
            // The queue is found by the same host key used when the request was sent, and
            // cancelAll matches the tag set in startVolleyRequest.
            RequestQueue requestQueue = findQueueFromUrl(url, false);
            if (requestQueue != null) {
                requestQueue.cancelAll(strQueueTag);
            }
        }
    }
    
    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e(TAG, "onErrorResponse: "+error);
    }

    @Override
    public void onResponse(CachedBitmapInfo info) {
        if (info != null) {
            // A not-modified reply leaves the stored bytes and time as they are; any stored bytes
            // were already reported by getCachedImage.
            if (!info.notModified) {
                reportCachedImage(info.url, info.tag, info.bitmap);
                if (mDataBaseHelper != null) {
                    mDataBaseHelper.addBitmapRecord(info.url, info.servertime, info.bitmap);
                }
            }
            // Drops the reference to the byte array once it has been reported and stored.
            info.bitmap = null;
        }
    }
    
    private void getCachedImage(String url, String tag) {
        if (mDataBaseHelper != null) {
            CachedBitmapInfo record = mDataBaseHelper.getBitmapRecord(url);
            // "0" is the default when nothing is stored; getServerTimeLong cannot parse it and
            // returns 0.
            String strServerTime = "0";
            if (record != null) {
                if (record.bitmap != null && record.bitmap.length > 0) {
                    reportCachedImage(url, tag, record.bitmap);
                }
                if (record.servertime != null && record.servertime.length() > 0) {
                    strServerTime = record.servertime;
                }
                record.bitmap = null;
            }
            // The request is sent whether or not a record was found, so a listener can be called
            // twice: once with stored bytes and again if the server sends new ones.
            startVolleyRequest(url, tag, strServerTime);
        }
    }
    
    private void reportCachedImage(String url, String tag, byte[] data) {
        if (mListenerMap != null) {
            // A listener removed by cancelRequest or cancelAllRequest is simply not called.
            OnImageCachedListener listener = mListenerMap.get(tag+url);
            Log.d(TAG, "reportCachedImage: url="+url+", tag="+tag+", size="+data.length);
            if (listener != null) {
                listener.onImageCached(url, data);
            }
        }
    }
    
    private void startVolleyRequest(String url, String tag, String servertime) {
        RequestQueue requestQueue = findQueueFromUrl(url, true);
        if (requestQueue != null) {
            Log.d(TAG, "startVolleyRequest: url="+url+", serverTime="+servertime);
            BlobRequest request = new BlobRequest(url, servertime, tag, this, this);
            // The request tag tag+url is the same key used in mListenerMap, so cancelRequest can
            // cancel by it.
            request.setTag(tag+url);
            
            // The entry's lastModified is the stored server time in milliseconds, or 0 when none
            // is stored.
            Cache.Entry entry = new Cache.Entry();
            entry.lastModified = getServerTimeLong(servertime);
            
            request.setCacheEntry(entry);
            requestQueue.add(request);
            requestQueue.start();
        }
    }
    
    /**
     * Parses an HTTP date string with Apache DateUtils; any failure, including the default "0", is
     * logged and gives 0. Formatting the date back to a string only feeds the log.
     */
    private long getServerTimeLong(String strTimeFormat) {
        long time = 0;
        try {
            java.util.Date timeFormateDate = DateUtils.parseDate(strTimeFormat);
            time = timeFormateDate.getTime();
            java.util.Date tempdate = new java.util.Date(time);
            String strTime = DateUtils.formatDate(tempdate);
            Log.d(TAG, "getServerTimeLong: "+time+"("+strTimeFormat+"), convert:"+strTime);
        } catch (Exception e) {
            Log.w(TAG, "getServerTimeLong error: "+e);
        }
        return time;
    }
    
    /**
     * Maps the URL's host to a key. A key not yet in the array always gets a new queue stored
     * under it, whatever createQueueIfNull says; a key already present but mapped to null gets one
     * only when the flag is true. A null URL returns null.
     */
    private RequestQueue findQueueFromUrl(final String fullUrl, boolean createQueueIfNull) {
        RequestQueue requestQueue = null;
        if (fullUrl != null) {
            Uri url = Uri.parse(fullUrl);
            String host = url.getHost();
            int key = getKeyFromHost(host);
            if (mRequestQueues == null) mRequestQueues = new SparseArray<RequestQueue>();
            if (mRequestQueues.indexOfKey(key) < 0) {
                requestQueue = Volley.newRequestQueue(mAppContext);
                mRequestQueues.append(key, requestQueue);
            } else {
                requestQueue = mRequestQueues.get(key);
                if (requestQueue == null && createQueueIfNull) {
                    requestQueue = Volley.newRequestQueue(mAppContext);
                    mRequestQueues.append(key, requestQueue);
                }
            }
        }
        return requestQueue;
    }
    
    /**
     * Six known hosts map to keys 0 to 5, ignoring case; any other host, or null, falls to key 6
     * and so shares one queue.
     */
    private int getKeyFromHost(String host) {
        int key = 6; //others
        if (host != null) {
            if (host.equalsIgnoreCase("res.imagehost.example")) {
                key = 0;
            } else if (host.equalsIgnoreCase("res1.imagehost.example")) {
                key = 1;
            } else if (host.equalsIgnoreCase("res2.imagehost.example")) {
                key = 2;
            } else if (host.equalsIgnoreCase("res3.imagehost.example")) {
                key = 3;
            } else if (host.equalsIgnoreCase("res4.imagehost.example")) {
                key = 4;
            } else if (host.equalsIgnoreCase("res5.imagehost.example")) {
                key = 5;
            }
        }
        Log.d(TAG, "getKeyFromHost: host="+host+", key="+key);
        return key;
    }
    
    /**
     * Stops every queue, closes the database and drops listeners and the context. A held reference
     * that calls setImageUrl afterwards gets no report and sends no request, because
     * getCachedImage needs the database helper.
     */
    private void onDestroy() {
        if (mRequestQueues != null) {
            for (int i = 0; i < mRequestQueues.size(); i++) {
                RequestQueue requestQueue = mRequestQueues.valueAt(i);
                if (requestQueue != null) {
                    requestQueue.stop();
                }
            }
            
            mRequestQueues.clear();
            mRequestQueues = null;
        }
        
        if (mDataBaseHelper != null) {
            mDataBaseHelper.close();
            mDataBaseHelper = null;
        }
        
        if (mListenerMap != null) {
            mListenerMap.clear();
            mListenerMap = null;
        }
        
        if (mAppContext != null) {
            mAppContext = null;
        }
    }
    
    /**
     * Called synchronously inside setImageUrl for stored bytes, and from Volley's response
     * delivery for fresh bytes.
     */
    public interface OnImageCachedListener {
        public void onImageCached(String url, byte[] data);
    }
}
