/*
 * Loading dialog that shows a looping frame animation, sized from Globals.WIDTH and
 * Globals.gResOriHeight. onCreate, which the first show runs, inflates R.layout.progress, sizes
 * the window and the image, and gets the AnimationDrawable. show and dismiss start and stop it,
 * and release hands it to Utils.cancleAnimation.
 */
package com.syrerio.mobile.kids.fin.app.application;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.utils.Utils;

public class SyrerioProgressDialog extends AlertDialog{
	
	private static final int DEFAULT_LOADING_DIALOG_WIDTH = 400;
	private static final int DEFAULT_LOADING_DIALOG_HEIGHT = 300;
	private static final int DEFAULT_LOADING_WIDTH = 98;
	private static final int DEFAULT_LOADING_HEIGHT = 99;

	private TextView t_progress;
	public int progress;
	private ImageView img_progress;
	private AnimationDrawable ani_progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each size scales its default by WIDTH / gResOriHeight. With WIDTH 1080 and gResOriHeight
		// 720, the box is 1080*400/720 = 600 by 1080*300/720 = 450, and the image is 147 by 148.
		int width =  (int) (Globals.WIDTH * DEFAULT_LOADING_DIALOG_WIDTH / Globals.gResOriHeight);
		int height = (int) (Globals.WIDTH * DEFAULT_LOADING_DIALOG_HEIGHT / Globals.gResOriHeight);
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.progress, null);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

		lp.width = width;
		lp.height = height;
		Window window = getWindow();
		window.setContentView(layout, lp);

		img_progress = (ImageView)layout.findViewById(R.id.progress_img);
		// This cast needs progress_img's drawable to be an AnimationDrawable, and the next line
		// needs the image's parent to be a RelativeLayout; otherwise a ClassCastException is
		// thrown.
		ani_progress = (AnimationDrawable)img_progress.getDrawable();
		android.widget.RelativeLayout.LayoutParams lp2 = (android.widget.RelativeLayout.LayoutParams) img_progress.getLayoutParams();
        lp2.width = (int) (Globals.WIDTH * DEFAULT_LOADING_WIDTH / Globals.gResOriHeight);
        lp2.height = (int) (Globals.WIDTH * DEFAULT_LOADING_HEIGHT / Globals.gResOriHeight);
        img_progress.setLayoutParams(lp2);
        ani_progress.setOneShot(false);
	}

	
	public SyrerioProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public SyrerioProgressDialog(Context context, int theme) {
		super(context, theme);

	}
	
	public SyrerioProgressDialog(Context context ) {
		super(context);

	}

	/**
	 * The value is stored and shown as text such as "45%" only when t_progress is set. Otherwise
	 * the call is ignored.
	 */
	public void setProgress(int progress) {
		if (t_progress != null) {
			this.progress = progress;
			t_progress.setText(progress + "%");
		}
	}

	@Override
	public void show() {
		if (!isShowing()) {
			super.show();
		}

		// ani_progress is assigned in onCreate, which super.show runs the first time the dialog is
		// shown.
		ani_progress.setOneShot(false);
		Utils.setAnimation(ani_progress);
	}

	@Override
	public void dismiss() {
		if(isShowing()){
			super.dismiss();
		}

		// dismiss can come before onCreate has ever run, when ani_progress is still null.
		if(ani_progress != null){
			ani_progress.stop();
		}
	}
     public void release(){
    	 Utils.cancleAnimation(ani_progress);
     }

}
