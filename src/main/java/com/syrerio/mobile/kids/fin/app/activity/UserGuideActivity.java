/*
 * Runs the guide by loading four guide images into a SyrerioImageSwitcher. When the switcher
 * reports its button click, onGuideCompleted calls Utils.disableGuidanceActivity, starts
 * KidsCenterActivity and finishes this screen. The back key does not leave directly; it opens the
 * base class's confirm dialog, and onDestroy releases the switcher.
 */
package com.syrerio.mobile.kids.fin.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.syrerio.kids.fin.ui.activity.KidsCenterActivity;
import com.syrerio.mobile.kids.fin.app.R;
import com.syrerio.mobile.kids.fin.app.utils.Utils;
import com.syrerio.mobile.kids.fin.app.widgets.SyrerioImageSwitcher;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class UserGuideActivity extends SyrerioBaseActivity {
    private final static String TAG = "UserGuideActivity";
    private SyrerioImageSwitcher mImageSwitcher = null;
    /**
     * Guide pages in display order; onCreate hands this array to the switcher.
     */
    private int[] mGuidesRes = new int[]{
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3,
            R.drawable.guide4,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        mImageSwitcher = (SyrerioImageSwitcher)findViewById(R.id.guide_switcher_id);
        mImageSwitcher.setImages(mGuidesRes);
        mImageSwitcher.setOnImageChangeListener(mOnImageChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // The switcher releases its own resources and the reference is cleared; the null check
        // makes a repeated call harmless.
        if (mImageSwitcher != null) {
            mImageSwitcher.onDestroy();
            mImageSwitcher = null;
        }
    }
    
    @Override
    public void onBackPressed() {
    	// Back never finishes the screen by itself; leaving is left to the confirm dialog.
    	showBackConfirmDialog();
    }
    

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    /**
     * image change listener
     */
    private SyrerioImageSwitcher.OnImageSwitcherListener mOnImageChangeListener =
            new SyrerioImageSwitcher.OnImageSwitcherListener() {
				@Override
				public void onImageChange(int current) {
                    onSwitcherImageChanged(current);
				}

				@Override
				public void onButtonClick() {
					onGuideCompleted();
				}
           };

    private void onGuideCompleted() {
        // Called with the application context before leaving. The new-task flag is added, and
        // finish removes the guide so that back from the next screen does not return to it.
        Utils.disableGuidanceActivity(getApplicationContext());
        Intent intent = new Intent();
        intent.setClass(this, KidsCenterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
    
    private void onSwitcherImageChanged(int current) {
    }
    
}
