/*
 * Shows a pay dialog for one video and walks through that series' pay plans. The constructor
 * creates a SerialsPayDialogView, initialises the dialog and requests the plan list. onPlanList
 * stores the plan ids, sets whether the button is visible, and calls getPayVideoInfo. That call
 * moves mCurrentPayPlanIndex on through getNextPayPlan and requests the info for that plan, which
 * is handed to the view. An item click with event 2 sends getCurrentPlanId, read from the same
 * index, to the listener.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.kids.fin.app.SyrerioKidsUrls;
import com.syrerio.kids.fin.jsonbean.SerialsPayPlanInfoJsonBean;
import com.syrerio.kids.fin.jsonbean.SerialsPayPlanItemInfoJsonBean;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.okgo.HttpConnectionManager;
import com.syrerio.library.okgo.HttpRequestParams;
import com.syrerio.library.okgo.HttpResponseParams;
import com.syrerio.library.utils.LogUtils;

public class SerialsPayDialog extends SyrerioBaseDialog {
    private static final String TAG = "SerialsPayDialog";

    /**
     * Only the VOD code is handled in onItemClick here; the VIP code reaches only the base class.
     */
    public static final int EVENT_TYPE_VOD_PAY = 2; // 点击按钮
    public static final int EVENT_TYPE_VIP_PAY = 3; // 点击按钮

    private long mVideoId = 0;

    /**
     * Starts at -1 so the first getNextPayPlan call moves it to index 0.
     */
    private int mCurrentPayPlanIndex = -1;
    /**
     * Set only when a non-null plan list arrives; until then getNextPayPlan wraps every index to
     * 0.
     */
    private int mPayPlanListSize = 0;
    private int[] mPayPlanList = null;

    private OnVodPayPlanListener mOnVodPayPlanListener = null;

    public interface OnVodPayPlanListener {
        void onVodPay(int planId);
    }

    public SerialsPayDialog(Context context, long videoId) {
        this(context, videoId, false);
    }

    public SerialsPayDialog(Context context, long videoId, boolean cancelable) {
        super();

        mVideoId = videoId;

        // 创建对话框
        mDialogUi = new SerialsPayDialogView(context, this);
        // The view is created before initDialog and before the list request, because the response
        // handlers cast mDialogUi and write into it.
        initDialog(context, mDialogUi, cancelable);

        // The request is asynchronous, so the dialog can appear before any plan data has arrived.
        getPayPlainList();
    }

    public void setOnVodPayPlanListener(OnVodPayPlanListener listener) {
        mOnVodPayPlanListener = listener;
    }

    /**
     * Each call moves to the next plan and wraps at the end; with three plan ids, repeated calls
     * request the first, second, third, then the first again.
     */
    public void getPayVideoInfo() {
        // getNextPayPlan changes the index before the request is sent; with no list, or an empty
        // one, plan id 0 is requested.
        String url = SyrerioKidsUrls.getPayPlanInfo(getNextPayPlan(), mVideoId);
        LogUtils.d("getPayVideoInfo:url=" + url);

        HttpRequestParams requestParams = new HttpRequestParams(
                url, null,
                SerialsPayPlanItemInfoJsonBean.class,
                1, false);
        new HttpConnectionManager(getContext(), requestParams, new HttpConnectionManager.OnResponseListener() {
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onPayVideoInfo(responseParams);
            }
        });
    }

    @Override
    public void onItemClick(int eventType) {
        super.onItemClick(eventType);
        if (eventType == EVENT_TYPE_VOD_PAY) {
            if (mOnVodPayPlanListener != null) {
                // Reports the plan whose info was last requested, which may not yet be the one the
                // view is showing.
                mOnVodPayPlanListener.onVodPay(getCurrentPlanId());
            }
        }
    }

    @Override
    protected void setContentView(View view, WindowManager.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * Any exception, including a failed cast of the response data, is caught and logged so the
     * callback never throws.
     */
    private void onPayVideoInfo(HttpResponseParams responseParams) {
        try {
            if (responseParams != null) {
                SerialsPayPlanItemInfoJsonBean jsonBean = (SerialsPayPlanItemInfoJsonBean) responseParams.getResponseData();
                if (jsonBean != null) {
                    ((SerialsPayDialogView) mDialogUi).setPayVideoInfo(jsonBean);
                }
            }
        } catch (Exception ex) {
            LogUtils.e("onPayVideoInfo error: " + ex);
        }
    }

    private void getPayPlainList() {
        String url = SyrerioKidsUrls.getSerialsPayPlanList(mVideoId);
        LogUtils.d("getPayPlainList:url=" + url);

        HttpRequestParams requestParams = new HttpRequestParams(
                url, null,
                SerialsPayPlanInfoJsonBean.class,
                1, false);
        new HttpConnectionManager(getContext(), requestParams, new HttpConnectionManager.OnResponseListener() {
            @Override
            public void onResponse(HttpResponseParams responseParams) {
                LogUtils.d("onResponse: responseParams=" + responseParams);
                onPlanList(responseParams);
            }
        });
    }

    private void onPlanList(HttpResponseParams responseParams) {
        try {
            if (responseParams != null) {
                SerialsPayPlanInfoJsonBean jsonBean = (SerialsPayPlanInfoJsonBean) responseParams.getResponseData();
                if (jsonBean != null) {
                    SerialsPayDialogView view = (SerialsPayDialogView) mDialogUi;
                    view.setVipImage(jsonBean.getBackImage());
                    // A null id array leaves the size and the button unchanged and sends no info
                    // request. An empty array hides the button but still requests info for plan id
                    // 0.
                    mPayPlanList = jsonBean.getPayPlanIds();
                    if (mPayPlanList != null) {
                        mPayPlanListSize = mPayPlanList.length;
                        view.setButtonVisible(mPayPlanList.length > 0);
                        getPayVideoInfo();
                    }
                }
            }
        } catch (Exception ex) {
            LogUtils.e("onPlanList error: " + ex);
        }
    }

    /**
     * Traced: with the index at -1 and a size of 3, next is 0; with the index at 2, next is 3,
     * which is at least the size, so it wraps to 0.
     */
    private int getNextPayPlan() {
        int planId = 0;
        int nextIndex = mCurrentPayPlanIndex + 1;
        if (nextIndex >= mPayPlanListSize || nextIndex < 0) {
            nextIndex = 0;
        }
        if (mPayPlanList != null && mPayPlanList.length > 0) {
            planId = mPayPlanList[nextIndex];
        }
        mCurrentPayPlanIndex = nextIndex;
        return planId;
    }

    private int getCurrentPlanId() {
        int planId = 0;
        if (mPayPlanList != null) {
            int currentIndex = mCurrentPayPlanIndex;
            // An index out of range, including -1 before any request, is clamped to 0 and gives
            // the first plan.
            if (currentIndex <= 0 || currentIndex >= mPayPlanList.length) {
                currentIndex = 0;
            }
            planId = mPayPlanList[currentIndex];
        }
        return planId;
    }
}
