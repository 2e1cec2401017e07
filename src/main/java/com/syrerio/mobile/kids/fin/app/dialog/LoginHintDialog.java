/*
 * Shows a login prompt dialog sized from the activity's screen size and orientation, with a "know"
 * button and a close button. Only the (Context, int) constructor builds and wires the view, and it
 * needs an Activity because of the casts in showDialog. When Globals.modebl is set, showing the
 * dialog plays the login sound and "know" just closes it. Otherwise "know" first sends a
 * Globals.LoginFt broadcast and then closes. Every dismissal stops the sound if it is still
 * playing.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LoginHintDialog extends Dialog implements android.view.View.OnClickListener {

    private Window        dialogWindow;                //得到窗口
    /**
     * Typed as Context but cast to Activity in showDialog, so it must be an Activity.
     */
    private Context       activity;
    private int           width                 = 0;                         // 窗口宽
    private int           height                = 0;                         // 窗口高
    private ImageButton   iv_know_bt, iv_close_bt;
    private ImageView     login_hint_bc_iv;
    private MediaPlayer   mp;

    /**
     * This constructor neither stores the context nor inflates the layout, so activity stays null
     * and no buttons get listeners.
     */
    public LoginHintDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public LoginHintDialog(Context context, int theme) {
        super(context, theme);
        this.activity = context;
        showDialog();
    }

    private void showDialog() {
        width = Utils.getWidth((Activity) activity);
        height = Utils.getHeight((Activity) activity);
        setContentView(R.layout.login_hint_dialog);
        this.setCanceledOnTouchOutside(false);
        dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int oriention = activity.getResources().getConfiguration().orientation;

        // Landscape sizes from the screen height: 80% of it, with width 1.26 times that. For
        // example, a height of 720 gives 576 high by 725 wide. Portrait uses 93% of the width with
        // height 0.723 of that, so a width of 1080 gives 1004 by 726. Any other orientation value
        // leaves the window attributes unchanged.
        if (oriention == Configuration.ORIENTATION_LANDSCAPE) {
            lp.height = (int) (height * 0.8);
            lp.width = (int) (height * 0.8 * 1.26);
        } else if (oriention == Configuration.ORIENTATION_PORTRAIT) {
            lp.width = (int) (width * 0.93);
            lp.height = (int) (width * 0.93 * 0.723);
        }
        dialogWindow.setAttributes(lp);
        initView();
    }

    @Override
    public void show() {
        // A new player is created and started on each show while Globals.modebl is set; dismiss
        // stops it later if it is still playing.
        if (Globals.modebl) {
            mp = MediaPlayer.create(activity, R.raw.login);
            mp.start();
        }
        super.show();
    }

    private void initView() {
        iv_know_bt = (ImageButton) findViewById(R.id.iv_know_bt);
        iv_close_bt = (ImageButton) findViewById(R.id.iv_close_bt);
        login_hint_bc_iv = (ImageView) findViewById(R.id.login_hint_bc_iv);
        login_hint_bc_iv.setBackgroundResource(R.drawable.login_hint_bc);
        iv_know_bt.setBackgroundResource(R.drawable.login_hint_know_bt);
        iv_close_bt.setBackgroundResource(R.drawable.login_hint_close_bt);

        iv_know_bt.setOnClickListener(this);
        iv_close_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        // In modebl mode this button only closes the dialog. Otherwise it broadcasts the switch
        // intent before closing.
        case R.id.iv_know_bt:
            if (Globals.modebl) {
                dismiss();
            } else {
                changedUserLogin();
                dismiss();
            }

            break;
        case R.id.iv_close_bt:
            dismiss();
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void dismiss() {
        // mp stays null unless show ran with Globals.modebl set, and the isPlaying check skips a
        // sound that has already finished.
        if (mp != null && mp.isPlaying()) {
            mp.stop();
        }
        super.dismiss();
    }

    // 切换用户
    private void changedUserLogin() {
        sendChangedBroadCast();
    }

    // 切换用户到登陆界面
    private void sendChangedBroadCast() {
        // Sent through the stored context, so it relies on the Activity passed to the themed
        // constructor.
        Intent it = new Intent(Globals.LoginFt);
        activity.sendBroadcast(it);
    }

}
