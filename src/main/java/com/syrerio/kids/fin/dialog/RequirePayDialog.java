/*
 * Cancelable dialog backed by RequirePayDialogView. It plays a pay sound when it is built and can
 * ask a server for pay banner data. queryPayBannerInfo builds a request for the pay-float URL that
 * expects a PayFloatInfoJsonBean. Its response callback goes through onPayBannerInfo, which casts
 * the data and passes it to the caller's listener.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.jsonbean.PayFloatInfoJsonBean;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

public class RequirePayDialog extends SyrerioBaseDialog {
    private static final String TAG = "RequirePayDialog";
    public static final int FAST_PAY = 2;
    public static final int PAY_PAGE = 3;

    public interface OnPayBannerInfoListener {
        void onPayBanner(PayFloatInfoJsonBean bannerInfo);
    }

    public RequirePayDialog(Context context) {
        this(context, false);
    }

    public RequirePayDialog(Context context, boolean immersive) {
        mDialogUi = new RequirePayDialogView(context, this);
        initDialog(context, mDialogUi, immersive);
        setCancelable(true);

        // A null context skips the sound. Any exception while creating or starting the player,
        // including from a null player, is logged and not rethrown, so the dialog still finishes
        // building.
        if (context != null) {
            try {
                MediaPlayer mp = MediaPlayer.create(context, R.raw.pay);
                mp.start();
            } catch (Exception e) {
                LogUtils.e(TAG + ", error:" + e.getMessage());
            }
        }
    }

    public void queryPayBannerInfo(final OnPayBannerInfoListener listener) {
        String url = SyrerioKidsUrls.getPayFloatInfo();
        LogUtils.d("queryPayBannerInfo:url=" + url);
        HttpRequestParams params = new HttpRequestParams(url, null, PayFloatInfoJsonBean.class,
                1, false);
        HttpConnectionManager httpManager = new HttpConnectionManager(getContext(), params, new HttpConnectionManager.OnResponseListener() {

            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                // Forwards the caller's listener, which is captured as final so the anonymous
                // callback can use it.
                onPayBannerInfo(responseParams, listener);
            }
        });
    }

    @Override
    protected void setContentView(View v, WindowManager.LayoutParams params) {
        super.setContentView(v, params);
    }

    private void onPayBannerInfo(HttpResponseParams responseParams, OnPayBannerInfoListener listener) {
        // A null response produces no callback at all. A failed cast or an exception thrown inside
        // the listener is caught and logged, and a null data object reaches the listener as null.
        if (responseParams != null) {
            try {
                PayFloatInfoJsonBean json = (PayFloatInfoJsonBean) responseParams.getResponseData();
                if (listener != null) {
                    listener.onPayBanner(json);
                }
            } catch (Exception e) {
                LogUtils.e("onPayBannerInfo error: " + e);
            }
        }
    }
}
