/*
 * Shows a pay choice dialog for one video, with layout sizes given as design pixel values scaled
 * by Globals.WIDTH / Globals.gResOriWidth. The constructor builds the views, then requests the
 * video's plan id list. Answers arrive as Handler messages: onPlanList stores the ids and requests
 * the details of the first plan, and onPlanItem fills the title, price and poster row. Refresh
 * steps to the next plan, wrapping at the end, and the pay button reports the plan most recently
 * requested. The pay, VIP and close buttons each notify the listener where relevant, cancel the
 * dialog and send a statistic.
 */
package com.syrerio.mobile.kids.fin.app.module.choicepay.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.extension.afinal.AFinalRequest;
import com.syrerio.mobile.kids.fin.app.extension.volley.VolleyManager;
import com.syrerio.mobile.kids.fin.app.module.SyrerioModuleUrls;
import com.syrerio.mobile.kids.fin.app.module.choicepay.adapter.PostsListAdapter;
import com.syrerio.mobile.kids.fin.app.module.choicepay.bean.SerialsPayPlanInfo;
import com.syrerio.mobile.kids.fin.app.module.choicepay.bean.SerialsPayPlanItemInfo;
import com.syrerio.mobile.kids.fin.app.module.choicepay.bean.SerialsPayPlanVideoInfo;
import com.syrerio.mobile.kids.fin.app.statistic.StatUtils;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DialogNewChoicePay extends Dialog {
    private static final String TAG = "DialogNewChoicePay";
    /**
     * Sizes and margins below are in design pixels. initDialog multiplies each by the screen ratio
     * and truncates to int, so at a ratio of 1.5 the 1040x800 dialog becomes 1560x1200 px.
     */
    private static final int DIALOG_WIDTH = 1040;
    private static final int DIALOG_HEIGHT = 800;
    private static final int CLOSE_WIDTH_HEIGHT = 80;

    private static final int DIALOG_CONTAINER_HORIZONTAL_PADDING = 30;
    private static final int DIALOG_CONTAINER_TOP_MARGIN = 40;
    private static final int DIALOG_CONTAINER_HEIGHT = 760;

    /**
     * Text sizes are applied as raw pixels through COMPLEX_UNIT_PX after the same scaling, so they
     * ignore the user's font scale setting.
     */
    private static final float PRICE_TEXT_SIZE = 34;
    private static final float PRICE_UNIT_TEXT_SIZE = 31;
    private static final float INFO_TEXT_SIZE = 43;
    private static final float NOTIFY_TEXT_SIZE = 32;
    private static final float SERVICE_TEXT_SIZE = 19;

    private static final int INFO_CONTAINER_TOP_MARGIN = 164;
    private static final int INFO_CONTAINER_HEIGHT = 48;
    private static final int NOTIFY_INFO_RIGHT_MARGIN = 12;

    private static final int LABELS_IMAGE_TOP_MARGIN = 30;

    private static final int POST_CONTAINER_HEIGHT = 186;
    private static final int POST_ITEM_HORIZONTAL_MARGIN = 13;

    private static final int PRICE_LEFT_MARGIN = 555;
    private static final int PAY_BUTTON_WIDTH = 215;
    private static final int PAY_BUTTON_HEIGHT = 70;
    private static final int VIP_CONTAINER_TOP_MARGIN = 35;
    private static final int VIP_IMAGE_WIDTH = 962;
    private static final int VIP_IMAGE_HEIGHT = 217;
    private static final int VOD_CONTAINER_TOP_MARGIN = 94;
    private static final int VOD_PAY_RIGHT_MARGIN = 22;

    private static final int REFRESH_BUTTON_WIDTH = 966;
    private static final int REFRESH_BUTTON_HEIGHT = 56;
    private static final int REFRESH_BUTTON_TOP_MARGIN = 12;

    private static final int DIVIDER_TOP_MARGIN = 19;

    /**
     * Message codes that tag the two request responses, so mHandler can route them to onPlanList
     * and onPlanItem.
     */
    private static final int MSG_GET_PAY_PLAN_LIST = 8801;
    private static final int MSG_GET_SERIALS_LIST = 8802;

    private TextView mNotify = null;
    private TextView mSerialsTitle = null;
    private TextView mSerialsPrice = null;
    private TextView mSerialsMonth = null;
    private HorizontalPostsListView mPostListView = null;
    private NetworkImageView mVipView = null;
    private ImageButton mVodPayBtn = null;
    private PostsListAdapter mPostsListAdapter = null;

    private long mVideoId = 0;
    /**
     * Plan ids from the last plan list response, or null until one arrives.
     */
    private int[] mPayPlanList = null;
    /**
     * Mirrors mPayPlanList.length once a list is stored; getNextPayPlan wraps the index against
     * it.
     */
    private int mPayPlanListSize = 0;
    /**
     * Index of the plan most recently requested. The value -1 means none yet, and getNextPayPlan
     * turns it into 0 on the first request.
     */
    private int mCurrentPayPlanIndex = -1;

    /**
     * Callback for the two purchase routes; the dialog cancels itself right after invoking either
     * one.
     */
    public static interface OnSerialsPayDialogListener {
        /**
         * 点选了视频支付
         */
        void onSerialsPay(int planId);

        /**
         * 点选了VIP支付
         */
        void onVipPay();
    }

    private OnSerialsPayDialogListener mOnSerialsPayDialogListener = null;

    /**
     * initDialog runs first so the view fields exist before any response is handled. mHandler is
     * already assigned at this point because field initializers run before the constructor body.
     */
    public DialogNewChoicePay(Context context, long vid) {
        super(context, R.style.dialog);
        mVideoId = vid;

        initDialog();
        // When the network is unavailable no response arrives, so onPlanList never runs and the
        // pay button's visibility stays as the layout defines it.
        getPayPlainList();
    }

    /**
     * May be set after construction. With a null listener the callback is skipped, while the
     * buttons still cancel the dialog and send statistics.
     */
    public void setOnSerialsPayDialogListener(OnSerialsPayDialogListener l) {
        mOnSerialsPayDialogListener = l;
    }

    private void initDialog() {
    	// Same ratio expression as the poster adapter uses, so poster sizes and dialog sizes scale
    	// together.
    	float ratio = Globals.WIDTH / Globals.gResOriWidth;
        RelativeLayout layout = (RelativeLayout)View.inflate(getContext(), R.layout.dialog_new_choice_pay, null);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.width = (int)(DIALOG_WIDTH * ratio);
        lp.height = (int)(DIALOG_HEIGHT * ratio);
        setContentView(layout, lp);

        // close btn
        ImageButton closeButton = (ImageButton)layout.findViewById(R.id.pay_close_id);
        int iw_h = (int)(CLOSE_WIDTH_HEIGHT * ratio);
        // Each child keeps the layout params from the XML, and only the scaled fields are
        // overwritten before the params are set back, so alignment rules from the layout stay
        // intact.
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        rlp.width = iw_h;
        rlp.height = iw_h;
        closeButton.setLayoutParams(rlp);
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onCloseClicked();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // pay info container
        RelativeLayout container = (RelativeLayout)layout.findViewById(R.id.pay_info_container_id);
        rlp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        rlp.height = (int)(DIALOG_CONTAINER_HEIGHT * ratio);
        rlp.topMargin = (int)(DIALOG_CONTAINER_TOP_MARGIN * ratio);
        container.setLayoutParams(rlp);
        int padding = (int)(DIALOG_CONTAINER_HORIZONTAL_PADDING * ratio);
        // Only horizontal padding is scaled; top and bottom padding are forced to zero.
        container.setPadding(padding, 0, padding, 0);

        // btn container
        RelativeLayout btnContainer = (RelativeLayout)layout.findViewById(R.id.vod_pay_container_id);
        rlp = (RelativeLayout.LayoutParams) btnContainer.getLayoutParams();
        rlp.height = (int)(PAY_BUTTON_HEIGHT * ratio);
        rlp.topMargin = (int)(VOD_CONTAINER_TOP_MARGIN * ratio);
        btnContainer.setLayoutParams(rlp);

        // serials title
        float fontSize = INFO_TEXT_SIZE * ratio;
        mSerialsTitle = (TextView)layout.findViewById(R.id.serials_info_id);
        mSerialsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        // Padding is zeroed on each text view so that only the scaled margins and text sizes
        // apply.
        mSerialsTitle.setPadding(0, 0, 0, 0);

        // price
        fontSize = PRICE_TEXT_SIZE * ratio;
        mSerialsPrice = (TextView)layout.findViewById(R.id.serials_price_id);
        rlp = (RelativeLayout.LayoutParams) mSerialsPrice.getLayoutParams();
        rlp.leftMargin = (int)(PRICE_LEFT_MARGIN * ratio);
        mSerialsPrice.setLayoutParams(rlp);
        mSerialsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        mSerialsPrice.setPadding(0, 0, 0, 0);

        // price unit
        fontSize = PRICE_UNIT_TEXT_SIZE * ratio;
        mSerialsMonth = (TextView)layout.findViewById(R.id.serials_month_id);
        mSerialsMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        mSerialsMonth.setPadding(0, 0, 0, 0);

        // vod pay button
        mVodPayBtn = (ImageButton)layout.findViewById(R.id.vod_pay_button_id);
        rlp = (RelativeLayout.LayoutParams) mVodPayBtn.getLayoutParams();
        rlp.width = (int)(PAY_BUTTON_WIDTH * ratio);
        rlp.height = (int)(PAY_BUTTON_HEIGHT * ratio);
        rlp.rightMargin = (int)(VOD_PAY_RIGHT_MARGIN * ratio);
        mVodPayBtn.setLayoutParams(rlp);
        mVodPayBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onVodPay();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // notify info text
        fontSize = NOTIFY_TEXT_SIZE * ratio;
        mNotify = (TextView)layout.findViewById(R.id.notify_info_id);
        rlp = (RelativeLayout.LayoutParams) mNotify.getLayoutParams();
        rlp.topMargin = (int)(INFO_CONTAINER_TOP_MARGIN * ratio);
        mNotify.setLayoutParams(rlp);
        mNotify.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        mNotify.setPadding(0, 0, 0, 0);

        // list view
        mPostListView = (HorizontalPostsListView)layout.findViewById(R.id.posts_list_id);
        rlp = (RelativeLayout.LayoutParams) mPostListView.getLayoutParams();
        rlp.height = (int)(POST_CONTAINER_HEIGHT * ratio);
        rlp.topMargin = (int)(VOD_PAY_RIGHT_MARGIN * ratio);
        mPostListView.setLayoutParams(rlp);
        // The gap between posters is scaled too; for example, 13 becomes 19 px at a ratio of 1.5.
        mPostListView.setItemHorizontalMargin((int)(POST_ITEM_HORIZONTAL_MARGIN * ratio));

        // refresh
        ImageButton refreshBtn = (ImageButton)layout.findViewById(R.id.refresh_button_id);
        rlp = (RelativeLayout.LayoutParams) refreshBtn.getLayoutParams();
        rlp.width = (int)(REFRESH_BUTTON_WIDTH * ratio);
        rlp.height = (int)(REFRESH_BUTTON_HEIGHT * ratio);
        rlp.topMargin = (int)(REFRESH_BUTTON_TOP_MARGIN * ratio);
        refreshBtn.setLayoutParams(rlp);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onRefresh();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // vip
        mVipView = (NetworkImageView)layout.findViewById(R.id.vip_pay_image_id);
        rlp = (RelativeLayout.LayoutParams) mVipView.getLayoutParams();
        rlp.width = (int)(VIP_IMAGE_WIDTH * ratio);
        rlp.height = (int)(VIP_IMAGE_HEIGHT * ratio);
        rlp.topMargin = (int)(REFRESH_BUTTON_TOP_MARGIN * ratio);
        mVipView.setLayoutParams(rlp);
        mVipView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onVipPay();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // service tip
        fontSize = SERVICE_TEXT_SIZE * ratio;
        TextView serviceText = (TextView) layout.findViewById(R.id.pay_service_id);
        rlp = (RelativeLayout.LayoutParams) serviceText.getLayoutParams();
        rlp.bottomMargin = (int)(VOD_PAY_RIGHT_MARGIN * ratio);
        serviceText.setLayoutParams(rlp);
        serviceText.setPadding(0, 0, 0, 0);
        serviceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    private void getPayPlainList() {
        final Context ctx = getContext();
        if (Utils.isNetworkAvailable(ctx)) {
            // The response reaches mHandler tagged MSG_GET_PAY_PLAN_LIST, and the handler reads
            // arg1 as the result code and obj as the parsed SerialsPayPlanInfo.
            new AFinalRequest(SyrerioModuleUrls.getSerialsPayPlanList(mVideoId), SerialsPayPlanInfo.class, mHandler, MSG_GET_PAY_PLAN_LIST);
        }
    }

    private void getPayVideoInfo() {
        // Each call moves to the next plan before the request. When offline the index stays put.
        final Context ctx = getContext();
        if (Utils.isNetworkAvailable(ctx)) {
            // Because the index moves here, getCurrentPlanId already returns this plan while its
            // details are still loading. A failed response leaves the earlier plan's details on
            // screen.
            int planId = getNextPayPlan();
            new AFinalRequest(SyrerioModuleUrls.getPayPlanInfo(planId, mVideoId), SerialsPayPlanItemInfo.class, mHandler, MSG_GET_SERIALS_LIST);
        }
    }

    private int getNextPayPlan() {
        // Wraps to 0 past the end, so with three ids repeated calls give indexes 0, 1, 2, 0. With
        // an empty or missing list the index is 0 and the returned id is 0.
        int index = mCurrentPayPlanIndex + 1;
        if (index >= mPayPlanListSize) {
            index = 0;
        } else if (index < 0) {
            index = 0;
        }
        int ret = 0;
        if (mPayPlanList != null && mPayPlanList.length > 0) {
            ret = mPayPlanList[index];
        }
        mCurrentPayPlanIndex = index;
        return ret;
    }

    private int getCurrentPlanId() {
        int ret = 0;
        if (mPayPlanList != null) {
            int index = 0;
            // Any index outside 1..length-1 falls back to slot 0, so -1 before the first request
            // still yields the first plan id. A null array yields 0.
            if (mCurrentPayPlanIndex > 0 && mCurrentPayPlanIndex < mPayPlanList.length) {
                index = mCurrentPayPlanIndex;
            }
            ret = mPayPlanList[index];
        }
        return ret;
    }

    private void setPriceText(String price, int months) {
        if (mSerialsPrice != null && mSerialsMonth != null) {
            // pay_plan_months and pay_plan_price are format strings: months is passed as an int,
            // and price as the raw server string.
            String strMonth = getContext().getResources().getString(R.string.pay_plan_months, months);
            if (!TextUtils.isEmpty(strMonth)) {
                mSerialsMonth.setText(strMonth);
            }
            String strPrice = getContext().getResources().getString(R.string.pay_plan_price, price);
            mSerialsPrice.setText(strPrice);
        }
    }

    private void setSerialsTitle(String title) {
        // A null or empty name keeps the previous title.
        if (mSerialsTitle != null && !TextUtils.isEmpty(title)) {
            mSerialsTitle.setText(title);
        }
    }

    private void setVideoInfoList(List<SerialsPayPlanVideoInfo> list) {
        // A null video list keeps the posters of the previous plan.
        if (list != null && mPostListView != null) {
            // The adapter is created and attached once; later plans only swap its list, which
            // calls notifyDataSetChanged.
            if (mPostsListAdapter == null) {
                mPostsListAdapter = new PostsListAdapter(list);
                mPostListView.setAdapter(mPostsListAdapter);
            } else {
                mPostsListAdapter.setList(list);
            }
        }
    }

    private void onPlanList(int res, Object obj) {
        boolean isOK = false;
        // A result code of 0 counts as success. Any other code, or a null object, goes straight to
        // hiding the pay controls.
        if (res == 0 && obj != null) {
            try {
                SerialsPayPlanInfo info = (SerialsPayPlanInfo) obj;
                if (info != null) {
                    String backImg = info.getBackImage();
                    if (!TextUtils.isEmpty(backImg)) {
                        if (mVipView != null) {
                            // A non-empty background URL is loaded into the VIP image; otherwise
                            // the image keeps its current picture.
                            mVipView.setImageUrl(backImg, VolleyManager.getInstance(getContext()).getImageLoader());
                        }
                    }
                    mPayPlanList = info.getPayPlanIds();
                    if (mPayPlanList != null) {
                        mPayPlanListSize = mPayPlanList.length;
                        // Chains the first plan detail request. An empty array still triggers one,
                        // and that request asks for plan id 0.
                        getPayVideoInfo();
                        isOK = mPayPlanListSize > 0;
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "onPlanList error: res=" + obj.toString() + ", msg=" + e.getMessage());
            }
        }

        // The pay button and its notice are shown only when at least one plan id arrived. Any
        // failure or an empty list hides both with GONE, so they take no space.
        if (mVodPayBtn != null && mNotify != null) {
            if (isOK) {
                mVodPayBtn.setVisibility(View.VISIBLE);
                mNotify.setVisibility(View.VISIBLE);
            } else {
                mVodPayBtn.setVisibility(View.GONE);
                mNotify.setVisibility(View.GONE);
            }
        }
    }

    private void onPlanItem(int res, Object obj) {
        if (res == 0 && obj != null) {
            try {
                // Fills the title, price line and poster row from one plan. A failed or malformed
                // response leaves the previous plan's details on screen.
                SerialsPayPlanItemInfo info = (SerialsPayPlanItemInfo) obj;
                if (info != null) {
                    setSerialsTitle(info.getPayPlanName());
                    setPriceText(info.getPrice(), info.getMonths());
                    setVideoInfoList(info.getVideoList());
                }
            } catch (Exception e) {
                Log.e(TAG, "onPlanItem error: res=" + obj.toString() + ", msg=" + e.getMessage());
            }
        }
    }

    /**
     * Created on the thread that builds the dialog, so both response handlers run on that thread's
     * looper and may touch views when it is the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_GET_PAY_PLAN_LIST:
                    onPlanList(msg.arg1, msg.obj);
                    break;
                case MSG_GET_SERIALS_LIST:
                    onPlanItem(msg.arg1, msg.obj);
                    break;
                default:
                    break;
            }
        }

    };

    private void onCloseClicked() {
        // cancel() dismisses the dialog and fires any cancel listener before the close statistic
        // is sent.
        cancel();
        StatUtils.sendStat2(StatUtils.getCloseSerialsPayDialogUrl());
    }

    private void onVodPay() {
        // Reports the plan whose index was last advanced by a request, or the first id if none was
        // requested. The listener runs before the dialog is cancelled.
        int planId = getCurrentPlanId();
        if (mOnSerialsPayDialogListener != null) {
            mOnSerialsPayDialogListener.onSerialsPay(planId);
        }
        cancel();
        StatUtils.sendStat2(StatUtils.getVodPayUrl());
    }

    private void onVipPay() {
        // The VIP image click only notifies the listener; no plan id is passed.
        if (mOnSerialsPayDialogListener != null) {
            mOnSerialsPayDialogListener.onVipPay();
        }
        cancel();
        StatUtils.sendStat2(StatUtils.getSerialsPayDialogVipPayUrl());
    }

    private void onRefresh() {
        // The statistic is sent on every tap, even when offline and getPayVideoInfo requests
        // nothing.
        StatUtils.sendStat2(StatUtils.getVodSerialsRefreshUrl());
        getPayVideoInfo();
    }
}
