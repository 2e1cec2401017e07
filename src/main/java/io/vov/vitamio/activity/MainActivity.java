/*
 * Plays a streamed video in a fullscreen, untitled window with standard media controls. Tapping
 * the CustomArc animates its progress from 0 to 100 on a background thread. The running flag, set
 * by that thread and read by the click handler, lets a tap start a new run only when no earlier
 * run is marked active.
 */
package io.vov.vitamio.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import io.vov.vitamio.R;
import io.vov.vitamio.widget.CustomArc;

public class MainActivity extends Activity {

	CustomArc mProgress;

	Thread mThread;

	boolean running;

	int progress = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zl_mediacontroller);
		final VideoView vv = (VideoView) findViewById(R.id.video__view);
		final MediaController mediaController = new MediaController(this);
		String path = "http://vod1.syrerio.com/video1/972/72/133972E1/cn/video.ssm/video-750k.m3u8";
		try {
			vv.setVideoPath(path);
			vv.setMediaController(mediaController);
			vv.requestFocus();
			vv.start();
		} catch (Exception e) {
		}

		mProgress = (CustomArc)findViewById(R.id.progressbar);

		final Runnable mRunnable = new Runnable(){

			@Override
			public void run() {
				running = true;
				// The bound is inclusive, so setProgress is called 101 times, ending at 100.
				while (progress <= 100) {
					mProgress.setProgress(progress);
					progress++;
					try {
						// The delay grows each step, from 11 ms to 111 ms, so the arc slows as it
						// fills.
						Thread.sleep(progress + 10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				running = false;
			}
		};

		mProgress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!running) {
					// Resets the shared counter before starting the new thread so the run restarts
					// from 0.
					progress = 0;
					mProgress.resetCount();
					mThread = new Thread(mRunnable);
					mThread.start();
				}
			}
		});
	}
}
