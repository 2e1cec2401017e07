package com.syrerio.kids.fin.jsonbean;

/**
 * Reply of the pay float (banner) request: the banner image and its action, where active "2"
 * makes the banner open the payment.
 */
public class PayFloatInfoJsonBean extends SyrerioJsonBean {
	/**
	 * Text, not a number: compare with "2", not 2.
	 */
	String active;
	String img;

	public String getActive() {
		return active;
	}

	public String getImg() {
		return img;
	}
}
