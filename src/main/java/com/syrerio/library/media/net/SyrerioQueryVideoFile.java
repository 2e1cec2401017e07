/*
 * Looks up a video's file description from a URL and hands the result to one listener. start
 * checks that a context and a non-empty URL are present, then queryVideoFile builds a request that
 * expects a QueryVideoFileBean and passes it to HttpConnectionManager with a response callback.
 * The callback counts a bean whose status equals "1", ignoring case, as success. On failure it may
 * issue one further query with the scheme changed before it reports. The listener gets the bean on
 * success, the failing bean or null otherwise, and null when the response itself is null.
 */
package com.syrerio.library.media.net;

import android.content.Context;
import android.text.TextUtils;

import com.syrerio.library.media.net.bean.QueryVideoFileBean;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;

public class SyrerioQueryVideoFile {
    private static final String TAG = "SyrerioQueryVideoFile";
    private String mUrl = null;
    private Context mContext = null;
    private OnQueryVideoFileListener mOnQueryVideoFileListener = null;

    /**
     * Receives the bean on success, and on failure either the unsuccessful bean, whose status is
     * not "1", or null, so callers must check both the reference and its status.
     */
    public interface OnQueryVideoFileListener {
        void onQueryVideoFile(QueryVideoFileBean videoFile);
    }

    public SyrerioQueryVideoFile(Context context, String url, OnQueryVideoFileListener listener) {
        this.mContext = context;
        this.mUrl = url;
        this.mOnQueryVideoFileListener = listener;
    }

    /**
     * Does nothing when the context is null or the URL is null or empty, and the listener is then
     * never called.
     */
    public void start() {
        if (mContext != null && !TextUtils.isEmpty(mUrl)) {
            queryVideoFile(mUrl);
        }
    }

    protected void queryVideoFile(String url) {
        if (!TextUtils.isEmpty(url)) {
            HttpRequestParams params = new HttpRequestParams(url, null, QueryVideoFileBean.class,
                    2, false);
            new HttpConnectionManager(mContext, params, new HttpConnectionManager.OnResponseListener() {

                @Override
                public void onResponse(HttpResponseParams result) {
                    if (result != null) {
                        // Success needs a non-null bean and a status of "1", ignoring case; a
                        // missing bean or any other status, such as "0" or empty, falls to the
                        // failure branch.
                        boolean isSuccess = false;
                        QueryVideoFileBean data = (QueryVideoFileBean) result
                                .getResponseData();
                        if (data != null) {
                            String status = data.getStatus();
                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("1")) {
                                isSuccess = true;
                            }
                        }
                        if (isSuccess) {
                            if (mOnQueryVideoFileListener != null) {
                                mOnQueryVideoFileListener.onQueryVideoFile(data);
                            }
                        } else {
                            String requestUrl = result.getRequestUrl();
                            // A failed url starting with "http:" is retried once with "http:" swapped
                            // for "https:"; the retried url starts with "https:", so a second failure
                            // reports instead of looping. Any other url reports its failure
                            // directly.
                            if (requestUrl.startsWith("http:")) {    // query https if http is failed
                                String https = requestUrl.replace("http:", "https:");
                                queryVideoFile(https);
                            } else {
                                if (mOnQueryVideoFileListener != null) {
                                    mOnQueryVideoFileListener.onQueryVideoFile(data);
                                }
                            }
                        }
                    } else {
                        if (mOnQueryVideoFileListener != null) {
                            mOnQueryVideoFileListener.onQueryVideoFile(null);
                        }
                    }
                }
            });
        }
    }
}
