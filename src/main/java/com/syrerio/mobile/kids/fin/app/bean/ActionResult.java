package com.syrerio.mobile.kids.fin.app.bean;

/**
 * Reply to an action on the server (such as removing favourites): status 1 done, else info says
 * why.
 */
public final class ActionResult {

	/**
	 * Any value but 1 is a failure, and info then says why.
	 */
	int status;
	String info;

	public int getStatus() {
		return status;
	}

	public String getInfo() {
		return info;
	}
}
