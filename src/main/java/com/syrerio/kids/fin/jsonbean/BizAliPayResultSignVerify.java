/*
 * Wraps a single boolean result, which is false until setResult is called.
 */
package com.syrerio.kids.fin.jsonbean;

public class BizAliPayResultSignVerify {
	boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}
}
