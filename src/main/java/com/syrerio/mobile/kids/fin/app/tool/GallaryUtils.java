/*
 * Builds an auto-advancing banner carousel inside a ViewFlipper, with one SmartImageView per entry
 * of the first inner list of listRecommendDetails1 and the picture taken from gallaryList at the
 * same index. A Timer posts a message every 10 seconds to a Handler, and the Handler flips to the
 * next view. A GestureDetector on each image pauses that timer on touch-down, flips on a
 * horizontal fling and then restarts the timer. After every flip, the index stored in the current
 * view's tag is pushed to testView as the page indicator. Tapping an image dispatches on the
 * item's itype to a detail, playback, web view, payment or external viewer action.
 */
package com.syrerio.mobile.kids.fin.app.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.syrerio.mobile.kids.fin.app.Globals;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.net.NetworkState;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails;
import com.syrerio.mobile.kids.fin.app.obj.ListRecommendDetails1;
import com.syrerio.mobile.kids.fin.app.tool.image.SmartImageView;
import com.syrerio.mobile.kids.fin.app.tool.image.WebImage;
import com.syrerio.mobile.kids.fin.app.view.TestView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GallaryUtils {

	private ViewFlipper viewFlipper;
	private RelativeLayout webView;
	private WebView WebView_content;
	private Activity activity;
	private List<ListRecommendDetails> gallaryList;
	private TestView testView;
	private ListRecommendDetails1 listRecommendDetails1;
	private Handler handler;
	/**
	 * One Timer thread serves every ImageTask of this carousel; setTask and cancleTask replace or
	 * cancel tasks but never the Timer itself.
	 */
	private Timer timer = new Timer();
	private ImageTask task;

	public GallaryUtils(Activity activity, ViewFlipper viewFlipper,
			Handler handler, List<ListRecommendDetails> gallaryList,
			TestView testView, ListRecommendDetails1 listRecommendDetails1,
			WebView WebView_content, RelativeLayout webView) {
		this.activity = activity;
		this.gallaryList = gallaryList;
		this.testView = testView;
		this.viewFlipper = viewFlipper;
		this.listRecommendDetails1 = listRecommendDetails1;
		this.WebView_content = WebView_content;
		this.webView = webView;
		// Carousel setup runs only when listRecommendDetails1 has a list whose first element is
		// non-null; otherwise the flipper stays empty and no timer is scheduled.
		if (listRecommendDetails1 != null
				&& listRecommendDetails1.getList() != null
				&& listRecommendDetails1.getList().get(0) != null) {
			setUpFlip();
		}

	}

	private void setUpFlip() {
		// initialize gesture detector
		if (listRecommendDetails1.getList().get(0).size() > 1) {
			gestureDetector = new GestureDetector(new MyGestureDetector());
			gestureListener = new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					return gestureDetector.onTouchEvent(event);
				}
			};
		}

		// add all image views
		for (int i = 0; i < listRecommendDetails1.getList().get(0).size(); i++) {
			// Size follows the density tier: 3 and up gives 1044x453, from 2 up to 3 gives
			// 712x293, and below 2 gives 471x195 pixels; for example, density 2.0 selects 712x293.
			if (Utils.getDensity(activity) >= 3) {
				viewFlipper.addView(createImageView(i), new FrameLayout.LayoutParams(1044,
						453));
			} else if (Utils.getDensity(activity) >= 2) {
				viewFlipper.addView(createImageView(i), new FrameLayout.LayoutParams(712,
						293));
			} else {
				viewFlipper.addView(createImageView(i), new FrameLayout.LayoutParams(471,
						195));

			}

		}

		// set animation
		setUpAnimation();

		// set timer
		if (listRecommendDetails1.getList().get(0).size() > 1) {
			// The first tick comes 10 seconds from now, so the Handler created below exists before
			// ImageTask first uses it.
			setTask();
		}

		// set testView
		testView.setTotalAndIndex(listRecommendDetails1.getList().get(0).size(),
				0);

		// Created with the no-argument constructor, this Handler binds to the calling thread's
		// Looper, so flips requested from the Timer thread run on this thread rather than on the
		// timer thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				flipRight();
			}

		};

	}

	// flip animations
	private Animation lInAnim;
	private Animation lOutAnim;
	private Animation rInAnim;
	private Animation rOutAnim;

	private void setUpAnimation() {
		lInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_left_in);
		lOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_left_out);
		rInAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_right_in);
		rOutAnim = AnimationUtils.loadAnimation(activity,
				R.anim.push_right_out);

	}

	// show next image
	private void flipRight() {
		// set animation
		viewFlipper.setInAnimation(lInAnim);
		viewFlipper.setOutAnimation(lOutAnim);
		// show next
		viewFlipper.showNext();

		// change display
		changeDisplay();
	}

	// show previous image
	private void flipLeft() {
		// set animation
		viewFlipper.setInAnimation(rInAnim);
		viewFlipper.setOutAnimation(rOutAnim);
		// show previous
		viewFlipper.showPrevious();

		// change display
		changeDisplay();
	}

	// update the page indicator
	private void changeDisplay() {
		// The index comes from the ImageDescriptionHolder tag set in createImageView, so it stays
		// correct when showNext or showPrevious wraps between the last view and the first.
		ImageDescriptionHolder holder = (ImageDescriptionHolder) viewFlipper
				.getCurrentView().getTag();
		testView.setTotalAndIndex(listRecommendDetails1.getList().get(0).size(),
				holder.index);
	}

	// image view holder for index information
	class ImageDescriptionHolder {
		public ImageDescriptionHolder(int index) {
			this.index = index;
		}

		public final int index;

	}

	// generate image view
	private ImageView createImageView(final int i) {
		// Image loading and layout both use the full screen width, with a height picked by the
		// same density tiers as setUpFlip.
		SmartImageView imageView = new SmartImageView(activity);
		imageView.setScaleType(ImageView.ScaleType.FIT_START);
		if (Utils.getDensity(activity) >= 3) {
			// The picture URL comes from gallaryList at index i, while click data comes from the
			// first inner list of listRecommendDetails1 at the same i, so the two lists are
			// expected to line up.
			imageView.setImage(new WebImage(gallaryList.get(i).getImg(), Utils
					.getWidth(activity), 493));

			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					Utils.getWidth(activity), 439));
		} else if (Utils.getDensity(activity) >= 2) {
			imageView.setImage(new WebImage(gallaryList.get(i).getImg(), Utils
					.getWidth(activity), 293));

			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					Utils.getWidth(activity), 293));
		} else {
			imageView.setImage(new WebImage(gallaryList.get(i).getImg(), Utils
					.getWidth(activity), 195));

			imageView.setLayoutParams(new FrameLayout.LayoutParams(
					Utils.getWidth(activity), 195));
		}

		// All images share one touch listener feeding the single GestureDetector.
		imageView.setOnTouchListener(gestureListener);

		imageView.setLongClickable(true);
		imageView.setTag(new ImageDescriptionHolder(i));
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network only a toast is shown. With a network, itype picks the action:
				// 1 does nothing, 2 opens the detail screen for its vid, 3 starts playback through
				// Utils.leaveTo, 4 loads its url into the in-app web view, 5 opens payment, 6
				// opens the url externally, and any other value does nothing.
				if (NetworkState.isNetworkAvailable(activity)) {

					String imagePath = listRecommendDetails1.getList().get(0)
							.get(i).getUrl();
					if (listRecommendDetails1.getList() != null
							&& i < listRecommendDetails1.getList().get(0)
									.size()) {
						MyTool.addStatistics1(activity,
								"channel", "click",
								"androidphone-recommend-column-banner");

						if (listRecommendDetails1.getList().get(0).get(i)
								.getItype() != 1) {
							if (listRecommendDetails1.getList().get(0).get(i)
									.getItype() == 2) {
								// Globals.movieId carries the selected video to the screen opened
								// by Utils.goToDetail.
								Globals.movieId = listRecommendDetails1
										.getList().get(0).get(i).getVid();
								Utils.goToDetail(activity, 1, 0);
							} else {
								if (listRecommendDetails1.getList().get(0)
										.get(i).getItype() == 3) {
									Utils.addStatistics1(activity,
											"channel", "visit",
											"androidpad-recommend-column-movie",
											1, Globals.movieId);
									Utils.leaveTo(
											1,
											listRecommendDetails1.getList()
													.get(0).get(i).getVid()
													+ "",
											"1",
											listRecommendDetails1.getList()
													.get(0).get(i).getVidx()
													+ "",
											"" + 1,
											Globals.SyreRioUserId + "",
											"1",
											listRecommendDetails1.getList()
													.get(0).get(i).getVtype(),
											"null", activity, 0, 0);
								} else {
									if (listRecommendDetails1.getList().get(0)
											.get(i).getItype() == 4) {
										Utils.goWebView(activity, webView,
												WebView_content,imagePath);

									} else {
										if (listRecommendDetails1.getList()
												.get(0).get(i).getItype() == 5) {
											Utils.goToPay(activity, 0);
											Globals.movieId = 0;
										}

										else{
											if (listRecommendDetails1.getList().get(0).get(i).getItype() == 6) {
	
						if (listRecommendDetails1.getList().get(0).get(i).getUrl()!=null){						
							// The url goes through Utils.getUrlAddUserId and is then opened with
							// ACTION_VIEW, so another app, such as a browser, shows it.
							String url = Utils.getUrlAddUserId(listRecommendDetails1.getList().get(0).get(i).getUrl());
							Uri uri = Uri.parse(url);                
			                Intent intent = new Intent(Intent.ACTION_VIEW, uri);       
			                activity.startActivity(intent);
						}
					}
										}
									}

								}
							}

						}

					}
				} else {
					Toast.makeText(activity, R.string.no_internt,
							Toast.LENGTH_LONG).show();

				}

			}
		});
		return imageView;
	}

	// gesture detector
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// A touch-down stops automatic flipping so the banner does not move under the finger;
			// onFling schedules it again.
			cancleTask();
			return super.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Horizontal travel beyond 50 pixels decides the direction: dragging from x=300 to
			// x=200 gives -100 and shows the next image, a rightward drag of more than 50 shows
			// the previous one, and shorter flings change nothing but the timer.
			if (e2.getX() - e1.getX() > 50) {
				flipLeft();
			} else if (e2.getX() - e1.getX() < -50) {
				flipRight();
			}
			// Rescheduling restarts the 10 second countdown from the moment of the fling.
			if (listRecommendDetails1.getList().get(0).size() > 1) {
				setTask();
			}

			return true;
		}

	}

	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;

	// timer task that triggers the next flip
	class ImageTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread and only sends an empty message, so the flip itself happens
			// on the Handler's thread.
			Message message = handler.obtainMessage();
			handler.sendMessage(message);

		}
	}

	private void setTask() {

		// A cancelled TimerTask cannot be scheduled again, so the old task is cancelled and a
		// fresh ImageTask is scheduled with a 10 second delay and a 10 second period.
		if (task != null) {
			task.cancel();
		}
		task = new ImageTask();
		timer.schedule(task, 10 * 1000, 10 * 1000);

	}

	// cancel Task
	private void cancleTask() {
		// Only the task is cancelled; the Timer thread stays alive for the next setTask.
		if (task != null) {
			task.cancel();

		}
	}
}
