/*
 * Merchant account and keys: Constant reads them to build and sign orders, and ResultChecker reads
 * them to verify Alipay's signed replies.
 */
package com.syrerio.mobile.kids.fin.app.tool.alipay;

public class AliPayPartnerConfig
{
	// 合作商户ID和收款支付宝账号
	public static final String PARTNER = "";
	public static final String SELLER = "";
	// 商户私钥（PKCS8，Base64）与支付宝公钥（X.509，Base64）
	public static final String RSA_PRIVATE = "";
	public static final String RSA_ALIPAY_PUBLIC = "";

	// 当前订单号
	public static String ProductId;
}
