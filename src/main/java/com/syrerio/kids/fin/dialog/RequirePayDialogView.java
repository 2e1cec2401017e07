/*
 * Builds the content of a payment-prompt dialog and lays it out at sizes scaled by Globals.gScale.
 * initView inflates the layout into mRootLayout, and getDialogLayoutParams sizes the window.
 * updateLayoutParams then resizes and positions the child views, loads a remote image and wires
 * the click handlers. What the confirm button does is set later, when the owning
 * RequirePayDialog's banner query calls back and sets mClickToPay; until then a click is treated
 * as negative. updateLayoutParams does nothing while mRootLayout is null.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.PayFloatInfoJsonBean;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

/**
 * 封装的提示框
 *
 * @see SyrerioBaseDialogView
 * @see SyrerioBaseDialog
 */
public class RequirePayDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "RequirePayDialogView";

    // 默认的尺寸
    private static final int DEFAULT_BACKGROUND_WIDTH = (int) (987.0 * Globals.gScale);
    /**
     * Each size is a layout unit multiplied by Globals.gScale and cut to an int once, when the
     * class loads; e.g. with a gScale of 0.5 the background height is 694.5 * 0.5 = 347.25, stored
     * as 347 px.
     */
    private static final int DEFAULT_BACKGROUND_HEIGHT = (int) (694.5 * Globals.gScale);

    private static final int DEFAULT_IMAGE_WIDTH = (int) (921.0 * Globals.gScale);
    private static final int DEFAULT_IMAGE_HEIGHT = (int) (208.5 * Globals.gScale);

    private static final int DEFAULT_BUTTON_WIDTH = (int) (331.5 * Globals.gScale);
    private static final int DEFAULT_BUTTON_HEIGHT = (int) (109.5 * Globals.gScale);

    private static final int DEFAULT_CLOSE_WIDTH_HEIGHT = (int) (70.5 * Globals.gScale);

    // 默认边距
    private static final int DEFAULT_BACKGROUND_TOP_MARGIN = (int) (31.5 * Globals.gScale);
    /**
     * This margin and the body margins below are measured from the parent's top-left corner, so
     * the image and the button row are placed by absolute offsets, not by the layout's own rules.
     */
    private static final int DEFAULT_IMAGE_TOP_MARGIN = (int) (144.0 * Globals.gScale);
    private static final int DEFAULT_BODY_TOP_MARGIN = (int) (415.5 * Globals.gScale);

    private static final int DEFAULT_BODY_LEFT_MARGIN = (int) (277.5 * Globals.gScale);
    private static final int DEFAULT_TEXT_LEFT_MARGIN = (int) (30.0 * Globals.gScale);

    // 默认文字大小
    private static final float DEFAULT_TEXT_SIZE = 24.0f;

    // 服务器图片
    private static final String PAYMENTS_IMAGE_URL = "http://res1.kids-media.example/kids/textlink/require_payment_one_month.png";

    private static final float DEFAULT_SCREEN_WIDTH = 720.0f;

    /**
     * The window is 36 units wider and 31.5 units taller than the background (1023 - 987, 726 -
     * 694.5); the background's top margin of 31.5 uses up all of the extra height.
     */
    private static final int DIALOG_WIDTH = (int) (1023.0 * Globals.gScale); // 对话框宽度

    private static final int DIALOG_HEIGHT = (int) (726.0 * Globals.gScale); // 对话框高度

    /**
     * Shared by every instance; shown in the confirm button while the banner image from the server
     * is still loading.
     */
    static RequestOptions mOptionsPlaceholder = new RequestOptions().placeholder
            (R.drawable.dialog_confirm_button);

    /**
     * Stays false, so clicks count as negative, until a banner response arrives with active equal
     * to "2".
     */
    private boolean mClickToPay = false;
    /**
     * Kept as a field so the banner callback, which may run after updateLayoutParams returns, can
     * load its image into the same view.
     */
    private ImageView mButton = null;

    public RequirePayDialogView(Context context, SyrerioBaseDialog dialog) {
        super(context, dialog);
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        // Only width and height are overridden; every other window setting comes from the base
        // class.
        WindowManager.LayoutParams layoutParams = super.getDialogLayoutParams();

        // 设置对话框窗口尺寸
        layoutParams.width = DIALOG_WIDTH;
        layoutParams.height = DIALOG_HEIGHT;

        return layoutParams;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();

        if (mRootLayout != null) {
            RelativeLayout container = mRootLayout.findViewById(R.id.container_id);
            // The cast requires the container's parent to be a RelativeLayout; a different layout
            // file would throw ClassCastException here.
            RelativeLayout.LayoutParams containerLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            containerLayoutParams.width = DEFAULT_BACKGROUND_WIDTH;
            containerLayoutParams.height = DEFAULT_BACKGROUND_HEIGHT;
            containerLayoutParams.topMargin = DEFAULT_BACKGROUND_TOP_MARGIN;
            container.setLayoutParams(containerLayoutParams);

            ImageView info = mRootLayout.findViewById(R.id.info_id);
            RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) info.getLayoutParams();
            infoLayoutParams.width = DEFAULT_IMAGE_WIDTH;
            infoLayoutParams.height = DEFAULT_IMAGE_HEIGHT;
            infoLayoutParams.topMargin = DEFAULT_IMAGE_TOP_MARGIN;
            info.setLayoutParams(infoLayoutParams);
            // Glide loads this image asynchronously with no placeholder, so the view stays empty
            // until the download finishes or if it fails.
            Glide.with(info.getContext()).load(PAYMENTS_IMAGE_URL).into(info);

            LinearLayout body = mRootLayout.findViewById(R.id.body_id);
            RelativeLayout.LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) body.getLayoutParams();
            bodyLayoutParams.leftMargin = DEFAULT_BODY_LEFT_MARGIN;
            bodyLayoutParams.topMargin = DEFAULT_BODY_TOP_MARGIN;
            body.setLayoutParams(bodyLayoutParams);

            mButton = mRootLayout.findViewById(R.id.confirm_id);
            // The button's parent must be a LinearLayout for this cast, unlike the RelativeLayout
            // children above.
            LinearLayout.LayoutParams buttonLayoutParams = (LinearLayout.LayoutParams)
                    mButton.getLayoutParams();
            buttonLayoutParams.width = DEFAULT_BUTTON_WIDTH;
            buttonLayoutParams.height = DEFAULT_BUTTON_HEIGHT;
            mButton.setLayoutParams(buttonLayoutParams);
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the flag when the click happens, so whichever banner response arrived
                    // last decides between item event 2 and a negative click.
                    if (mClickToPay) {
                        RequirePayDialogView.this.onItemClick(2);
                    } else {
                        RequirePayDialogView.this.onNegativeClick();
                    }

                }
            });

            ((RequirePayDialog) mDialog).queryPayBannerInfo(new RequirePayDialog
                    .OnPayBannerInfoListener() {
                @Override
                public void onPayBanner(PayFloatInfoJsonBean jsonBean) {
                    // A null bean leaves the flag false and keeps the layout's button image. The
                    // comparison ignores case, so "2" matches, and any other value turns clicks
                    // into negative clicks.
                    if (jsonBean != null) {
                        mClickToPay = jsonBean.getActive().equalsIgnoreCase("2");
                        Glide.with(mButton.getContext()).load(jsonBean.getImg()).apply
                                (mOptionsPlaceholder).into(mButton);
                    }
                }
            });

            TextView view = mRootLayout.findViewById(R.id.more_id);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                   // The "more" text always reports item event 3, whatever the banner state.
                   RequirePayDialogView.this.onItemClick(3);
                }
            });
            LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            viewLayoutParams.leftMargin = DEFAULT_TEXT_LEFT_MARGIN;
            view.setLayoutParams(viewLayoutParams);
            // Unlike the other dimensions, the text size is given in raw pixels and is not
            // multiplied by gScale.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TEXT_SIZE);

            ImageView close = mRootLayout.findViewById(R.id.iv_require_payment_close_id);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The close icon always dismisses as negative, even when the confirm button
                    // would lead to payment.
                    RequirePayDialogView.this.onNegativeClick();
                }
            });
            RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) close
                    .getLayoutParams();
            // The close icon is made square, with one scaled value for both sides.
            closeLayoutParams.height = closeLayoutParams.width = DEFAULT_CLOSE_WIDTH_HEIGHT;
            close.setLayoutParams(closeLayoutParams);
        }
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // Inflated with no parent, so the root view's own layout params come from whoever attaches
        // it.
        mRootLayout = View.inflate(context, R.layout.dialog_require_pay, null);
    }
}
