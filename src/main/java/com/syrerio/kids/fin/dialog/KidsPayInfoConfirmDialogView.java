/*
 * Lays out a payment-confirmation card with an order number, a plan description, a close icon and
 * a pay button. initView inflates the layout and getDialogLayoutParams fixes the window size.
 * updateLayoutParams then scales each child and fills the two info fields from the order data. It
 * also wires the close icon to onNegativeClick and the pay button to onPositiveClick. Every size
 * is a design value multiplied by Globals.gScale.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.jsonbean.QueryPayPlanInfoJsonData;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

public class KidsPayInfoConfirmDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "KidsPayInfoConfirmDialogView";
    /**
     * Integer sizes are truncated by the cast: at a scale of 0.75, 46 gives 34.5 and becomes 34.
     * All values are taken once, at class initialization, from whatever Globals.gScale holds then.
     */
    private static final int DIALOG_WIDTH = (int) (928 * Globals.gScale);
    private static final int DIALOG_HEIGHT = (int) (1014 * Globals.gScale);

    private static final int CONTAINER_WIDTH = (int) (884 * Globals.gScale);  
    private static final int CONTAINER_HEIGHT = (int) (922 * Globals.gScale);
    private static final int CONTAINER_TOP_MARGIN = (int) (46 * Globals.gScale);

    private static final int CLOSE_WIDTH = (int) (88 * Globals.gScale);
    private static final int CLOSE_HEIGHT = (int) (92 * Globals.gScale);  
    private static final int TITLE_HEIGHT = (int) (148 * Globals.gScale);
    
    private static final int ORDER_NUM_TOP_MARGIN = (int) (58 * Globals.gScale);
    private static final int TEXT_VERTICAL_SPACING = (int) (38 * Globals.gScale);
    private static final int ORDER_TYPE_TOP_MARGIN = (int) (46 * Globals.gScale);
    
    private static final int LABEL_LEFT_MARGIN = (int) (42 * Globals.gScale);
    private static final int CONTENT_LEFT_MARGIN = (int) (68 * Globals.gScale);
    
    private static final int BUTTON_WIDTH = (int) (276 * Globals.gScale);
    private static final int BUTTON_HEIGHT = (int) (122 * Globals.gScale);  
    private static final int BUTTON_BOTTOM_MARGIN = (int) (44 * Globals.gScale);
    
    /**
     * Text sizes stay floats, so fractional pixels survive: 61 at a scale of 1.5 is 91.5 px.
     */
    private static final float TITLE_TEXT_SIZE = 61 * Globals.gScale;

    private static final float LABEL_TEXT_SIZE = 42 * Globals.gScale;
    private static final float INFO_TEXT_SIZE = 36 * Globals.gScale;
    private static final float BUTTON_TEXT_SIZE = 54 * Globals.gScale;
    
    /**
     * Source for the order number and plan description. It may be null, and then both fields keep
     * the text from the layout file.
     */
    private QueryPayPlanInfoJsonData mOrderInfo = null;
    
    public KidsPayInfoConfirmDialogView(Context context, SyrerioBaseDialog dialog, QueryPayPlanInfoJsonData orderInfo) {
        super(context, dialog);
        mOrderInfo = orderInfo;
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        // Starts from the base parameters and replaces only the window size.
        WindowManager.LayoutParams lp = super.getDialogLayoutParams();
        lp.width = DIALOG_WIDTH;
        lp.height = DIALOG_HEIGHT;
        return lp;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();

        // Each lookup below assumes the inflated layout has that id with the cast type and a
        // RelativeLayout parent. Otherwise the cast fails or a null view throws.
        if (mRootLayout != null) {
            //container
            RelativeLayout container = (RelativeLayout) mRootLayout.findViewById(R.id.container_id);
            RelativeLayout.LayoutParams containerParams =(RelativeLayout.LayoutParams) container.getLayoutParams();
            containerParams.width = CONTAINER_WIDTH;
            containerParams.height = CONTAINER_HEIGHT;
            containerParams.topMargin = CONTAINER_TOP_MARGIN;
            // Each setLayoutParams call applies the edited params and schedules a new layout.
            container.setLayoutParams(containerParams);

            //close
            ImageView close = (ImageView) mRootLayout.findViewById(R.id.close_id);
            RelativeLayout.LayoutParams closeParams =(RelativeLayout.LayoutParams) close.getLayoutParams();
            closeParams.width = CLOSE_WIDTH;
            closeParams.height = CLOSE_HEIGHT;
            close.setLayoutParams(closeParams);
            
            close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The close icon counts as the negative choice.
					onNegativeClick();
				}
            	
            });

            //title
            TextView title = (TextView) mRootLayout.findViewById(R.id.title_id);
            RelativeLayout.LayoutParams titleParams =(RelativeLayout.LayoutParams) title.getLayoutParams();
            titleParams.height = TITLE_HEIGHT;
            title.setLayoutParams(titleParams);
            // COMPLEX_UNIT_PX makes the value raw pixels. The size, already scaled by
            // Globals.gScale, is then not scaled again by screen density or font settings.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);

            //order num label
            TextView orderNumLabel = (TextView) mRootLayout.findViewById(R.id.order_num_label_id);
            RelativeLayout.LayoutParams orderNumLabelParams =(RelativeLayout.LayoutParams) orderNumLabel.getLayoutParams();
            orderNumLabelParams.topMargin = ORDER_NUM_TOP_MARGIN;
            orderNumLabelParams.leftMargin = LABEL_LEFT_MARGIN;
            orderNumLabel.setLayoutParams(orderNumLabelParams);
            orderNumLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LABEL_TEXT_SIZE);

            //order num 
            TextView orderNum = (TextView) mRootLayout.findViewById(R.id.order_num_id);
            RelativeLayout.LayoutParams orderNumParams =(RelativeLayout.LayoutParams) orderNum.getLayoutParams();
            // Info lines use a left margin of 68 design pixels against 42 for their labels. Both
            // info lines share TEXT_VERTICAL_SPACING as their top margin.
            orderNumParams.topMargin = TEXT_VERTICAL_SPACING;
            orderNumParams.leftMargin = CONTENT_LEFT_MARGIN;
            orderNum.setLayoutParams(orderNumParams);
            orderNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);

            //order type label
            TextView orderTypeLabel = (TextView) mRootLayout.findViewById(R.id.order_type_label_id);
            RelativeLayout.LayoutParams orderTypeLabelParams =(RelativeLayout.LayoutParams) orderTypeLabel.getLayoutParams();
            // The second label gets a top margin of 46 design pixels, against 58 for the first.
            orderTypeLabelParams.topMargin = ORDER_TYPE_TOP_MARGIN;
            orderTypeLabelParams.leftMargin = LABEL_LEFT_MARGIN;
            orderTypeLabel.setLayoutParams(orderTypeLabelParams);
            orderTypeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, LABEL_TEXT_SIZE);
            
            //order type
            TextView orderType = (TextView) mRootLayout.findViewById(R.id.order_type_id);
            RelativeLayout.LayoutParams orderTypeParams =(RelativeLayout.LayoutParams) orderType.getLayoutParams();
            orderTypeParams.topMargin = TEXT_VERTICAL_SPACING;
            orderTypeParams.leftMargin = CONTENT_LEFT_MARGIN;
            orderType.setLayoutParams(orderTypeParams);
            orderType.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);
            
            //payment button
            Button payButton = (Button) mRootLayout.findViewById(R.id.pay_id);
            RelativeLayout.LayoutParams payButtonParams =(RelativeLayout.LayoutParams) payButton.getLayoutParams();
            payButtonParams.width = BUTTON_WIDTH;
            payButtonParams.height = BUTTON_HEIGHT;
            // Only the bottom margin is set for the button, so its horizontal placement comes from
            // the layout file.
            payButtonParams.bottomMargin = BUTTON_BOTTOM_MARGIN;
            payButton.setLayoutParams(payButtonParams);
            payButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, BUTTON_TEXT_SIZE);
            
            payButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Payment goes through the base class's positive-click path.
					onPositiveClick();
				}
            	
            });
            
            // Text is filled only when order data was supplied. A null result from either getter
            // shows as empty text, since TextView treats a null CharSequence as empty.
            if (mOrderInfo != null) {
            	orderNum.setText(mOrderInfo.getOrderId());
            	orderType.setText(mOrderInfo.getPlanDesc());
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // Inflated without a parent. updateLayoutParams skips all its work until this root is set.
        mRootLayout = View.inflate(context, R.layout.dialog_kids_pay_confirm, null);
    }
}
