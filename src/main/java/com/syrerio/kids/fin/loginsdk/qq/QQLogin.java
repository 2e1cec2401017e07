package com.syrerio.kids.fin.loginsdk.qq;

import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;

/**
 * Reply of the server's QQ (and Huawei) sign-in request: on success (status 1) the id of the
 * user the QQ account belongs to.
 */
public class QQLogin extends SyrerioJsonBean {
	long userId;

	public long getUserId() {
		return userId;
	}
}
