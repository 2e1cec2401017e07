/*
 * Shows a time-up image dialog scaled from a 1012 by 763 design size by the ratio Globals.WIDTH /
 * Globals.gResOriWidth. The window and its background image get the same size, and the dialog
 * closes on the back key or an outside touch.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;

public class PlayerTimeUpDialog extends Dialog
{

    private static final int DEFAULT_DIALOG_HEIGHT = 763; // 质感背景的原始尺寸
    private static final int DEFAULT_DIALOG_WIDTH  = 1012;
    private static final String TAG = "PlayerTimeUpDialog";

    public PlayerTimeUpDialog(Context context) {
        super(context, R.style.dialog);
        initDialog();
    }

    private void initDialog() {
        Window window = getWindow();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout parentLayout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_player_timeup, null);

        // Example: with Globals.WIDTH at 1080 and gResOriWidth at 1920, width = 1080*1012/1920 =
        // 569 and height = 1080*763/1920 = 429, both truncated.
        int width = (int) (Globals.WIDTH * DEFAULT_DIALOG_WIDTH / Globals.gResOriWidth);
        int height = (int) (Globals.WIDTH * DEFAULT_DIALOG_HEIGHT / Globals.gResOriWidth);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.width = width;
        wl.height = height;
        window.setContentView(parentLayout, wl);

        // 界面尺寸
        ImageView backImage = (ImageView) parentLayout.findViewById(R.id.iv_player_timeup_id);
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) backImage.getLayoutParams();
        // Matching the image to the window lets the background fill the whole dialog.
        rl.width = width;
        rl.height = height;
        backImage.setLayoutParams(rl);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
    
}
