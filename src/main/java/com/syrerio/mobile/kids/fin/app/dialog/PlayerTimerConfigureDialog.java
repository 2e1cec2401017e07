/*
 * Shows a sleep-timer picker that stores one of 13 five-minute steps (0 to 60 minutes) as an index
 * and reports it in seconds when the dialog closes. The constructor turns the incoming seconds
 * into that index, and initDialog sizes every view by the ratio Globals.HEIGHT /
 * Globals.gResOriLandWidth and sets up a seek bar spanning 0 to 3600 seconds. Dragging the seek
 * bar only relabels the thumb; releasing it, or a tap that is not a drag, snaps the progress to
 * the nearest step and updates the index. A row of step buttons built by addCheckButtons shares
 * the same index through mImageViewList and setCurrentProgress. dismiss reads that index last.
 */
package com.syrerio.mobile.kids.fin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.application.Globals;
import com.syrerio.library.core.ui.widget.SyrerioSeekBar;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class PlayerTimerConfigureDialog extends Dialog {
	private static final String TAG = "PlayerTimerConfigureDialog";
	
	/**
	 * Sizes below are pixel values of a reference layout; each use multiplies by Globals.HEIGHT
	 * and divides by Globals.gResOriLandWidth to get device pixels.
	 */
	private static final int DEFAULT_CONTAINER_HEIGHT 			= 89;
	private static final int DEFAULT_DIALOG_WIDTH				= 1519;
	private static final int DEFAULT_DIALOG_HEIGHT 				= 400;
	
	/**
	 * Steps are indexed 0 to 12, so the largest choice is 12 * 5 = 60 minutes.
	 */
	private static final int TOTAL_TIMER_COUNT 					= 13;
	private static final int TIME_INTERVAL_MINUTE				= 5;
	private static final int TIME_INTERVAL_SECOND				= TIME_INTERVAL_MINUTE * 60;
	
	private static final int DEFAULT_PROGRESS_WIDTH				= 1450;
	private static final int DEFAULT_PROGRESS_HEIGHT			= DEFAULT_CONTAINER_HEIGHT + 1;
	private static final int DEFAULT_PROGRESS_LEFT_MARIGN		= 44;
	
	private static final int DEFAULT_CONTAINER_WIDTH 			= 1452;
	private static final int DEFAULT_CONTAINER_LEFT_MARIGN		= 21;
	
	private static final int DEFAULT_IMAGE_HEIGHT 				= 89;
	private static final int DEFAULT_IMAGE_WIDTH 				= 88;
	private static final int DEFAULT_SMALL_IMAGE_HEIGHT			= 40;
	private static final int DEFAULT_SMALL_IMAGE_WIDTH			= 39;
	private static final int DEFAULT_IMAGE_HORIZONTAL_MARIGN 	= 28;
	
	private static final int DEFAULT_HINT_IMAGE_WIDTH			= 1428;
	private static final int DEFAULT_HINT_IMAGE_HEIGHT 			= 38;
	
	/**
	 * Design-space pixel size, scaled the same way as the layout sizes and applied with
	 * COMPLEX_UNIT_PX.
	 */
	private static final float DEFAULT_TIMER_TEXT_SIZE			= 36 + 33;
	
	/**
	 * Seek bar whose progress is in seconds; after a snap it always holds a multiple of
	 * TIME_INTERVAL_SECOND.
	 */
	private SyrerioSeekBar 			mProgress 					= null;
	/**
	 * Step buttons in the order addCheckButtons appended them, so a button's list position is its
	 * step index.
	 */
	private ArrayList<ImageView> 	mImageViewList 				= null;
	/**
	 * Chosen step index; seconds = index * 300 and minutes = index * 5.
	 */
	private int 					mCurrentSelected 			= 0;
	private int 					mBigImageWidth 				= 0;
	private int 					mBigImageHeight 			= 0;
	private int 					mSmallImageWidth 			= 0;
	private int 					mSmallImageHeight 			= 0;
	/**
	 * Bitmap scale factor used by tileify and scaleResource, equal to the layout ratio but kept as
	 * a float.
	 */
	private float 					mScale 						= 0;
	/**
	 * True between touch start and touch stop, so a drag is told apart from a single tap on the
	 * bar.
	 */
	private boolean 				mIsSeekbarTracking 			= false;
	
	private OnPlayerTimerConfigureListener 		mOnPlayerTimerConfigureListener 	= null;
	
	/**
	 * The trace-engine enter and exit calls wrap the real work; the cast assumes this listener is
	 * set only on ImageViews.
	 */
	private View.OnClickListener 			mOnClickListener 				= new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			ImageView view = (ImageView)v;
			changeTimerConfigure(view);
			NBSEventTraceEngine.onClickEventExit();
		}
	};
	
	private SeekBar.OnSeekBarChangeListener 	mOnSeekBarChangeListener 	= new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Programmatic setProgress calls from adjustProgress and setCurrentProgress arrive
			// with fromUser false and are ignored, which keeps them from looping back into
			// snapping.
			if(fromUser) {
				// While dragging, only the label follows the finger; the stored index changes on
				// release.
				if(mIsSeekbarTracking) {
					updateThumbText(progress);
				}else {
					adjustProgress(progress);
				}
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mIsSeekbarTracking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Snaps from the bar's final position, e.g. a release at 1060 seconds becomes 1200 (20
			// minutes).
			if(mIsSeekbarTracking) {
				if(mProgress != null) {
					int progress = mProgress.getProgress();
					adjustProgress(progress);
				}
				mIsSeekbarTracking = false;
			}
		}
	};
	
	public PlayerTimerConfigureDialog(Context context, int currentConfigureSeconds) {
		super(context, R.style.dialog);
		// Integer division floors the input: 1000 seconds gives index 3 (15 minutes). Values above
		// 3600 give an index above 12, which the bar cannot show.
		mCurrentSelected = currentConfigureSeconds /TIME_INTERVAL_SECOND;
		Log.d(TAG, "PlayerTimerConfigureDialog: mCurrentSelected=" + mCurrentSelected);
		
		initDialog();
	}
	
	/**
	 * Opens with step 0, i.e. 0 minutes.
	 */
	public PlayerTimerConfigureDialog(Context context) {
		this(context, 0);
	}
	
	public void setOnPlayerTimerConfigureListener(OnPlayerTimerConfigureListener l) {
		mOnPlayerTimerConfigureListener = l;
	}

	/**
	 * Dialog.cancel goes through dismiss, so a back press or an outside tap also reports the
	 * current choice. The list is cleared after the listener call, so the buttons can no longer be
	 * found by index.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		
		if(mOnPlayerTimerConfigureListener != null) {
			mOnPlayerTimerConfigureListener.onConfigure(mCurrentSelected * TIME_INTERVAL_SECOND);
		}
		
		if(mImageViewList != null) {
			mImageViewList.clear();
		}
	}
	
	@Override
	public void show() {
		super.show();
	}

	/**
	 * Must run after mCurrentSelected is set, because the initial progress and thumb label are
	 * derived from it.
	 */
	private void initDialog() {
		Window window = getWindow();
		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout dialogView = (RelativeLayout)inflater.inflate(R.layout.dialog_player_timer_configure, null);
		
		int width = (int) (Globals.HEIGHT * DEFAULT_DIALOG_WIDTH / Globals.gResOriLandWidth);
		int height = (int) (Globals.HEIGHT * DEFAULT_DIALOG_HEIGHT / Globals.gResOriLandWidth);
		// Same ratio as the integer sizes above, kept as a float for bitmap scaling and the thumb
		// offset.
		mScale = (float)Globals.HEIGHT / (float)Globals.gResOriLandWidth;
		// Half of a 49-pixel design width, scaled; it is used both as the thumb offset and as the
		// side padding, so the thumb centre can reach both ends of the track.
		int offset = (int) (49.0f * mScale / 2);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.width = width;
		lp.height = height;
		window.setContentView(dialogView, lp);
		
		RelativeLayout frame = (RelativeLayout)dialogView.findViewById(R.id.rl_ptc_frame_id);
		RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams)frame.getLayoutParams();
		llp.width = width;
		llp.height = height;
		frame.setLayoutParams(llp);
		
		/** init progress */
		mProgress = (SyrerioSeekBar)dialogView.findViewById(R.id.pb_ptc_progress_id);
		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)mProgress.getLayoutParams();
		rlp.width = (int) (Globals.HEIGHT * DEFAULT_PROGRESS_WIDTH / Globals.gResOriLandWidth);
		rlp.height = (int) (Globals.HEIGHT * DEFAULT_PROGRESS_HEIGHT / Globals.gResOriLandWidth);
		rlp.leftMargin = (int) (Globals.HEIGHT * DEFAULT_CONTAINER_LEFT_MARIGN / Globals.gResOriLandWidth);
		mProgress.setLayoutParams(rlp);
		// 12 * 300 = 3600, so progress counts seconds and each step is 300 units.
		mProgress.setMax((TOTAL_TIMER_COUNT - 1) * TIME_INTERVAL_SECOND);
		mProgress.setThumb(scaleResource(R.drawable.player_timer_configure_button_selected));
		
		// Rebuilds the track drawable with bitmaps scaled by mScale and the progress layers
		// clipped, so the filled part grows from the left with progress.
		Drawable d = tileify(getContext().getResources().getDrawable(R.drawable.player_timer_configure_seekbar), false);
		if(d != null) {
			d.setBounds(0, 0, 0, 0);
			mProgress.setProgressDrawable(d);
			// Centres the drawable's intrinsic height inside the dialog height: top = (height -
			// intrinsic) / 2, bottom = (height + intrinsic) / 2.
			d.setBounds(0, (lp.height - d.getIntrinsicHeight()) / 2, d.getIntrinsicWidth(), (lp.height + d.getIntrinsicHeight()) / 2);
			// With index 3 this sets progress 900 and the label "15".
			mProgress.setProgress(mCurrentSelected * TIME_INTERVAL_SECOND);
			
			mProgress.setThumbText(String.valueOf(mCurrentSelected * TIME_INTERVAL_MINUTE));
		}
		
		mProgress.setThumbOffset(offset);
		mProgress.setPadding(offset, 0, offset, 0);
		mProgress.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		
		ImageView hints = (ImageView)dialogView.findViewById(R.id.iv_ptc_hints_id);
		RelativeLayout.LayoutParams llHints = (RelativeLayout.LayoutParams)hints.getLayoutParams();
		llHints.width = (int) (Globals.HEIGHT * DEFAULT_HINT_IMAGE_WIDTH / Globals.gResOriLandWidth);
		llHints.height = (int) (Globals.HEIGHT * DEFAULT_HINT_IMAGE_HEIGHT / Globals.gResOriLandWidth);
		hints.setLayoutParams(llHints);
		
		// Both outside taps and the back key close the dialog, and each of them reports through
		// dismiss.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
	}
	
	/**
	 * Builds one step cell: a centred button plus a minute label on top of it. Only the selected
	 * cell gets the big size, the selected background and a visible label; cells before it are
	 * marked selected so the selector draws them as passed.
	 */
	private void addCheckButtons(LinearLayout parent, int index) {
		if(parent != null) {
			Context context = getContext();
			RelativeLayout itemFrame = new RelativeLayout(context);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(mBigImageWidth, mBigImageHeight);
			// Only cells after the first get a gap, so the row starts flush at the left.
			if(index > 0) {
				ll.leftMargin = (int) (Globals.HEIGHT * DEFAULT_IMAGE_HORIZONTAL_MARIGN / Globals.gResOriLandWidth);
			}else {
				ll.leftMargin = 0;
			}
			
			ImageView checkBtn = new ImageView(context);
			int width = mSmallImageWidth;
			int height = mSmallImageHeight;
			if(index == mCurrentSelected) {
				width = mBigImageWidth;
				height = mBigImageHeight;
				
				checkBtn.setBackgroundResource(R.drawable.player_timer_configure_button_selected);
			}else {
				checkBtn.setBackgroundResource(R.drawable.selector_player_timer_configure_button);
				
				if(index < mCurrentSelected) {
					checkBtn.setSelected(true);
				}else {
					checkBtn.setSelected(false);
				}
			}
			
			RelativeLayout.LayoutParams sll = new RelativeLayout.LayoutParams(width, height);
			sll.addRule(RelativeLayout.CENTER_IN_PARENT);
			checkBtn.setLayoutParams(sll);
			itemFrame.addView(checkBtn);
			
			TextView title = new TextView(context);
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl.addRule(RelativeLayout.CENTER_IN_PARENT);
			title.setLayoutParams(rl);
			title.setTextColor(Color.WHITE);
			title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, DEFAULT_TIMER_TEXT_SIZE * Globals.HEIGHT / Globals.gResOriLandWidth);
			title.setText(String.valueOf(index * TIME_INTERVAL_MINUTE));
			if(index == mCurrentSelected) {
				title.setVisibility(View.VISIBLE);
			}else {
				title.setVisibility(View.GONE);
			}
			
			title.setGravity(Gravity.CENTER);
			title.setFocusable(false);
			title.setFocusableInTouchMode(false);
			
			itemFrame.addView(title);
			// The label is stored as the button's tag so setTitleVisible can reach it from the
			// button alone.
			checkBtn.setTag(title);
			checkBtn.setClickable(true);
			checkBtn.setOnClickListener(mOnClickListener);
			parent.addView(itemFrame, ll);
			
			if(mImageViewList == null) {
				mImageViewList = new ArrayList<ImageView>();
			}
			
			mImageViewList.add(checkBtn);
		}
	}
	
	/**
	 * A tap on the already chosen step changes nothing; otherwise the old cell is shrunk, the
	 * tapped one enlarged and the index moved.
	 */
	private void changeTimerConfigure(ImageView image) {
		if(image != null) {
			int index = getIndexOfView(image);
			
			if(index == mCurrentSelected) {
				// do nothing
			}else {
				ImageView imageOld = getViewOfIndex(mCurrentSelected);
				if(imageOld != null) {
					setTitleVisible(imageOld, false);
				}
				
				setTitleVisible(image, true);
				
				setCurrentProgress(index);
			}
		}
	}
	
	/**
	 * The cell at index itself is skipped here because setTitleVisible has already given it the
	 * selected background. Cells before it are marked selected and cells after it unselected.
	 */
	private void setCurrentProgress(int index) {
		if(mImageViewList != null) {
			for(int i = 0; i < mImageViewList.size(); i++) {
				if(i < index) {
					mImageViewList.get(i).setSelected(true);
				}else if(i > index) {
					mImageViewList.get(i).setSelected(false);
				}
			}
			
			if(mProgress != null) {
				mProgress.setProgress(index * TIME_INTERVAL_SECOND);
			}
			
			Log.d(TAG, "setCurrentProgress: index=" + index + ", mCurrentSelected=" + mCurrentSelected);
			
			// Updated last, so the log line above still shows the previous index.
			mCurrentSelected = index;
		}
	}
	
	/**
	 * Switches a cell between the big selected look with a visible label and the small selector
	 * look with a hidden label, resizing the button through its existing layout params.
	 */
	private void setTitleVisible(ImageView image, boolean bVisible) {
		if(image != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)image.getLayoutParams();
			if(bVisible) {
				lp.width = mBigImageWidth;
				lp.height = mBigImageHeight;
				image.setBackgroundResource(R.drawable.player_timer_configure_button_selected);
			}else {
				lp.width = mSmallImageWidth;
				lp.height = mSmallImageHeight;
				image.setBackgroundResource(R.drawable.selector_player_timer_configure_button);
			}
			
			image.setLayoutParams(lp);
			
			TextView title = (TextView)image.getTag();
			if(title != null) {
				if(bVisible) {
					title.setVisibility(View.VISIBLE);
				}else {
					title.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Returns 0 when the list is missing and -1 when the button is not in the list.
	 */
	private int getIndexOfView(ImageView image) {
		int index = 0;
		if((image != null) && (mImageViewList != null)) {
			index = mImageViewList.indexOf(image);
		}
		
		return index;
	}
	
	/**
	 * Returns null for any index outside the list, including -1.
	 */
	private ImageView getViewOfIndex(int index) {
		ImageView image = null;
		
		if((mImageViewList != null) && (index >= 0) && (index < mImageViewList.size())) {
			image = mImageViewList.get(index);
		}
		
		return image;
	}
	
	/**
	 * Walks a LayerDrawable recursively and copies each layer's id back, because the seek bar
	 * finds its progress layer by id. Bitmap layers are rescaled by mScale, and only the progress
	 * and secondaryProgress layers are wrapped in a left-anchored horizontal clip. Any other
	 * drawable type is returned unchanged.
	 */
	private Drawable tileify(Drawable drawable, boolean clip) {
		Drawable n = drawable;
		if(drawable instanceof LayerDrawable) {
			LayerDrawable background = (LayerDrawable)drawable;
			final int N = background.getNumberOfLayers();
			Drawable[] outDrawables = new Drawable[N];

			for(int i = 0; i < N; i++) {
				int id = background.getId(i);
				outDrawables[i] = tileify(background.getDrawable(i), (id == android.R.id.progress)||(id == android.R.id.secondaryProgress));
			}

			n = new LayerDrawable(outDrawables);
			
			for(int i = 0; i < N; i++){
				((LayerDrawable)n).setId(i, background.getId(i));
			}
		}else if(drawable instanceof BitmapDrawable) {
			final BitmapDrawable bitmap = (BitmapDrawable)drawable;
			final Bitmap tileBitmap = bitmap.getBitmap();
			Bitmap scaledBmp = Bitmap.createScaledBitmap(tileBitmap,
														 (int)(tileBitmap.getWidth() * mScale),
														 (int)(tileBitmap.getHeight() * mScale),
														 false);
			
			n = new BitmapDrawable(getContext().getResources(), scaledBmp);
			n.setBounds(0, 0, scaledBmp.getWidth(), scaledBmp.getHeight());
			
			if(clip) {
				n = new ClipDrawable(n, Gravity.LEFT, ClipDrawable.HORIZONTAL);
			}
		}
		
		return n;
	}
	
	/**
	 * Decodes the resource as a bitmap and scales it by mScale; returns null when decoding fails.
	 */
	private Drawable scaleResource(int id) {
		Drawable d = null;
		Bitmap tileBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getContext().getResources(), id);
		
		if(tileBitmap != null) {
			Bitmap scaledBmp = Bitmap.createScaledBitmap(tileBitmap,
					 (int)(tileBitmap.getWidth() * mScale),
					 (int)(tileBitmap.getHeight() * mScale),
					 false);

			d = new BitmapDrawable(getContext().getResources(), scaledBmp);
			d.setBounds(0, 0, scaledBmp.getWidth(), scaledBmp.getHeight());
		}
		
		return d;
	}
	
	/**
	 * Rounds to the nearest step, with exact halves rounding down: progress 1060 gives index 3
	 * with offset 160, and since 160 > 150 the index becomes 4, i.e. 1200 seconds and the label
	 * "20". Progress is at most 3600, so the index stays at most 12.
	 */
	private void adjustProgress(int progress) {
		int index = progress / TIME_INTERVAL_SECOND;
		int offset = progress % TIME_INTERVAL_SECOND;
		
		Log.d(TAG, "adjustProgress: progress=" + progress + ", index=" + index + ", offset=" + offset);
		
		if(offset > (TIME_INTERVAL_SECOND / 2)) {
			index += 1;
		}
		
		if(mProgress != null) {
			mProgress.setProgress(index * TIME_INTERVAL_SECOND);
			mProgress.setThumbText(String.valueOf(index * TIME_INTERVAL_MINUTE));
		}
		
		mCurrentSelected = index;
	}
	
	/**
	 * Floors instead of rounding, so during a drag at 1060 the label reads "15" until release
	 * snaps it to "20".
	 */
	private void updateThumbText(int progress) {
		int index = progress / TIME_INTERVAL_SECOND;
		if(mProgress != null) {
			mProgress.setThumbText(String.valueOf(index * TIME_INTERVAL_MINUTE));
		}
	}
	
	/**
	 * Receives the chosen duration in seconds, always a multiple of 300.
	 */
	public interface OnPlayerTimerConfigureListener {
		public void onConfigure(int seconds);
	}
}
