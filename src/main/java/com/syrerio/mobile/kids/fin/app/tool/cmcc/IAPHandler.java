package com.syrerio.mobile.kids.fin.app.tool.cmcc;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Shows on the screen how the China Mobile purchase SDK answered IAPListener.
 */
public class IAPHandler extends Handler {

	/** obj: the text of the SDK's initialisation result. */
	public static final int INIT_FINISH = 10000;
	/** obj: the text of the order's result. */
	public static final int BILL_FINISH = 10001;

	private final Activity activity;

	public IAPHandler(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Other codes are ignored. Messages that arrive once the activity is finishing are
		// dropped, so no toast outlives it.
		if ((msg.what == INIT_FINISH || msg.what == BILL_FINISH) && !activity.isFinishing()) {
			Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
		}
	}
}
