/*
 * Lays out and fills the content view of the download progress dialog. initView inflates the
 * layout into mRootLayout, and updateLayoutParams then finds the child views, sizes them from the
 * scaled constants and keeps the progress bar and the two value texts in fields. updateProgress
 * writes each Progress snapshot into those fields, so it has no effect until updateLayoutParams
 * has run. onDestroy clears the fields again, after which updates are ignored.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;
import com.syrerio.library.core.ui.widget.CircleProgressBar;
import com.syrerio.library.utils.LogUtils;
import com.syrerio.library.utils.StringUtils;
import com.lzy.okgo.model.Progress;

/**
 * 自定义的应用下载进度的详情界面.
 */
public class UpdateProgressDialogView extends SyrerioBaseDialogView {
    private static final String TAG = UpdateProgressDialogView.class.getSimpleName();
    /**
     * All sizes are pixels scaled by Globals.gScale when the class is first loaded, so gScale must
     * already be set by then; with gScale 1.5 the dialog is 1350 by 750 px.
     */
    private static final int DIALOG_WIDTH = (int) (900 * Globals.gScale);
    private static final int DIALOG_HEIGHT = (int) (500 * Globals.gScale);
    private static final int TITLE_TOP_MARGIN = (int) (34 * Globals.gScale);
    private static final int SIZE_TOP_MARGIN = (int) (8 * Globals.gScale);
    private static final int SPEED_TOP_MARGIN = (int) (8 * Globals.gScale);
    private static final int INFO_LEFT_MARGIN = (int) (8 * Globals.gScale);
    private static final int PROGRESS_WIDTH_HEIGHT = (int) (300 * Globals.gScale);
    private static final int PROGRESS_STROKE_WIDTH = (int) (18 * Globals.gScale);
    /**
     * The radius is a float and is set on the bar separately from its 300-unit square bounds.
     */
    private static final float PROGRESS_RADIUS = 132 * Globals.gScale;

    private static final float TITLE_TEXT_SIZE = 52 * Globals.gScale;
    private static final float INFO_TEXT_SIZE = 28 * Globals.gScale;    

    private CircleProgressBar mCircleProgressBar = null;
    private TextView mSpeedText = null;
    private TextView mSizeText = null;

    public UpdateProgressDialogView(Context context, SyrerioBaseDialog dialog) {
        super(context, dialog);
    }

    @Override
    public android.view.WindowManager.LayoutParams getDialogLayoutParams() {
        WindowManager.LayoutParams layoutParams = super.getDialogLayoutParams();
        layoutParams.width = DIALOG_WIDTH;
        layoutParams.height = DIALOG_HEIGHT;
        return layoutParams;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the cached views makes any later updateProgress a no-op instead of touching
        // destroyed views.
        mSpeedText = null;
        mSizeText = null;
        mCircleProgressBar = null;
    }

    @Override
    public void updateLayoutParams() {
        super.updateLayoutParams();
        // Nothing is sized or cached if initView has not inflated the layout yet.
        if(mRootLayout != null) {
            TextView titleText = (TextView)mRootLayout.findViewById(R.id.title_id);            
            // The casts to RelativeLayout.LayoutParams and LinearLayout.LayoutParams require the
            // title, progress bar and row layouts to sit in a RelativeLayout and the value texts
            // in a LinearLayout in dialog_update_progress.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)titleText.getLayoutParams();
            layoutParams.topMargin = TITLE_TOP_MARGIN;
            titleText.setLayoutParams(layoutParams);
            // COMPLEX_UNIT_PX makes the scaled size apply as raw pixels, so it is not scaled a
            // second time by screen density.
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, TITLE_TEXT_SIZE);

            // The bar and the two value texts are kept in fields because updateProgress writes to
            // them on every progress callback.
            mCircleProgressBar = (CircleProgressBar)mRootLayout.findViewById(R.id.progress_id);
            layoutParams = (RelativeLayout.LayoutParams)mCircleProgressBar.getLayoutParams();
            layoutParams.height = layoutParams.width = PROGRESS_WIDTH_HEIGHT;
            mCircleProgressBar.setLayoutParams(layoutParams);
            mCircleProgressBar.setRadius(PROGRESS_RADIUS);
            mCircleProgressBar.setStrokeWidth(PROGRESS_STROKE_WIDTH);

            LinearLayout normalLayout = (LinearLayout)mRootLayout.findViewById(R.id.size_layout_id);
            layoutParams = (RelativeLayout.LayoutParams)normalLayout.getLayoutParams();
            layoutParams.topMargin = SIZE_TOP_MARGIN;
            normalLayout.setLayoutParams(layoutParams);
            TextView itemLabel = (TextView)mRootLayout.findViewById(R.id.size_label_id);
            itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);
            mSizeText = (TextView)mRootLayout.findViewById(R.id.size_id);
            // The left margin separates the value text from its label in the same row.
            LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams)mSizeText.getLayoutParams();
            linearLayoutParams.leftMargin = INFO_LEFT_MARGIN;
            mSizeText.setLayoutParams(linearLayoutParams);
            mSizeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);

            normalLayout = (LinearLayout)mRootLayout.findViewById(R.id.speed_layout_id);
            layoutParams = (RelativeLayout.LayoutParams)normalLayout.getLayoutParams();
            layoutParams.topMargin = SPEED_TOP_MARGIN;
            normalLayout.setLayoutParams(layoutParams);
            itemLabel = (TextView)mRootLayout.findViewById(R.id.speed_label_id);
            itemLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);
            mSpeedText = (TextView)mRootLayout.findViewById(R.id.speed_id);
            linearLayoutParams = (LinearLayout.LayoutParams)mSpeedText.getLayoutParams();
            linearLayoutParams.leftMargin = INFO_LEFT_MARGIN;
            mSpeedText.setLayoutParams(linearLayoutParams);
            mSpeedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, INFO_TEXT_SIZE);
        }
    }

    /**
     * A null snapshot is ignored, and each view is checked on its own so a partly initialised
     * layout still gets what it can show.
     */
    public void updateProgress(Progress progress) {
        if(progress != null) {
            // update percentage
            if(mCircleProgressBar != null) {
                mCircleProgressBar.setProgress(getPercentage(progress));
            }
            // update speed
            if(mSpeedText != null) {
                mSpeedText.setText(StringUtils.getByteFormatString(progress.speed, "Byte/s"));
            }
            if(mSizeText != null) {
                // The size row shows the total download size, not the bytes received so far.
                mSizeText.setText(StringUtils.getByteFormatString(progress.totalSize, "Byte"));
            }
        }
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        // The view is inflated with no parent; the dialog base attaches it and applies
        // getDialogLayoutParams.
        mRootLayout = View.inflate(context, R.layout.dialog_update_progress, null);
    }

    private int getPercentage(Progress progress) {
        int percentage = 0;
        if((progress != null) && (progress.totalSize > 0)) {
            // Multiplying before dividing keeps precision in long arithmetic: 2,500,000 of
            // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25, and 999 of 1000 truncates to
            // 99. An unknown or zero total skips this and returns 0, which avoids dividing by
            // zero.
            percentage = (int)(progress.currentSize * 100 / progress.totalSize);
            LogUtils.d("getPercentage: percentage=" + percentage + ", current=" + progress.currentSize
              + ", total=" + progress.totalSize);
        }
        return percentage;
    }
}
