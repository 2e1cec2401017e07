/*
 * Stand-in for ExoPlayer 2 (renderer): a plain FrameLayout keeping its resize mode and aspect ratio.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * A FrameLayout for the video, with a resize mode and an aspect ratio.
 */
public final class AspectRatioFrameLayout extends FrameLayout {

    /** Either the width or height is decreased to obtain the desired aspect ratio. */
    public static final int RESIZE_MODE_FIT = 0;
    /** The width is fixed and the height is increased or decreased. */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /** The height is fixed and the width is increased or decreased. */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;
    /** The specified aspect ratio is ignored. */
    public static final int RESIZE_MODE_FILL = 3;

    private int resizeMode = RESIZE_MODE_FIT;
    private float videoAspectRatio;

    public AspectRatioFrameLayout(Context context) {
        super(context);
    }

    /**
     * Unlike ExoPlayer, this stub's size ignores the ratio and resize mode.
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }
}
