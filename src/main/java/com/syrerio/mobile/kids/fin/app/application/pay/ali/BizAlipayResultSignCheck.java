package com.syrerio.mobile.kids.fin.app.application.pay.ali;

import com.syrerio.kids.fin.jsonbean.BizAliPayResultSignVerify;

/**
 * The server's answer whether a payment result's sign is valid: the program's
 * BizAliPayResultSignVerify read through getResult.
 */
public class BizAlipayResultSignCheck extends BizAliPayResultSignVerify {

	public boolean getResult() {
		// Only renames isResult; true when the sign is valid.
		return isResult();
	}
}
