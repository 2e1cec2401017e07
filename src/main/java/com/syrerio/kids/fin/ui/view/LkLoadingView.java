/*
 * A full-screen popup that shows a centered animated image while something loads, shared through
 * one static instance. starLoading sizes it to the screen and shows it centered on the given
 * view's window; stopLoading stops the animation and dismisses it. dismiss clears the static
 * instance, so the next getInstance builds a new popup whose animation starts again.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.utils.AppUtils;

public class LkLoadingView extends PopupWindow  {

    private Context mContext;
    private ImageView mProgressView = null;
    /**
     * Base image size, multiplied by Globals.gScale when building the view: a scale of 1.5 gives
     * 147 by 148, because the cast drops the fraction of 148.5.
     */
    private static final int LOADING_IMAGE_WIDTH = 98;
    private static final int LOADING_IMAGE_HEIGHT = 99;

    private static volatile LkLoadingView instance;

    private LkLoadingView(Context context) {
        super(context);
        this.initProgressView(context);
    }

    /**
     * Builds the popup only when no instance exists, so the context of the first call after a
     * dismiss is the one kept.
     */
    public static LkLoadingView getInstance(Context context) {
        if (instance == null) {
            synchronized (LkLoadingView.class) {
                instance = new LkLoadingView(context);
            }
        }
        return instance;
    }

    /**
     * Every getInstance call here returns the same popup while it exists, so size, background and
     * show all apply to one window.
     */
    public static void starLoading(Context context,View v) {
        getInstance(context).setWidth(AppUtils.SCREEN_WIDTH);
        getInstance(context).setHeight(AppUtils.SCREEN_HEIGHT);
        //填充背景
        getInstance(context).setBackgroundDrawable(new BitmapDrawable());
        getInstance(context).showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    private void initProgressView(Context context) {
        // 设置整个loading页面的背景
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackground(new BitmapDrawable());
        setContentView(layout);

        // progress view
        mProgressView = new ImageView(context);
        int iwidth = (int) (LOADING_IMAGE_WIDTH * Globals.gScale);
        int iheight = (int) (LOADING_IMAGE_HEIGHT * Globals.gScale);

        mProgressView.setImageResource(R.drawable.animation_splash_loading_progress);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iwidth, iheight);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mProgressView.setLayoutParams(lp);
        // 将progress view 添加到 loading 页面的父view中
        layout.addView(mProgressView);
        // The cast needs the loading resource to be an AnimationDrawable; the animation runs from
        // construction, before the popup is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) mProgressView.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * Stops the frames before dismissing, and the dismiss also drops the shared instance.
     */
    public static void stopLoading(Context context) {
        AnimationDrawable animationDrawable = (AnimationDrawable) (getInstance(context).mProgressView.getDrawable());
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        getInstance(context).dismiss();
    }

    /**
     * Clearing the static reference here covers every way the popup closes, not only stopLoading.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if(instance != null) {
            instance = null;
        }
    }

}
