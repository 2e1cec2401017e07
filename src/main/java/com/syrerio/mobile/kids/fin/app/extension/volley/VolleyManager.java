/*
 * Holds one process-wide Volley RequestQueue, a bitmap LRU cache and an ImageLoader built from
 * them, all tied to the application context. getInstance creates the instance on first use.
 * onDestroy stops the queue, empties the cache and drops the instance, so the next getInstance
 * builds a fresh set.
 */
package com.syrerio.mobile.kids.fin.app.extension.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.syrerio.mobile.kids.fin.app.utils.BitmapLruCache;

public final class VolleyManager {

    private static final String TAG = "VolleyManager";
    private static VolleyManager m_Instance = null;
    private Context m_AppContext = null;
    private RequestQueue m_Queue = null;
    private ImageLoader m_ImageLoader = null;
    private BitmapLruCache m_Cache = null;

    public VolleyManager(Context context) {
        // Keeps the application context rather than the caller's context, so the singleton does
        // not hold an Activity.
        m_AppContext = context.getApplicationContext();
        m_Queue = Volley.newRequestQueue(m_AppContext);
        m_Cache = new BitmapLruCache(m_AppContext, false);
        m_ImageLoader = new ImageLoader(m_Queue, m_Cache);
    }

    public static VolleyManager getInstance(Context context) {
        // The first caller's context decides the application context used from then on.
        if (m_Instance == null) {
            m_Instance = new VolleyManager(context);
        }
        return m_Instance;
    }

    public static void onDestroy() {
        if (m_Instance != null) {
            m_Instance.destroy();
            m_Instance = null;
        }
    }

    public ImageLoader getImageLoader() {
        return m_ImageLoader;
    }

    public RequestQueue getRequestQueue() {
        return m_Queue;
    }

    private void destroy() {
        m_AppContext = null;
        m_Queue.stop();
        m_Queue = null;
        m_ImageLoader = null;
        if (m_Cache != null) {
            m_Cache.evictAll();
            m_Cache = null;
        }
    }
}
