package com.syrerio.mobile.kids.fin.app.tool.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * Builds and signs the order string handed to Alipay's secure payment.
 */
public class Constant {

	/**
	 * ResultChecker verifies with this same algorithm, and getSignType announces it as RSA.
	 */
	private static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * @return whether the partner and seller accounts are set in AliPayPartnerConfig
	 */
	public static boolean checkInfo() {
		// Only the accounts are checked, not the keys, so sign can still throw after this returns
		// true.
		return AliPayPartnerConfig.PARTNER != null && AliPayPartnerConfig.PARTNER.length() > 0
				&& AliPayPartnerConfig.SELLER != null && AliPayPartnerConfig.SELLER.length() > 0;
	}

	/**
	 * The order in Alipay's key="value" form, joined with &amp;.
	 */
	public static String getOrderInfo(String orderId, String subject, String body, String money) {
		StringBuilder sb = new StringBuilder();
		// Values are appended unescaped inside double quotes, so none of them may hold a quote or
		// an &.
		sb.append("partner=\"").append(AliPayPartnerConfig.PARTNER).append("\"");
		sb.append("&seller=\"").append(AliPayPartnerConfig.SELLER).append("\"");
		sb.append("&out_trade_no=\"").append(orderId).append("\"");
		sb.append("&subject=\"").append(subject).append("\"");
		sb.append("&body=\"").append(body).append("\"");
		sb.append("&total_fee=\"").append(money).append("\"");
		return sb.toString();
	}

	/**
	 * The sign type entry of the order string.
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * Signs the content with the merchant's private key.
	 * 
	 * @throws Exception when the sign type is not RSA or the key is missing or wrong
	 */
	public static String sign(String signType, String content) throws Exception {
		// Any sign type naming RSA passes, such as the sign_type="RSA" from getSignType.
		if (signType == null || !signType.contains("RSA")) {
			throw new IllegalArgumentException("unknown sign type " + signType);
		}
		// RSA_PRIVATE must be a Base64 PKCS8 key. A key that does not parse makes generatePrivate
		// throw, and the caller receives the exception.
		byte[] key = Base64.decode(AliPayPartnerConfig.RSA_PRIVATE, Base64.DEFAULT);
		PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key));
		Signature signature = Signature.getInstance(SIGN_ALGORITHM);
		signature.initSign(privateKey);
		signature.update(content.getBytes("UTF-8"));
		// NO_WRAP keeps the signature on one line, so it can sit inside the quoted order string.
		return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
	}
}
