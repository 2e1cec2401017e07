/*
 * Lays out the update-confirmation dialog. initView inflates dialog_update_confirm and
 * getDialogLayoutParams fixes the window at 900 x 500 reference pixels. updateLayoutParams then
 * places the text block, the title, the requirement line and two buttons, all scaled by
 * Globals.gScale. The confirm button calls the base view's onPositiveClick and the cancel button
 * calls onNegativeClick. No text content is set in this class; only sizes and positions change.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

/**
 * 更新确认对话框界面
 */
public class UpdateConfirmDialogView extends SyrerioBaseDialogView {
	private static final String TAG = "UpdateConfirmDialogView";

	private static final int DIALOG_WIDTH = (int) (900.0f * Globals.gScale);
	private static final int DIALOG_HEIGHT = (int) (500.0f * Globals.gScale);

	private static final int BUTTON_WIDTH = (int) (260.0f * Globals.gScale);
	private static final int BUTTON_HEIGHT = (int) (107.0f * Globals.gScale);
	private static final int BUTTON_PADDING = (int) (130.0f * Globals.gScale);
	private static final int BUTTON_BOTTOM_MARGIN = (int) (28.0f * Globals.gScale);
	/**
	 * The confirm button spans 298 to 558 and the cancel button spans 572 to 832 reference pixels,
	 * both 260 wide, leaving a 14-pixel gap and ending inside the 900-pixel width.
	 */
	private static final int CONFIRM_LEFT_MARGIN = (int) (298.0f * Globals.gScale);
	private static final int CANCEL_LEFT_MARGIN = (int) (572.0f * Globals.gScale);
	/**
	 * A top of 316 plus a button height of 107 ends at 423, which is within the 500-pixel dialog
	 * height.
	 */
	private static final int BUTTON_TOP_MARGIN = (int) (316.0f * Globals.gScale);
	
	private static final int TEXT_TOP_MARGIN = (int) (40.0f * Globals.gScale);
	private static final int TEXT_LEFT_MARGIN = (int) (321.0f * Globals.gScale);
	private static final int TEXT_WIDTH = (int) (428.0f * Globals.gScale);
	private static final int TEXT_HEIGHT = (int) (216.0f * Globals.gScale);
	
	private static final int TITLE_TOP_MARGIN = (int) (52.0f * Globals.gScale);
	private static final int TITLE_LEFT_MARGIN = (int) (58.0f * Globals.gScale);
	private static final int REQUIRE_TOP_MARGIN = (int) (8.0f * Globals.gScale);
	private static final int REQUIRE_LEFT_MARGIN = (int) (86.0f * Globals.gScale);
	/**
	 * Already in pixels; it is applied with COMPLEX_UNIT_PX so that no density scaling is added on
	 * top.
	 */
	private static final float TITLE_TEXT_SIZE = 42.0f * Globals.gScale;
	
	
	public UpdateConfirmDialogView(Context context, SyrerioBaseDialog dialog) {
		super(context, dialog);
	}


	@Override
	public WindowManager.LayoutParams getDialogLayoutParams() {
        WindowManager.LayoutParams layoutParams = super.getDialogLayoutParams();
        
        layoutParams.width = DIALOG_WIDTH;
        layoutParams.height = DIALOG_HEIGHT;
        
        return layoutParams;
        
	}
	
	
	@Override
	public void updateLayoutParams() {
		super.updateLayoutParams();

		// The layout is inflated in initView; before that there are no views to size.
		if (mRootLayout == null) {
			return;
		}
		
		
		// These casts assume the text block is a RelativeLayout placed inside a RelativeLayout;
		// any other layout type throws ClassCastException here.
		RelativeLayout layout = (RelativeLayout) mRootLayout.findViewById(R.id.text_layout_id);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.topMargin = (int) TEXT_TOP_MARGIN;
		layoutParams.leftMargin = (int) TEXT_LEFT_MARGIN;
		layoutParams.width = (int) TEXT_WIDTH;
		layoutParams.height = (int) TEXT_HEIGHT;
		layout.setLayoutParams(layoutParams);
		
		TextView title = (TextView) mRootLayout.findViewById(R.id.title_id);
		// One LayoutParams variable is reused, but each assignment fetches that view's own params
		// object.
		layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		layoutParams.topMargin = (int) TITLE_TOP_MARGIN;
		layoutParams.leftMargin = (int) TITLE_LEFT_MARGIN;
		title.setLayoutParams(layoutParams);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
		
		TextView require = (TextView) mRootLayout.findViewById(R.id.require_id);
		layoutParams = (RelativeLayout.LayoutParams) require.getLayoutParams();
		layoutParams.topMargin = (int) REQUIRE_TOP_MARGIN;
		layoutParams.leftMargin = (int) REQUIRE_LEFT_MARGIN;
		require.setLayoutParams(layoutParams);
		// The requirement line uses the same size as the title.
		require.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
		

		Button confirm = (Button) mRootLayout.findViewById(R.id.confirm_id);
		layoutParams = (RelativeLayout.LayoutParams) confirm.getLayoutParams();
		layoutParams.width = (int) BUTTON_WIDTH;
		layoutParams.height = (int) BUTTON_HEIGHT;
		layoutParams.leftMargin = (int) CONFIRM_LEFT_MARGIN;
		// Both buttons share the same top margin, so they sit on one row and differ only in left
		// margin.
		layoutParams.topMargin = BUTTON_TOP_MARGIN;
		confirm.setLayoutParams(layoutParams);
		confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onPositiveClick();
			}
		});
		
		Button cancel = (Button) mRootLayout.findViewById(R.id.cancel_id);
		layoutParams = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
		layoutParams.width = (int) BUTTON_WIDTH;
		layoutParams.height = (int) BUTTON_HEIGHT;
		layoutParams.leftMargin = (int) CANCEL_LEFT_MARGIN;
		layoutParams.topMargin = BUTTON_TOP_MARGIN;
		cancel.setLayoutParams(layoutParams);
		cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onNegativeClick();
			}
		});

	}
	
	
	@Override
	public void onDestroy() {
		// Only delegates; this view holds no resources of its own to release.
		super.onDestroy();
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
        // Replaces mRootLayout after the base initialization; updateLayoutParams reads views from
        // this tree.
        mRootLayout = View.inflate(context, R.layout.dialog_update_confirm, null);
	}

}
