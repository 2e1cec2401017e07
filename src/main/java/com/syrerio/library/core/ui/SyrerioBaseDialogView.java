/*
 * Base for a dialog's view. It holds the dialog it belongs to, lets a subclass build its layout in
 * initView, and forwards positive, negative and item clicks to that dialog. The other public
 * methods are defaults for a subclass to override: no content view, default window layout params,
 * and key events left unhandled.
 */
package com.syrerio.library.core.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.syrerio.library.core.SyrerioBaseDialog;

public class SyrerioBaseDialogView {
    private final static String TAG = "SyrerioBaseDialogUI";

    protected View mRootLayout = null;
    protected SyrerioBaseDialog mDialog = null;

    public SyrerioBaseDialogView(Context context, SyrerioBaseDialog baseDialog) {
        // Set before initView so a subclass can already reach the dialog, and getContext, while
        // building. The subclass's own field initializers have not run yet at that point.
        mDialog = baseDialog;

        initView(context);
    }

    protected void initView(Context context) {
        // Customize your derived class at here.
    }

    protected void onPositiveClick(){
        if (mDialog != null) {
            mDialog.onPositiveClick();
        }
    }

    protected void onNegativeClick(){
        if (mDialog != null) {
            mDialog.onNegativeClick();
        }
    }

    protected void onItemClick(int position){
        if (mDialog != null) {
            mDialog.onItemClick(position);
        }
    }

    public void onDialogCanceled(){
        // hook function invoked by parent.
    }

    /**
     * Null unless a subclass's initView assigns mRootLayout.
     */
    public View getContentView() {
        return mRootLayout;
    }

    public WindowManager.LayoutParams getDialogLayoutParams() {
        // Customize your layout params at here.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        return lp;
    }

    public void onDestroy() {
        // Customize, remove handler if needed.
    }

    public void updateLayoutParams() {

    }

    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    protected Context getContext() {
        Context context = null;
        if (mDialog != null) {
            context = mDialog.getContext();
        }
        return context;
    }
}
