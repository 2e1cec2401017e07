package com.syrerio.mobile.kids.fin.app.tool.cmcc;

import android.content.Context;
import android.os.Message;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.PurchaseCode;

/**
 * Hears the China Mobile purchase SDK and passes what it says to the IAPHandler.
 */
public class IAPListener implements OnPurchaseListener {

	private final IAPHandler handler;
	/** 1 for the pay dialog, 2 for the player's pay dialog; sent as arg1 of every message. */
	private final int from;

	/**
	 * @param context the screen that pays; the handler shows the answers on it
	 */
	public IAPListener(Context context, IAPHandler handler, int from) {
		this.handler = handler;
		this.from = from;
	}

	@Override
	public void onInitFinish(int code) {
		// Only a failed start is worth telling the user.
		if (code != PurchaseCode.INIT_OK) {
			send(IAPHandler.INIT_FINISH, "计费初始化失败：" + code);
		}
	}

	@Override
	public void onBillingFinish(int code, HashMap<String, String> result) {
		// Every code except ORDER_OK is reported as not done, together with its number.
		if (code == PurchaseCode.ORDER_OK) {
			// result may be null. Without a trade id the toast only says the order succeeded.
			String tradeId = result != null ? result.get(TRADEID) : null;
			send(IAPHandler.BILL_FINISH, "订购成功" + (tradeId != null ? "，交易号：" + tradeId : ""));
		} else {
			send(IAPHandler.BILL_FINISH, "订购未完成：" + code);
		}
	}

	private void send(int what, String text) {
		// from travels as arg1, arg2 is always 0, and the text is obj.
		Message msg = handler.obtainMessage(what, from, 0, text);
		handler.sendMessage(msg);
	}
}
