/*
 * A playback progress bar that shows the current position and total length as text on either side
 * of a seek bar. The layout is inflated once in the constructor and added as the only child.
 * setDuration sets the seek bar's maximum and the length text, and setCurrentPosition moves the
 * seek bar and updates the position text. setPlayerMode picks one of two thumb drawables, and seek
 * events go straight to a listener supplied by the caller.
 */
package com.syrerio.kids.fin.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.utils.StringUtils;

/**
 * 播放器时间栏
 * 
 * 
 */
public class KidsPlayerTimeBar extends RelativeLayout {

    @SuppressWarnings("unused")
    private static final String TAG = KidsPlayerTimeBar.class.getSimpleName();

    // 当前时间
    private TextView mCurrentTextView = null;
    // 片源时间
    private TextView mDurationTextView = null;
    // 时间栏
    private SeekBar mSeekBar = null;

    /**
     * Kept so setCurrentPosition can format positions according to the clip length; it stays 0
     * until setDuration is called.
     */
    private int mDuration = 0;
    // 是否是播放器模式
    private boolean mIsPlayerMode = false;

    /**
     * Computed once when the class is initialized, so it uses the value of Globals.gScale at that
     * moment; later changes to the scale do not affect it.
     */
    private static final int HORIZONTAL_MARGIN = (int) (14 * Globals.gScale);

    /**
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public KidsPlayerTimeBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * 
     * @param context
     * @param attrs
     * @param defStyle
     * @param defStyleRes
     */
    public KidsPlayerTimeBar(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        initView(context);
    }

    /**
     * 
     * @param context
     */
    public KidsPlayerTimeBar(Context context) {
        // Every public constructor ends in one of the two constructors that call initView, so the
        // child views exist from construction.
        this(context, null);
    }

    /**
     * 
     * @param context
     * @param attrs
     */
    public KidsPlayerTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 添加时间变化监听器
     * 
     * @param onSeekBarChangeListener
     */
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        if (mSeekBar != null)
            mSeekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    private void initView(Context context) {

        RelativeLayout timeView = (RelativeLayout) View.inflate(context, R.layout.layout_kids_player_time_bar, null);

        // 当前时间
        mCurrentTextView = (TextView) timeView.findViewById(R.id.current_id);
        // 片源时间
        mDurationTextView = (TextView) timeView.findViewById(R.id.duration_id);
        // 时间条
        mSeekBar = (SeekBar) timeView.findViewById(R.id.seek_id);
        // The cast requires the seek bar's parent in the inflated layout to be a RelativeLayout.
        LayoutParams params = (LayoutParams) mSeekBar.getLayoutParams();
        params.leftMargin = HORIZONTAL_MARGIN;
        params.rightMargin = HORIZONTAL_MARGIN;
        mSeekBar.setLayoutParams(params);
        // With a zero offset the thumb is not allowed to extend beyond the track.
        mSeekBar.setThumbOffset(0);

        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(timeView, layoutParams);
    }

    public void setDuration(int duration) {
        mDuration = duration;
        if (mSeekBar != null) {
            // Position and duration share units, since the duration becomes the seek bar maximum
            // and positions become its progress.
            mSeekBar.setMax(duration);
        }
        if (mDurationTextView != null) {
            String time = StringUtils.formatTime(duration);
            mDurationTextView.setText(time);
        }

    }

    public void setCurrentPosition(int position) {
        if (mSeekBar != null) {
            mSeekBar.setProgress(position);
        }

        if (mCurrentTextView != null) {
            // The flag depends on the duration, not the position, so every position of one clip
            // uses the same format. With a duration of 4,000,000 it is true even at position 0.
            String text = StringUtils.formatTime(position, mDuration >= 3600 * 1000);
            mCurrentTextView.setText(text);
        }
    }

    public void setPlayerMode(boolean isPlayerMode) {
        this.mIsPlayerMode = isPlayerMode;
        updateLayoutView();
    }

    /**
     * The two modes differ only in the thumb drawable. The offset is reset after each setThumb
     * because setThumb derives its own offset from the thumb width, and the padding is cleared
     * too.
     */
    private void updateLayoutView() {
        if (!mIsPlayerMode) {
            Drawable et = getResources().getDrawable(R.drawable.details_thumb_icon);
            mSeekBar.setThumb(et);
            mSeekBar.setThumbOffset(0);
            mSeekBar.setPadding(0, 0, 0, 0);
        } else {
            Drawable et = getResources().getDrawable(R.drawable.player_thumb_icon);
            mSeekBar.setThumb(et);
            mSeekBar.setThumbOffset(0);
            mSeekBar.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Rebuilds a progress drawable: layer lists are copied layer by layer, bitmaps are scaled by
     * Globals.gScale, and bitmap layers tagged as progress or secondary progress are wrapped in a
     * left-anchored horizontal ClipDrawable so the seek bar's level reveals them from the left.
     * Other drawable types are returned unchanged.
     */
    private Drawable tileify(Drawable drawable, boolean clip) {
        if (drawable instanceof LayerDrawable) {
            LayerDrawable background = (LayerDrawable) drawable;
            final int length = background.getNumberOfLayers();
            Drawable[] drawables = new Drawable[length];
            for (int i = 0; i < length; i++) {
                int id = background.getId(i);
                // The clip flag passed on is used only when the child is a bitmap; a nested layer
                // list decides again from its own layer ids.
                drawables[i] = tileify(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }
            LayerDrawable newBg = new LayerDrawable(drawables);
            for (int i = 0; i < length; i++) {
                // Copying the ids lets the seek bar still find the progress and secondary progress
                // layers in the new list.
                newBg.setId(i, background.getId(i));
            }
            return newBg;
        } else if (drawable instanceof BitmapDrawable) {
            final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
            // For example, a 10 by 4 bitmap with a scale of 1.5 becomes 15 by 6, and the casts
            // drop any fraction. The false argument turns off filtering.
            Bitmap bitmap = Bitmap.createScaledBitmap(tileBitmap, (int) (tileBitmap.getWidth() * Globals.gScale),
                    (int) (tileBitmap.getHeight() * Globals.gScale), false);
            BitmapDrawable shapeDrawable = new BitmapDrawable(getResources(), bitmap);
            shapeDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return clip ? new ClipDrawable(shapeDrawable, Gravity.LEFT,
                    ClipDrawable.HORIZONTAL) : shapeDrawable;
        }
        return drawable;
    }
}
