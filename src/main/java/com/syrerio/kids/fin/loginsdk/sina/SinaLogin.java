package com.syrerio.kids.fin.loginsdk.sina;

import com.syrerio.kids.fin.jsonbean.SyrerioJsonBean;

/**
 * Reply of the server's Weibo sign-in request: on success (status 1) the id of the user the
 * Weibo account belongs to.
 */
public class SinaLogin extends SyrerioJsonBean {
	long userId;

	public long getUserId() {
		return userId;
	}
}
