/*
 * Adds a long userId to SyrerioJsonBean; it reads 0 until set.
 */
package com.syrerio.kids.fin.jsonbean;

public class AppAutoRegisterJsonData extends SyrerioJsonBean{
	long userId;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}
	
}
