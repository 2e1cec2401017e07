package com.syrerio.mobile.kids.fin.app.application;

import android.content.Context;

/**
 * The library's crash handler (report saved, the user told, the app stopped) for this
 * generation's Application, which stops through SyrerioApp.stopCrashedApp.
 */
class SyrerioCrashHandler extends com.syrerio.library.core.SyrerioCrashHandler {

	private SyrerioApp mApp;

	SyrerioCrashHandler(Context appContext, SyrerioApp app) {
		super(appContext, null);
		mApp = app;
	}

	@Override
	protected void killSyrerioApp() {
		if (mApp != null) {
			mApp.stopCrashedApp();
			// Cleared after the first call, so the app is stopped only once even if this runs
			// again.
			mApp = null;
		}
	}
}
