/*
 * Progress dialog showing a looping frame animation from the progress layout. onCreate runs during
 * the first show() and loads the AnimationDrawable. show() then restarts the animation half a
 * second later, and release() stops it and drops the image and drawable references.
 */
package com.syrerio.mobile.kids.fin.app.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrerio.mobile.kids.fin.app.R;

public class SyrerioProgressDialog extends AlertDialog {

    private ImageView img_progress;
    private AnimationDrawable ani_progress;
    public int progress;

    private TextView t_progress;

    private Context con;
    private boolean playing_ani = false;

    public SyrerioProgressDialog(Context context) {
        super(context);

        con = context;
    }

    public SyrerioProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public SyrerioProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.progress);
        img_progress = (ImageView) findViewById(R.id.progress_img);
        // The layout's image must hold an AnimationDrawable, or this cast fails.
        ani_progress = ((AnimationDrawable) img_progress.getDrawable());
        
        ani_progress.setOneShot(false);

    }


    public void setProgress(int percent) {
        if (t_progress != null) {
            progress = percent;
            t_progress.setText(percent + "%");
        }
    }

    @Override
    public void show() {
    	super.show();
    	
    	// super.show() has already run onCreate on first display, so ani_progress is set here. The
    	// delayed stop and start restarts the animation from its first frame once the window is
    	// showing.
    	ani_progress.setOneShot(false);
    	Handler h = new Handler();
    	h.postDelayed(new Runnable(){
    		
    		public void run(){
            	// The null check covers release() being called during the 500 ms delay.
            	if(ani_progress != null){
            		ani_progress.stop();
                	ani_progress.start();
            	}
            	}
    		},500);
    }

    public void release() {
		if (img_progress != null) {
			ani_progress.stop();
			img_progress.setImageBitmap(null);
		}
		// Clearing both references lets the animation frames be garbage collected.
		ani_progress = null;
		img_progress = null;
    	
    }
}
