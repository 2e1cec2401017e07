/*
 * Wraps a single sign string, which is null until setSign runs.
 */
package com.syrerio.kids.fin.jsonbean;

public class BizAliSign {
	String sign;

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getSign() {
		return sign;
	}
}
