package com.syrerio.mobile.kids.fin.app.tool.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Hands a signed order to Alipay on a worker thread and posts the outcome to a handler as
 * resultStatus={..};memo={..};result={..}.
 */
public class MobileSecurePayer {

	/**
	 * @param what the message code the outcome is posted with
	 * @return true once the payment has started
	 */
	public boolean pay(final String orderInfo, final Handler callback, final int what, final Activity activity) {
		// payV2 blocks until the user is done paying, so it runs on its own thread. The outcome
		// returns only through callback.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> outcome = new PayTask(activity).payV2(orderInfo, true);
				// A missing key gives empty braces, which ResultChecker treats as no result.
				String result = "resultStatus={" + value(outcome, "resultStatus") + "};memo={"
						+ value(outcome, "memo") + "};result={" + value(outcome, "result") + "}";
				Message msg = callback.obtainMessage(what, result);
				callback.sendMessage(msg);
			}
		}).start();
		// Always true; how the payment ended arrives only in the posted message.
		return true;
	}

	private static String value(Map<String, String> outcome, String key) {
		String value = outcome.get(key);
		return value != null ? value : "";
	}
}
