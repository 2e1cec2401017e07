/*
 * Wraps an AlertDialog built with the library's Dialog style, for subclasses that supply a
 * SyrerioBaseDialogView. initDialog builds the dialog and routes its cancel, dismiss and key
 * listeners back into this class; setContentView then shows it and installs the view's content.
 * The view receives onKeyEvent, onDialogCanceled, updateLayoutParams and onDestroy calls from
 * here. Positive, negative and item clicks each dismiss the dialog and then pass one int to the
 * OnDialogClickListener. Once the dialog is dismissed, mDialog is null, so initDialog must run
 * again to show it.
 */
package com.syrerio.library.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.R;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;
import com.syrerio.library.utils.LogUtils;

/**
 * 提供LekanBaseDialog通用功能，可以作为对话框的基类
 *
 */
public class SyrerioBaseDialog {

    public static final int         EVENT_TYPE_POSITIVE = 0;
    public static final int         EVENT_TYPE_NEGATIVE = 1;
    public static final int         EVENT_TYPE_OTHER = 2;

    public interface OnDialogClickListener {
        /*点击事件
         * @param which 点击类型：EVENT_TYPE_POSITIVE, EVENT_TYPE_NEGATIVE, EVENT_TYPE_OTHER
         */
        void onClick(int which);
    }

    protected OnDialogClickListener     mOnDialogClickListener = null;

    private Dialog                      mDialog = null;
    private String                      mTag = "";
    /**
     * Kept across dialogs, so a value set before initDialog applies to the next dialog built.
     */
    private boolean                     mCancelable = true;
    private boolean                     mIsFullScreen = false;
    private static final String         TAG = "SyrerioBaseDialog";

    protected SyrerioBaseDialogView       mDialogUi = null;

    //===================================
    // 构造函数

    public SyrerioBaseDialog() {
    }

    /**
     * Builds a dialog with no content view and shows nothing until setContentView is called. A
     * cancel here goes through onDialogCanceled, which tells the view and then reports a negative
     * click.
     */
    public SyrerioBaseDialog(Context context) {
        if (context != null) {
            mDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
            mDialog.setCancelable(mCancelable);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    onDialogCanceled();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    onDestroy();
                }
            });
            mDialog.setOnKeyListener(new Dialog.OnKeyListener(){
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                    return onKeyEvent(keyCode, event);
                }
            });
        }
    }

    //===================================

    public void onDestroy() {
        // Clearing the reference makes isShown return false and getContext return null from then
        // on.
        if (mDialog != null) {
            mDialog = null;
        }

        if (mDialogUi != null) {
            mDialogUi.onDestroy();
        }
    }

    //===================================
    // 接口函数

    public boolean isShown() {
        if (mDialog != null) {
            return mDialog.isShowing();
        }
        return false;
    }

    public void dismiss() {
        dismissDialog();
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        mOnDialogClickListener = onDialogClickListener;
    }

    //===================================
    // 内部函数

    protected void initDialog(Context context, SyrerioBaseDialogView dialogUi) {
        initDialog(context, dialogUi, false);
    }

    /**
     * Unlike the Context constructor, a cancel here is reported straight as a negative click,
     * without calling mDialogUi.onDialogCanceled.
     */
    protected void initDialog(Context context, SyrerioBaseDialogView dialogUi, boolean isFullScreen) {
        if (context != null) {
            mIsFullScreen = isFullScreen;

            mDialog = new AlertDialog.Builder(context, R.style.Dialog).create();
            mDialog.setCancelable(mCancelable);
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    onNegativeClick();
                }
            });
            mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    onDestroy();
                }
            });
            mDialog.setOnKeyListener(new Dialog.OnKeyListener(){
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
                    return onKeyEvent(keyCode, event);
                }
            });

            mDialogUi = dialogUi;
            if (mDialogUi != null) {
                // The content is set here, so initDialog also shows the dialog.
                setContentView(mDialogUi.getContentView(), mDialogUi.getDialogLayoutParams());
            }
        }
    }

    protected void setContentView(View view, WindowManager.LayoutParams layoutParams) {
        if (mDialog != null) {
            // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with editable views in
            // the custom content.
            this.mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            LogUtils.d("MAPLE-setContentView: mIsFullScreen=" + mIsFullScreen);
            // show lets the AlertDialog install its own layout first, so the content set on the
            // next line replaces it rather than being overwritten.
            mDialog.show();
            mDialog.getWindow().setContentView(view, layoutParams);

            if (mIsFullScreen) {
                // hide status bar
                this.mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Both the window flag and the decor view's system UI flags are set to hide the
                // status bar.
                this.mDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        }

        if (mDialogUi != null) {
            mDialogUi.updateLayoutParams();
        }
    }

    protected void dismissDialog() {
        // Does nothing when the dialog is not showing, so a repeated click or a call after
        // dismissal has no effect. A dialog that exists but is hidden keeps its reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    protected void setCancelable(boolean isCancelable) {
        mCancelable = isCancelable;
        if (mDialog != null) {
            mDialog.setCancelable(mCancelable);
        }
    }

    public void setTag(String tag) {
        mTag = tag;
    }

    public Context getContext() {
        return mDialog != null ? mDialog.getContext() : null;
    }

    protected boolean onKeyEvent(int keyCode, KeyEvent event) {
        if (mDialogUi != null) {
            mDialogUi.onKeyEvent(keyCode, event);
        }
        // Returning false leaves the key unconsumed, so the dialog's own handling, such as back
        // cancelling it, still runs.
        return false;
    }

    /**
     * Dismissing also fires the dismiss listener set when the dialog was built, which calls
     * onDestroy on the view.
     */
    public void onPositiveClick() {
        dismissDialog();
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onClick(EVENT_TYPE_POSITIVE);
        }
    }

    public void onNegativeClick() {
        dismissDialog();
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onClick(EVENT_TYPE_NEGATIVE);
        }
    }

    /**
     * which is passed through unchanged, so item indices share one int range with the EVENT_TYPE
     * constants.
     */
    public void onItemClick(int which) {
        dismissDialog();
        if (mOnDialogClickListener != null) {
            mOnDialogClickListener.onClick(which);
        }
    }

    protected void onDialogCanceled() {
        if (mDialogUi != null) {
            mDialogUi.onDialogCanceled();
        }
        // The view hears about the cancel before the listener gets EVENT_TYPE_NEGATIVE.
        onNegativeClick();
    }
}
