package com.syrerio.kids.fin.jsonbean;

/**
 * Base of the server's JSON replies. Gson fills status and msg from the keys of the same name;
 * status 1 means success, any other value is a failure described by msg.
 */
public class SyrerioJsonBean {
	/**
	 * A missing key leaves 0, so a bare reply reads as failure.
	 */
	int status;
	String msg;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}
