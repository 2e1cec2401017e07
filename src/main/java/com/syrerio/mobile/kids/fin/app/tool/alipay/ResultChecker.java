package com.syrerio.mobile.kids.fin.app.tool.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks Alipay's signature on a payment result of the form
 * resultStatus={..};memo={..};result={..}, whose result part is the signed order followed by
 * &amp;sign_type="RSA"&amp;sign="...".
 */
public class ResultChecker {

	/** The result carries no signed order, for example when the payment was cancelled. */
	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	/**
	 * The leading & matters: &sign= cannot match inside &sign_type=, because an underscore follows
	 * sign there.
	 */
	private static final String SIGN_TYPE = "&sign_type=";
	private static final String SIGN = "&sign=";

	private final String content;

	public ResultChecker(String content) {
		this.content = content;
	}

	public int checkSign() {
		String result = part("result");
		if (result == null) {
			return RESULT_INVALID_PARAM;
		}
		int signTypeAt = result.indexOf(SIGN_TYPE);
		int signAt = result.indexOf(SIGN);
		if (signTypeAt < 0 || signAt < 0) {
			return RESULT_INVALID_PARAM;
		}
		// The signed text is everything before &sign_type. For example,
		// a="1"&sign_type="RSA"&sign="xyz" signs a="1".
		String signed = result.substring(0, signTypeAt);
		// unquote cuts at the next & and strips the quotes, so sign="xyz" gives xyz.
		String sign = unquote(result.substring(signAt + SIGN.length()));
		try {
			// Any failure decoding the key or the signature counts as a failed check, not as
			// invalid input.
			byte[] key = Base64.decode(AliPayPartnerConfig.RSA_ALIPAY_PUBLIC, Base64.DEFAULT);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key));
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initVerify(publicKey);
			signature.update(signed.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign, Base64.DEFAULT)) ? RESULT_CHECK_SIGN_SUCCEED
					: RESULT_CHECK_SIGN_FAILED;
		} catch (Exception e) {
			return RESULT_CHECK_SIGN_FAILED;
		}
	}

	/**
	 * @return what stands between the braces of name={...}, or null when it is missing or empty
	 */
	private String part(String name) {
		String start = name + "={";
		int from = content.indexOf(start);
		if (from < 0) {
			return null;
		}
		from += start.length();
		// The value ends at the first }, so a value holding } is cut there.
		int to = content.indexOf("}", from);
		if (to < 0 || to == from) {
			return null;
		}
		return content.substring(from, to);
	}

	private static String unquote(String value) {
		int end = value.indexOf('&');
		if (end >= 0) {
			value = value.substring(0, end);
		}
		// A lone quote both starts and ends with a quote; the length check keeps substring(1, 0)
		// from throwing.
		if (value.startsWith("\"") && value.endsWith("\"") && value.length() >= 2) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}
}
