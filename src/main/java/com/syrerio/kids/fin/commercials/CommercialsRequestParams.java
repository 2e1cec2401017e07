/*
 * Holds the context, the ad position type and the result listener that ride along with an HTTP
 * request. The response handler reads them back to learn which caller and which position the reply
 * belongs to.
 */
package com.syrerio.kids.fin.commercials;

import android.content.Context;

public class CommercialsRequestParams {
    private Context mContext = null;
    private int mType = 0;
    private KidsCommercialsManager.OnCommercialsInfoListener mListener = null;

    public CommercialsRequestParams(Context context, int type, KidsCommercialsManager.OnCommercialsInfoListener listener) {
        mContext = context;
        mType = type;
        mListener = listener;
    }

    public Context getContext() {
        return mContext;
    }

    public int getType() {
        return mType;
    }

    public KidsCommercialsManager.OnCommercialsInfoListener getListener() {
        return mListener;
    }
}
