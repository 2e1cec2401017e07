/*
 * A Presentation for a secondary display that creates a GLSurfaceView when the dialog is created
 * and hands it out.
 */
package com.syrerio.kids.fin.wifidisplay;

import android.app.Presentation;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Display;

public class SyrerioKidsPresentation extends Presentation {

	private GLSurfaceView mSurfaceView;

	public SyrerioKidsPresentation(Context outerContext, Display display) {
		super(outerContext, display);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getSurfaceView returns null until onCreate has run.
		mSurfaceView = new GLSurfaceView(getContext());
	}
	
	public GLSurfaceView getSurfaceView() {
		return mSurfaceView;
	}
}
