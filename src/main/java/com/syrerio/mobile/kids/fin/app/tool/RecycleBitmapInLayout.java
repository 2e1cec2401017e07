package com.syrerio.mobile.kids.fin.app.tool;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Frees the bitmaps that a screen's image views hold once the screen is closed.
 */
public class RecycleBitmapInLayout {

	private final boolean withBackground;

	/**
	 * @param withBackground true to free the views' background bitmaps as well as their images
	 */
	public RecycleBitmapInLayout(boolean withBackground) {
		this.withBackground = withBackground;
	}

	/**
	 * Frees the bitmaps of the view and of every view inside it.
	 */
	public void recycle(View view) {
		if (view == null) {
			return;
		}
		// An ImageView frees its own background in recycleImageViewBitMap, so it is not also
		// handled by the else branch.
		if (view instanceof ImageView) {
			recycleImageViewBitMap((ImageView) view);
		} else if (withBackground) {
			recycleBackground(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				recycle(group.getChildAt(i));
			}
		}
	}

	/**
	 * Takes the image off the view and frees its bitmap.
	 */
	public void recycleImageViewBitMap(ImageView imageView) {
		if (imageView == null) {
			return;
		}
		Drawable drawable = imageView.getDrawable();
		// The image is taken off the view before its bitmap is freed, so the view is not left
		// drawing a recycled bitmap.
		imageView.setImageDrawable(null);
		recycleDrawable(drawable);
		if (withBackground) {
			recycleBackground(imageView);
		}
	}

	private void recycleBackground(View view) {
		Drawable background = view.getBackground();
		if (background instanceof BitmapDrawable) {
			// Only bitmap backgrounds are removed and freed; other backgrounds, such as colours,
			// stay on the view.
			view.setBackgroundDrawable(null);
			recycleDrawable(background);
		}
	}

	private static void recycleDrawable(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A bitmap that is already recycled, for example one shared by two views, is skipped.
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
