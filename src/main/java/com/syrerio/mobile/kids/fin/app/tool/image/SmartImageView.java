package com.syrerio.mobile.kids.fin.app.tool.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ImageView that shows a WebImage: the image is fetched on a worker thread and shown when it
 * arrives, with an optional picture shown meanwhile. It is a NetworkImageView so that a layout
 * shared with the kids app, which loads the same view through Volley, serves both.
 */
public class SmartImageView extends NetworkImageView {

	private static final int LOADING_THREADS = 4;
	/**
	 * One pool is shared by every view, so at most four images load at once and the rest wait in
	 * the queue.
	 */
	private static final ExecutorService threadPool = Executors.newFixedThreadPool(LOADING_THREADS);
	/**
	 * Replies are posted to the main looper because a view may be changed only on the UI thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Counts the images asked for, so a late reply for an older image is dropped. */
	private int request;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * NetworkImageView clears the picture on layout while it has no Volley url; a picture set
	 * through setImage is kept.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (getImageURL() != null) {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	public void setImage(WebImage image) {
		setImage(image, null);
	}

	/**
	 * @param loadingResource drawable shown until the image arrives and kept if it never does;
	 *            null keeps what the view shows
	 */
	public void setImage(final WebImage image, Integer loadingResource) {
		// The counter is raised before the null check, so even setImage(null) makes every load
		// still running drop its reply.
		final int thisRequest = ++request;
		if (loadingResource != null) {
			setImageResource(loadingResource);
		}
		if (image == null) {
			return;
		}
		final Context context = getContext();
		threadPool.execute(new Runnable() {
			@Override
			public void run() {
				// This may block on the network, which is why it runs on the pool.
				final Bitmap bitmap = image.getBitmap(context);
				// A failed fetch leaves the loading picture, or whatever was shown, in place.
				if (bitmap == null) {
					return;
				}
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// Only the newest request is shown. A reply for an older image arriving
						// late is dropped.
						if (thisRequest == request) {
							setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}
}
