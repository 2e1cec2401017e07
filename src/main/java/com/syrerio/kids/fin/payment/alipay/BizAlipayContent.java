/*
 * Holds the five order fields fixed at construction and, on each toString call, writes them with
 * the fixed product code as JSON text for the biz_content parameter.
 */
package com.syrerio.kids.fin.payment.alipay;

import com.google.gson.GsonBuilder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The biz_content of an Alipay app payment: the order, what is bought and its price, as JSON.
 */
public class BizAlipayContent {
	private static final String PRODUCT_CODE = "QUICK_MSECURITY_PAY";

	private final String outTradeNo;
	private final String subject;
	private final String body;
	private final String totalAmount;
	private final String sellerId;

	public BizAlipayContent(String outTradeNo, String subject, String body, String totalAmount,
			String sellerId) {
		this.outTradeNo = outTradeNo;
		this.subject = subject;
		this.body = body;
		this.totalAmount = totalAmount;
		this.sellerId = sellerId;
	}

	/**
	 * The JSON text, e.g. {"out_trade_no":"123","subject":"...","body":"...","total_amount":"9.9",
	 * "seller_id":"...","product_code":"QUICK_MSECURITY_PAY"}.
	 */
	@Override
	public String toString() {
		// LinkedHashMap keeps insertion order, so the keys come out in the order put here; Gson's
		// default leaves out a key whose value is null.
		Map<String, String> content = new LinkedHashMap<String, String>();
		content.put("out_trade_no", outTradeNo);
		content.put("subject", subject);
		content.put("body", body);
		content.put("total_amount", totalAmount);
		content.put("seller_id", sellerId);
		content.put("product_code", PRODUCT_CODE);
		return new GsonBuilder().disableHtmlEscaping().create().toJson(content);
	}
}
