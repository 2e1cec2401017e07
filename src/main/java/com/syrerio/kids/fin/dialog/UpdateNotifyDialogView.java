/*
 * Lays out the update-notice dialog and fills it from an AppUpdateInfo. initView inflates
 * dialog_update_notify and getDialogLayoutParams fixes the window at 874 x 480 reference pixels.
 * updateLayoutParams then sizes the text block, the title, version, info and query texts and the
 * two buttons, and, when info is present, writes the version line and description. Confirm and
 * cancel map to the base view's onPositiveClick and onNegativeClick. Every dimension is multiplied
 * by Globals.gScale.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.kids.fin.xmlparser.bean.AppUpdateInfo;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;

/**
 * 更新提示对话框界面
 */
public class UpdateNotifyDialogView extends SyrerioBaseDialogView {
	private static final String TAG = "UpdateNotifyDialogView";

	private static final int DIALOG_WIDTH = (int) (874.0f * Globals.gScale);
	private static final int DIALOG_HEIGHT = (int) (480.0f * Globals.gScale);

	private static final int BUTTON_WIDTH = (int) (234.0f * Globals.gScale);
	private static final int BUTTON_HEIGHT = (int) (96.0f * Globals.gScale);
	/**
	 * The confirm button spans 298 to 532 and the cancel button spans 572 to 806 reference pixels,
	 * both 234 wide, so both end inside the 874-pixel width.
	 */
	private static final int CONFIRM_LEFT_MARGIN = (int) (298.0f * Globals.gScale);
	private static final int CANCEL_LEFT_MARGIN = (int) (572.0f * Globals.gScale);
	/**
	 * A top of 316 plus a height of 96 ends at 412, within the 480-pixel height.
	 */
	private static final int BUTTON_TOP_MARGIN = (int) (316.0f * Globals.gScale);
	
	private static final int TEXT_TOP_MARGIN = (int) (40.0f * Globals.gScale);
	private static final int TEXT_LEFT_MARGIN = (int) (321.0f * Globals.gScale);
	private static final int TEXT_WIDTH = (int) (428.0f * Globals.gScale);
	private static final int TEXT_HEIGHT = (int) (216.0f * Globals.gScale);
	
	private static final int TITLE_LEFT_MARGIN = (int) (321.0f * Globals.gScale);
	private static final int TITLE_TOP_MARGIN = (int) (321.0f * Globals.gScale);
	private static final int VERSION_TOP_MARGIN = (int) (22.0f * Globals.gScale);
	private static final int VERSION_LEFT_MARGIN = (int) (22.0f * Globals.gScale);
	private static final int INFO_LEFT_MARGIN = (int) (22.0f * Globals.gScale);
	private static final int INFO_MARGIN = (int) (18.0f * Globals.gScale);
	private static final int INFO_HEIGHT = (int) (74.0f * Globals.gScale);
	
	private static final float TITLE_TEXT_SIZE = 42.0f * Globals.gScale;
	private static final float VERSION_TEXT_SIZE = 28.0f * Globals.gScale;
	/**
	 * May be null; the text fields are then left as inflated.
	 */
	private AppUpdateInfo mInfo = null;
	
	
	public UpdateNotifyDialogView(Context context, SyrerioBaseDialog dialog, AppUpdateInfo info) {
		super(context, dialog);
		mInfo = info;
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

		// Nothing to lay out until initView has inflated the tree.
		if (mRootLayout == null) {
			return;
		}
		
		
		LinearLayout layout = (LinearLayout) mRootLayout.findViewById(R.id.text_layout_id);
		// The text block is a LinearLayout but takes RelativeLayout params because its parent is a
		// RelativeLayout; the version and info rows below take LinearLayout params because they
		// sit inside it.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
		layoutParams.topMargin = (int) TEXT_TOP_MARGIN;
		layoutParams.leftMargin = (int) TEXT_LEFT_MARGIN;
		layoutParams.width = (int) TEXT_WIDTH;
		layoutParams.height = (int) TEXT_HEIGHT;
		layout.setLayoutParams(layoutParams);
		
		TextView title = (TextView) mRootLayout.findViewById(R.id.title_id);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);
		
		TextView version = (TextView) mRootLayout.findViewById(R.id.version_id);
		LinearLayout.LayoutParams versionParams = (LinearLayout.LayoutParams) version.getLayoutParams();
		versionParams.leftMargin = (int) VERSION_LEFT_MARGIN;
		version.setLayoutParams(versionParams);
		version.setTextSize(TypedValue.COMPLEX_UNIT_PX, VERSION_TEXT_SIZE);
		
		TextView info = (TextView) mRootLayout.findViewById(R.id.info_id);
		// The same variable is reused, but it now refers to the info view's own params object.
		versionParams = (LinearLayout.LayoutParams) info.getLayoutParams();
		versionParams.leftMargin = INFO_LEFT_MARGIN;
		versionParams.rightMargin = INFO_MARGIN;
		// The info row gets a fixed height of 74 reference pixels with 22 on the left and 18 on
		// the right.
		versionParams.height = INFO_HEIGHT;
		info.setLayoutParams(versionParams);
		info.setTextSize(TypedValue.COMPLEX_UNIT_PX, VERSION_TEXT_SIZE);
		
		TextView query = (TextView) mRootLayout.findViewById(R.id.query_id);
		// The query line shares the version text size and keeps its layout position.
		query.setTextSize(TypedValue.COMPLEX_UNIT_PX, VERSION_TEXT_SIZE);
		
		Button confirm = (Button) mRootLayout.findViewById(R.id.confirm_id);
		layoutParams = (RelativeLayout.LayoutParams) confirm.getLayoutParams();
		layoutParams.width = (int) BUTTON_WIDTH;
		layoutParams.height = (int) BUTTON_HEIGHT;
		layoutParams.leftMargin = (int) CONFIRM_LEFT_MARGIN;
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
		
		// The text is written only after all sizing is done. The version string is built from the
		// stringUpdateNotifyVersion format with the version as its argument.
		if (mInfo != null) {
			version.setText(getContext().getResources().getString(R.string.stringUpdateNotifyVersion, 
					mInfo.getVersion()));
			info.setText(mInfo.getInfo());
		}

	}
	
	
	@Override
	public void onDestroy() {
		// Only delegates to the base cleanup.
		super.onDestroy();
	}

	@Override
	protected void initView(Context context) {
		super.initView(context);
        // Inflated without a parent after the base initialization, and read back in
        // updateLayoutParams.
        mRootLayout = View.inflate(context, R.layout.dialog_update_notify, null);
	}

}
