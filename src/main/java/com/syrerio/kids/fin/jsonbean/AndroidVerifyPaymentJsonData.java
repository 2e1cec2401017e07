package com.syrerio.kids.fin.jsonbean;

/**
 * Holds only the user id beyond what SyrerioJsonBean declares. It stays 0 until setUserId is called.
 */
public class AndroidVerifyPaymentJsonData extends SyrerioJsonBean {
	long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

}
