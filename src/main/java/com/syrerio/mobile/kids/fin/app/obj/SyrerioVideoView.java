/*
 * VideoView subclass that logs each playback call under the tag "----player----" and records in
 * isseeking that a seek has been requested.
 */
package com.syrerio.mobile.kids.fin.app.obj;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.VideoView;

public class SyrerioVideoView extends VideoView {

	/**
	 * seekTo sets this to true, and nothing in this class resets it, so code that reads it must
	 * clear it itself.
	 */
	public boolean isseeking = false;

	public SyrerioVideoView(Context context) {
		super(context);
	}

	public SyrerioVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyrerioVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void pause() {

		// The superclass call runs first, so the log line is written only after the pause request
		// has been passed on.
		super.pause();

		Log.i("----player----", "PAUSE!!!");
	}

	@Override
	public void resume() {
		// Only logs; the superclass resume is not called
		Log.i("----player----", "RESUME!!!");
	}

	@Override
	public void seekTo(int msec) {
		// msec is passed on unchanged as milliseconds from the start, and the flag is set only
		// after the seek request is made.
		super.seekTo(msec);
		isseeking = true;
		Log.i("----player----", "SEEK==" + msec);
	}

	@Override
	public void start() {
		// Playback is started before logging, matching the order used by pause.
		super.start();

		Log.i("----player----", "START!!!");
	}

	@Override
	public void stopPlayback() {
		super.stopPlayback();
		Log.i("----player----", "STOP!!!");
	}

	@Override
	public void suspend() {
		// Only logs; the superclass suspend is not called
		Log.i("----player----", "SUSPEND!!!");
	}
}
