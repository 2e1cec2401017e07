/*
 * Builds and fills the dialog that offers a pay plan for a series. The dialog shows a scaled
 * layout with the plan title, price and month count, a horizontal strip of posters, a pay button,
 * a refresh button and a VIP image. initView inflates the root layout, getDialogLayoutParams sizes
 * the window, and updateLayoutParams resizes each child and stores the views that the setters
 * later write to, so updateLayoutParams must run before setVipImage or setButtonVisible.
 * setPayVideoInfo pushes plan data into the text views and the poster adapter, and the refresh
 * button calls getPayVideoInfo on the owning SerialsPayDialog.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.adapter.SerialsPayPostListAdapter;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.decoration.SerialsPayItemDecoration;
import com.syrerio.kids.fin.jsonbean.SerialsPayPlanItemInfoJsonBean;
import com.syrerio.kids.fin.jsonbean.SerialsPayPlanVideoInfoJsonBean;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

import java.util.List;

public class SerialsPayDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "SerialsPayDialogView";

    private TextView mNotify = null;
    private TextView mSerialsTitle = null;
    private TextView mSerialsPrice = null;
    private TextView mSerialsMonth = null;

    private RecyclerView mPostListView = null;
    private ImageView mVipView = null;
    private ImageButton mVodPayBtn = null;

    /**
     * Created on the first setPayVideoInfo call that finds the list view, then reused so later
     * calls only swap its data.
     */
    private SerialsPayPostListAdapter mPostsListAdapter = null;

    /**
     * Every size below is a design value times Globals.gScale, worked out once when the class is
     * initialized, so gScale must be set before this class is first used. With gScale 0.75 the
     * window is 780 by 600. Int sizes are truncated, so 215 * 0.75 = 161.25 becomes 161, while
     * text sizes stay float.
     */
    private static final int DIALOG_WIDTH = (int) (1040 * Globals.gScale);
    private static final int DIALOG_HEIGHT = (int) (800 * Globals.gScale);

    private static final int CLOSE_WIDTH_HEIGHT = (int) (80 * Globals.gScale);

    private static final int DIALOG_CONTAINER_HEIGHT = (int) (760 * Globals.gScale);
    private static final int DIALOG_CONTAINER_TOP_MARGIN = (int) (40 * Globals.gScale);
    private static final int DIALOG_CONTAINER_HORIZONTAL_PADDING = (int) (30 * Globals.gScale);

    private static final int PAY_BUTTON_WIDTH = (int) (215 * Globals.gScale);
    private static final int PAY_BUTTON_HEIGHT = (int) (70 * Globals.gScale);
    private static final int VOD_CONTAINER_TOP_MARGIN = (int) (94 * Globals.gScale);

    private static final int VOD_PAY_RIGHT_MARGIN = (int) (22 * Globals.gScale);

    private static final int INFO_CONTAINER_TOP_MARGIN = (int) (164 * Globals.gScale);

    private static final int INFO_CONTAINER_HEIGHT = (int) (48 * Globals.gScale);
    private static final int NOTIFY_INFO_RIGHT_MARGIN = (int) (12 * Globals.gScale);

    private static final int POST_CONTAINER_HEIGHT = (int) (186 * Globals.gScale);

    private static final int VIP_CONTAINER_TOP_MARGIN = (int) (35 * Globals.gScale);
    private static final int REFRESH_BUTTON_WIDTH = (int)(966 * Globals.gScale);
    private static final int REFRESH_BUTTON_HEIGHT = (int)(56 * Globals.gScale);
    private static final int REFRESH_BUTTON_TOP_MARGIN = (int)(12 * Globals.gScale);

    private static final int DIVIDER_TOP_MARGIN = (int) (19 * Globals.gScale);

    private static final int VIP_IMAGE_WIDTH = (int) (962 * Globals.gScale);
    private static final int VIP_IMAGE_HEIGHT = (int) (217 * Globals.gScale);

    private static final int LABELS_IMAGE_TOP_MARGIN = (int) (30 * Globals.gScale);

    private static final int PRICE_LEFT_MARGIN = (int) (555 * Globals.gScale);

    /**
     * Text sizes are raw pixels, applied with COMPLEX_UNIT_PX so the system does not scale them
     * again by density.
     */
    private static final float INFO_TEXT_SIZE = 43 * Globals.gScale;
    private static final float PRICE_TEXT_SIZE = 34 * Globals.gScale;
    private static final float PRICE_UNIT_TEXT_SIZE = 31 * Globals.gScale;
    private static final float NOTIFY_TEXT_SIZE = 32 * Globals.gScale;

    private static final float SERVICE_TEXT_SIZE = 19 * Globals.gScale;

    public SerialsPayDialogView(Context context, SyrerioBaseDialog dialog) {
        super(context, dialog);
    }

    protected void initView(Context context) {
        super.initView(context);
        // The root is inflated without a parent. updateLayoutParams finds every child through this
        // view, so it does nothing while mRootLayout is null.
        mRootLayout = View.inflate(context, R.layout.dialog_serials_pay, null);
    }

    /**
     * Starts from the base class params and overrides only the window width and height with the
     * scaled dialog size.
     */
    public WindowManager.LayoutParams  getDialogLayoutParams() {
        WindowManager.LayoutParams params = super.getDialogLayoutParams();
        params.width = DIALOG_WIDTH;
        params.height = DIALOG_HEIGHT;

        return params;
    }

    public void updateLayoutParams() {
        super.updateLayoutParams();

        // Each child's params are cast to RelativeLayout.LayoutParams, so every child resized here
        // must sit directly in a RelativeLayout or the cast fails.
        if (mRootLayout != null) {
            ImageButton close = (ImageButton)mRootLayout.findViewById(R.id.pay_close_id);
            int width = CLOSE_WIDTH_HEIGHT;
            RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) close.getLayoutParams();
            closeParams.width = width;
            closeParams.height = width;

            close.setLayoutParams(closeParams);
            // Closing goes through onNegativeClick, the same path as a negative answer, rather
            // than dismissing the dialog directly.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNegativeClick();
                }
            });

            RelativeLayout container = (RelativeLayout)mRootLayout.findViewById(R.id.container_id);
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            containerParams.height = DIALOG_CONTAINER_HEIGHT;
            containerParams.topMargin = DIALOG_CONTAINER_TOP_MARGIN;
            container.setLayoutParams(containerParams);
            // Only left and right padding get the scaled value; top and bottom are set to zero.
            container.setPadding(DIALOG_CONTAINER_HORIZONTAL_PADDING,0, DIALOG_CONTAINER_HORIZONTAL_PADDING, 0);

            RelativeLayout vodPayContainer = (RelativeLayout )mRootLayout.findViewById(R.id.vod_pay_container_id);
            RelativeLayout.LayoutParams vodParams = (RelativeLayout.LayoutParams)vodPayContainer.getLayoutParams();
            vodParams.height = PAY_BUTTON_HEIGHT;
            vodParams.topMargin = VOD_CONTAINER_TOP_MARGIN;
            vodPayContainer.setLayoutParams(vodParams);

            // The title, price and month views are kept in fields because setPayVideoInfo writes
            // to them later.
            mSerialsTitle = (TextView)mRootLayout.findViewById(R.id.serials_info_id);
            mSerialsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,INFO_TEXT_SIZE);
            mSerialsTitle.setPadding(0,0,0,0);

            mSerialsPrice = (TextView)mRootLayout.findViewById(R.id.serials_price_id);
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams)mSerialsPrice.getLayoutParams();
            // The price is placed by a fixed left margin of 555 scaled units, not relative to the
            // title.
            priceParams.leftMargin = PRICE_LEFT_MARGIN;
            mSerialsPrice.setLayoutParams(priceParams);
            mSerialsPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX,PRICE_TEXT_SIZE);
            mSerialsPrice.setPadding(0,0,0,0);

            mSerialsMonth = (TextView)mRootLayout.findViewById(R.id.serials_month_id);
            mSerialsMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX,PRICE_UNIT_TEXT_SIZE);
            mSerialsMonth.setPadding(0,0,0,0);

            mVodPayBtn = (ImageButton)mRootLayout.findViewById(R.id.vod_pay_button_id);
            RelativeLayout.LayoutParams payBtnParams = (RelativeLayout.LayoutParams)mVodPayBtn.getLayoutParams();
            payBtnParams.width = PAY_BUTTON_WIDTH;
            payBtnParams.height = PAY_BUTTON_HEIGHT;
            payBtnParams.rightMargin = VOD_PAY_RIGHT_MARGIN;

            mVodPayBtn.setLayoutParams(payBtnParams);
            // The pay button and the VIP image both report through onItemClick, using ids 2 and 3
            // so that the handler can tell them apart.
            mVodPayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(2);
                }
            });

            // mNotify is kept so that setButtonVisible can hide it together with the pay button.
            mNotify = (TextView)mRootLayout.findViewById(R.id.notify_info_id);
            RelativeLayout.LayoutParams notifyParams = (RelativeLayout.LayoutParams)mNotify.getLayoutParams();
            notifyParams.topMargin = INFO_CONTAINER_TOP_MARGIN;
            mNotify.setLayoutParams(notifyParams);
            mNotify.setTextSize(TypedValue.COMPLEX_UNIT_PX,NOTIFY_TEXT_SIZE);
            mNotify.setPadding(0, 0, 0, 0);

            mPostListView = (RecyclerView)mRootLayout.findViewById(R.id.posts_list_id);
            RelativeLayout.LayoutParams postParams = (RelativeLayout.LayoutParams) mPostListView.getLayoutParams();
            postParams.height = POST_CONTAINER_HEIGHT;
            postParams.topMargin = VOD_PAY_RIGHT_MARGIN;
            mPostListView.setLayoutParams(postParams);
            // A horizontal LinearLayoutManager lays the posters out in one row that scrolls
            // sideways within the fixed height of 186 scaled units.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mPostListView.setLayoutManager(layoutManager);
            SerialsPayItemDecoration itemDecoration = new SerialsPayItemDecoration();
            mPostListView.addItemDecoration(itemDecoration);

            ImageButton refresh = (ImageButton)mRootLayout.findViewById(R.id.refresh_button_id);
            RelativeLayout.LayoutParams refreshParams = (RelativeLayout.LayoutParams)refresh.getLayoutParams();
            refreshParams.width = REFRESH_BUTTON_WIDTH;
            refreshParams.height = REFRESH_BUTTON_HEIGHT;
            refreshParams.topMargin = REFRESH_BUTTON_TOP_MARGIN;
            refresh.setLayoutParams(refreshParams);
            // Refresh asks the owning dialog for the plan data again; see onRefresh.
            refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRefresh();
                }
            });

            mVipView = (ImageView)mRootLayout.findViewById(R.id.vip_pay_image_id);
            RelativeLayout.LayoutParams vipParams = (RelativeLayout.LayoutParams)mVipView.getLayoutParams();
            vipParams.width = VIP_IMAGE_WIDTH;
            vipParams.height = VIP_IMAGE_HEIGHT;

            vipParams.topMargin = REFRESH_BUTTON_TOP_MARGIN;
            mVipView.setLayoutParams(vipParams);
            mVipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(3);
                }
            });

            TextView service = (TextView)mRootLayout.findViewById(R.id.pay_service_id);
            RelativeLayout.LayoutParams serviceParams = (RelativeLayout.LayoutParams)service.getLayoutParams();
            serviceParams.bottomMargin = VOD_PAY_RIGHT_MARGIN;
            service.setLayoutParams(serviceParams);
            service.setPadding(0, 0, 0, 0);
            service.setTextSize(TypedValue.COMPLEX_UNIT_PX, SERVICE_TEXT_SIZE);
        }
    }

    /**
     * Glide loads the image from url into the VIP view. mVipView is only assigned in
     * updateLayoutParams, so calling this first throws a NullPointerException.
     */
    public void setVipImage(String url) {
        Glide.with(mVipView.getContext()).load(url).into(mVipView);
    }

    /**
     * Shows or hides the pay button and the notice together. GONE, unlike INVISIBLE, lets the
     * layout reclaim their space. Both fields are assigned in updateLayoutParams, which must have
     * run first.
     */
    public void setButtonVisible(boolean visible) {
        mVodPayBtn.setVisibility(visible? View.VISIBLE: View.GONE);
        mNotify.setVisibility(visible? View.VISIBLE: View.GONE);
    }

    /**
     * A null info changes nothing. Every view is null-checked here, so before updateLayoutParams
     * has run the call leaves the screen unchanged.
     */
    public void setPayVideoInfo(SerialsPayPlanItemInfoJsonBean info) {
        if (info != null) {
            String name = info.getPayPlanName();
            String price = info.getPrice();
            int months = info.getMonths();

            List<SerialsPayPlanVideoInfoJsonBean> list = info.getVideoList();
            // A null or empty name leaves the previous title in place instead of blanking it.
            if (mSerialsTitle != null && !TextUtils.isEmpty(name)) {
                mSerialsTitle.setText(name);
            }
            if (mSerialsPrice != null && mSerialsMonth != null) {
                // Months and price are formatted through string resources, so a 3-month plan fills
                // 3 into stringPayPlanMonths. The month text is only set when the result is
                // non-empty, while the price text is set whenever both views exist.
                String months_str = getContext().getResources().getString(R.string.stringPayPlanMonths, months);
                if (!TextUtils.isEmpty(months_str)) {
                    mSerialsMonth.setText(months_str);
                }
                String payPlanInfo = getContext().getResources().getString(R.string.stringPayPlanPrice, price);
                mSerialsPrice.setText(payPlanInfo);
            }

            if (mPostListView != null) {
                // The first call creates the adapter with the video list and attaches it. Later
                // calls hand the new list to updateAdapter, so the RecyclerView keeps the same
                // adapter and decoration.
                if (mPostsListAdapter == null) {
                    mPostsListAdapter = new SerialsPayPostListAdapter(list);
                    mPostsListAdapter.setOnItemClickListener(new SerialsPayPostListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int itemId, Object item) {
                            // No action on post click.
                        }
                    });
                    mPostListView.setAdapter(mPostsListAdapter);
                } else {
                    mPostsListAdapter.updateAdapter(list);
                }
            }
        }
    }

    /**
     * Casts mDialog to SerialsPayDialog, so this view must be owned by that dialog type; any other
     * owner throws ClassCastException on refresh.
     */
    private void onRefresh() {
        ((SerialsPayDialog)mDialog).getPayVideoInfo();
    }
}
