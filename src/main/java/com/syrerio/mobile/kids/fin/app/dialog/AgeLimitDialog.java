/*
 * Builds a dialog whose window, content container and close button are all scaled by Globals.WIDTH
 * against a 720-pixel reference width, so it keeps the same proportions on any screen width. The
 * constructor inflates and sizes everything up front. The only interaction is the close image,
 * whose click listener dismisses the dialog. The back key cancels it, while touches outside the
 * window are ignored.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class AgeLimitDialog extends Dialog
{

    /**
     * Design sizes in pixels for a 720-pixel-wide screen; each is multiplied by Globals.WIDTH /
     * 720 when the layout is sized.
     */
    private static final int      DEFAULT_BUTTON_HEIGHT = 56;
    private static final int      DEFAULT_BUTTON_WIDTH  = 150;
    private static final int      DEFAULT_HEIGHT        = 443;
    private static final int      DEFAULT_WIDTH         = 693;

    /**
     * Kept as a float so each scale expression divides in floating point before the cast to int
     * truncates it.
     */
    private static final float    DEFAULT_SCREEN_WIDTH  = 720;

    /**
     * Only the close image is wired to this listener, and any other id passes through with no
     * effect. The NBS enter and exit calls bracket the handler for the event-tracing agent.
     */
    private View.OnClickListener  mOnClickListener      = new View.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(View v) {
                                                                NBSEventTraceEngine
                                                                        .onClickEventEnter(v, this);
                                                                if (v.getId() == R.id.iv_age_limit_close_id)
                                                                {
                                                                    dismiss();
                                                                }
                                                                NBSEventTraceEngine
                                                                        .onClickEventExit();
                                                            }
                                                        };

    public AgeLimitDialog(Context context) {
        super(context, R.style.dialog);
        initDialog();
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initDialog() {
        Window window = getWindow();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout parentLayout = (RelativeLayout) inflater.inflate(
                R.layout.dialog_age_limit, null);

        // Example: with Globals.WIDTH at 1080, width = 1080*693/720 = 1039 and height =
        // 1080*443/720 = 664, both truncated.
        int width = (int) (Globals.WIDTH * DEFAULT_WIDTH / DEFAULT_SCREEN_WIDTH);
        int height = (int) (Globals.WIDTH * DEFAULT_HEIGHT / DEFAULT_SCREEN_WIDTH);

        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.width = width;
        wl.height = height;
        // Passing layout params with setContentView sizes the window itself; the container below
        // gets the same size so the inflated content fills the window.
        window.setContentView(parentLayout, wl);

        RelativeLayout.LayoutParams rl;

        // 容器尺寸
        RelativeLayout container = (RelativeLayout) parentLayout
                .findViewById(R.id.rl_age_limit_container_id);
        // The cast holds only while the container's parent in dialog_age_limit is a
        // RelativeLayout.
        rl = (RelativeLayout.LayoutParams) container.getLayoutParams();
        rl.width = width;
        rl.height = height;
        container.setLayoutParams(rl);

        // 关闭按钮
        ImageView closeView = (ImageView) parentLayout.findViewById(R.id.iv_age_limit_close_id);
        closeView.setOnClickListener(mOnClickListener);
        rl = (RelativeLayout.LayoutParams) closeView.getLayoutParams();
        // At a width of 1080 the close button becomes 225 by 84 pixels.
        rl.width = (int) (Globals.WIDTH * DEFAULT_BUTTON_WIDTH / DEFAULT_SCREEN_WIDTH);
        rl.height = (int) (Globals.WIDTH * DEFAULT_BUTTON_HEIGHT / DEFAULT_SCREEN_WIDTH);
        closeView.setLayoutParams(rl);
    }
}
