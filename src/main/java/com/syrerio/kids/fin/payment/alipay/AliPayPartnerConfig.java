package com.syrerio.kids.fin.payment.alipay;

import com.syrerio.kids.fin.app.SyrerioKidsUrls;

/**
 * Alipay settings of the app: the app id given by Alipay and the server address Alipay notifies
 * of a payment.
 */
public class AliPayPartnerConfig {

	/**
	 * The id Alipay gave the app; it is sent as app_id with each payment.
	 */
	public static final String KIDS_APP_ID = "YOUR_ALIPAY_APP_ID";

	/**
	 * The notify address on the api server; kidsPayType (2 the plan list, 1 a series) tells the
	 * server which kind of order was paid.
	 */
	public static String getCallback(int kidsPayType) {
		// The server reads kidsPayType back from the query string. The base address is read from
		// SyrerioKidsUrls on every call.
		return SyrerioKidsUrls.gSyreRioApiUrl + "/payment/aliNotify?kidsPayType=" + kidsPayType;
	}
}
