/*
 * Stand-in for ExoPlayer 2 (renderer): a plain FrameLayout holding the player.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * A view for displaying the video of a {@link SimpleExoPlayer}.
 */
public final class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the player shown by this view, or null to show none.
     */
    public void setPlayer(SimpleExoPlayer player) {
        // Only stored, unlike ExoPlayer, which shows the player's video.
        this.player = player;
    }
}
