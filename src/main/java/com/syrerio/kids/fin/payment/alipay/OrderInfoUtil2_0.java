package com.syrerio.kids.fin.payment.alipay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the parameters of an Alipay app payment (alipay.trade.app.pay). The server signs the
 * parameter string; the app then appends the sign and hands the whole string to Alipay.
 */
public class OrderInfoUtil2_0 {

	/**
	 * The payment's parameters; rsa2 chooses the sign type RSA2, else RSA.
	 */
	public static Map<String, String> buildOrderParamMap(String appId, String bizContent,
			String notifyUrl, boolean rsa2) {
		// A HashMap has no order. join sorts the keys, so the order of the built string never
		// depends on this map.
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_id", appId);
		params.put("biz_content", bizContent);
		params.put("charset", "utf-8");
		params.put("method", "alipay.trade.app.pay");
		params.put("sign_type", rsa2 ? "RSA2" : "RSA");
		// Locale.US keeps the digits ASCII whatever the device locale is. The time comes from the
		// device's own clock and time zone.
		params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		params.put("version", "1.0");
		params.put("notify_url", notifyUrl);
		return params;
	}

	/**
	 * The payment's parameters with the sign type RSA, as the program's own payments use.
	 */
	public static Map<String, String> buildOrderParamMap(String appId, String bizContent,
			String notifyUrl) {
		return buildOrderParamMap(appId, bizContent, notifyUrl, false);
	}

	/**
	 * "key=value&..." in key order with URL-encoded values, e.g. "app_id=1&charset=utf-8". The
	 * same map always gives the same string.
	 */
	public static String buildOrderParam(Map<String, String> params) {
		return join(params, true);
	}

	/**
	 * "key=value&..." in key order with plain values: the text the sign is made over.
	 */
	public static String getSortedParams(Map<String, String> params) {
		return join(params, false);
	}

	private static String join(Map<String, String> params, boolean encode) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Keys sort in String natural order (UTF-16 code units). For example, app_id, biz_content
		// and charset come out in that order.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			String value = params.get(key);
			// A null value is written as "key=" rather than being left out.
			if (value == null) {
				value = "";
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(encode ? encode(value) : value);
		}
		return sb.toString();
	}

	private static String encode(String value) {
		try {
			// URLEncoder does form encoding: a space becomes '+' and '&' becomes %26.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			return value;
		}
	}
}
