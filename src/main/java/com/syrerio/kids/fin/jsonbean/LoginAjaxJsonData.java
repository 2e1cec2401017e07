package com.syrerio.kids.fin.jsonbean;

/**
 * Reply of the login request: on success (status 1) the id of the signed-in user.
 */
public class LoginAjaxJsonData extends SyrerioJsonBean {
	/**
	 * Stays 0 when the reply has no userId, as on failure.
	 */
	long userId;

	public long getUserId() {
		return userId;
	}
}
