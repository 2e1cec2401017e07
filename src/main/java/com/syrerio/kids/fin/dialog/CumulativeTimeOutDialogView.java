/*
 * Builds the content of a timeout dialog that shows one confirm image in a window of fixed size.
 * initView inflates the layout and getDialogLayoutParams sets the window size. updateLayoutParams
 * then sizes and places the confirm image and sends its tap to onPositiveClick.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

public class CumulativeTimeOutDialogView extends SyrerioBaseDialogView {
    private static final String TAG = "CumulativeTimeOutDialogView";
    /**
     * Sizes are design-pixel values multiplied by Globals.gScale and truncated by the int cast, so
     * a scale of 0.5 turns 822.5 into 411. They are fixed when the class is initialized, so later
     * changes to Globals.gScale are not picked up.
     */
    private static final int DIALOG_WIDTH = (int) (822.5 * Globals.gScale);
    private static final int DIALOG_HEIGHT = (int) (578.75 * Globals.gScale);

    private static final int CONFIRM_BUTTON_WIDTH = (int) (306.25 * Globals.gScale);
    private static final int CONFIRM_BUTTON_HEIGHT = (int) (101.25 * Globals.gScale);
    private static final int CONFIRM_BUTTON_TOP_MARGIN = (int) (395.0 * Globals.gScale);
    private static final int CONFIRM_BUTTON_LEFT_MARGIN = (int) (366.25 * Globals.gScale);

    public CumulativeTimeOutDialogView(Context context, SyrerioBaseDialog dialog) {
        super(context, dialog);
    }

    @Override
    public WindowManager.LayoutParams getDialogLayoutParams() {
        // Keeps whatever the base class sets on the window parameters and replaces only the width
        // and height.
        WindowManager.LayoutParams lp = super.getDialogLayoutParams();
        lp.width = DIALOG_WIDTH;
        lp.height = DIALOG_HEIGHT;
        return lp;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // Nothing is placed until initView has set mRootLayout.
        if (mRootLayout != null) {
            // confirm button
            ImageView confirm = (ImageView) mRootLayout.findViewById(R.id.comfirm_id);
            // The cast assumes the confirm image has a RelativeLayout parent. A missing id or
            // another parent type makes these lines throw.
            RelativeLayout.LayoutParams confirmParams =(RelativeLayout.LayoutParams) confirm.getLayoutParams();
            confirmParams.width = CONFIRM_BUTTON_WIDTH;
            confirmParams.height = CONFIRM_BUTTON_HEIGHT;
            confirmParams.leftMargin = CONFIRM_BUTTON_LEFT_MARGIN;
            confirmParams.topMargin = CONFIRM_BUTTON_TOP_MARGIN;
            // setLayoutParams is what applies the edited params and schedules a new layout pass.
            confirm.setLayoutParams(confirmParams);

            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirm image is the dialog's only control and counts as the positive
                    // choice.
                    onPositiveClick();
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);

        // Inflated without a parent, so the tree's root is kept for updateLayoutParams to search.
        mRootLayout = View.inflate(context, R.layout.dialog_cumulative_timeout, null);
    }
}
