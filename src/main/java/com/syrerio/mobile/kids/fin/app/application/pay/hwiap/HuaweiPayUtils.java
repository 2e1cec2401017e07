package com.syrerio.mobile.kids.fin.app.application.pay.hwiap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds the text a Huawei pay order or pay result is signed over.
 */
public final class HuaweiPayUtils {

	private HuaweiPayUtils() {
	}

	/**
	 * "key=value&..." in key order, leaving out null values, e.g. {amount=9.90, requestId=12}
	 * gives "amount=9.90&requestId=12".
	 */
	public static String getNoSign(Map<String, Object> params) {
		List<String> keys = new ArrayList<String>(params.keySet());
		// Keys are sorted by String order, so the text is the same whatever the map's order;
		// uppercase keys come before lowercase.
		Collections.sort(keys);
		StringBuilder sb = new StringBuilder();
		for (String key : keys) {
			Object value = params.get(key);
			// Only null values are left out; an empty value still gives "key=".
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(key).append('=').append(value);
		}
		return sb.toString();
	}
}
