/*
 * Shows a sleep-timer dialog whose seek bar picks a step from 0 to TOTAL_TIMER_COUNT and prints
 * that step as minutes on the thumb. The constructor stores the starting step, initView inflates
 * the layout, and updateLayoutParams then sizes the views, builds scaled drawables through tileify
 * and scaleResource, and installs a listener that keeps mTimerIndex equal to the bar's progress.
 * updateLayoutParams does nothing until initView has set mRootLayout. On cancel and on destroy the
 * current step plus two is passed to onItemClick. Every size is a reference pixel value multiplied
 * by Globals.gScale.
 */
package com.syrerio.kids.fin.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.syrerio.kids.fin.R;
import com.syrerio.kids.fin.app.Globals;
import com.syrerio.library.core.SyrerioBaseDialog;
import com.syrerio.library.core.ui.SyrerioBaseDialogView;
import com.syrerio.library.core.ui.widget.SyrerioSeekBar;
import com.syrerio.library.utils.LogUtils;

public class SleepTimerConfigDialogView extends SyrerioBaseDialogView {

	private final static String TAG = "SleepTimerConfigDialogView";
	/**
	 * reference value.
	 */
	private final static int DIALOG_WIDTH = (int) (1519 * Globals.gScale);
	private final static int DIALOG_HEIGHT = (int) (400 * Globals.gScale);
	
	private final static int PROGRESS_WIDTH = (int) (1428 * Globals.gScale);
	private final static int PROGRESS_HEIGHT = (int) (40 * Globals.gScale);
	private final static int PROGRESS_LEFT_MARIGN = (int) (18 * Globals.gScale);
	private final static int HINT_IMAGE_WIDTH = (int) (1428 * Globals.gScale);
	private final static int HINT_IMAGE_HEIGHT = (int) (38 * Globals.gScale);
	private final static int IMAGE_WIDTH = (int) (88 * Globals.gScale);
	private final static int IMAGE_HEIGHT = (int) (89 * Globals.gScale);
	private final static int SMALL_IMAGE_WIDTH = (int) (39 * Globals.gScale);
	private final static int SMALL_IMAGE_HEIGHT = (int) (40 * Globals.gScale);
	
	
	/**
	 * TIME_INTERVAL_SECOND is 12 * 25 = 300 seconds, so TIME_INTERVAL_MINUTE is 300 / 60 = 5. Each
	 * step of the bar therefore shows as five minutes; step 3 reads "15".
	 */
	private final static int TOTAL_TIMER_COUNT = 12;
	private final static int TIME_INTERVAL_SECOND = TOTAL_TIMER_COUNT * 25;
	private final static int TIME_INTERVAL_MINUTE = TIME_INTERVAL_SECOND / 60;
	
	/**
	 * Current step of the bar. It starts at the constructor's value, is overwritten on every
	 * progress change, and is what onDialogCanceled and onDestroy report.
	 */
	private int mTimerIndex = 0;
	/**
	 * True from the start of a touch drag on the bar until that drag ends.
	 */
	private boolean mIsSeekbarTracking = false; 

	/**
	 * class members
	 */
	private SyrerioSeekBar mSeekBar = null;
	

	

	
	/**
	 * class constructor
	 * @param context context object of application
	 */
	public SleepTimerConfigDialogView(Context context, SyrerioBaseDialog dialog, int timer) {
		super(context, dialog);
		// The step is only stored here; it reaches the bar in updateLayoutParams through
		// setProgress.
		mTimerIndex = timer;
	}
	
	@Override
	public WindowManager.LayoutParams getDialogLayoutParams() {
		WindowManager.LayoutParams layoutParams = super.getDialogLayoutParams();
		
		layoutParams.width = DIALOG_WIDTH;
		layoutParams.height = DIALOG_HEIGHT;
		
		return layoutParams;
	}
	
	
	@Override
	public void updateLayoutParams() {
		super.updateLayoutParams();
		
		// The layout only exists after initView, so this method must not run before it.
		if (mRootLayout == null) {
			return;
		}
		
		/************************* seek bar ************************/
		mSeekBar = (SyrerioSeekBar) mRootLayout.findViewById(R.id.seek_id);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) 
				mSeekBar.getLayoutParams();
		layoutParams.width = PROGRESS_WIDTH;
		// The bar is given the taller thumb-image height rather than the track height, and the
		// progress drawable is centred inside that height below.
		layoutParams.height = IMAGE_HEIGHT;
		layoutParams.leftMargin = PROGRESS_LEFT_MARIGN;
		mSeekBar.setLayoutParams(layoutParams);
		
		Drawable drawable = getContext().getResources().getDrawable(R.drawable.sleep_time_config_seekbar);
		// Rebuilds the drawable with every bitmap scaled by gScale, and with the progress layers
		// wrapped so they can be clipped.
		drawable = tileify(drawable, false);
		if (drawable != null) {
			LogUtils.d("KESTREL-updateLayoutParams: width=" + drawable.getIntrinsicWidth() + ", height=" + drawable.getIntrinsicHeight());
			// Centres the track vertically within IMAGE_HEIGHT; with gScale 1 and a 40 px tall
			// drawable the top is (89 - 40) / 2 = 24 and the bottom is (89 + 40) / 2 = 64.
			drawable.setBounds(0, (IMAGE_HEIGHT - drawable.getIntrinsicHeight())/2, PROGRESS_WIDTH, (IMAGE_HEIGHT + drawable.getIntrinsicHeight())/2);
			mSeekBar.setProgressDrawable(drawable);
		}
		
		// setMax must come first because setProgress clamps to the current maximum; progress is
		// then the step itself, not seconds. The listener is not installed yet, so this call does
		// not reach updateThumbText.
		mSeekBar.setMax(TOTAL_TIMER_COUNT);
		mSeekBar.setProgress(mTimerIndex);
		
		Drawable thumb = scaleResource(R.drawable.sleep_time_progress_thumb);
		mSeekBar.setThumb(thumb);
		mSeekBar.setThumbText(String.valueOf(mTimerIndex * TIME_INTERVAL_MINUTE));
		// Half the width difference between the large and small thumb images, multiplied by
		// gScale; with gScale 1 it is (88 - 39) / 2 = 24 after truncation. The same value pads
		// both sides of the bar, so the thumb stays within the bar's bounds at 0 and at the
		// maximum.
		int thumbOffset = (int) (((float) (IMAGE_WIDTH - SMALL_IMAGE_WIDTH) * Globals.gScale)/ 2);
		mSeekBar.setThumbOffset(thumbOffset);
		mSeekBar.setPadding(thumbOffset, 0, thumbOffset, 0);
		
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Runs for every progress change, whether from the user or from code, so
				// mTimerIndex always follows the bar.
				updateThumbText(progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				mIsSeekbarTracking = true;
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mIsSeekbarTracking) {
					mIsSeekbarTracking = false;
				}
			}
			
		});
		
		
		/********************************* hint image ****************************/
		ImageView hintsImage = (ImageView) mRootLayout.findViewById(R.id.hints_id);
		RelativeLayout.LayoutParams hintsLayoutParams = (RelativeLayout.LayoutParams) 
				hintsImage.getLayoutParams();
		hintsLayoutParams.width = HINT_IMAGE_WIDTH;
		hintsLayoutParams.height = HINT_IMAGE_HEIGHT;
		hintsImage.setLayoutParams(hintsLayoutParams);

	}
	
	
	@Override
	public void onDialogCanceled() {
		super.onDialogCanceled();
		LogUtils.d("onDialogCanceled: mTimerIndex=" + mTimerIndex);
		// The reported value is the step shifted by two; onDestroy reports the same value.
		onItemClick(mTimerIndex + 2);
	}
	
	@Override
	public void onDestroy() {
		LogUtils.d("onDestroy: mTimerIndex=" + mTimerIndex);
		onItemClick(mTimerIndex + 2);
		super.onDestroy();
	}


	@Override
	protected void initView(Context context) {
		super.initView(context);
		// Inflated without a parent; updateLayoutParams looks up its views in this tree.
		mRootLayout = View.inflate(context, R.layout.dialog_sleep_time_config, null);
	}
	
	
	/**
	 * Walks the drawable recursively. A LayerDrawable is copied layer by layer with its ids kept,
	 * and a layer whose id is progress or secondaryProgress is converted with clip set. A
	 * BitmapDrawable is rescaled by gScale without filtering and, when clip is set, wrapped in a
	 * left-anchored horizontal ClipDrawable so the bar's level reveals part of it. Any other
	 * drawable is returned unchanged, even on a progress layer.
	 */
	private Drawable tileify(Drawable drawable, boolean clip) {
		if (drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable) drawable;
			final int N = background.getNumberOfLayers();
			Drawable[] outDrawables = new Drawable[N];
			
			for (int i=0; i<N; i++) {
				int id = background.getId(i);
				outDrawables[i] = tileify(background.getDrawable(i), 
						(id == android.R.id.progress || id == android.R.id.secondaryProgress));
			}
			
			LayerDrawable newBg = new LayerDrawable(outDrawables);
			
			for (int i=0; i<N; i++) {
				newBg.setId(i, background.getId(i));
			}
			
			return newBg;
			
		} else if (drawable instanceof BitmapDrawable) {
			final Bitmap tileBitmap = ((BitmapDrawable) drawable).getBitmap();
			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(tileBitmap,
					(int) ((float) tileBitmap.getWidth()* Globals.gScale),
					(int) ((float) tileBitmap.getHeight()* Globals.gScale), false);
			final BitmapDrawable scaledDrawable = new BitmapDrawable(getContext().getResources(), scaledBitmap);
			scaledDrawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
			
			return clip ? new ClipDrawable(scaledDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : scaledDrawable;
		}
		
		return drawable;
	}
	
	
	/**
	 * Decodes the resource and scales it by gScale. It returns null if decoding fails, and that
	 * null is then passed straight to setThumb.
	 */
	private Drawable scaleResource(int id) {
		Drawable result = null;
		
		final Bitmap tileBitmap = BitmapFactory.decodeResource(getContext().getResources(), id);
		if (tileBitmap != null) {
			final Bitmap scaledBitmap = Bitmap.createScaledBitmap(tileBitmap,
					(int) ((float) tileBitmap.getWidth()* Globals.gScale),
					(int) ((float) tileBitmap.getHeight()* Globals.gScale), false);
			final BitmapDrawable scaledDrawable = new BitmapDrawable(getContext().getResources(), scaledBitmap);
			scaledDrawable.setBounds(0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
			
			result = scaledDrawable;
		}
		
		return result;
	}
	
	/**
	 * Snaps a progress value in seconds to the nearest step. For example 460 gives 460 / 300 = 1
	 * with an offset of 160, and 160 > 150 rounds it up to 2, so progress becomes 600 and the text
	 * becomes "10". An offset of exactly 150 rounds down.
	 */
	private void adjustProgress(int progress) {
		int tmp = progress / TIME_INTERVAL_SECOND;
		int offset = progress % TIME_INTERVAL_SECOND;
		
		LogUtils.d("adjustProgress: progress=" + progress + ", index=" + tmp
				+ ", offset=" + offset);
		
		tmp = offset > TIME_INTERVAL_SECOND/2 ? tmp + 1 : tmp;
		
		if (mSeekBar != null) {
			mSeekBar.setProgress(tmp * TIME_INTERVAL_SECOND);
			mSeekBar.setThumbText(String.valueOf(tmp * TIME_INTERVAL_MINUTE));
		}
		
		mTimerIndex = tmp;
	}
	
	
	private void updateThumbText(int progress) {
		// Progress is taken directly as the step, which matches the maximum of TOTAL_TIMER_COUNT
		// set in updateLayoutParams.
		mTimerIndex = progress;
		
		if (mSeekBar != null) {
			mSeekBar.setThumbText(String.valueOf(mTimerIndex * TIME_INTERVAL_MINUTE));
		}
	}

}
